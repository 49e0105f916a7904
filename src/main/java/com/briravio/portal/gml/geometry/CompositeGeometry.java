/*
 * Base for geometries made of an ordered list of member geometries, whose combined bounding box is
 * the union of the members' boxes.
 */
package com.briravio.portal.gml.geometry;

import com.briravio.portal.tree.geometry.Matrix2;
import com.briravio.portal.tree.geometry.Orderable;
import com.briravio.portal.tree.geometry.Ranged;
import com.briravio.portal.tree.geometry.Transform;
import com.briravio.portal.tree.geometry.Visitor;

import java.util.Vector;

public abstract class CompositeGeometry extends AbstractGeometry implements Ranged, Visitor
{
	/**
	 * Created only by the two-argument constructor; the no-argument constructor leaves it null.
	 */
	protected Vector members;

	CompositeGeometry()
	{
	}

	CompositeGeometry(String epsgCrsCode, String gmlId)
	{
		super(epsgCrsCode, gmlId);
		this.members = new Vector();
	}

	@Override
	public int getMemberCount()
	{
		return this.members.size();
	}

	@Override
	public Orderable getMember(int ix)
	{
		return (Orderable) this.members.get(ix);
	}

	@Override
	public void addMember(Orderable member)
	{
		this.members.add(member);
	}

	@Override
	public Visitor asCollection()
	{
		return this;
	}

	@Override
	public Transform getTransform()
	{
		int count = getMemberCount();
		Transform result;

		if (count <= 0)
		{
			result = null;
		}
		else
		{
			// The first member's transform becomes the result and is widened in place by each
			// later member's transform; with no members the result is null.
			result = getMember(0).getTransform();
			Matrix2 shape = result.asShape();

			for (int i = 1;  i < count;  ++i)
			{
				shape.extendByCoordinates(getMember(i).getTransform());
			}
		}
		return result;
	}
}
