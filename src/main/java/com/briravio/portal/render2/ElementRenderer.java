/*
 * Filter base that walks the element list in order, lets matches decide for each element and
 * renderElement append its markup to one shared buffer, then returns that buffer wrapped as an
 * SvgDocument.
 */
package com.briravio.portal.render2;

import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.layer.Layer;
import com.briravio.portal.render.filter.ElementList;
import com.briravio.portal.render.filter.FilterResult;
import com.briravio.portal.render.filter.NamedFilter;
import com.briravio.portal.render.filter.Viewport;

public abstract class ElementRenderer extends NamedFilter
{
	public ElementRenderer(String name)
	{
		super(name);
	}
	
	public FilterResult apply(ElementList er, Viewport s, ArgumentList args)
	{
		Layer [] els = er.getElements();
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<els.length; i++)
			{
				if (matches(els[i],s,args))
				{
					renderElement(sb,els[i],er,s,args);
				}
			}
		return new SvgDocument(er,s,sb);
	}

	/**
	 * Implementations append to sb; that buffer becomes the document content, so output order
	 * follows element order.
	 */
	public abstract void renderElement(StringBuffer sb, Layer el, ElementList er, Viewport s, ArgumentList args);
}
