package com.briravio.portal.render.filter.center;

import com.briravio.portal.userlocator.IPosition;
import com.briravio.portal.userlocator.PositionList;
import com.briravio.portal.userlocator.UserPositions;

/**
 * Use for implementing a center based on the user position.
 */

public class UserCenter implements Center {
    /** Set the default locator to get the user position if we don't define
     * another one in the instance.
     * @param def the default locator.
     */
    public static void setDefaultLocator(UserPositions def) {
        // Static default shared by all instances that have no locator of their own.
        defaultLocator = def;
    }

    /** Update the position attribute.
     */
    private void updatePosition() {
        // Asks the active locator for one position; activeLocator returns null when neither
        // locator is set, and this call then fails.
        PositionList list = activeLocator().getPositionList(1);
        if( list != null ) {
            // On a null or empty list, position stays null, and getX and getY then throw
            // NullPointerException.
            if( list.size() > 0 )
                position = list.first();
        }
    }

    /** Gets the active locator.
     * @return the active locator.
     */
    private UserPositions activeLocator() {
        // An instance locator takes precedence over the static default.
        return( ( locator == null ? defaultLocator : locator ) );
    }

    /** Gets the horizontal component of the center.
     * @return the horizontal component of the center.
     */
    @Override
    public double getX() {
        // The position is fetched once and then cached, so later moves of the user are not seen by
        // this instance.
        if( position == null )
            updatePosition();
        return( position.getCenterX() );
    }

    /** Gets the vertical component of the center.
     * @return the vertical component of the center.
     */
    @Override
    public double getY() {
        if( position == null )
            updatePosition();
        return( position.getCenterY() );
    }

    /** Gets the name of this center type.
     * @return the name of this center type.
     */
    public String getTypeName() { return(USER_CENTER_TYPE); }

    /** Tests if the items passed in parameter is equal to this Object.
     * @param obj the reference object with which to compare.
     * @return {@code true} if this Object is equals to the obj argument;
     * {@code false} otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        // obj must not be null, or getClass throws NullPointerException.
        String s1 = obj.getClass().getName();
        String s2 = getClass().getName();
        if( s1.equals(s2) ) {
            UserCenter tmp = (UserCenter)obj;
            if( tmp.getTypeName().equals(getTypeName()) )
                if( tmp.getX() == getX() && tmp.getY() == getY() )
                    result = true;
        }
        return result;
    }

    /**
     * The name used to describe this kind of center.
     */
    public static final String USER_CENTER_TYPE = "USER_CENTER_TYPE";

    /**
     * User locator from witch the definition of the center will be get.
     */
    private UserPositions locator = null;

    /**
     * Default locator.
     */
    private static UserPositions defaultLocator = null;

    /**
     * Position of the user from witch the center will be calculated.
     */
    private IPosition position = null;
}
