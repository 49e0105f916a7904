// Stand-in for JiBX's UnmarshallingContext (org.jibx.runtime.impl), under the shortened name the project calls; written from its callers.
package org.a.a.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.a.a.e;
import org.a.a.f;
import org.a.a.g;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Unmarshalling context over an XmlPull parser (namespace aware). The binding's unmarshallers
 * drive it tag by tag; it holds the unmarshaller table, the root-element name table and the stack
 * of objects being built. Text between tags that no method asks for is skipped. A null namespace
 * argument means "no namespace". Every parse or content error is thrown as {@link g}.
 */
public class b implements f {
	private final e[] unmarshallers;
	private final int count;
	/** "namespace}localName" to binding index, for elements that have a name of their own. */
	private final HashMap<String, Integer> elementIndex = new HashMap<String, Integer>();

	private XmlPullParser parser;
	private Object[] stack = new Object[16];
	private int depth;

	/**
	 * @param count number of binding entries
	 * @param unmarshallers unmarshaller instances, per binding index
	 * @param namespaces element namespace URI per index (null or a short array means no namespace)
	 * @param names element local name per index (null or missing entries have no element of their own)
	 * @param idClasses classes with ID values; the project's bindings have none, so it is not used
	 */
	public b(int count, e[] unmarshallers, String[] namespaces, String[] names, String[] idClasses) {
		this.count = count;
		this.unmarshallers = unmarshallers;
		if (names != null) {
			for (int i = 0; i < count && i < names.length; i++) {
				if (names[i] != null) {
					String ns = namespaces != null && i < namespaces.length ? namespaces[i] : null;
					String key = key(ns, names[i]);
					if (!elementIndex.containsKey(key)) {
						elementIndex.put(key, Integer.valueOf(i));
					}
				}
			}
		}
	}

	private static String key(String ns, String name) {
		return (ns == null ? "" : ns) + "}" + name;
	}

	// ---- documents

	/** unmarshalDocument(stream, encoding); a null encoding is detected from the document. */
	@Override
	public Object a(InputStream in, String enc) throws g {
		XmlPullParser p = newParser();
		try {
			p.setInput(in, enc == null ? null : Charset.forName(enc).name());
		} catch (IllegalArgumentException ex) {
			// IllegalCharsetNameException, UnsupportedCharsetException
			throw failure("Unsupported encoding \"" + enc + "\"", ex);
		} catch (XmlPullParserException ex) {
			throw failure(ex.getMessage(), ex);
		}
		return unmarshalDocument(p);
	}

	/** unmarshalDocument(reader) */
	@Override
	public Object a(Reader in) throws g {
		XmlPullParser p = newParser();
		try {
			p.setInput(in);
		} catch (XmlPullParserException ex) {
			throw failure(ex.getMessage(), ex);
		}
		return unmarshalDocument(p);
	}

	private Object unmarshalDocument(XmlPullParser p) throws g {
		parser = p;
		for (int i = 0; i < depth; i++) {
			stack[i] = null;
		}
		depth = 0;
		return i();
	}

	private static XmlPullParser newParser() throws g {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			return factory.newPullParser();
		} catch (XmlPullParserException ex) {
			throw failure("No XML parser available: " + ex.getMessage(), ex);
		}
	}

	private static g failure(String msg, Throwable cause) {
		g ex = new g(msg);
		ex.initCause(cause);
		return ex;
	}

	/**
	 * unmarshalElement(): moves to the next start tag and unmarshals it with the unmarshaller bound
	 * to its name.
	 */
	public Object i() throws g {
		toStart();
		Integer index = elementIndex.get(key(parser.getNamespace(), parser.getName()));
		if (index == null) {
			throw new g("Element " + currentName() + " is not bound" + position());
		}
		return a(index.intValue()).a(null, this);
	}

	// ---- unmarshallers and object stack

	/** getUnmarshaller(index) */
	@Override
	public e a(int index) throws g {
		// Entries must already be instances, unlike JiBX, which creates a missing unmarshaller
		// from its class name on first use.
		if (index < 0 || index >= count || unmarshallers == null || index >= unmarshallers.length
				|| unmarshallers[index] == null) {
			throw new g("No unmarshaller at index " + index);
		}
		return unmarshallers[index];
	}

	/** pushObject(obj) */
	public void a(Object obj) {
		if (depth == stack.length) {
			Object[] grown = new Object[depth * 2];
			System.arraycopy(stack, 0, grown, 0, depth);
			stack = grown;
		}
		stack[depth++] = obj;
	}

	/** popObject() */
	public void j() throws g {
		if (depth == 0) {
			throw new g("No object on the stack to pop");
		}
		stack[--depth] = null;
	}

	/** getStackDepth() */
	@Override
	public int a() {
		return depth;
	}

	/** getStackObject(depth): 0 is the top of the stack. */
	@Override
	public Object b(int level) {
		if (level < 0 || level >= depth) {
			throw new ArrayIndexOutOfBoundsException("Stack depth " + level + " is out of range 0.." + (depth - 1));
		}
		return stack[depth - level - 1];
	}

	// ---- positioning

	private XmlPullParser parser() throws g {
		if (parser == null) {
			throw new g("No document is being read");
		}
		return parser;
	}

	private int eventType() throws g {
		try {
			return parser().getEventType();
		} catch (XmlPullParserException ex) {
			throw failure(ex.getMessage(), ex);
		}
	}

	private int next() throws g {
		try {
			return parser().next();
		} catch (XmlPullParserException ex) {
			throw failure(ex.getMessage(), ex);
		} catch (IOException ex) {
			throw failure("Error reading document: " + ex.getMessage() + position(), ex);
		}
	}

	/** Skips text up to the next start or end tag and returns its event type. */
	private int toTag() throws g {
		int type = eventType();
		while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_TAG) {
			if (type == XmlPullParser.END_DOCUMENT) {
				throw new g("Unexpected end of document");
			}
			type = next();
		}
		return type;
	}

	/** Skips text up to the next start tag; an end tag on the way is an error. */
	private void toStart() throws g {
		if (toTag() == XmlPullParser.END_TAG) {
			throw new g("Expected a start tag, found " + currentName() + " end tag" + position());
		}
	}

	private boolean sameNamespace(String ns, String actual) {
		return (ns == null ? "" : ns).equals(actual == null ? "" : actual);
	}

	private boolean atName(String ns, String name) {
		return name.equals(parser.getName()) && sameNamespace(ns, parser.getNamespace());
	}

	private String currentName() {
		String ns = parser.getNamespace();
		String name = parser.getName();
		return "\"" + (ns == null || ns.length() == 0 ? name : "{" + ns + "}" + name) + "\"";
	}

	private String position() {
		return " (line " + parser.getLineNumber() + ", col " + parser.getColumnNumber() + ")";
	}

	private static String expected(String ns, String name) {
		return "\"" + (ns == null || ns.length() == 0 ? name : "{" + ns + "}" + name) + "\"";
	}

	/**
	 * Text describing where the parser stands (the current tag and its line and column), used as
	 * the message when no alternative accepts the current element.
	 */
	public String b() {
		if (parser == null) {
			return "no document";
		}
		String where;
		int type;
		try {
			type = parser.getEventType();
		} catch (XmlPullParserException ex) {
			return ex.getMessage();
		}
		switch (type) {
		case XmlPullParser.START_TAG:
			where = currentName() + " start tag";
			break;
		case XmlPullParser.END_TAG:
			where = currentName() + " end tag";
			break;
		case XmlPullParser.END_DOCUMENT:
			where = "end of document";
			break;
		default:
			where = "text";
			break;
		}
		return "Unexpected " + where + position();
	}

	/** isAt(ns, name) */
	@Override
	public boolean a(String ns, String name) throws g {
		return toTag() == XmlPullParser.START_TAG && atName(ns, name);
	}

	/** isEnd(): true when the next tag is an end tag. */
	public boolean g() throws g {
		return toTag() == XmlPullParser.END_TAG;
	}

	/** throwStartTagNameError(ns, name): always throws. */
	public void c(String ns, String name) throws g {
		String found;
		if (parser == null) {
			found = "no document";
		} else {
			int type = eventType();
			found = type == XmlPullParser.START_TAG || type == XmlPullParser.END_TAG
					? currentName() + (type == XmlPullParser.START_TAG ? " start tag" : " end tag")
					: type == XmlPullParser.END_DOCUMENT ? "end of document" : "text";
			found += position();
		}
		throw new g("Expected " + expected(ns, name) + " start tag, found " + found);
	}

	/** parseToStartTag(ns, name): moves to the next start tag, which must have that name; stays on it. */
	public void e(String ns, String name) throws g {
		toStart();
		if (!atName(ns, name)) {
			c(ns, name);
		}
	}

	/** parsePastStartTag(ns, name): as parseToStartTag, then moves past the start tag. */
	public void f(String ns, String name) throws g {
		e(ns, name);
		next();
	}

	/** parsePastEndTag(ns, name): moves to the next tag, which must be the end tag of that name, and past it. */
	public void h(String ns, String name) throws g {
		int type = toTag();
		if (type == XmlPullParser.START_TAG) {
			throw new g("Expected " + expected(ns, name) + " end tag, found " + currentName() + " start tag"
					+ position());
		}
		if (!atName(ns, name)) {
			throw new g("Expected " + expected(ns, name) + " end tag, found " + currentName() + " end tag"
					+ position());
		}
		next();
	}

	/** parsePastElement(ns, name): skips the whole element of that name, whatever its content. */
	public void r(String ns, String name) throws g {
		f(ns, name);
		int nesting = 0;
		while (true) {
			int type = eventType();
			if (type == XmlPullParser.START_TAG) {
				nesting++;
			} else if (type == XmlPullParser.END_TAG) {
				if (nesting == 0) {
					break;
				}
				nesting--;
			} else if (type == XmlPullParser.END_DOCUMENT) {
				throw new g("Unexpected end of document inside " + expected(ns, name));
			}
			next();
		}
		h(ns, name);
	}

	// ---- element text

	/**
	 * parseContentText(): the text up to the next end tag, which is not consumed; a start tag on
	 * the way is an error.
	 */
	public String h() throws g {
		StringBuilder text = new StringBuilder();
		int type = eventType();
		while (type == XmlPullParser.TEXT) {
			text.append(parser.getText());
			type = next();
		}
		if (type == XmlPullParser.START_TAG) {
			throw new g("Expected text content, found " + currentName() + " start tag" + position());
		} else if (type != XmlPullParser.END_TAG) {
			throw new g("Expected text content, found end of document");
		}
		return text.toString();
	}

	/** parseElementText(ns, name): the text content of the next element, which must have that name. */
	public String j(String ns, String name) throws g {
		f(ns, name);
		String text = h();
		h(ns, name);
		return text;
	}

	/** parseElementText(ns, name, dflt): as above when the next element has that name, dflt otherwise. */
	public String b(String ns, String name, String dflt) throws g {
		return a(ns, name) ? j(ns, name) : dflt;
	}

	/** parseElementFloat(ns, name) */
	public float o(String ns, String name) throws g {
		String text = j(ns, name);
		try {
			return org.a.a.h.a(text);
		} catch (g ex) {
			throw failure("Element " + expected(ns, name) + ": " + ex.getMessage() + position(), ex);
		}
	}

	// ---- attributes of the current start tag

	private String attribute(String ns, String name) throws g {
		if (eventType() != XmlPullParser.START_TAG) {
			throw new g("Attribute " + expected(ns, name) + " read while not at a start tag" + position());
		}
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			if (name.equals(parser.getAttributeName(i)) && sameNamespace(ns, parser.getAttributeNamespace(i))) {
				return parser.getAttributeValue(i);
			}
		}
		return null;
	}

	private g badAttribute(String ns, String name, String value, String kind) {
		return new g("Attribute " + expected(ns, name) + " of " + currentName() + " is not a valid " + kind
				+ ": \"" + value + "\"" + position());
	}

	/** attributeText(ns, name): the value of a required attribute of the current start tag. */
	public String k(String ns, String name) throws g {
		String value = attribute(ns, name);
		if (value == null) {
			throw new g("Missing required attribute " + expected(ns, name) + " of " + currentName() + position());
		}
		return value;
	}

	/** attributeText(ns, name, dflt): the value of an optional attribute, dflt when it is absent. */
	public String c(String ns, String name, String dflt) throws g {
		String value = attribute(ns, name);
		return value == null ? dflt : value;
	}

	private int toInt(String ns, String name, String value) throws g {
		String text = value.trim();
		if (text.startsWith("+")) {
			text = text.substring(1);
			if (text.startsWith("-") || text.startsWith("+")) {
				throw badAttribute(ns, name, value, "integer");
			}
		}
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException ex) {
			throw badAttribute(ns, name, value, "integer");
		}
	}

	/** attributeInt(ns, name): required xsd:int attribute. */
	public int l(String ns, String name) throws g {
		return toInt(ns, name, k(ns, name));
	}

	/** attributeInt(ns, name, dflt): optional xsd:int attribute. */
	public int a(String ns, String name, int dflt) throws g {
		String value = attribute(ns, name);
		return value == null ? dflt : toInt(ns, name, value);
	}

	private boolean toBoolean(String ns, String name, String value) throws g {
		String text = value.trim();
		if (text.equals("true") || text.equals("1")) {
			return true;
		} else if (text.equals("false") || text.equals("0")) {
			return false;
		}
		throw badAttribute(ns, name, value, "boolean");
	}

	/** attributeBoolean(ns, name): required xsd:boolean attribute. */
	public boolean m(String ns, String name) throws g {
		return toBoolean(ns, name, k(ns, name));
	}

	/** attributeBoolean(ns, name, dflt): optional xsd:boolean attribute. */
	public boolean a(String ns, String name, boolean dflt) throws g {
		String value = attribute(ns, name);
		return value == null ? dflt : toBoolean(ns, name, value);
	}

	/** attributeFloat(ns, name): required xsd:float attribute. */
	public float n(String ns, String name) throws g {
		String value = k(ns, name);
		try {
			return org.a.a.h.a(value);
		} catch (g ex) {
			throw badAttribute(ns, name, value, "float");
		}
	}

	/** attributeDouble(ns, name): required xsd:double attribute. */
	public double p(String ns, String name) throws g {
		String value = k(ns, name);
		String text = value.trim();
		if (text.equals("INF") || text.equals("+INF")) {
			return Double.POSITIVE_INFINITY;
		} else if (text.equals("-INF")) {
			return Double.NEGATIVE_INFINITY;
		} else if (text.equals("NaN")) {
			return Double.NaN;
		}
		try {
			// xsd:double has the same lexical form as xsd:float; the float parser checks it
			org.a.a.h.a(text);
			return Double.parseDouble(text);
		} catch (g ex) {
			throw badAttribute(ns, name, value, "double");
		}
	}
}
