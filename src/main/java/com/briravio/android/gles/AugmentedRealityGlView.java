/*
 * Combines a camera preview, an OpenGL surface and a native renderer into an augmented-reality map
 * view. Accelerometer and magnetometer samples go into per-sensor ring buffers. Each buffer is
 * summed and scaled to unit length, and SensorManager turns the two vectors into a rotation
 * matrix. That matrix goes to the native side with the renderer's pointer, and a redraw is
 * requested. Location fixes take the same route, with the bearing dropped unless the fix
 * qualifies. startLoop tears down sensors, camera preview and native window and pauses the GL
 * surface, while stopLoop shows the native window again and restarts a preview whose camera is
 * still held.
 */
package com.briravio.android.gles;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.briravio.android.LocationListener;
import com.briravio.android.SubscriptionHandler;
import com.briravio.portal.CategoryFilter;
import com.briravio.portal.ContextKeys;
import com.briravio.portal.PortalContext;
import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.core.broker.BrokerException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * In charge of displaying augmented reality + map.
 */
public class AugmentedRealityGlView extends GlesFrameLayout implements Camera.AutoFocusCallback, SensorEventListener, LocationListener {

    static Method rotationMethod = null;
    private TouchGlSurfaceView glView;
    private ArMapRenderer renderer;
    protected Handler workerHandler;
    protected Handler uiHandler;
    protected String infoUrl;
    protected String pageInfo;
    protected Activity activity;
    protected CameraPreview cameraPreview;
    protected PortalContext portal;
    /**
     * Set by startLoop from the view's visibility at the moment of that call.
     */
    protected boolean visible;
    Button button;
    protected boolean flagUnused;
    /**
     * Selects the axis mapping sent by onSensorChanged: true passes the rotation matrix as is,
     * false swaps its first two columns.
     */
    private boolean mirrored;

    /**
     * Ring buffers indexed [axis][slot] with HISTORY_SIZE slots per axis; the next slot written is
     * the sample count modulo HISTORY_SIZE.
     */
    private float[][] accelHistory;
    private float[][] magnetHistory;
    /**
     * Total samples received per sensor, not reset in this class; they pick the ring slot and cap
     * how many slots are summed until the buffer has filled.
     */
    int accelSampleCount;
    int magnetSampleCount;
    /**
     * Latest unit-length gravity and magnetic vectors; an event refreshes only its own sensor's
     * vector, so the matrix always mixes the newest state of both.
     */
    private float[] accelSum;
    private float[] magnetSum;
    /**
     * Filled by SensorManager.getRotationMatrix and read in row-major order at indices 0 to 8.
     */
    private float[] rotationMatrix;
    /**
     * Number of past samples combined per sensor.
     */
    private static final int HISTORY_SIZE = 14;

    /**
     * Computes the clockwise degrees a camera preview must be turned to match the screen, reaching
     * Display.getRotation and Camera.CameraInfo through reflection. Failed lookups only print or
     * swallow their exceptions and fall through to defaults; when no camera info can be read the
     * result is 90. camera must be non-null, since its class is used for the method lookup.
     */
    public static int getCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        // Starting value from the older getOrientation call; replaced below when getRotation can
        // be invoked.
        int rotation = activity.getWindowManager().getDefaultDisplay().getOrientation();

        // Look up Display.getRotation() by reflection
        Class c_Display = null;
        try {
            c_Display = Class.forName("android.view.Display");
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        }
        Method m_getRotation = null;
        if (c_Display != null) {
            try {
                m_getRotation = c_Display.getMethod("getRotation");
            } catch (SecurityException e1) {
                e1.printStackTrace();
            } catch (NoSuchMethodException e1) {
                e1.printStackTrace();
            }
        }
        int d = -1;
        if (m_getRotation != null) {
            // Get display rotation
            try {
                d = (Integer) m_getRotation.invoke(activity.getWindowManager().getDefaultDisplay());
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (InvocationTargetException e1) {
                e1.printStackTrace();
            }
            if (d != -1) {
                // Maps the Surface rotation constants 0 to 3 to degrees; any other value becomes
                // 0.
                switch (d) {
                    case 0:
                        rotation = 0;
                        break;
                    case 1:
                        rotation = 90;
                        break;
                    case 2:
                        rotation = 180;
                        break;
                    case 3:
                        rotation = 270;
                        break;
                    default:
                        rotation = 0;
                }
            }
        }

        // Query the camera orientation and facing by reflection
        int displayRotation = rotation;
        int outRotation = -1;
        boolean camera_gotInfo = false;
        int camera_Info = -1;
        // Defaults to 1, the value of CAMERA_FACING_FRONT, so when only the orientation field is
        // readable the camera is treated as front-facing.
        int camera_FacingIdx = 1;
        Class c_CameraInfo = null;
        try {
            c_CameraInfo = Class.forName("android.hardware.Camera$CameraInfo");
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        }
        Method m_getCameraInfo = null;
        try {
            // Looked up on the camera's own class; getCameraInfo is static, which is why it is
            // later invoked with a null receiver.
            m_getCameraInfo = camera.getClass().getMethod("getCameraInfo", int.class, c_CameraInfo);
        } catch (SecurityException e) {
            m_getCameraInfo = null;
        } catch (NoSuchMethodException e) {
            m_getCameraInfo = null;
        }
        if (m_getCameraInfo != null) {
            if (c_CameraInfo != null) {
                // Create a new instance of CameraInfo by "introspection"
                Object i_CameraInfo = null;
                try {
                    i_CameraInfo = c_CameraInfo.getConstructor().newInstance();
                } catch (SecurityException e) {
                    i_CameraInfo = null;
                } catch (NoSuchMethodException e) {
                    i_CameraInfo = null;
                } catch (IllegalArgumentException e) {
                    i_CameraInfo = null;
                } catch (InstantiationException e) {
                    i_CameraInfo = null;
                } catch (IllegalAccessException e) {
                    i_CameraInfo = null;
                } catch (InvocationTargetException e) {
                    i_CameraInfo = null;
                }

                if (i_CameraInfo != null) {
                    // Get camera infos
                    try {
                        // The static getCameraInfo is called with cameraId; on
                        // failure the instance keeps its default field values.
                        m_getCameraInfo.invoke(null, cameraId, i_CameraInfo);
                    } catch (IllegalArgumentException e) {
                    } catch (IllegalAccessException e) {
                    } catch (InvocationTargetException e) {
                    }

                    // Get the fields of interest
                    Field f_Orientation = (c_CameraInfo != null) ? null : null;
                    Field f_Facing = (c_CameraInfo != null) ? null : null;
                    if (c_CameraInfo != null) {
                        try {
                            f_Orientation = c_CameraInfo.getField("orientation");
                            f_Facing = c_CameraInfo.getField("facing");
                        } catch (SecurityException e) {
                        } catch (NoSuchFieldException e) {
                        }
                    }

                    // Get the orientation value
                    if (f_Orientation != null) {
                        try {
                            outRotation = f_Orientation.getInt(i_CameraInfo);
                            camera_gotInfo = true;
                        } catch (IllegalArgumentException e) {
                            outRotation = -1;
                        } catch (IllegalAccessException e) {
                            outRotation = -1;
                        }
                    }
                    // Get the facing value of the camera
                    if (f_Facing != null) {
                        try {
                            camera_FacingIdx = f_Facing.getInt(i_CameraInfo);
                            camera_gotInfo = true;
                        } catch (IllegalArgumentException e) {
                            camera_FacingIdx = 1;
                        } catch (IllegalAccessException e) {
                            camera_FacingIdx = 1;
                        }
                    }
                }
            }
        }
        // Taken when neither the orientation nor the facing field could be read.
        if (camera_gotInfo == false) {
            // Information not found => default rotation
            camera_Info = 90;
        } else {
            // Example: a front camera with orientation 270 on a display turned 90 gives (270 + 90)
            // % 360 = 0, then (360 - 0) % 360 = 0; the second step reverses the direction for the
            // mirrored front preview. A back camera with orientation 90 gives (90 - 90 + 360) %
            // 360 = 0 at display 90, and 90 at display 0.
            if (camera_FacingIdx == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Forward facing camera
                camera_Info = (outRotation + displayRotation) % 360;
                camera_Info = (360 - camera_Info) % 360;
            } else {
                // Back facing camera
                camera_Info = (outRotation - displayRotation + 360) % 360;
            }
        }
        return camera_Info;
    }

    /**
     * Returns the relative info URL for an item. With no category filter every item gets one. With
     * a filter, the result is null when the page weight is not clickable in AR or the page lookup
     * throws a BrokerException.
     */
    protected String buildInfoUrl(String item, PortalContext context) {
        String res = null;
        CategoryFilter f = (CategoryFilter) context.getValue(ContextKeys.CATEGORY_FILTER);
        if (f == null) {
            res = "getInfoFoi?id=" + item;
        } else {
            Broker db = context.getProfileDatabase();
            try {
                if (f.isClickableOnAR(db.getPage(item).getWeight()))
                    res = "getInfoFoi?id=" + item;
            } catch (BrokerException e) {
            }
        }

        return res;
    }

    @Override
    public void startLoop() {
        // The pending subscription is registered once and then dropped, so later calls do not
        // subscribe again.
        if (subscriptionCanceler != null) {
            subscriptionCanceler.subscribe(this);
            subscriptionCanceler = null;
        }
        // Detaches this view from every sensor it listens to, so no sensor updates reach the
        // renderer until it is registered again.
        SensorManager m = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (m != null)
            m.unregisterListener(this);
        visible = this.getVisibility() == VISIBLE;
        // The camera is stopped and released before the reference is cleared; errors there are
        // ignored so the preview view is still removed.
        if (cameraPreview != null) {
            if (cameraPreview.camera != null) {
                try {
                    cameraPreview.camera.stopPreview();
                    cameraPreview.camera.release();
                } catch (Exception rte) {
                }
                cameraPreview.camera = null;
            }
            this.removeView(cameraPreview);
            cameraPreview = null;
        }
        // A zero native pointer means no native renderer exists yet, so hiding is skipped.
        if (renderer != null && renderer._cppPointer != 0) {
            renderer.onHideWindow(getContext());
        }
        if (glView != null)
            glView.onPause();
    }

    @Override
    public void loadMap(String url) {
        // renderer must already exist; there is no null check here.
        renderer.setSvg(url);
    }

    @Override
    public AGlesRenderer getRenderer() {
        return renderer;
    }

    /**
     * An empty id sends an empty "p" value to the UI handler. Otherwise an id of the form
     * "item:count" is split, e.g. "42:3" gives item 42 and the request "tt.txt?id=42&nb=3".
     * Without a colon, or with a non-numeric count, nb stays 0. infoUrl is replaced before the
     * task is created and may become null.
     */
    protected void loadInfo(String id) {
        String itemId = id;
        int nbItems = 0;
        if (itemId.length() == 0) {
            Message msg = Message.obtain();
            msg.getData().putString("p", itemId);
            uiHandler.sendMessage(msg);
        } else {
            int idx = itemId.indexOf(":");
            if (idx != -1) {
                try {
                    nbItems = Integer.parseInt(itemId.substring(idx + 1));
                } catch (Throwable t) {
                }
                itemId = itemId.substring(0, idx);
            }
            infoUrl = buildInfoUrl(itemId, portal);
            String url = "tt.txt?id=" + itemId;
            url += "&nb=";
            url += nbItems;
            // The created task reports to a forwarder built around this view.
            ArMessageForwarder msg = new ArMessageForwarder(this);
            ObjectFactory.getInstance().createTask(url, msg);
        }
    }

    @Override
    public void stopLoop() {
        // The native window is shown again only when a native renderer exists, mirroring the check
        // in startLoop.
        if (renderer != null && renderer._cppPointer != 0) {
            renderer.onShowWindow(this.getContext());
        }
        // After startLoop cameraPreview is null, so the preview restarts only while a camera is
        // still held.
        if (cameraPreview != null && cameraPreview.camera != null) {
            cameraPreview.camera.startPreview();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }

    /**
     * Updates the history of the sensor that fired, then rebuilds the rotation matrix on every
     * event and sends it with a constant 0.50 as the fov argument. Any exception is printed and
     * that event is dropped.
     */
    @Override
    public void onSensorChanged(final SensorEvent event) {
        try {
            int magneticIdx = 0;
            int accelIdx = 0;
            int idx;
            int count;
            float invSqrt;
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Slot taken before the count is incremented, e.g. the 15th sample (count 14)
                // wraps back to slot 0.
                accelIdx = accelSampleCount % HISTORY_SIZE;
                ++accelSampleCount;
                accelHistory[0][accelIdx] = event.values[0];
                accelHistory[1][accelIdx] = event.values[1];
                accelHistory[2][accelIdx] = event.values[2];

                // Average out last samples for the gravity vector
                count = HISTORY_SIZE;
                // Until HISTORY_SIZE samples exist, only that many slots are summed.
                if (HISTORY_SIZE > accelSampleCount)
                    count = accelSampleCount;
                accelSum[0] = accelSum[1] = accelSum[2] = 0;
                int for1;
                for (for1 = 0; for1 < count; ++for1) {
                    // Once the buffer is full the loop covers every slot, starting at the newest.
                    idx = (accelSampleCount - 1 + for1) % HISTORY_SIZE;
                    accelSum[0] += accelHistory[0][idx];
                    accelSum[1] += accelHistory[1][idx];
                    accelSum[2] += accelHistory[2][idx];
                }
                // Scaling the sum to unit length gives the same direction as the average, so no
                // division by the count is needed.
                invSqrt = 1.0f / (float) Math.sqrt(accelSum[0] * accelSum[0] + accelSum[1] * accelSum[1] + accelSum[2] * accelSum[2]);
                accelSum[0] *= invSqrt;
                accelSum[1] *= invSqrt;
                accelSum[2] *= invSqrt;
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magneticIdx = magnetSampleCount % HISTORY_SIZE;
                ++magnetSampleCount;
                magnetHistory[0][magneticIdx] = event.values[0];
                magnetHistory[1][magneticIdx] = event.values[1];
                magnetHistory[2][magneticIdx] = event.values[2];

                // Average out last samples for the magnetic vectors
                count = HISTORY_SIZE;
                if (HISTORY_SIZE > magnetSampleCount)
                    count = magnetSampleCount;
                magnetSum[0] = magnetSum[1] = magnetSum[2] = 0;
                int for3;
                for (for3 = 0; for3 < count; ++for3) {
                    idx = (magnetSampleCount - 1 + for3) % HISTORY_SIZE;
                    magnetSum[0] += magnetHistory[0][idx];
                    magnetSum[1] += magnetHistory[1][idx];
                    magnetSum[2] += magnetHistory[2][idx];
                }
                invSqrt = 1.0f / (float) Math.sqrt(magnetSum[0] * magnetSum[0] + magnetSum[1] * magnetSum[1] + magnetSum[2] * magnetSum[2]);
                magnetSum[0] *= invSqrt;
                magnetSum[1] *= invSqrt;
                magnetSum[2] *= invSqrt;
            }
            // The inclination matrix is not requested.
            SensorManager.getRotationMatrix(rotationMatrix, null, accelSum, magnetSum);
            if (renderer != null) {
                if (mirrored) {
                    nativeUpdateCameraParameters(renderer.getCppPointer(), 0.50f, rotationMatrix[0], rotationMatrix[1], rotationMatrix[2], rotationMatrix[3],
                            rotationMatrix[4], rotationMatrix[5], rotationMatrix[6], rotationMatrix[7], rotationMatrix[8]);

                } else {
                    // The new first column is the negated old second column and the new second is
                    // the old first, a 90 degree turn of the device frame about its z axis; the
                    // third column is passed unchanged.
                    nativeUpdateCameraParameters(renderer.getCppPointer(), 0.50f, -rotationMatrix[1], rotationMatrix[0], rotationMatrix[2], -rotationMatrix[4],
                            rotationMatrix[3], rotationMatrix[5], -rotationMatrix[7], rotationMatrix[6], rotationMatrix[8]);
                }
                if (glView != null)
                    glView.requestRender();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected static native void nativeSetMapAsVisible(long cppPointer, boolean on);

    /**
     * Takes the fov value followed by the nine rotation entries in row-major order.
     */
    protected static native void nativeUpdateCameraParameters(long cppPointer, float fov, float r1, float r2, float r3, float r4, float r5, float r6, float r7,
                                                              float r8, float r9);

    protected static native void updateLocation(long cppPointer, float longitude, float latitude, float altitude, float bearing, float accuracy, int type);

    protected static native long nativeARViewInit(String config, String assetDir, Object context, float renderRatio, int displayWidth, int displayHeight);

    @Override
    public void setSubscriptionCanceler(SubscriptionHandler canceler) {
        subscriptionCanceler = canceler;
    }

    /**
     * Set through setSubscriptionCanceler and consumed by the next startLoop.
     */
    public SubscriptionHandler subscriptionCanceler;

    @Override
    public void updateLocation(float longitude, float latitude, float altitude, float bearing, float accuracy, int type) {
        // renderer is null checked here, as in onSensorChanged.
        if (renderer != null && renderer._cppPointer != 0) {
            // Example: type 5, bearing 45 and accuracy 10 keep both values; accuracy of 1 or less,
            // bearing -1 or any other type sends bearing -1 and accuracy 0.
            if (type == 5 && bearing != -1 && !(accuracy <= 1)) {
            } else {
                // No usable bearing for this fix
                bearing = -1;
                accuracy = 0;
            }
            // The redraw is requested before the native location update is made.
            if (glView != null)
                glView.requestRender();
            // Altitude and type sent to the native side are fixed at 150 and 1, whatever was
            // passed in.
            updateLocation(renderer._cppPointer, longitude, latitude, 150, bearing, accuracy, 1);
        }
    }
}
