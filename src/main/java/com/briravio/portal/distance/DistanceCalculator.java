package com.briravio.portal.distance;

import com.briravio.portal.geometry.DistanceFunction;
import com.briravio.portal.geotransform.IGeoTransformer;

public class DistanceCalculator implements DistanceFunction {

    protected IGeoTransformer transformer;
    protected float longitude;
    protected float latitude;
    protected float maxDistance;

    public DistanceCalculator(IGeoTransformer transformer) {
        this.transformer = transformer;
    }

    /**
     * Degrees to radians, e.g. 180 gives PI.
     */
    private static final double toRadians(double d) {
        return (d * Math.PI) / 180.0;
    }

    /**
     * Retourne en metres la distance entre les 2 points
     */
    static public double distance(double latA, double lonA,
            double latB, double lonB) {
        // rayon terrestre en metres
        double d = 6.366E06;

        /*
         * compute the cosinus of the arc between the two Points Cos(a) = sin(φ)
         * * sin(f) + cos(φ) * cos(f) * cos(l) where f means phi and l means
         * lambda
         */
        double cos_a = Math.sin(toRadians(latA)) * Math.sin(toRadians(latB)) + Math
                .cos(toRadians(latA)) * Math.cos(toRadians(latB)) * Math.cos(
                        toRadians(lonA - lonB));

        /*
         * compute arc from cosinus of the arc
         */
        double a = Math.acos(Math.max(-1.0, Math.min(1.0, cos_a)));

        /*
         * a is in radians multiply by Earth Radius
         */

        /* compute distance between the 2 points */
        return d * a;
    }

    /**
     * Détermine si le lieu cible se trouve à une distance inférieure au seuil
     * défini par l'utilisateur.
     *
     * @return la distance en mètres, ou -1 si elle dépasse le seuil.
     */
    @Override
    public float measure(float currentLatitude, float currentLongitude) {
        // Both points go through the same transform with a height of 0 before the spherical
        // formula is applied.
        double[] locationA = transformer.transform(this.latitude, this.longitude, 0.0);
        double[] locationB = transformer.transform(currentLatitude, currentLongitude, 0.0);
        // The transformer's result is read as longitude at index 0 and latitude at index 1, the
        // reverse of the order of its arguments; swapping the indices silently yields wrong
        // distances.
        float distance = (float) distance(locationA[1], locationA[0], locationB[1], locationB[0]);
        // Beyond the threshold -1 is returned instead of the distance, so callers must test for a
        // negative value before using the result as metres.
        if (distance > this.maxDistance) {
            distance = -1;
        }
        return distance;
    }

    @Override
    public void configure(float latitude, float longitude, float maxDistance) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.maxDistance = maxDistance;
    }
}
