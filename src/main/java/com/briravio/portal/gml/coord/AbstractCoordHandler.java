package com.briravio.portal.gml.coord;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.a.a.c;
import org.a.a.e;
import org.a.a.f;
import org.a.a.g;

/** Base class for coordinate collection and singleton coordinate handlers. */
public abstract class AbstractCoordHandler implements c, e 
{
    protected boolean useCoordinates;
    
    /** Creates an AbstractCoordHandler. 
     * @param localName the local name of the element type */
    public AbstractCoordHandler(String localName) 
    {
	// The flag is set only for the exact name "coordinates"; any other name, including "coord",
	// leaves it false. A null name throws.
	useCoordinates = localName.equals("coordinates");
    }
    
    protected static final String normalizeDecimal(
	String value,
	String separator)
    {
	// A null separator means the text already uses '.', so the value is returned unchanged.
	if(separator == null) {
	    return value;
	} else {
	    // Only the first character of the separator is replaced, so a multi-character decimal
	    // attribute is reduced to its first character.
	    return value.replace(separator.charAt(0), '.');
	}
    }
    
    @Override
    public boolean a(f unmarshaller) 
	throws g
    {
	return unmarshaller.a("", "coord") ||
	    unmarshaller.a("", "coordinates");
    }

    /**
     * Trims the text, drops whitespace around separators and collapses runs of tuple separators
     * (or of whitespace when ts is whitespace and cs is not) into one ts.
     */
    protected static final String normalizeCoordinates(String cdata, String cs, String ts)
    {
	String s = cdata.trim();
	if(cs.trim().length() > 0) {
	    s = s.replaceAll("\\s*" + Pattern.quote(cs) + "\\s*", Matcher.quoteReplacement(cs));
	}
	if(ts.trim().length() == 0) {
	    return cs.trim().length() == 0 ? s : s.replaceAll("\\s+", Matcher.quoteReplacement(ts));
	}
	s = s.replaceAll("\\s*(" + Pattern.quote(ts) + "\\s*)+", Matcher.quoteReplacement(ts));
	return s.startsWith(ts) ? s.substring(ts.length()) : s;
    }
}
