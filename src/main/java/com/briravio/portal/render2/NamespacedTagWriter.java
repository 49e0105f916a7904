/*
 * Inserts prefixed attributes into an already serialized tag string just before its closing
 * marker; decorate returns its input unchanged.
 */
package com.briravio.portal.render2;

public class NamespacedTagWriter implements TagWriter
{
	private String prefix;
	private String suffix;
	public NamespacedTagWriter(String prefix, String suffix)
	{
		this.prefix = prefix;
		this.suffix = suffix;
	}
	public String decorate(String t)
	{
		return t;
	}

	/**
	 * A null name returns t as is, and a t without "/>" is only copied. Example: prefix "p:", name
	 * "id", index 3, suffix "'" on "<g/>" gives "<g p:id:3'/>".
	 */
	public String addIndexedAttribute(String name, int index, String t)
	{
		if (name!=null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append(t);
			int ec = sb.lastIndexOf("/>");
			if (ec!=-1)
			{
				sb.replace(ec,sb.length(),"");
				sb.append(" ")
				.append(prefix)
				.append(name)
				.append(":")
				.append(index)
				.append(suffix)
				.append("/>");
			}
			t=sb.toString();
		}
		return t;
	}
	
	public String addAttribute(String name, String t) 
	{
		StringBuffer sb = new StringBuffer();
		sb.append(t);
		// Everything from the last '>' on is replaced by the attribute plus '>'; t must contain
		// '>', since lastIndexOf otherwise returns -1 and replace throws
		// StringIndexOutOfBoundsException.
		sb.replace(sb.lastIndexOf(">"),sb.length(),"");
		sb.append(" ")
			.append(prefix)
			.append(name)
			.append(suffix)
			.append(">");
		return sb.toString();
	}

}
