/*
 * HTTP response whose body goes into a caller-owned in-memory buffer, so RequestTask can turn the
 * captured bytes into the callback's string. The first call to getOutputStream or getWriter wraps
 * the buffer directly and sets the inherited opened flag. Any later call goes to the inherited
 * HttpResponse version.
 */
package com.briravio.server.handler.impl;

import com.briravio.server.HttpResponse;
import com.briravio.server.ServletOutputStreamImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;

/**
 * A response encapsulating HTTP headers and content in memory.
 */
class CapturingResponse extends HttpResponse {
    	/**
    	 * Captures the response into the given buffer.
    	 * @param s
    	 */
		public CapturingResponse(ByteArrayOutputStream s) {
			super(s);
		}
   
		@Override
		public ServletOutputStream getOutputStream() throws IOException {
			if (!opened){
		        opened=true;
				return new ServletOutputStreamImpl(out);
			}
			else {
				return super.getOutputStream();
			}
		}

		@Override
		public PrintWriter getWriter() throws IOException {
			if (!opened){
		        opened=true;
		        // The writer encodes UTF-8, the charset RequestTask decodes with. Its characters
		        // reach the buffer only once the writer is flushed or closed.
		        return new PrintWriter(new OutputStreamWriter(out,"UTF8"));
			}
			else {
				return  super.getWriter();
			}
		}

	}
