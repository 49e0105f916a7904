/*
 * Linear searches over a structure's indexed ranges and spans: findRange returns the first range
 * from index 0 to count() - 1 whose valueOf(rangeId) equals id, and findSpan does the same over
 * spanCount() spans. Either returns null when nothing matches.
 */
package com.briravio.portal.b.b.structure;

public abstract class  IndexedStructure implements Structure
{
    @Override
    public Range findRange(int rangeId, int id)
    {
        Range rs;
        for (int step = 0; step < count(); ++step)
        {
            rs = getRange(step);
            if (rs.valueOf(rangeId) == id)
            {
                return rs;
            }
        }
        return null;
    }

    @Override
    public Span findSpan(int spanId, int id)
    {
        Span ss;
        for (int step = 0; step < spanCount(); ++step)
        {
            ss = getSpan(step);
            if (ss.valueOf(spanId) == id)
            {
                return ss;
            }
        }
        return null;
    }
}
