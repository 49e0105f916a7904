/*
 * Holds one filter's SVG markup in a BufferedMarkup together with the element list and viewport it
 * came from; merge concatenates several documents' buffers, skipping nulls, into a new document,
 * optionally wrapped in an svg root element.
 */
package com.briravio.portal.render2;

import com.briravio.portal.buffer.BufferedMarkup;
import com.briravio.portal.config.NamedComponent;
import com.briravio.portal.render.filter.ElementList;
import com.briravio.portal.render.filter.FilterResult;
import com.briravio.portal.render.filter.Viewport;

public class SvgDocument implements FilterResult
{
	BufferedMarkup content;
	private ElementList model;
	private Viewport settings;

	public SvgDocument(ElementList model, Viewport settings, StringBuffer buffer)
	{
		this.content = new BufferedMarkup(buffer);
		this.model = model;
		this.settings = settings;
	}

	public static SvgDocument merge(
		SvgDocument[] docs, 
		ElementList model, 
		Viewport settings, 
		String svgHeader, 
		boolean includeHeaderAndFooter)
	{
		// Capacity is 256 plus the summed content lengths, leaving room for the root tags and
		// header; two 100-character parts give 456.
		int length = 256;
		for (int i=0; i<docs.length; i++)
		{
			SvgDocument m = docs[i];
			if (m!=null) length += m.content.length();
		}
		StringBuffer buffer = new StringBuffer(length);
		if (includeHeaderAndFooter)
		{
			buffer.append("<svg");
			if (svgHeader!=null)
			{
				buffer.append(" ");
				buffer.append(svgHeader);
			}
			buffer.append(">");
		}
		for (int i=0; i<docs.length; i++)
		{
			SvgDocument m = docs[i];
			// Appending a StringBuffer copies its current text, so later changes to a source
			// document do not reach the merged one.
			if (m!=null) buffer.append(m.content.getBuffer());
		}
		if (includeHeaderAndFooter)
			buffer.append("</svg>");
		return new SvgDocument(model, settings, buffer);
	}

	/**
	 * Returns the markup wrapper, whose getName yields the current text.
	 */
	public NamedComponent getResult() 
	{
		return content;
	}
}
