package com.briravio.push.finder;

import com.briravio.portal.schedule.DateAdjuster;
import com.briravio.portal.schedule.Timed;
import com.briravio.cache.TimeWindow;
import com.briravio.cache.TimeWindowFactory;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Service wrapping the existing date range implementation to create ranges for POI.
 */
public class DateRangeResolver implements TimeWindowFactory
{
    // ********************************************************************************************
    // Attributes
    // ********************************************************************************************

    /**
     * Timeline resolved by this service.
     */
    private final Timed timeline;

    // ********************************************************************************************
    // Constructors
    // ********************************************************************************************

    /**
     * Instantiates a date range resolver.
     * 
     * @param timeline temporal range resolved
     */
    public DateRangeResolver(Timed timeline) 
    {
        this.timeline = timeline;
    }

    // ********************************************************************************************
    // Methods
    // ********************************************************************************************
    
    /**
     * Invokes the date adjusters for a given date in order to compute the start 
     * date of the time range.
     * 
     *  @param date beginning of the POI
     *  @return range attached to the POI or <code>null</code>
     */
    @Override
    public TimeWindow startingAt(Date date)
    {
        TimeWindow range = null;
        // The loop body runs at most once and acts as a block that a null date skips, returning
        // null.
        while(date != null)
        {
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            Timed timed = timeline;
            
            // take the latest between the start of the span and the date
            if((timed.getSpan() != null) && (timed.getSpan().getStart() != null)
                && (timed.getSpan().getStart().after(date)))
            {
                calendar.setTime(timed.getSpan().getStart());
            }
            else
            { 
                calendar.setTime(date);
            }

            ResolverCallback strategy = new ResolverCallback(this);
            // Compute the range
            timed.setModifier(strategy);
            
            DateAdjuster adjuster = strategy.getResult();
            if(adjuster != null)
            {
                // truncate is applied to the reference date; a null result leaves the range null.
                Date prevEnd = adjuster.truncate(calendar.getTime());
                if(prevEnd != null)
                {
                    range = new TimeRange(prevEnd, timed.getDuration());
                    break;
                }
            }
            
            break;
        }
        return range;
    }

    /* (non-Javadoc)
     * @see com.briravio.cache.TimeWindowFactory#endingAt(java.util.Date)
     */
    @Override
    public TimeWindow endingAt(Date date) 
    {
        TimeWindow range = null;
        while(date != null) 
        {
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            Timed timed = timeline;
            // take the earliest between the end of the span and the date
            if((timed.getSpan() != null) 
                && (timed.getSpan().getEnd() != null) 
                && (timed.getSpan().getEnd().before(date)))
            {
                calendar.setTime(timed.getSpan().getEnd());
            }
            else
            {
                calendar.setTime(date);
            }

            ResolverCallback strategy = new ResolverCallback(this);
            // Compute the range
            timed.setModifier(strategy);
            
            DateAdjuster adjuster = strategy.getResult();
            if(adjuster != null)
            {
                Date prevEnd = adjuster.advance(calendar.getTime());
                if(prevEnd != null)
                {
                    range = new TimeRange(prevEnd, timed.getDuration());
                    break;
                }
            }
            
            break;
        }
        return range;
    }
}
