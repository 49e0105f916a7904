/*
 * Vector-backed PositionList that starts empty; first and get return null instead of throwing when
 * the index is past the end.
 */
package com.briravio.portal.userlocator.impl;

import com.briravio.portal.userlocator.IPosition;
import com.briravio.portal.userlocator.PositionList;

import java.util.Vector;

final class PositionListImpl implements PositionList
{
	private String name;
	private Vector positions;	
	PositionListImpl(String userId)
	{
		name = userId;
		positions = new Vector();
	}
	public IPosition first() 
	{
		return (IPosition) (positions.isEmpty() ? null : positions.get(0));
	}
	public IPosition get(int i) 
	{
		// Only the upper bound is checked; a negative i reaches Vector.get, which throws
		// ArrayIndexOutOfBoundsException.
		return (IPosition)(i >= positions.size() ? null:positions.get(i));
	}
	public int size() 
	{
		return positions.size();
	}
   
}
