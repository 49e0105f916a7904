/*
 * Handles pinch gestures for the visit. Each scale step divides viewAngle by the gesture's scale
 * factor, keeps it between 0.62831855 and 1.6755161, and recomputes VirtualVisit's derived view
 * fields from it. It then picks currentRoomIndex from viewAspect and sets sceneSetUp to false.
 */
package com.briravio.android.virtualVisit;

import android.view.ScaleGestureDetector;

import processing.core.PApplet;

class VirtualVisitScaleListener
    extends ScaleGestureDetector.SimpleOnScaleGestureListener  {
    
    final VirtualVisit visit;

    VirtualVisitScaleListener (VirtualVisit visit) {
        this.visit = visit;
    }

    @Override
    public boolean onScale (ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        // Spreading the fingers gives a factor above 1 and narrows viewAngle. For example, a
        // factor of 1.2 turns 1.2 into 1.0.
        visit.viewAngle /= scaleFactor;
        visit.viewAngle = Math.max (0.62831855f, Math.min (visit.viewAngle, 1.6755161f));
        visit.viewAspect = PApplet.d (visit.ck)*visit.viewAngle/PApplet.d (visit.cl);
        visit.fieldOfViewX = VirtualVisit.g (visit.viewAngle);
        visit.fieldOfViewY = VirtualVisit.g (visit.viewAspect);
        // ck >> 2 is a quarter of the width, in spite of the field name.
        visit.halfViewWidth = PApplet.d (visit.ck >> 2)*visit.fieldOfViewX;
        visit.halfViewHeight = PApplet.d (visit.cl >> 2)*visit.fieldOfViewY;
        // Depends on viewAspect, so it must follow the viewAspect update above.
        visit.pixelsPerUnit = PApplet.d (visit.ck)
            /VirtualVisit.h (visit.viewAspect);
        // A viewAspect below 1.5707964 selects room index 1, and anything else selects 0.
        if (visit.viewAspect < 1.5707964f) {
            visit.currentRoomIndex = 1;
        } else {
            visit.currentRoomIndex = 0;
        }
        visit.sceneSetUp = false;
        return true;
    }

}
