package com.briravio.portal.model.xml;

import com.briravio.portal.tree.Tree;
import com.briravio.portal.tree.TreeMeta;
import com.briravio.portal.tree.geometry.Orderable;
import com.briravio.portal.tree.geometry.Transform;
import com.briravio.portal.gml.geometry.Box;

import org.a.a.a.b;
import org.a.a.g;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * Simple info holder for a feature tree: key, geoloc flag, version, category, name and bounds.
 */
public class FeatureInfo implements TreeMeta, Serializable{
	String fid;
	boolean geoloc;
	String version;
	int catId;
	String name;
	Box boundedBy;

	private boolean local = true;
	// weak back reference to the owning feature tree
	private WeakReference owner = null;

	FeatureInfo() {}

	/**
	 * builds the info from a feature; without bounds and with geoloc set, the bounds come from the given geometry
	 */
	FeatureInfo(String key, boolean dirtyVal, String ver, int weight, String title, Box bound, Orderable orderable, Tree node) {
		fid = key;
		geoloc = dirtyVal;
		version = ver;
		catId = weight;
		name = title;
		boundedBy = bound;
		// Throws if dirtyVal is true, bound is null and orderable is null; Feature passes null
		// geometry only when geoloc is false.
		if (boundedBy == null && dirtyVal)
			boundedBy = (Box)orderable.getTransform();
		// The weak reference keeps the info from holding the feature in memory.
		owner = new WeakReference(node);
	}

	public static FeatureInfo create(b reader) {
		return new FeatureInfo();
	}

	@Override
	public String getKey() {
		return fid;
	}

	public final void read(b reader) throws g {
		reader.a(this);
		fid = reader.k(null, "fid");
		geoloc = reader.m(null, "geoloc");
		version = reader.k(null, "version");
		name = reader.k(null, "name");
		// Unlike Feature, catId here is required and stored as read, so 0 stays 0.
		catId = reader.l(null, "catId");

		// Defaults to true when the attribute is missing; isLocked reports it.
		local = reader.a(null, "local", true);
		reader.j();
	}

	/**
	 * visibility is based on the geoloc flag.
	 */
	@Override
	public boolean isVisible() {
		return geoloc;
	}

	@Override
	public int getWeight() {
		return catId;
	}

	/**
	 * reads the optional bounding box.
	 */
	public final void readBoundedBy(b reader) throws g {
		reader.a(this);
		// The reader registered under index 16 is checked first; if it does not match, the bounds
		// are set to null.
		boundedBy = reader.a(16).a(reader) ? (Box)reader.a(16).a(null, reader) : null;
		reader.j();
	}

	@Override
	public boolean isLocked() {
		return local;
	}

	@Override
	public Transform getTransform() {
		return boundedBy;
	}

	/**
	 * the owning feature tree, or null once it has been collected.
	 */
	@Override
	public Tree getTree() {
		// Also null on an info made by create, which never sets owner.
		return (Tree) (owner == null ? null : owner.get());
	}
}
