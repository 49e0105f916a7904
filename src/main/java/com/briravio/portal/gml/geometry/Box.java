/*
 * Axis-aligned bounding box stored as a two-element array per axis, index 0 holding the minimum
 * and index 1 the maximum, with the y and z arrays absent for lower dimensions. Constructors build
 * it from a set of coordinates or a single point. The extend methods grow it one coordinate at a
 * time through extendX, extendY and extendZ, which create an axis array on first use. The getters
 * report NaN for any axis without an array, and the shape classes below build their bounds by
 * extending an empty Box with corner points.
 */
package com.briravio.portal.gml.geometry;

import com.briravio.portal.tree.geometry.Bounds;
import com.briravio.portal.tree.geometry.Matrix2;
import com.briravio.portal.tree.geometry.Point;
import com.briravio.portal.tree.geometry.Transform;
import org.a.a.a.b;
import org.a.a.g;

import java.io.Serializable;

public class Box extends AbstractCoordArrayGeometry
	implements Transform, Matrix2, Serializable
{
	public Box()
	{
	}

	/**
	 * Scans every coordinate once for the per-axis minimum and maximum; a null or empty bounds
	 * leaves all arrays unset. Example: x values 3, 1, 4 give xValues {1, 4}.
	 */
	Box(Bounds bounds)
	{
		if ((bounds == null) || (bounds.size() == 0))
		{
			return;
		}

		int count = bounds.size();
		int dimension = bounds.dimensionality();
		float minX = bounds.getX(0);
		float maxX = minX;
		// Axes beyond the bounds' dimensionality start as NaN and are never stored, because their
		// arrays stay null.
		float minY = (dimension > 1) ? bounds.getY(0) : Float.NaN;
		float maxY = minY;
		float minZ = (dimension > 2) ? bounds.getZ(0) : Float.NaN;
		float maxZ = minZ;

		for (int i = 1;  i < count;  ++i)
		{
			float value = bounds.getX(i);
			// else-if suffices because the minimum never exceeds the maximum, so a value can move
			// at most one end.
			if (value < minX)
				minX = value;
			else if (value > maxX)
			{
				maxX = value;
			}

			if (dimension > 1)
			{
				value = bounds.getY(i);
				if (value < minY)
					minY = value;
				else if (value > maxY)
				{
					maxY = value;
				}

				if (dimension > 2)
				{
					value = bounds.getZ(i);
					if (value < minZ)
						minZ = value;
					else if (value > maxZ)
					{
						maxZ = value;
					}
				}
			}
		}

		this.xValues = new float[2];
		this.yValues = ((dimension > 1) ? new float[2] : null);
		this.zValues = ((dimension > 2) ? new float[2] : null);
		this.xValues[0] = minX;
		this.xValues[1] = maxX;

		if (dimension > 1)
		{
			this.yValues[0] = minY;
			this.yValues[1] = maxY;

			if (dimension > 2)
			{
				this.zValues[0] = minZ;
				this.zValues[1] = maxZ;
			}
		}
	}

	/**
	 * Degenerate box whose minimum and maximum are both the point's own coordinate on each axis
	 * the point has.
	 */
	Box(Point point)
	{
		int dimension = point.dimensionality();
		this.xValues = new float[2];
		this.yValues = ((dimension > 1) ? new float[2] : null);
		this.zValues = ((dimension > 2) ? new float[2] : null);
		this.xValues[0] = point.getX();
		this.xValues[1] = point.getX();

		if (dimension > 1)
		{
			this.yValues[0] = point.getY();
			this.yValues[1] = point.getY();

			if (dimension > 2)
			{
				this.zValues[0] = point.getZ();
				this.zValues[1] = point.getZ();
			}
		}
	}

	Box(String epsgCrsCode, String gmlId)
	{
		super(epsgCrsCode, gmlId);
	}

	public static Box create(b reader)
	{
		return new Box();
	}

	/**
	 * Creates the axis array as {val, val} on first use, otherwise widens whichever end val falls
	 * outside. Example: {1, 5} with 7 becomes {1, 7}, with 0 becomes {0, 5}, and with 3 stays
	 * unchanged.
	 */
	private void extendX(float val)
	{
		if (this.xValues == null)
		{
			this.xValues = new float[2];
			this.xValues[0] = val;
			this.xValues[1] = val;
		}
		else if (val < this.xValues[0])
			this.xValues[0] = val;
		else if (val > this.xValues[1])
		{
			this.xValues[1] = val;
		}
	}

	private void extendY(float val)
	{
		if (this.yValues == null)
		{
			this.yValues = new float[2];
			this.yValues[0] = val;
			this.yValues[1] = val;
		}
		else if (val < this.yValues[0])
			this.yValues[0] = val;
		else if (val > this.yValues[1])
		{
			this.yValues[1] = val;
		}
	}

	private void extendZ(float val)
	{
		if (this.zValues == null)
		{
			this.zValues = new float[2];
			this.zValues[0] = val;
			this.zValues[1] = val;
		}
		else if (val < this.zValues[0])
			this.zValues[0] = val;
		else if (val > this.zValues[1])
		{
			this.zValues[1] = val;
		}
	}

	@Override
	public float getMinX()
	{
		return (this.xValues == null) || (this.xValues.length <= 0) ? Float.NaN : this.xValues[0];
	}

	@Override
	public float getMinY()
	{
		return (this.yValues == null) || (this.yValues.length <= 0) ? Float.NaN : this.yValues[0];
	}

	@Override
	public float getMinZ()
	{
		return (this.zValues == null) || (this.zValues.length <= 0) ? Float.NaN : this.zValues[0];
	}

	@Override
	public float getMaxX()
	{
		return (this.xValues == null) || (this.xValues.length <= 0) ? Float.NaN : this.xValues[1];
	}

	@Override
	public float getMaxY()
	{
		return (this.yValues == null) || (this.yValues.length <= 0) ? Float.NaN : this.yValues[1];
	}

	@Override
	public float getMaxZ()
	{
		return (this.zValues == null) || (this.zValues.length <= 0) ? Float.NaN : this.zValues[1];
	}

	@Override
	public void extendByCoordinates(Bounds coordinates)
	{
		if (coordinates == null)
		{
			return;
		}

		// A reported dimension of 0 is replaced by the incoming coordinates', so that case always
		// passes the check below; otherwise coordinates of a different dimensionality are ignored
		// entirely.
		int dimension = dimensionality();

		if (dimension == 0)
		{
			dimension = coordinates.dimensionality();
		}

		if ((coordinates == null) || (coordinates.size() <= 0) || (dimension != coordinates.dimensionality()))
		{
			return;
		}

		int count = coordinates.size();

		for (int i = 0;  i < count;  ++i)
		{
			extendX(coordinates.getX(i));

			if (dimension > 1)
			{
				extendY(coordinates.getY(i));

				if (dimension > 2)
				{
					extendZ(coordinates.getZ(i));
				}
			}
		}
	}

	@Override
	public void extendByPoint(Point point)
	{
		// Same dimension rule as extendByCoordinates: a point whose dimensionality differs from a
		// non-zero box dimension is skipped without error.
		int dimension = dimensionality();

		if (dimension == 0)
		{
			dimension = point.dimensionality();
		}

		if ((point == null) || (dimension != point.dimensionality()))
		{
			return;
		}

		extendX(point.getX());

		if (dimension > 1)
		{
			extendY(point.getY());

			if (dimension > 2)
			{
				extendZ(point.getZ());
			}
		}
	}

	@Override
	public void setCoordinates(float[] xValues, float[] yValues, float[] zValues)
	{
		// Only a two-element x array is accepted, keeping the min/max pair shape; any other length
		// leaves the box unchanged.
		if (xValues.length == 2)
		{
			super.setCoordinates(xValues, yValues, zValues);
		}
	}

	public final void parseBody(b reader) throws g
	{
		reader.a(this);
		parseAttributes(reader);
		reader.j();
	}

	public final void parseContents(b reader) throws g
	{
		reader.a(this);

		reader.a(47).a(this, reader);

		reader.j();
	}

	/**
	 * Combines parseAttributes and the same nested read as parseContents, with calls naming the
	 * Box element around them.
	 */
	public final void parseElement(b reader) throws g
	{
		reader.a(this);
		reader.e(null, "Box");
		parseAttributes(reader);
		reader.f(null, "Box");
		reader.a(47).a(this, reader);

		reader.h(null, "Box");
		reader.j();
	}

	@Override
	public int getOrdinal()
	{
		// Matches the Box branch in GeometryFactory.create.
		return 4;
	}

	@Override
	public Matrix2 asShape()
	{
		return this;
	}
}
