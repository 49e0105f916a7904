package com.briravio.portal.model.xml;

import com.briravio.portal.tree.NodeInfo;

import org.a.a.a.b;
import org.a.a.g;

import java.io.Serializable;

/**
 * Descriptor for media elements of the tree
 */
public class MediaLink implements NodeInfo, Serializable{
	
	/**
	 * -1 marks an item without an id; equals then compares hrefs instead.
	 */
	private int id = -1;
	private String title, mimeType, href, hint;
	private boolean internal = true, entryPoint = true, audio = false;

	MediaLink() {
		hint = null;
	}

	public static MediaLink create(b reader) {
		return new MediaLink();
	}

	@Override
	public int getIndex() {
		return id;
	}

	@Override
	public String getTitle() {
		// Returns href rather than title, which is what equals compares for items without an id.
		return href;
	}

	public final void read(b reader) throws g {
		reader.a(this);
		// A missing "id" attribute gives -1, marking the item as one without an id.
		id = reader.a(null, "id", -1);
		mimeType = reader.k(null, "mimetype");
		href = reader.k(null, "href");
		title = reader.c(null, "title", null);
		internal = reader.a(null, "internal", true);
		entryPoint = reader.a(null, "entryPoint", true);
		audio = reader.a(null, "audio", false);
		hint = reader.c(null, "hint", null);	
		reader.j();
	}

	@Override
	public String getSummary() {
		return hint;
	}
	
	/**
	 * compares equality by index; anonymous items (id == -1) are only equal if their hrefs match
	 */
	@Override
	public boolean equals(Object obj) {
		if (super.equals(obj))
			return true;
		// Any NodeInfo with the same index counts as equal, whatever its class.
		if (obj instanceof NodeInfo) {
			NodeInfo info = (NodeInfo) obj;
			if (getIndex() == info.getIndex()) {
				if (getIndex() == -1) {
					// Two items without an id are equal only if both hrefs are set and match.
					if (getTitle() == null || !getTitle().equals(info.getTitle()))
						return false;
				}
				return true;
			}
		}
		return false;
	}

}
