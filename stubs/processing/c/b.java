// Stand-in for the orientation-event callback of the sensor reader processing.c.a_2 (a Ketai-like library), under the
// shortened name the project calls; written from its callers, the sketches that implement it.
package processing.c;

public interface b {

    /**
     * onOrientationEvent(azimuth, pitch, roll, time, accuracy): angles in degrees, time in milliseconds, the sensor's
     * accuracy (SensorManager.SENSOR_STATUS_*). See processing.c.a_2 for the angles.
     */
    void a(float azimuth, float pitch, float roll, long time, int accuracy);
}
