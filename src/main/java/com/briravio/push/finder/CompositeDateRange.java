package com.briravio.push.finder;

import com.briravio.portal.schedule.Timed;
import com.briravio.cache.TimeWindow;
import com.briravio.cache.TimeWindowFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Factory combining the ranges resolved for several timelines.
 */
public class CompositeDateRange implements TimeWindowFactory
{
    // ********************************************************************************************
    // Attributes
    // ********************************************************************************************

    /**
     * List of resolvers for each component of the composite.
     */
    private final List ranges;

    // ********************************************************************************************
    // Constructors
    // ********************************************************************************************

    /**
     * Instantiates a composite date range.
     * 
     * @param timed list of timelines
     */
    public CompositeDateRange(List timed)
    {
        // One resolver is built per timeline at construction; later changes to the given list are
        // not seen.
        List ranges = new ArrayList();
        Iterator it = timed.iterator();
        while(it.hasNext())
        {
            ranges.add(new DateRangeResolver((Timed) it.next()));
        }
        this.ranges = ranges;
    }

    // ********************************************************************************************
    // Methods
    // ********************************************************************************************

    /**
     * Returns the range ending at the current date.
     * 
     * @return range for the current date
     */
    public TimeWindow findFromNow()
    {
        return endingAt(new Date());
    }

    /* (non-Javadoc)
     * @see com.briravio.cache.TimeWindowFactory#startingAt(java.util.Date)
     */
    @Override
    public TimeWindow startingAt(Date date)
    {
        if(date == null)
        {
            return null;
        }
        TimeWindow range = null;
        Iterator it = ranges.iterator();
        while(it.hasNext())
        {
            TimeWindow current = ((TimeWindowFactory) it.next()).startingAt(date);
            // A later component's range replaces the current one only if the current range
            // overlaps it, that is starts strictly after it, so the earliest-starting range is
            // kept.
            if((current != null) && (range == null || range.overlaps(current)))
            {
                range = current;
            }
        }
        return range;
    }

    /**
     * Returns the range starting at the current date.
     * 
     * @return range for the current date
     */
    public TimeWindow findUntilNow()
    {
        return startingAt(new Date());
    }

    /* (non-Javadoc)
     * @see com.briravio.cache.TimeWindowFactory#endingAt(java.util.Date)
     */
    @Override
    public TimeWindow endingAt(Date date)
    {
        if(date == null)
        {
            return null;
        }
        TimeWindow range = null;
        Iterator it = ranges.iterator();
        while(it.hasNext())
        {
            TimeWindow current = ((TimeWindowFactory) it.next()).endingAt(date);
            // A later component's range replaces the current one only if the current one starts
            // strictly before it, so the latest-starting range is kept.
            if((current != null) && (range == null || range.contains(current)))
            {
                range = current;
            }
        }
        return range;
    }
}
