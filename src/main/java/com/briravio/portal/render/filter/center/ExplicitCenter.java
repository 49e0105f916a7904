package com.briravio.portal.render.filter.center;

/**
 * Use for implementing an explicit center: <p>
 * A explicit center is define by a set of 2 coordinates <code>(x,y)</code>.
 */
public class ExplicitCenter implements Center {
    /**
     * Creates a ExplicitCenter based on the values of <code>xt</code> and <code>yt</code> .
     * @param xt A coordinate on X the x axe.
     * @param yt A coordinate on the y axe.
     */
    public ExplicitCenter(double xt, double yt) { x = xt; y = yt; }

    /**
     * Creates a ExplicitCenter based on the values of <code>xyt[0]</code> and <code>xyt[1]</code> .
     * @param xyt double array[0] coordinate on the x axe and xyt[1] coordinate on the y axe.
     */
    public ExplicitCenter(double[] xyt) { x = xyt[0]; y = xyt[1]; }

    /** Gets the horizontal coordinate.
     * @return the horizontal coordinate.
     */
    @Override
    public double getX() { return(x); }

    /**
     * Gets the vertical coordinate.
     * @return the vertical coordinate.
     */
    @Override
    public double getY() { return(y); }

    /** Gets the name of this center type.
     * @return the name of this center type.
     */
    public String getTypeName() { return(EXPLICIT_CENTER_TYPE); }

    /** Tests if the items passed in parameter is equal to this Object.
     * @param obj the reference object with which to compare.
     * @return {@code true} if this Object is equals to the obj argument;
     * {@code false} otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        // Equality is by class, type name and coordinates.
        boolean result = false;
        // obj must not be null, or getClass throws NullPointerException. The classes must match
        // exactly, so subclasses never compare equal.
        String s1 = obj.getClass().getName();
        String s2 = getClass().getName();
        if( s1.equals(s2) ) {
            ExplicitCenter tmp = (ExplicitCenter)obj;
            if( tmp.getTypeName().equals(getTypeName()) )
                if( tmp.getX() == getX() && tmp.getY() == getY() )
                    result = true;
        }
        return result;
    }

    /**
     * The name used to describe this kind of center.
     */
    public static final String EXPLICIT_CENTER_TYPE =
        "EXPLICIT_CENTER_TYPE";

    /**
     * Fixed at construction; there are no setters.
     */
    private double x;
    private double y;
}
