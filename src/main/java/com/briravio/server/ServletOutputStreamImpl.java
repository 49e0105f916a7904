/*
 * Presents a plain output stream as a servlet output stream, passing single-byte writes, array
 * writes and close straight through with no buffering.
 */
package com.briravio.server;

import java.io.IOException;
import java.io.OutputStream;

public class ServletOutputStreamImpl extends javax.servlet.ServletOutputStream
{
  OutputStream out;

  public ServletOutputStreamImpl(OutputStream out)
  {
    this.out = out;
  }

  @Override
  public void close() throws IOException {
    out.close();
  }

  @Override
  public void write(int b) throws IOException {
    out.write(b);
  }

  @Override
  public void write(byte[] b, int off, int len) throws IOException
  {
    out.write(b, off, len);
  }
}
