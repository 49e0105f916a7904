/*
 * Turns pinch gestures into zoom: each scale event divides the shared viewAngle of the
 * VirtualVisit by the gesture factor, clamps it, recomputes the dependent view fields from the
 * screen size, and hands the new values to the current scene.
 */
package com.briravio.android.virtualVisit;

import android.view.ScaleGestureDetector;

import processing.core.PApplet;

class ZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final VirtualVisit cardboard;
    
    ZoomListener(VirtualVisit parent) {
        cardboard = parent;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float ratio = detector.getScaleFactor();
        // A factor above 1, with the fingers spreading, narrows the angle: 1.0 with a factor of
        // 1.25 becomes 0.8.
        cardboard.viewAngle /= ratio;
        // champ de vision borné entre PI/6 et PI/3
        cardboard.viewAngle = Math.max(0.5235988F, Math.min(cardboard.viewAngle, 1.0471976F));
        cardboard.viewAspect = PApplet.d(cardboard.ck) * cardboard.viewAngle / PApplet.d(cardboard.cl);
        cardboard.fieldOfViewX = VirtualVisit.g(cardboard.viewAngle);
        cardboard.fieldOfViewY = VirtualVisit.g(cardboard.viewAspect);
        // ck >> 2 is a quarter of the width in pixels.
        cardboard.halfViewWidth = PApplet.d(cardboard.ck >> 2) * cardboard.fieldOfViewX;
        cardboard.halfViewHeight = PApplet.d(cardboard.cl >> 2) * cardboard.fieldOfViewY;
        cardboard.pixelsPerUnit = PApplet.d(cardboard.ck) / VirtualVisit.h(cardboard.viewAspect);
        if (cardboard.scene != null) {
            cardboard.scene.loadMissingFrames(cardboard.halfViewWidth, cardboard.halfViewHeight);
            cardboard.scene.normalizeAngle(cardboard.pixelsPerUnit);
        }
        if (cardboard.viewAspect < 2.6179938F) {
            cardboard.currentRoomIndex = 1;
        } else {
            cardboard.currentRoomIndex = 0;
        }
        cardboard.sceneSetUp = false;
        // Returning true tells ScaleGestureDetector the event was handled, so the next factor is
        // measured from this span.
        return true;
    }
}
