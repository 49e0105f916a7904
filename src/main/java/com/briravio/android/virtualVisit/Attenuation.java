/*
 * Turns angle differences into a shading factor and its slope for one sound pattern, using a base
 * level and a slope.
 */
package com.briravio.android.virtualVisit;

public class Attenuation {
    final VirtualVisit visit;
    float base;
    float slope;

    Attenuation (VirtualVisit visit, float base, float slope) {
        this.visit = visit;
        this.base = base;
        this.slope = slope;
    }

    public float shade (float azimuth, float site) {
        // A base of 0.99 or more means no attenuation: shade returns 1, and shadeSlope returns 0.
        if (base >= 0.99f) {
            return 1;
        } else {
            return (base + slope*VirtualVisit.f (azimuth))*VirtualVisit.f (site);
        }
    }

    public float shadeSlope (float azimuth, float site) {
        if (base >= 0.99f) {
            return 0f;
        } else {
            // The slope depends on azimuth only; site is ignored here.
            return - VirtualVisit.e (azimuth);
        }
    }
}
