/*
 * Base for map views: a FrameLayout that also takes location updates and must supply its GL
 * renderer, map loading, and starting and stopping of its main loop.
 */
package com.briravio.android.gles;

import android.content.Context;
import android.widget.FrameLayout;

import com.briravio.android.LocationListener;

public abstract class GlesFrameLayout extends FrameLayout implements LocationListener {
    public abstract AGlesRenderer getRenderer();

    /*Main Loop*/
    public abstract void startLoop();
    public abstract void stopLoop();

    abstract public void loadMap(String s);

    protected GlesFrameLayout() {
        super(null);
    }

    protected GlesFrameLayout(Context context) {
        super(context);
    }
}
