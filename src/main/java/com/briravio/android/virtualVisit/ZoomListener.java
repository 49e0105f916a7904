package com.briravio.android.virtualVisit;

import android.view.ScaleGestureDetector;

import processing.core.PApplet;

class ZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final VirtualVisitCardboard cardboard;
    
    ZoomListener(VirtualVisitCardboard parent) {
        cardboard = parent;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float ratio = detector.getScaleFactor();
        // A factor above 1 (spreading fingers) narrows the field, which zooms in.
        cardboard.fieldOfView /= ratio;
        // champ de vision borné entre PI/6 et PI/3
        cardboard.fieldOfView = Math.max(0.5235988F, Math.min(cardboard.fieldOfView, 1.0471976F));
        // The vertical field is derived from the horizontal one through the width/height ratio, so
        // it is recomputed after each clamp.
        cardboard.verticalFieldOfView = PApplet.d(cardboard.viewWidth) * cardboard.fieldOfView / PApplet.d(cardboard.viewHeight);
        cardboard.horizontalHalfTan = VirtualVisitCardboard.halfTangent(cardboard.fieldOfView);
        cardboard.verticalHalfTan = VirtualVisitCardboard.halfTangent(cardboard.verticalFieldOfView);
        // viewWidth >> 2 is a quarter of the width in pixels.
        cardboard.viewOffsetX = PApplet.d(cardboard.viewWidth >> 2) * cardboard.horizontalHalfTan;
        cardboard.viewOffsetY = PApplet.d(cardboard.viewHeight >> 2) * cardboard.verticalHalfTan;
        cardboard.focalLength = PApplet.d(cardboard.viewWidth) / VirtualVisitCardboard.tangent(cardboard.verticalFieldOfView);
        if (cardboard.scene != null) {
            cardboard.scene.loadMissingFrames(cardboard.viewOffsetX, cardboard.viewOffsetY);
            cardboard.scene.normalizeAngle(cardboard.focalLength);
        }
        // 2.6179938 is 5π/6 (150°). A wider vertical field selects view mode 0.
        if (cardboard.verticalFieldOfView < 2.6179938F) {
            cardboard.viewMode = 1;
        } else {
            cardboard.viewMode = 0;
        }
        // This flag is cleared so the perspective counts as not yet set for the new field of view.
        cardboard.perspectiveSet = false;
        return true;
    }
}
