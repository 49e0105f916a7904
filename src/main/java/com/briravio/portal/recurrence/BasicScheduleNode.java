/*
 * Holds a named schedule entry: an Orderable expression, a level that starts at 1, and optional
 * category and Timed child lists. Both lists are created lazily on first use, so each one may
 * still be null.
 */
package com.briravio.portal.recurrence;

import com.briravio.portal.schedule.ScheduleNode;
import com.briravio.portal.schedule.Timed;
import com.briravio.portal.tree.geometry.Orderable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BasicScheduleNode implements ScheduleNode {
	private Orderable expression;
	/**
	 * Stays null until setCategories receives a non-null array; getCategories turns null into an
	 * empty array.
	 */
	private List categories = null;
	private int level = 1;
	private List children = null;
	private final String name;

	public BasicScheduleNode(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public void setExpression(Orderable theExpression) {
		expression = theExpression;
	}

	public void addChild(Timed child) {
		if (children == null) {
			children = new ArrayList();
		}
		children.add(child);
	}

	/**
	 * A null array leaves the current categories untouched; otherwise the new values replace the
	 * old ones, so ["a","b"] followed by ["c"] leaves only "c".
	 */
	public void setCategories(String[] values) {
		if (values != null) {
			if (categories == null) {
				categories = new ArrayList();
			} else {
				categories.clear();
			}
			categories.addAll(Arrays.asList(values));
		}
	}

	/**
	 * Returns true only when the stored level actually changes, so callers can skip work when the
	 * value repeats.
	 */
	public boolean updateLevel(int theLevel) {
		boolean result;
		if (theLevel != level) {
			level = theLevel;
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public final Orderable getExpression() {
		return expression;
	}

	/**
	 * Returns null until addChild has run at least once.
	 */
	public final List getChildren() {
		return children;
	}

	public final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public final String[] getCategories() {
		return categories == null ? new String[0] : (String[]) categories.toArray(new String[0]);
	}

	public final int getLevel() {
		return level;
	}
}
