package com.briravio.portal.userlocator.gps;

import com.briravio.portal.userlocator.IPosition;
import com.briravio.portal.userlocator.PositionList;

/**
 * Fixed list of positions, newest first.
 */
final class GpsPositionList implements PositionList
{
	private final IPosition[] positions;

	GpsPositionList(IPosition[] positions)
	{
		// The array is kept as passed; AndroidGpsSource builds a new one each time.
		this.positions = positions;
	}

	public IPosition first()
	{
		return positions.length > 0 ? positions[0] : null;
	}

	/**
	 * A negative index is not checked and throws ArrayIndexOutOfBoundsException.
	 */
	public IPosition get(int i)
	{
		// As in the other position lists, an index at or past the end gives null.
		return i < positions.length ? positions[i] : null;
	}

	public int size()
	{
		return positions.length;
	}
}
