package com.briravio.android.virtualVisit;

import android.view.ScaleGestureDetector;

import processing.core.PApplet;

/**
 * Pinch-zoom handler; it recomputes the visit's view geometry and forces the scene to be rebuilt.
 */
class VirtualVisitScaleListener
    extends ScaleGestureDetector.SimpleOnScaleGestureListener  {
    
    final VirtualVisit visit;

    VirtualVisitScaleListener (VirtualVisit visit) {
        this.visit = visit;
    }

    @Override
    public boolean onScale (ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        // Dividing by the factor makes spreading the fingers shrink zoom, which narrows the view.
        visit.zoom /= scaleFactor;
        // Clamps zoom to about 36 to 96 degrees expressed in radians.
        visit.zoom = Math.max (0.62831855f, Math.min (visit.zoom, 1.6755161f));
        visit.viewAspect = PApplet.d (visit.viewWidth)*visit.zoom/PApplet.d (visit.viewHeight);
        visit.fieldOfViewX = VirtualVisit.g (visit.zoom);
        visit.fieldOfViewY = VirtualVisit.g (visit.viewAspect);
        // viewWidth >> 2 is a quarter of the width, in spite of the field name.
        visit.halfViewWidth = PApplet.d (visit.viewWidth >> 2)*visit.fieldOfViewX;
        visit.halfViewHeight = PApplet.d (visit.viewHeight >> 2)*visit.fieldOfViewY;
        visit.pixelsPerUnit = PApplet.d (visit.viewWidth)
            /VirtualVisit.h (visit.viewAspect);
        // 1.5707964 is pi/2; below it room 1 is chosen, at or above it room 0.
        if (visit.viewAspect < 1.5707964f) {
            visit.currentRoomIndex = 1;
        } else {
            visit.currentRoomIndex = 0;
        }
        // Clearing this makes the next frame redo scene setup with the new values.
        visit.sceneSetUp = false;
        return true;
    }

}
