package com.briravio.portal.userlocator.gps;

import com.briravio.portal.userlocator.IPosition;

/**
 * A position from the GPS: x and y are the longitude and latitude in degrees until a
 * transformer projects them in place.
 */
public class GPSPosition implements IPosition, GpsLocator
{
	/**
	 * Public and mutable so a transformer can overwrite them in place; z stays as given.
	 */
	public float x, y;

	private final float z;

	/** Time of the fix, UTC, as "HHMMSS". */
	private final String rawTimeStamp;

	public GPSPosition(float x, float y, float z, String rawTimeStamp)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.rawTimeStamp = rawTimeStamp;
	}

	public float getCenterX()
	{
		return x;
	}

	public float getCenterY()
	{
		return y;
	}

	public float getZ()
	{
		return z;
	}

	public String getRawTimeStamp()
	{
		return rawTimeStamp;
	}

	/**
	 * A position is its own fix.
	 */
	public IPosition getPosition()
	{
		return this;
	}
}
