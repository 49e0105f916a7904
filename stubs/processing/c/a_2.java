// Stand-in for the orientation sensor reader of a Ketai-like library (processing.c), under the shortened name the project
// calls; written from its callers. It works over SensorManager (the rotation vector sensor, or else the accelerometer with
// the magnetic field sensor) and hands each reading to the sketch's onOrientationEvent (processing.c.b.a) on the main
// thread. The angles, in degrees, are those of the camera's line of sight for the current display rotation, in the sense
// the sketches read them: azimuth counter-clockwise from magnetic north (the sketches negate it to get the compass
// heading), pitch the elevation (up positive, -90 looking straight down, which the sketches treat as the phone lying
// flat), roll the turn about the line of sight.
package processing.c;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

import processing.core.PApplet;

public class a_2 implements SensorEventListener {

    private PApplet parent;
    private final SensorManager manager;
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    private boolean hasGravity;
    private boolean hasGeomagnetic;
    private boolean started;

    public a_2(PApplet parent, SensorManager manager) {
        this.parent = parent;
        this.manager = manager;
    }

    /** start(). */
    public void a() {
        if (started || manager == null || parent == null) {
            return;
        }
        Sensor rotation = manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (rotation != null) {
            manager.registerListener(this, rotation, SensorManager.SENSOR_DELAY_GAME);
        } else {
            Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor magnetic = manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            if (accelerometer != null) {
                manager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            }
            if (magnetic != null) {
                manager.registerListener(this, magnetic, SensorManager.SENSOR_DELAY_GAME);
            }
        }
        started = true;
    }

    /** stop(). */
    public void b() {
        if (manager != null) {
            manager.unregisterListener(this);
        }
        started = false;
        hasGravity = false;
        hasGeomagnetic = false;
    }

    /** release(): stops and forgets the sketch; no event is delivered after. */
    public void c() {
        b();
        parent = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] rotation = new float[9];
        switch (event.sensor.getType()) {
        case Sensor.TYPE_ROTATION_VECTOR:
            SensorManager.getRotationMatrixFromVector(rotation, event.values);
            break;
        case Sensor.TYPE_ACCELEROMETER:
            System.arraycopy(event.values, 0, gravity, 0, 3);
            hasGravity = true;
            if (!hasGeomagnetic || !SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
                return;
            }
            break;
        case Sensor.TYPE_MAGNETIC_FIELD:
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
            hasGeomagnetic = true;
            if (!hasGravity || !SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
                return;
            }
            break;
        default:
            return;
        }
        deliver(rotation, event.timestamp / 1000000L, event.accuracy);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void deliver(float[] rotation, long time, int accuracy) {
        PApplet sketch = parent;
        if (sketch == null || !started || !(sketch instanceof b)) {
            return;
        }
        // Remaps so that the y axis is the camera's line of sight for the way the display is turned.
        int axisX;
        int axisY;
        switch (sketch.getWindowManager().getDefaultDisplay().getRotation()) {
        case Surface.ROTATION_90:
            axisX = SensorManager.AXIS_Z;
            axisY = SensorManager.AXIS_MINUS_X;
            break;
        case Surface.ROTATION_180:
            axisX = SensorManager.AXIS_MINUS_X;
            axisY = SensorManager.AXIS_MINUS_Z;
            break;
        case Surface.ROTATION_270:
            axisX = SensorManager.AXIS_MINUS_Z;
            axisY = SensorManager.AXIS_X;
            break;
        default:
            axisX = SensorManager.AXIS_X;
            axisY = SensorManager.AXIS_Z;
            break;
        }
        float[] remapped = new float[9];
        if (!SensorManager.remapCoordinateSystem(rotation, axisX, axisY, remapped)) {
            return;
        }
        float[] angles = new float[3];
        SensorManager.getOrientation(remapped, angles);
        float azimuth = -(float) Math.toDegrees(angles[0]);
        float pitch = -(float) Math.toDegrees(angles[1]);
        float roll = (float) Math.toDegrees(angles[2]);
        ((b) sketch).a(azimuth, pitch, roll, time, accuracy);
    }
}
