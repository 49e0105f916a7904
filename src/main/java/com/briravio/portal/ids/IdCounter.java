/*
 * Hands out descending ids starting at 2147483646; the int and string forms share one synchronized
 * counter.
 */
package com.briravio.portal.ids;

public final class IdCounter
{
    private static int counter=Integer.MAX_VALUE-1;
    
    public static synchronized int nextId()
    {
        return counter--;
    }

    public static synchronized String nextIdString()
    {
        return Integer.toString(counter--);
    }
}
