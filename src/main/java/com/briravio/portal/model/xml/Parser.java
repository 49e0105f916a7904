package com.briravio.portal.model.xml;

import com.briravio.portal.registry.RegistryException;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.tree.TreeProvider;
import com.briravio.util.StreamUtil;

import org.a.a.g;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * parser for tree-like feature structures based on a mapping model.
 */

public class Parser extends TreeProvider
{
	/** mapping model to be used for xml content */
	org.a.a.b reader = null;

	private org.a.a.f fileReader = null;
	private org.a.a.d fileWriter = null;
	private org.a.a.f altReader = null;
	private org.a.a.d altWriter = null;

	public Parser()
	{
		super(null, true);
		init(true);
	}

	/**
	 * initialize the mapping model and its contexts; on failure fall back to the default or the mapping file
	 */
	private void init(boolean buffering)
	{
		try {
			reader = new IfoisMapping();

			// Readers and writers come in pairs from the same mapping.
			fileReader = reader.b();
			fileWriter = reader.a();
			altReader = reader.b();
			altWriter = reader.a();
		}
		catch (g e) {
			// On failure the fields stay null unless the fallback sets them, and parse would then
			// throw.
			e.printStackTrace();
			// With buffering the shared default is reset; otherwise it is set to this parser.
			if (buffering)
				TreeProvider.reset();
			else
				TreeProvider.setDefault(this);
		}
	}

	@Override
	public Tree load(InputStream in) throws RegistryException
	{
		return parse(in, "UTF8");
	}

	public Tree parse(InputStream in, String enc) throws RegistryException
	{
		try {
			// Any parse error is wrapped in a RegistryException; the result must be a Tree or the
			// cast fails.
			return (Tree)fileReader.a(in, enc);
		}
		catch (g e) {
			throw new RegistryException(e);
		}
	}

	/**
	 * parse xml file and retrieve feature representation tree
	 */
	@Override
	public Tree load(String path) throws RegistryException, FileNotFoundException
	{

		FileInputStream str = null;
		try {
			str = new FileInputStream(path);
			return parse(str, "UTF8");
		}
		finally {
			// Runs after parsing or on failure, so the file is closed in both cases.
			StreamUtil.close(str);
		}
	}

}
