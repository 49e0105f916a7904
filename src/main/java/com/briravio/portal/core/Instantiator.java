/*
 * Creates objects by class name through reflection and an accessible no-argument constructor,
 * wrapping each checked reflection failure in ReflectionException. instantiateWorkbench casts the
 * result to PortalContext, printing and re-wrapping any failure, so the original error sits two
 * causes deep.
 */
package com.briravio.portal.core;

import com.briravio.portal.PortalContext;

public class Instantiator
{
    public static Object instantiate(String className) throws ReflectionException
    {
        try
        {
            Class classz = Class.forName(className);
            return classz.newInstance();
        }
        catch (ClassNotFoundException e)
        {
            throw new ReflectionException(e);
        }
        catch (InstantiationException e)
        {
            throw new ReflectionException(e);
        }
        catch (IllegalAccessException e)
        {
            throw new ReflectionException(e);
        }
    }
    
    public static PortalContext instantiateWorkbench(String className) throws ReflectionException
    {
        try
        {
            // A class of another type fails this cast with an unchecked ClassCastException.
            return (PortalContext)Instantiator.instantiate(className);
        }
        catch (ReflectionException e) {
            e.printStackTrace();
            throw new ReflectionException(e);
        }
    }
}
