/*
 * Writes error and message responses to a servlet response as SVG or HTML, and hands errors to the
 * subclass's writeErrorPage together with a redirect URL. configure reads that URL from the
 * URLToGoWhenError parameter. Each write method closes the response writer, so one call completes
 * the response body.
 */
package com.briravio.portal;

import com.briravio.portal.config.LabelComponent;
import com.briravio.portal.render.filter.FilterResult;
import com.briravio.portal.buffer.BufferedMarkup;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public abstract class ErrorResponder {
	
	private String redirectUrl = null;

	/**
	 * Leaves redirectUrl null until configure is called.
	 */
	protected ErrorResponder() {
	}

	public ErrorResponder(boolean canAutoRedirect, PortalContext context) {
		configure(
			canAutoRedirect, 
			context.getParameter("URLToGoWhenError"), 
			"3000");
	}

	public void writeSvgBody(HttpServletResponse response, FilterResult result) throws IOException {
		response.setContentType("image/svg+xml");
		PrintWriter writer = response.getWriter();
		// The body is the XML declaration followed directly by the result's name string, written
		// as is.
		writer.write("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
		writer.write(result.getResult().getName());
		writer.close();
	}

	public void writeSvgText(HttpServletResponse response, BufferedMarkup header) throws IOException {
		response.setContentType("image/svg+xml");
		PrintWriter writer = response.getWriter();
		String msg = header.getName();
		// A null or empty message still sets the SVG content type but writes an empty body.
		if ( msg != null && msg.length() != 0 ) {
			writer.write("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
			writer.write(msg);
		}
		writer.close();
	}

	public void writeHtmlFromResult(HttpServletResponse response, LabelComponent result) throws IOException {
		writeHtml(response, result.getLabel());
	}

	public void writeHtml(HttpServletResponse response, String label) throws IOException {
		response.setContentType("text/html");
		PrintWriter writer = response.getWriter();
		writer.println(label);
		writer.close();
	}

	public abstract void writeErrorPage(HttpServletResponse response, String errorMessage, String url);

	public void configure(boolean canAutoRedirect, PortalContext context) {
		configure(
			canAutoRedirect, 
			context.getParameter("URLToGoWhenError"), 
			"3000");
	}

	protected void configure(
			boolean canAutoRedirect, 
			String redirectUrl, 
			String delay) {
		this.redirectUrl = redirectUrl;
	}

	/**
	 * Before any configure call the URL passed on is null.
	 */
	public void writeError(HttpServletResponse response, String errorMessage) {
		try {
			if (false) {
				throw (IOException) null;
			}
			writeErrorPage(response, errorMessage, redirectUrl);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
