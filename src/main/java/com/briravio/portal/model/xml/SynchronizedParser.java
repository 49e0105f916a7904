/*
 * Wraps Parser.parse in a synchronized method, so calls on one instance run one at a time.
 */
package com.briravio.portal.model.xml;

import com.briravio.portal.registry.RegistryException;
import com.briravio.portal.tree.Tree;

import java.io.InputStream;

public class SynchronizedParser extends Parser {

	@Override
	synchronized public Tree parse(InputStream stream, String source) throws RegistryException {
		return super.parse(stream, source);
	}
}
