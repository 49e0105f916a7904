package com.briravio.portal.recurrence.rule;

import com.briravio.portal.schedule.DateAdjuster;

import java.util.Calendar;
import java.util.Date;

/**
 * Abstract classe for recurence rules, not thread safe
 * 
 */
public abstract class AbstractRule implements DateAdjuster
{
    private Date lowerBound;

    private Date upperBound;

    /**
     * First reference point
     */
    protected final Calendar anchor;

    /**
     * @param anchor
     *            First reference point
     */
    public AbstractRule(Calendar anchor)
    {
        this.anchor = anchor;
    }

    /**
     * @see com.briravio.portal.schedule.DateAdjuster#truncate(java.util.Date)
     */
    @Override
    public Date truncate(final Date raw)
    {
        Date result;
        if (upperBound != null && raw.after(upperBound))
        {
            result = null;
        }
        else
        {
            Date base;

            if (lowerBound != null && raw.before(lowerBound))
            {
                base = lowerBound;
            }
            else
            {
                base = raw;
            }

            // Works on a clone so the anchor is never moved; stepping always starts from the
            // anchor, so cost grows with the distance from it.
            Calendar rule = (Calendar) anchor.clone();

            // if raw is after the anchor time, we must step forward
            if (base.after(rule.getTime()))
            {
                do
                {
                    stepForward(rule);
                }
                while (base.after(rule.getTime()));
            }
            // else, we must step back, and after that, step forward
            else
            {
                do
                {
                    stepBack(rule);
                }
                while (base.before(rule.getTime()));
                // The backward loop ends at or before base, so one step forward lands on the first
                // occurrence after it, unless base lands on an occurrence exactly.
                if (base.after(rule.getTime())) stepForward(rule);
            }

            result = rule.getTime();
            if (upperBound != null && result.after(upperBound))
            {
                result = null;
            }
        }
        return result;
    }

    /**
     * Modifies the Calendar one step back.
     * 
     * @param calendar
     *            Which is going to be decremented
     */
    public abstract void stepBack(Calendar calendar);

    /**
     * @see com.briravio.portal.schedule.DateAdjuster#setRange(java.util.Date,
     *      java.util.Date)
     */
    @Override
    public void setRange(Date lower, Date upper)
    {
        lowerBound = lower;
        upperBound = upper;
    }

    /**
     * @see com.briravio.portal.schedule.DateAdjuster#advance(java.util.Date)
     */
    @Override
    public Date advance(Date raw)
    {
        Date result;
        if (lowerBound != null && raw.before(lowerBound))
        {
            result = null;
        }
        else
        {
            Date base;

            if (upperBound != null && raw.after(upperBound))
            {
                base = upperBound;
            }
            else
            {
                base = raw;
            }

            Calendar rule = (Calendar) anchor.clone();
            // if raw is before anchor, we step back
            if (base.before(rule.getTime()))
            {
                do
                {
                    stepBack(rule);
                }
                while (base.before(rule.getTime()));
            }
            else
            {
                do
                {
                    stepForward(rule);
                }
                while (base.after(rule.getTime()));
                // The forward loop ends at or after base; one step back gives the occurrence
                // before it, unless base lands on an occurrence exactly.
                if (base.before(rule.getTime())) stepBack(rule);
            }

            result = rule.getTime();
            if (lowerBound != null && result.before(lowerBound))
            {
                result = null;
            }
        }
        return result;
    }

    /**
     * Modifies the Calendar one step forward.
     * 
     * @param calendar
     *            Which is going to be incremented
     */
    public abstract void stepForward(Calendar calendar);
}
