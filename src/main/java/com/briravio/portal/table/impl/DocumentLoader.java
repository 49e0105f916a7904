/*
 * Reads a tree document from a stream or named file into a TreeMeta, decoding it as UTF8. The
 * constructor builds an IfoisMapping and takes a reader and converter from it; parse hands the
 * stream and encoding to that reader and casts the result. Failures thrown by the reader surface
 * as RegistryException, and the file variant closes its stream whether parsing succeeds or not.
 */
package com.briravio.portal.table.impl;

import com.briravio.portal.registry.RegistryException;
import com.briravio.portal.tree.TreeMeta;
import com.briravio.portal.tree.TreeSource;
import com.briravio.portal.model.xml.IfoisMapping;
import com.briravio.util.StreamUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.a.a.g;

/**
* Provides a method for reading a tree file into memory.
* Input is read as UTF8.
*/

public class DocumentLoader extends TreeSource {
  private org.a.a.b parser = null;
  private org.a.a.f reader = null;
  private org.a.a.d converter = null;

  public DocumentLoader() {
    super(null,true);
    // Passes true as the fallback flag, so a setup failure here calls TreeSource.reset rather than
    // installing this loader as the default source.
    initParser(true);
  }

  private void initParser(boolean fallback) {
    try {
      parser = new IfoisMapping();
      reader = parser.b();
      converter = parser.a();
    } catch (g x) {
      x.printStackTrace();
      if (fallback) TreeSource.reset();
      else TreeSource.setDefault(getSource());
    }
  }

  /**
   * The source this loader installs as default: the loader itself.
   */
  protected TreeSource getSource() {
    return this;
  }

  @Override
  public TreeMeta load(InputStream in) throws RegistryException {
    return parse(in, "UTF8");
  }

  public TreeMeta parse(InputStream in, String enc) throws RegistryException {
    try {
      return (TreeMeta)reader.a(in, enc);
    } catch (g x) {
      throw new RegistryException(x);
    }
  }

  @Override
  public TreeMeta load(String filename) throws RegistryException, FileNotFoundException {
    FileInputStream in = null;
    try {
      in = new FileInputStream(filename);
      return parse(in, "UTF8");
    } finally { StreamUtil.close(in); }
  }
}
