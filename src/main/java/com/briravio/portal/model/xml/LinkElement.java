/*
 * Keeps an href, title and extra string read by readFields. Only href is exposed, as the label,
 * and equality compares labels alone.
 */
package com.briravio.portal.model.xml;

import com.briravio.portal.tree.Named;

import java.io.Serializable;

import org.a.a.g;
import org.a.a.a.b;

public class LinkElement implements Named, Serializable {
	private String href;
	private String title;
	private String extra;

	LinkElement() {
	}

	public static LinkElement create(b context) {
		return new LinkElement();
	}

	@Override
	public String getLabel() {
		return this.href;
	}

	public final void readFields(b context) throws g {
		context.a(this);
		this.href = context.k(null, "href");
		this.title = context.c(null, "title", null);
		this.extra = context.c(null, "extra", null);
		context.j();
	}

	@Override
	public boolean equals(Object other) {
		if(!super.equals(other)) {
			if(!(other instanceof Named)) {
				return false;
			}

			Named named = (Named)other;
			// A null href equals only another Named whose label is also null. Otherwise the labels
			// must be equal, so title and extra never affect equality.
			if(this.getLabel() == null) {
				return named.getLabel() == null;
			}

			if(!this.getLabel().equals(named.getLabel())) {
				return false;
			}
		}

		return true;
	}
}
