/*
 * Models a mapped feature as a tree. read takes the key, category weight, geoloc flag, version and
 * language. readDetails takes description, name, optional bounds and footprint, the required
 * topics and the optional links, native content and duration. Topics act as children, links as
 * node lists and native content as indexed node infos. getDepth derives the category id from the
 * topics when no weight was given, and getRoot wraps the feature once in a FeatureInfo whose
 * weight comes from that depth.
 */
package com.briravio.portal.model.xml;

import com.briravio.portal.tree.ElementNode;
import com.briravio.portal.tree.Node;
import com.briravio.portal.tree.NodeContainer;
import com.briravio.portal.tree.NodeInfo;
import com.briravio.portal.tree.NodeList;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.tree.TreeMeta;
import com.briravio.portal.tree.geometry.Orderable;
import com.briravio.portal.tree.geometry.Transform;
import com.briravio.portal.gml.geometry.AbstractGeometry;
import com.briravio.portal.gml.geometry.Box;
import com.briravio.portal.gml.geometry.GeometryMemberReaders;

import org.a.a.a.b;
import org.a.a.g;
import org.a.a.h;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * content holder representing the in-memory model of a mapped feature, accessible through the tree model.
 */
public class Feature extends NodeContainer implements Tree, Serializable
{
	private String fid;// key
	private int categoryId;// weight
	private String version;
	private String lang;
	private String description;
	private String name;

	private Box boundedBy;

	private AbstractGeometry footprint;

	private Vector topics, links, nativeContent;

	private Date beginDate, endDate;

	/**
	 * geoloc decides whether the footprint supplies the bounds in getRoot and getTransform, and it
	 * is also the value isEmpty reports.
	 */
	private boolean geoloc = false;

	private FeatureInfo info = null;

	/**
	 * returns the first child of the topic that is a category, or null
	 */
	private Node findCategory(Node topic)
	{

		Node category = null;
		for (int i = 0; i < topic.getChildCount(); i++) {
			category = topic.findById(i);
			// The test is an or: any ElementNode child matches, and so does any other child named
			// "category".
			if ((category instanceof ElementNode) || "category".equals(category.getName()))
				return category;
		}
		return null;
	}

	public static Feature create(b xpp3Reader)
	{
		return new Feature();
	}

	@Override
	public String getTitle()
	{
		return fid;
	}

	@Override
	public Node getChild(int nodeId)
	{
		// Requires readDetails to have filled topics; nodeId is a position in that vector.
		return (Node)topics.get(nodeId);
	}

	public final void read(b reader) throws g
	{
		reader.a(this);
		fid = reader.k(null, "fid");

		setCategoryId(reader.a(null, "catId", 0));

		geoloc = reader.m(null, "geoloc");
		version = reader.c(null, "version", null);
		lang = reader.c(null, "lang", null);
		reader.j();
	}

	/**
	 * reports the geoloc flag of the feature.
	 */
	@Override
	public boolean isEmpty()
	{
		return geoloc;
	}
	
	/**
	 * lazily encloses the feature into a lightweight info holder.
	 */
	@Override
	public TreeMeta getRoot()
	{
		// Built once and cached; getDepth runs here, so if topics are not read yet, getSize is 0
		// and the weight becomes -1. The footprint is passed only when geoloc is set.
		if (info == null)
			info = new FeatureInfo(fid, geoloc, version, getDepth(), name, boundedBy, geoloc ? footprint : null, this);
		return info;
	}

	@Override
	public NodeList getNodes(int index)
	{
		return links == null ? null : (NodeList)links.get(index);
	}

	public final void readDetails(b reader) throws g
	{
		reader.a(this);
		description = reader.b(null, "description", null);
		name = reader.j(null, "name");
		if (reader.a((String)null, "boundedBy")) {
			reader.f(null, "boundedBy");
			Box box = Box.create(reader);
			box.parseElement(reader);
			boundedBy = box;
			reader.h(null, "boundedBy");
		}

		if (reader.a((String)null, "footprint")) {
			reader.f(null, "footprint");
			footprint = (AbstractGeometry)reader.a(0).a(null, reader);
			reader.h(null, "footprint");
		}
		// Unlike the sections around it, topics has no presence check, so the element must be
		// present.
		reader.f(null, "topics");
		Vector v = GeometryMemberReaders.createVector(reader);
		GeometryMemberReaders.readGeometryMembers(v, reader);
		topics = v;
		reader.h(null, "topics");
		if (reader.a((String)null, "links")) {
			reader.f(null, "links");
			v = GeometryMemberReaders.createVector(reader);
			GeometryMemberReaders.readFeatureMembers(v, reader);
			links = v;
			reader.h(null, "links");
		}
		if (reader.a((String)null, "nativeContent")) {
			reader.f(null, "nativeContent");
			v = GeometryMemberReaders.createVector(reader);
			GeometryMemberReaders.readSurfaceMembers(v, reader);
			nativeContent = v;
			reader.h(null, "nativeContent");
		}
		if (reader.a((String)null, "duration")) {
			reader.f(null, "duration");
			beginDate = h.f(reader.b(null, "beginDate", null));
			endDate = h.f(reader.b(null, "endDate", null));
			reader.h(null, "duration");
		}
		
		reader.j();
	}

	@Override
	public Orderable getChildren()
	{
		return footprint;
	}

	@Override
	public NodeList getChildNodes(int pos)
	{
		return IndexedItem.findById(pos, links);
	}

	@Override
	public int getSize()
	{
		return topics == null ? 0 : topics.size();
	}

	@Override
	public NodeInfo getInfo(int index)
	{
		// An index of -1 never matches, so entries without an id cannot be looked up; the scan
		// returns the first entry whose index matches.
		if (index != -1 && nativeContent != null && nativeContent.size() != 0) {
			for (int i = 0; i < nativeContent.size(); i++) {
				NodeInfo nc = (NodeInfo)nativeContent.get(i);
				if (nc.getIndex() == index)
					return nc;
			}
		}
		return null;
	}

	/**
	 * finds the id of the innermost category below the first category topic; -1 if there is none.
	 * the result is cached in categoryId.
	 */
	@Override
	public int getDepth()
	{
		// Example: for topics [a, c1], where category c1 has a category child c2 and c2 has none,
		// the loop stops at c1, the walk goes c1 to c2, and c2's id is cached. Later category
		// topics are ignored.
		if (categoryId == -1) {

			Node category = null, topic;
			for (int i = 0, n = getSize(); i < n; i++) {
				topic = getChild(i);
				if ((topic instanceof ElementNode) || "category".equals(topic.getName())) {
					category = findCategory(topic);
					if (category == null) {
						// A first category topic with no category child is itself the innermost
						// one, so its own id is used.
						categoryId = topic.getId();
						return this.categoryId;
					}
					break;
				}
			}
			Node sub;
			while (category != null) {
				sub = category;
				category = findCategory(sub);
				if (category == null) {
					categoryId = sub.getId();
					return this.categoryId;
				}
			}

			// Nothing is cached here, so the search runs again on every call while no category
			// exists.
			return -1;
		}
		return categoryId;
	}

	/**
	 * a weight of 0 is stored as -1, meaning the category is determined later by getDepth().
	 */
	void setCategoryId(int weight)
	{
		if (weight == 0)
			categoryId = -1;
		else
			categoryId = weight;
	}

	@Override
	public int getCount()
	{
		return links == null ? 0 : links.size();
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public String getDescription()
	{
		return description;
	}

	/**
	 * falls back to the footprint's transform when no bounds were read and geoloc is set.
	 */
	@Override
	public Transform getTransform()
	{
		// The footprint's transform is cached into boundedBy, so later calls return it directly;
		// footprint must be non-null whenever geoloc is set.
		if (boundedBy == null && geoloc)
			boundedBy = (Box)footprint.getTransform();
		return boundedBy;
	}
}
