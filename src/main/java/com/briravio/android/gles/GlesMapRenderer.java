/*
 * Bridges Android callers to a native map engine. Public methods store state such as the last
 * location, then resolve a matching glThread method by reflection and enqueue it with boxed
 * arguments on _glThreadCommandList. Each glThread method forwards to a static native overload
 * with _cppPointer when that queued command is executed. init must run before the native object is
 * created, since initCppObject reads the paths, ratios and preference bits it sets.
 * Orientation-sensor readings and GPS updates both feed the compass, and glThreadUpdateLocation
 * decides which of them drives it.
 */
package com.briravio.android.gles;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.briravio.android.AppConfig;
import com.briravio.android.LocationListener;
import com.briravio.android.SubscriptionHandler;
import com.briravio.portal.gml.geometry.Box;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GlesMapRenderer extends AGlesRenderer implements SensorEventListener, LocationListener {
    /**
     * Reflection caches shared by every instance. Each wrapper fills its own on first use; if the
     * lookup throws, the field stays null, that call queues nothing, and the lookup is tried again
     * on the next call.
     */
    private static Method zoomInMethod;
    private static Method zoomOutMethod;
    private static Method refocusMethod;
    private static Method setCompassModeMethod;
    private static Method forceViewOnPointMethod;
    private static Method forceViewOnTwoPointsWithBestDetailsMethod;
    private static Method forceViewOnPointWithBestDetailsMethod;
    private static Method forceViewOnPointWithBestDetailsIfRefocusMethod;
    private static Method setScreenSizesMethod;
    private static Method setViewOnUserPosAndCoordMethod;
    private static Method centerOnUserPositionMethod;
    private static Method doNotCenterOnUserPositionMethod;
    private static Method updateCompassMethod;
    private static Method updateLocationMethod;
    /**
     * Created in init and sent a message from onCppDestroy, so init must have run before the
     * native object is destroyed.
     */
    private Handler handler;
    private float compassAngle = 0;

    /******************************************************
     * Map option flags, combined into _mapBitPrefs
     *******************************************************/
    public static final int pb_firstMapViewWithBigScale = 1;
    /**
     * With the flag above, these are distinct powers of two, so init can OR them into _mapBitPrefs
     * without overlap; nativeMapInit receives the combined value unchanged.
     */
    public static final int pb_enableRefocusButton = 2;
    public static final int pb_doLog = 4;
    public static final int pb_doZoomAccordingToSpeed = 8;
    public static final int pb_DoNotUseBadGPSFix = 16;
    public static final int pb_DoNotDoubleLowMapLevel = 32;
    public static final int pb_DoNotDrawHighlightLine = 64;
    public static final int pb_RecenterToHihlightAndUserPos = 128;
    public static final int pb_DisableRefocusAtStart = 256;
    public static final int pb_DisableRotationAtStart = 512;
    public static final int pb_EnforceMapLimits = 1024;       // Enforce Map limits

    /**
     * Compass preference bits, also distinct powers of two so they can be ORed together.
     */
    public static final int compassPrefs_ForceCompassMode = 1;
    public static final int compassPrefs_AlsoUseXAxisAngle = 2;

    /******************************************************/

    private Sensor sensor;

    /**
     * Creates the native map environment and returns its handle; initCppObject returns that value,
     * and every other native method here takes it as cppPointer.
     */
    public static native long nativeMapInit(String dataHome, String appName, Object bridgeObject, float dpiRatio,
                                             float svgDpiRatio, int mapPrefs);

    protected static native void nativezoomIn(long cppPointer);

    protected static native void nativezoomOut(long cppPointer);

    protected static native void nativerefocus(long cppPointer);

    protected static native void nativesetCompassMode(long cppPointer, int mode);

    /**
     * These natives share names with public wrappers and are told apart only by the leading long
     * handle: glThread methods call the native form, while the public form only queues work.
     */
    protected static native void forceViewOnPoint(long cppPointer, float x, float y, float z);

    protected static native void forceViewOnPointWithBestDetails(long cppPointer, float x, float y);

    protected static native void forceViewOnPointWithBestDetailsIfRefocus(long cppPointer, float x, float y);

    protected static native void forceViewOnTwoPointsWithBestDetails(long cppPointer, float x, float y, float x2, float y2, int width, int height);

    protected static native void nativeCenterOnUser(long cppPointer);

    protected static native void nativeDoNotCenterOnUser(long cppPointer);

    protected static native void updateCompass(long cppPointer, float angle, float x, float y, int accuracy);

    protected static native void setViewOnUserPosAndCoord(long cppPointer, float x, float y);

    protected static native void setScreenSizes(long cppPointer, int width, int height);


    protected static native void updateLocation(long cppPointer, float x, float y, float heading, float speedMs, int fixState);

    protected static native void nativeSetViewMode(long cppPointer, int mode);

    /**
     * Set by the first updateLocation with a positive fixState and never cleared in this class.
     */
    protected boolean _gpsReceivedOnce;
    /**
     * init gives this map a back reference to the renderer through setRenderer.
     */
    protected JsMap _jsMap = new JsMap();

    /**
     * True while magnetic sensor readings drive the compass; glThreadUpdateLocation switches it
     * off when GPS heading takes over, and glThreadUpdateCompass skips work while it is false.
     */
    protected boolean _magneticCompassGivesAngle = true;
    /**
     * Last state given to updateLocation, kept so onSurfaceCreated can replay it;
     * glThreadUpdateLocation resets heading to -1 and speed to 0 when GPS heading is not usable.
     */
    protected float _userPositionX = 0;
    protected float _userPositionY = 0;
    protected float _userHeading = -1;     // -1 if none
    protected float _speedMs = 0;     // meter per second
    protected int _fixState = 0;     // GPS state

    /**
     * Settings read by initCppObject; init overwrites all five from its arguments and config, so
     * these starting values apply only if init is skipped.
     */
    public String _dataPath = null;
    public String _appName = null;
    public int _mapBitPrefs = 0;        // Initial map preferences, see the pb_ flags
    public float _mapDpiRatio = 1;
    public float _svgDpiRatio = 2;

    protected SubscriptionHandler _GpsSubscriptionCanceler;
    /**
     * Config given to init; the SVG path builders read its data home, so they need init first.
     */
    private AppConfig mapSettings;

    // Two corners of the initial map view, taken from the box given to init()
    float pointOneX;
    float pointOneY;
    float pointTwoX;
    float pointTwoY;

    protected List getMapIHMIds() {
        return null;
    }

    /**
     * Joins data home, conf and the id plus .svg; e.g. data home /d and id x give /d/conf/x.svg
     * with the / separator.
     */
    public String getMapSvgPathForIHMId(String str) {
        return mapSettings.getDataHome() + File.separator + "conf" + File.separator + str + ".svg";
    }

    /**
     * Returns the conf directory under the data home, the same for every id.
     */
    public String getMapSvgBasePathForIHMId(String str) {
        return mapSettings.getDataHome() + File.separator + "conf";
    }

    @Override
    public void initDone() {
        new InterfaceModeLoader().loadInterfaceModes(this);
    }

    /**
     * Resolves the no-argument glThreadCenterOnUserPosition once and queues it; (Object[]) null
     * passes an absent argument array, not a single null argument.
     */
    public void centerOnUserPosition() {
        if (centerOnUserPositionMethod == null) {
            try {
                centerOnUserPositionMethod = GlesMapRenderer.class.getDeclaredMethod("glThreadCenterOnUserPosition");
            }
            catch (SecurityException e) {
            } catch (NoSuchMethodException e) {
            }
        }
        if (centerOnUserPositionMethod != null) {
            _glThreadCommandList.enqueue(centerOnUserPositionMethod, (Object[]) null);
        }
    }

    /**
     * Queued like centerOnUserPosition; the name string must match
     * glThreadDoNoCenterOnUserPosition exactly, or the lookup fails and the call is dropped.
     */
    public void doNotCenterOnUserPosition() {
        if (doNotCenterOnUserPositionMethod == null) {
            try {
                doNotCenterOnUserPositionMethod = GlesMapRenderer.class.getDeclaredMethod("glThreadDoNoCenterOnUserPosition");
            }
            catch (SecurityException e) {
            } catch (NoSuchMethodException e) {
            }
        }
        if (doNotCenterOnUserPositionMethod != null) {
            _glThreadCommandList.enqueue(doNotCenterOnUserPositionMethod, (Object[]) null);
        }
    }

    public void forceViewOnPoint(float x, float y, float scale) {
        if (forceViewOnPointMethod == null) {
            try {
                // The Class array must match glThreadForceViewOnPoint's three float parameters
                // exactly, and the boxed values below must follow the same order.
                forceViewOnPointMethod = GlesMapRenderer.class.getDeclaredMethod("glThreadForceViewOnPoint", new Class[]{float.class, float.class, float.class});
            }
            catch (SecurityException e) {
            } catch (NoSuchMethodException e) {
            }
        }
        if (forceViewOnPointMethod != null) {
            _glThreadCommandList.enqueue(forceViewOnPointMethod, new Object[]{Float.valueOf(x), Float.valueOf(y), Float.valueOf(scale)});
        }
    }

    public void forceViewOnPointWithBestDetails(float x, float y) {
        if (forceViewOnPointWithBestDetailsMethod == null) {
            try {
                forceViewOnPointWithBestDetailsMethod = GlesMapRenderer.class.getDeclaredMethod("glThreadForceViewOnPointWithBestDetails", new Class[]{float.class, float.class});
            }
            catch (SecurityException e) {
            } catch (NoSuchMethodException e) {
            }
        }
        if (forceViewOnPointWithBestDetailsMethod != null) {
            _glThreadCommandList.enqueue(forceViewOnPointWithBestDetailsMethod, new Object[]{Float.valueOf(x), Float.valueOf(y)});
        }
    }

    public void forceViewOnPointWithBestDetailsIfRefocus(float x, float y) {
        if (forceViewOnPointWithBestDetailsIfRefocusMethod == null) {
            try {
                forceViewOnPointWithBestDetailsIfRefocusMethod = GlesMapRenderer.class.getDeclaredMethod("glThreadForceViewOnPointWithBestDetailsIfRefocus", new Class[]{float.class, float.class});
            }
            catch (SecurityException e) {
            } catch (NoSuchMethodException e) {
            }
        }
        if (forceViewOnPointWithBestDetailsIfRefocusMethod != null) {
            _glThreadCommandList.enqueue(forceViewOnPointWithBestDetailsIfRefocusMethod, new Object[]{Float.valueOf(x), Float.valueOf(y)});
        }
    }

    /**
     * Frames the two points at the current _width and _height and queues the call without asking
     * for immediate invocation.
     */
    public void forceViewOnTwoPointsWithBestDetails(float x, float y, float x2, float y2) {
        forceViewOnTwoPointsWithBestDetails(x, y, x2, y2, _width, _height, false);
    }

    /**
     * The only wrapper that passes an immediateInvoke flag to enqueue; initMapCenter sets it true.
     */
    public void forceViewOnTwoPointsWithBestDetails(float x, float y, float x2, float y2, int width, int height, boolean immediateInvoke) {
        if (forceViewOnTwoPointsWithBestDetailsMethod == null) {
            try {
                forceViewOnTwoPointsWithBestDetailsMethod = GlesMapRenderer.class.getDeclaredMethod("glThreadForceViewOnTwoPointsWithBestDetails", new Class[]{float.class, float.class, float.class, float.class, int.class, int.class});
            }
            catch (SecurityException e) {
            } catch (NoSuchMethodException e) {
            }
        }
        if (forceViewOnTwoPointsWithBestDetailsMethod != null) {
            _glThreadCommandList.enqueue(immediateInvoke, forceViewOnTwoPointsWithBestDetailsMethod, new Object[]{
                    Float.valueOf(x),
                    Float.valueOf(y),
                    Float.valueOf(x2),
                    Float.valueOf(y2),
                    Integer.valueOf(width),
                    Integer.valueOf(height)});
        }
    }

    public JsMap getJsMap() {
        return _jsMap;
    }

    @Override
    protected void notifyPOIClick(String poiId, String jsonData, int piValue) {
        // Routes by id prefix: "tt:42" opens a tooltip for 42, "ttroute:7" opens a route tooltip
        // for 7 with jsonData, the exact id close resets the last open tooltip, and any other id
        // goes to the base class. The tests cannot overlap, as "ttroute:" does not start with
        // "tt:".
        if (poiId.startsWith("tt:")) {           // A tooltip !
            openToolTipAskIfoi(poiId.substring(3));
        }
        else if (poiId.startsWith("ttroute:")) {           // A tooltip !
            openToolTipAskIfoiRoute(poiId.substring(8), jsonData);
        }
        else if (poiId.equals("close")) {       // A Close button
            resetLastOpenTooltipPoiId();
        }
        else {
            super.notifyPOIClick(poiId, jsonData, piValue);
        }
    }

    public void initMapCenter(AppConfig defaults) {
        // Fits the view to the box corners stored by init at the current surface size, requesting
        // immediate invocation.
        forceViewOnTwoPointsWithBestDetails(pointOneX, pointOneY, pointTwoX, pointTwoY, _width, _height, true); // IMMEDIATE
    }

    public boolean mustOpenMapOnGps() {
        return true;
    }

    /**
     * Must run before the native object is created: it sets the paths, ratios and preference bits
     * that initCppObject hands to nativeMapInit, the corners initMapCenter frames, and the handler
     * onCppDestroy signals.
     */
    public void init(RendererCloseListener closeListener, AppConfig defaults, float mapDpiRatio, float svgDpiRatio, Box box) {
        super.init(closeListener);
        _dataPath = defaults.getDataHome();
        _appName = defaults.getAppName();
        _mapDpiRatio = mapDpiRatio;
        _svgDpiRatio = svgDpiRatio;
        mapSettings = defaults;

        // Rebuilt from zero on every init. Some flags are set when their property equals TRUE
        // ignoring case, others when it is missing or not TRUE; with no properties at all the
        // result is 2 + 256 + 512 = 770.
        _mapBitPrefs = 0;
        {
            String prefValue = defaults.getProperty("firstMapViewWithBigScale");
            if (prefValue != null && (prefValue.equalsIgnoreCase("TRUE")))
                _mapBitPrefs |= pb_firstMapViewWithBigScale;
            // NOT READING THE SAME PREF, so inverting logic...
            prefValue = defaults.getProperty("disableRefocusButton");
            if (null == prefValue || false == prefValue.equalsIgnoreCase("TRUE"))
                _mapBitPrefs |= pb_enableRefocusButton;    // Set Refocus Button
            prefValue = defaults.getProperty("zoomAccordingToSpeed");
            if (prefValue != null && (prefValue.equalsIgnoreCase("TRUE")))
                _mapBitPrefs |= pb_doZoomAccordingToSpeed;
            prefValue = defaults.getProperty("doNotDoubleLowMapLevel");
            if (prefValue != null && (prefValue.equalsIgnoreCase("TRUE")))
                _mapBitPrefs |= pb_DoNotDoubleLowMapLevel;
            // enableReFocusAtStart and enableRotationAtStart map to Disable flags, so only a value
            // of TRUE, in any case, leaves their bit clear.
            prefValue = defaults.getProperty("enableReFocusAtStart");
            if (null == prefValue || false == prefValue.equalsIgnoreCase("TRUE"))
                _mapBitPrefs |= pb_DisableRefocusAtStart;
            prefValue = defaults.getProperty("enableRotationAtStart");
            if (null == prefValue || false == prefValue.equalsIgnoreCase("TRUE"))
                _mapBitPrefs |= pb_DisableRotationAtStart;
            prefValue = defaults.getProperty("enforceMapLimits");
            if (prefValue != null && (prefValue.equalsIgnoreCase("TRUE")))    // Default = NOT enforce map limits
                _mapBitPrefs |= pb_EnforceMapLimits;
        }

        // The box minimum and maximum become the two corners initMapCenter frames.
        pointOneX = box.getMinX();
        pointOneY = box.getMinY();
        pointTwoX = box.getMaxX();
        pointTwoY = box.getMaxY();
        handler = new RendererHandler(this);
        _jsMap.setRenderer(this);                     // Give the JS map a reference back to this renderer
    }

    @Override
    protected long initCppObject() {
        // Initiate the main map env.
        return nativeMapInit(_dataPath, _appName, _javaBridge, _mapDpiRatio, _svgDpiRatio, _mapBitPrefs);
    }

    @Override
    public void onCppDestroy() {
        // Message 0 goes to the RendererHandler before the base onCppDestroy runs.
        handler.sendEmptyMessage(0);
        super.onCppDestroy();
    }

    @Override
    public void onHideWindow(Context ctx) {
        super.onHideWindow(ctx);
        // Unregistering and clearing sensor lets a later onShowWindow register again; with no
        // registered sensor, only the base method runs.
        if (sensor != null) {
            SensorManager sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(this);
            sensor = null;
        }
    }

    @Override
    public void onShowWindow(Context ctx) {
        // The sensor == null test avoids a second registration while one is active; only the first
        // listed orientation sensor is used, and a device without one leaves sensor null.
        if (ctx != null && sensor == null) {
            SensorManager sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null)
            {      // Is there any of this service ?
                List<Sensor> orientationSensor = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
                if (orientationSensor != null && orientationSensor.size() != 0)
                {
                    sensor = orientationSensor.get(0);
                    if (sensor != null)
                        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
                }
            }
        }
        super.onShowWindow(ctx);
    }

    /**
     * Runs when the command queued by setViewOnUserPosAndCoord is executed; like the other
     * glThread methods, it forwards to the native overload with the current _cppPointer.
     */
    protected void glThreadSetViewOnUserPosAndCoord(float x, float y) {
        setViewOnUserPosAndCoord(_cppPointer, x, y);
    }

    protected void glThreadSetScreenSizes(int width, int height) {
        setScreenSizes(_cppPointer, width, height);
    }

    /**
     * The choice below reads the fields stored by updateLocation, not this call's heading and
     * speed arguments; GPS heading is used only with fix state 5, a heading other than -1 and
     * speed above 1 m/s.
     */
    protected void glThreadUpdateLocation(float x, float y, float angle, float heading, float speed, int fixState) {

        // Use GPS heading instead of magnetic compass when the fix is good and the user is moving
        if (_fixState == 5 && _userHeading != -1 && !(_speedMs <= 1)) {
            _magneticCompassGivesAngle = false;
            // E.g. a heading of 90 degrees becomes about -1.571 radians.
            float headingInRadian = (float) Math.toRadians(-1 * _userHeading);        // -1 because we must turn counter clockwise
            if (_cppPointer != 0)
                updateCompass(_cppPointer, headingInRadian, 0, 0, 0x1);
        }
        else {
            // Hands the compass back to the magnetic sensor and clears heading and speed, so
            // onSurfaceCreated replays -1 and 0 until the next updateLocation.
            _magneticCompassGivesAngle = true;
            _userHeading = -1;
            _speedMs = 0;
        }
        // let the renderer update its position and ask to redraw
        updateLocation(_cppPointer, x, y, heading, speed, fixState);

    }

    /**
     * Ignores magnetic readings while GPS heading is in charge; the queued angle arrives here as
     * x, and y and z are replaced by zeros.
     */
    protected void glThreadUpdateCompass(float x, float y, float z, int accuracy) {
        if (_magneticCompassGivesAngle) {
            updateCompass(_cppPointer, x, 0, 0, accuracy);
        }
    }

    protected void glThreadRefocus() {
        nativerefocus(_cppPointer);
    }

    protected void glThreadSetCompassMode(int mode) {
        nativesetCompassMode(_cppPointer, mode);
    }

    protected void glThreadForceViewOnPoint(float x, float y, float scale) {
        forceViewOnPoint(_cppPointer, x, y, scale);
    }

    protected void glThreadForceViewOnPointWithBestDetails(float x, float y) {
        forceViewOnPointWithBestDetails(_cppPointer, x, y);
    }

    protected void glThreadForceViewOnPointWithBestDetailsIfRefocus(float x, float y) {
        forceViewOnPointWithBestDetailsIfRefocus(_cppPointer, x, y);
    }

    protected void glThreadForceViewOnTwoPointsWithBestDetails(float x, float y, float x2, float y2, int width, int height) {
        forceViewOnTwoPointsWithBestDetails(_cppPointer, x, y, x2, y2, width, height);
    }

    protected void glThreadCenterOnUserPosition() {
        nativeCenterOnUser(_cppPointer);
    }

    protected void glThreadDoNoCenterOnUserPosition() {
        nativeDoNotCenterOnUser(_cppPointer);
    }

    protected void glThreadZoomIn() {
        nativezoomIn(_cppPointer);
    }

    protected void glThreadZoomOut() {
        nativezoomOut(_cppPointer);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        // Skipped until the native object exists; the values replayed are the last ones stored by
        // updateLocation, or their starting values 0, 0, -1, 0 and 0.
        if (_cppPointer != 0) {
            // Push the last known location to the native renderer
            updateLocation(_cppPointer, _userPositionX, _userPositionY, _userHeading, _speedMs, _fixState);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Propagate orientation event if in right mode
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float heading = (float) Math.toRadians(-1 * event.values[0]);    // 0 degree is north,
            // The azimuth is negated and turned into radians, e.g. 90 degrees into about -1.571,
            // then queued with accuracy 1; glThreadUpdateCompass ignores it while GPS heading is
            // in charge.
            updateCompass(heading, 0, 0, 1);
        }
    }

    public void refocus() {
        if (refocusMethod == null) {
            try {
                refocusMethod = GlesMapRenderer.class.getDeclaredMethod("glThreadRefocus");
            }
            catch (SecurityException e) {
            } catch (NoSuchMethodException e) {
            }
        }
        if (refocusMethod != null) {
            _glThreadCommandList.enqueue(refocusMethod, (Object[]) null);
        }
    }

    public void setCompassMode(int mode) {
        if (setCompassModeMethod == null) {
            try {
                setCompassModeMethod = GlesMapRenderer.class.getDeclaredMethod("glThreadSetCompassMode", new Class[]{int.class});
            }
            catch (SecurityException e) {
            } catch (NoSuchMethodException e) {
            }
        }
        if (setCompassModeMethod != null) {
            // Uses the varargs form of enqueue with the single boxed mode, which must match
            // glThreadSetCompassMode's one int parameter.
            _glThreadCommandList.enqueue(setCompassModeMethod, Integer.valueOf(mode));
        }
    }

    public void setScreenSizes(int width, int height) {
        if (setScreenSizesMethod == null) {
            try {
                setScreenSizesMethod = GlesMapRenderer.class.getDeclaredMethod("glThreadSetScreenSizes", new Class[]{int.class, int.class});
            }
            catch (SecurityException e) {
            } catch (NoSuchMethodException e) {
            }
        }
        if (setScreenSizesMethod != null) {
            _glThreadCommandList.enqueue(setScreenSizesMethod, Integer.valueOf(width), Integer.valueOf(height));
        }
    }

    @Override
    public void setSubscriptionCanceler(SubscriptionHandler p) {
        _GpsSubscriptionCanceler = p;
    }

    public void setViewOnUserPosAndCoord(float x, float y) {
        if (setViewOnUserPosAndCoordMethod == null) {
            try {
                setViewOnUserPosAndCoordMethod = GlesMapRenderer.class.getDeclaredMethod("glThreadSetViewOnUserPosAndCoord", new Class[]{float.class, float.class});
            }
            catch (SecurityException e) {
            } catch (NoSuchMethodException e) {
            }
        }
        if (setViewOnUserPosAndCoordMethod != null) {
            _glThreadCommandList.enqueue(setViewOnUserPosAndCoordMethod, Float.valueOf(x), Float.valueOf(y));
        }
    }

    /**
     * Every compass reading from onSensorChanged passes through here; glThreadUpdateLocation
     * bypasses it and calls the native form directly.
     */
    public void updateCompass(float angle, float x, float y, int accuracy) {
        compassAngle = angle;
        if (updateCompassMethod == null) {
            try {
                updateCompassMethod = GlesMapRenderer.class.getDeclaredMethod("glThreadUpdateCompass", new Class[]{float.class, float.class, float.class, int.class});
            }
            catch (SecurityException e) {
            } catch (NoSuchMethodException e) {
            }
        }
        if (updateCompassMethod != null) {
            _glThreadCommandList.enqueue(updateCompassMethod, Float.valueOf(angle), Float.valueOf(x), Float.valueOf(y), Integer.valueOf(accuracy));
        }
    }

    @Override
    public void updateLocation(float x, float y, float angle, float heading, float speedMs, int fixState) {

        // State is stored on the caller's thread before the call is queued, so onSurfaceCreated
        // and the check in glThreadUpdateLocation see the newest values even while earlier
        // commands wait.
        _userPositionX = x;
        _userPositionY = y;
        _userHeading = heading;
        _speedMs = speedMs;
        _fixState = fixState;

        // Any positive fix state, e.g. 1, marks GPS as received; zero or negative values leave the
        // flag as it was.
        if (fixState > 0) {
            _gpsReceivedOnce = true;
        }

        if (updateLocationMethod == null) {
            try {
                updateLocationMethod = GlesMapRenderer.class.getDeclaredMethod("glThreadUpdateLocation", new Class[]{float.class, float.class, float.class, float.class, float.class, int.class});
            }
            catch (SecurityException e) {
            } catch (NoSuchMethodException e) {
            }
        }
        if (updateLocationMethod != null) {
            _glThreadCommandList.enqueue(updateLocationMethod, Float.valueOf(x), Float.valueOf(y), Float.valueOf(angle), Float.valueOf(heading), Float.valueOf(speedMs), Integer.valueOf(fixState));
        }
    }

    public void zoomIn() {
        if (zoomInMethod == null) {
            try {
                zoomInMethod = GlesMapRenderer.class.getDeclaredMethod("glThreadZoomIn");
            }
            catch (SecurityException e) {
            } catch (NoSuchMethodException e) {
            }
        }
        if (zoomInMethod != null) {
            _glThreadCommandList.enqueue(zoomInMethod, (Object[]) null);
        }
    }

    public void zoomOut() {
        if (zoomOutMethod == null) {
            try {
                zoomOutMethod = GlesMapRenderer.class.getDeclaredMethod("glThreadZoomOut");
            }
            catch (SecurityException e) {
            } catch (NoSuchMethodException e) {
            }
        }
        if (zoomOutMethod != null) {
            _glThreadCommandList.enqueue(zoomOutMethod, (Object[]) null);
        }
    }
}
