package com.briravio.push.finder;

import com.briravio.cache.TimeWindow;

import java.util.Date;

/**
 * Representation of a time range with a start date and a duration.
 */
public class TimeRange implements TimeWindow 
{
    // ********************************************************************************************
    // ATTRIBUTES
    // ********************************************************************************************

    /**
     * Beginning of the range.
     */
    private final Date start;

    /**
     * End of the range.
     */
    private final Date end;
    
    /**
     * Duration of the range in milliseconds.
     */
    private final long toleranceMillis;

    // ********************************************************************************************
    // CONSTRUCTORS
    // ********************************************************************************************

    /**
     * Instantiates a time range.
     * 
     * @param date starting date of the range
     * @param duration duration of the range in milliseconds
     */
    public TimeRange(Date date, long duration)
    {
        start = date;
        toleranceMillis = duration;
        // The end is fixed at construction as start plus duration; a null date throws here. With
        // start at 10:00 and a duration of 3600000 ms the end is 11:00.
        end = new Date(start.getTime() + toleranceMillis);
    }
    
    // ********************************************************************************************
    // METHODS
    // ********************************************************************************************
    
    /* (non-Javadoc)
     * @see com.briravio.cache.TimeWindow#contains(com.briravio.cache.TimeWindow)
     */
    @Override
    public boolean contains(TimeWindow value)
    {
        // A null window counts as contained; otherwise only the start dates are compared,
        // strictly, and the end is not considered.
        return value == null ? true : getStart().before(value.getStart());
    }

    /* (non-Javadoc)
     * @see com.briravio.cache.TimeWindow#overlaps(com.briravio.cache.TimeWindow)
     */
    @Override
    public boolean overlaps(TimeWindow value)
    {
        // A null window never overlaps; otherwise true only when this range starts strictly after
        // the other.
        return value == null ? false : getStart().after(value.getStart());
    }

    /* (non-Javadoc)
     * @see com.briravio.cache.TimeWindow#containsRange(long, long)
     */
    @Override
    public boolean containsRange(long request, long interval)
    {
        // The bounds are widened by interval on both sides and are inclusive; with 10:00–11:00 and
        // an interval of 5 minutes, requests from 09:55 to 11:05 are accepted.
        return ((start.getTime() - interval <= request) 
            && (request <= end.getTime() + interval));
    }

    // ********************************************************************************************
    // ACCESSORS
    // ********************************************************************************************

    /* (non-Javadoc)
     * @see com.briravio.cache.TimeWindow#getStart()
     */
    @Override
    public Date getStart()
    {
        return start;
    }

    /* (non-Javadoc)
     * @see com.briravio.cache.TimeWindow#getEnd()
     */
    @Override
    public Date getEnd()
    {
        return end;
    }
}
