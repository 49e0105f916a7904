package com.briravio.portal.recurrence.rule;

import java.util.Calendar;
import java.util.Date;

public class SingleRule extends AbstractRule
{
	/**
	 * @param anchor
	 *            Time and date of the first repetition
	 */
	public SingleRule(Calendar anchor)
	{
		super(anchor);
	}

	/**
	 * @see com.briravio.portal.recurrence.rule.AbstractRule#truncate(java.util.Date)
	 */
	@Override
	public Date truncate(Date raw)
	{
		return (raw.before(anchor.getTime())) ? anchor.getTime() : null;
	}

	/**
	 * @see com.briravio.portal.recurrence.rule.AbstractRule#stepBack(java.util.Calendar)
	 */
	@Override
	public void stepBack(Calendar anchor)
	{
		// Ignore
	}

	/**
	 * @see com.briravio.portal.recurrence.rule.AbstractRule#advance(java.util.Date)
	 */
	@Override
	public Date advance(Date raw)
	{
		return (!raw.before(anchor.getTime())) ? anchor.getTime() : null;
	}

	/**
	 * @see com.briravio.portal.recurrence.rule.AbstractRule#stepForward(java.util.Calendar)
	 */
	@Override
	public void stepForward(Calendar anchor)
	{
		// Ignore
	}
}
