package com.briravio.push.finder;

import com.briravio.portal.schedule.CalendarAdjuster;
import com.briravio.portal.schedule.DateAdjuster;
import com.briravio.portal.schedule.IntRounder;
import com.briravio.portal.recurrence.rule.DailyRule;
import com.briravio.portal.recurrence.rule.MonthlyByWeekdayRule;
import com.briravio.portal.recurrence.rule.MonthlyRule;
import com.briravio.portal.recurrence.rule.SingleRule;
import com.briravio.portal.recurrence.rule.WeeklyRule;
import com.briravio.portal.recurrence.rule.YearlyRule;

import java.util.Calendar;
import java.util.Date;

/**
 * Represents the callback used by the resolver.
 */
class ResolverCallback implements CalendarAdjuster
{
    // ********************************************************************************************
    // Attributes
    // ********************************************************************************************

    /**
     * Instance of the parent.
     */
    final DateRangeResolver resolver;
    
    /**
     * Rule of recurrence.
     */
    private DateAdjuster result;
    /**
     * First date of the range.
     */
    private Date to;
    /**
     * Second date of the range.
     */
    private Date from;

    // ********************************************************************************************
    // Constructors
    // ********************************************************************************************

    /**
     * Instantiates the callback.
     * 
     * @param resolver instance of the parent
     */
    public ResolverCallback(DateRangeResolver resolver)
    {
        this.resolver = resolver;
    }    

    // ********************************************************************************************
    // Methods
    // ********************************************************************************************

    /**
     * Returns the rule resolved from the strategy.
     * @return rule of recurrence
     */
    public DateAdjuster getResult()
    {
        // The rule is only set by one of the callback methods; getResult throws if none was
        // called, since result is still null.
        result.setRange(to, from);
        return result;
    }
    // ********************************************************************************************
    // CalendarAdjuster Interface
    // ********************************************************************************************

    /* (non-Javadoc)
     * @see com.briravio.portal.schedule.CalendarAdjuster#roundTo(java.util.Calendar, int)
     */
    @Override
    public void roundTo(Calendar field, int amount)
    {
        // Each callback method records one recurrence rule type; a later call replaces the earlier
        // rule, so only the last one reported is kept.
        result = new YearlyRule(field, amount);
    }

    /* (non-Javadoc)
     * @see com.briravio.portal.schedule.CalendarAdjuster#decrement(java.util.Calendar, int)
     */
    @Override
    public void decrement(Calendar weekday, int week)
    {
        result = new MonthlyByWeekdayRule(weekday, week);
    }

    /* (non-Javadoc)
     * @see com.briravio.portal.schedule.CalendarAdjuster#increment(java.util.Calendar, int)
     */
    @Override
    public void increment(Calendar field, int amount)
    {
        result = new MonthlyRule(field, amount);
    }

    /* (non-Javadoc)
     * @see com.briravio.portal.schedule.CalendarAdjuster#setTimeOffset(boolean, long)
     */
    @Override
    public void setTimeOffset(boolean wall, long time)
    {
    }

    /* (non-Javadoc)
     * @see com.briravio.portal.schedule.CalendarAdjuster#setRange(java.util.Date, java.util.Date)
     */
    @Override
    public void setRange(Date recur, Date start)
    {
        // Both dates are kept so that getResult can apply them to whichever rule was recorded.
        to = recur;
        from = start;
    }

    /* (non-Javadoc)
     * @see com.briravio.portal.schedule.CalendarAdjuster#reset(java.util.Calendar)
     */
    @Override
    public void reset(Calendar calendar)
    {
        result = new SingleRule(calendar);
    }

    /* (non-Javadoc)
     * @see com.briravio.portal.schedule.CalendarAdjuster#setStep(java.util.Calendar, int)
     */
    @Override
    public void setStep(Calendar calendar, int amount)
    {
        result = new DailyRule(calendar, amount);
    }

    /* (non-Javadoc)
     * @see com.briravio.portal.schedule.CalendarAdjuster#setStepWithRule(java.util.Calendar, int, com.briravio.portal.schedule.IntRounder)
     */
    @Override
    public void setStepWithRule(Calendar calendar, int groupBy, IntRounder rule)
    {
        result = new WeeklyRule(calendar, groupBy, rule);
    }
}
