/*
 * Bridges a GLSurfaceView renderer to a native map renderer reached through JNI. The native object
 * is created lazily on the GL thread inside onDrawFrame, and is destroyed there again when the GL
 * context is reported lost. Calls made from other threads that need GL work are turned into
 * reflective MethodCall entries in _glThreadCommandList; each drawn frame runs at most one of
 * them. Results go back to the UI thread through Handlers. SvgDocument and SVGElementJNIImpl wrap
 * native document and element pointers. Static fields keep the last view position and interface
 * mode so they can be restored after the native object is recreated.
 */
package com.briravio.android.gles;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLES renderer base class
 */
public abstract class AGlesRenderer implements GLSurfaceView.Renderer, ElementSource
{
	protected static final String GLES_TAG = "camGLES";
	
	/**
	 * The three flags are distinct powers of two, so they can be combined with bitwise OR.
	 */
	static public final int f_AttachToMapCoord = 1;
	static public final int f_AttachToInterfaceCoord = 2;
	static public final int f_OnlyCloseOnTimer = 4;
	
	protected int _width = 0;
	protected int _height = 0;
	/**
	 * Set by onShowWindow when the native object does not exist yet; onDrawFrame consumes it right
	 * after creation.
	 */
	boolean _showWindowPending = false;
	protected boolean _isShown = false;
	
	/**
	 * This is an instance field, so each new renderer calls System.loadLibrary again. The flag is
	 * set even when loading throws, so the same instance never retries.
	 */
	private boolean _libraryLoaded = false;
	protected int gltxtid;
	
	protected Handler _viewSurfaceDestroyedHandler;
	protected Handler _onclickNotifyHandler;
	protected Handler _onMessageNotifyHandler;
	protected Handler _initDoneHandler;
	protected RendererCloseListener _icloser;
	/**
	 * Work that must run on the GL thread; onDrawFrame drains it one entry per drawn frame, and
	 * only after endInitDone.
	 */
	protected GlesCallQueue _glThreadCommandList = new GlesCallQueue();

	/**
	 * Stays 0 until onDrawFrame has run once without drawing. This delays native creation to at
	 * least the second frame; onHideWindow sets it back to 0.
	 */
	protected int _drawnOnce = 0;

	/**
	 * Reflective handles are looked up lazily on first use. They are static, so one lookup serves
	 * every renderer instance.
	 */
	private static Method addInterfaceModeWithFilePathMethod;

	private static Method addInterfaceModeMethod;
	
	private static Method setInterfaceModeMethod;

	private static Method setSvgMethod;

	static Method setAttributeMethod;
	
	static Method setContentTextMethod;

	/**
	 * Vector methods are synchronized, so listeners can be added and removed from any thread.
	 */
	Vector _listeners = new Vector();

	Vector _initDoneListeners = new Vector();

	/**
	 * Static so the view position saved by onCppDestroy outlives the native object it was read
	 * from.
	 */
	public static float[] _previousOnPauseView;

	public static boolean _hasBeenPreviouslyStoppedByOnStop = false;

	protected static String _setInterfaceModeId;
	
	/**
	 * Set on every native destroy; onDrawFrame clears it after replaying _setInterfaceModeId on
	 * the new native object.
	 */
	protected static boolean _interfaceModeHasToBeResetAfterOnStop = false;

	protected boolean _initsDone = false;

	/**
	 * Size last passed to nativeResize, compared with _width/_height on every drawn frame to
	 * detect a pending resize.
	 */
	protected int glthreadWidth = 0;

	protected int glthreadHeight = 0;
	
	/**
	 * While false, onDrawFrame destroys any native object and draws nothing.
	 */
	protected boolean _glcontextOk = true;
	
	/**
	 * Read and written only through synchronized accessors, so tooltip calls from different
	 * threads see a consistent value.
	 */
	private String _lastOpenTooltipPoiId = null;

	public AGlesRenderer()
	{
		if (!_libraryLoaded) {
			initGLLibrary();
		}
	}

	protected void initGLLibrary() {
		if (!_libraryLoaded) {
			try {
				// The name comes from getLibraryName, which subclasses can override. Any
				// Throwable, including UnsatisfiedLinkError, is swallowed and the flag below is
				// still set.
				System.loadLibrary(getLibraryName());
			} catch (Throwable t) {
				// Library not loaded
			}
			_libraryLoaded = true;
		}		
	}	

	protected String getLibraryName() {
		// Default library file name 
		return "glesmap";
	}

	/**
	 * Maps an interface id to its SvgDocument. It is filled by addInterfaceMode*,
	 * addInterfaceModeWithFilePath and getInterfaceDocument, and cleared on native destroy because
	 * the cached pointers then refer to freed native data.
	 */
	Map _interfaceDocuments = new HashMap();
	
	/**
	 * Subclasses create the native object here. It is called on the GL thread after _javaBridge is
	 * set up. A 0 result keeps the creation branch of onDrawFrame active on later frames.
	 */
	protected abstract long initCppObject();

	/**
	 * Hook called once the GL surface is destroyed
	 */
	public void gLSurfaceIsDestroyed()
	{
	}

	/**
	 * Kill the renderer, free the native side
	 */
	public void onCppDestroy()
	{
		// Does nothing when no native object exists, so repeated calls are harmless.
		if(this._cppPointer != 0)
		{
			// The view is read before nativeDestroy because getViewProjectionXYZ looks the element
			// up through the native pointer.
			_previousOnPauseView = new float[3];
			if (getViewProjectionXYZ(_previousOnPauseView)) {
				_hasBeenPreviouslyStoppedByOnStop = true;
			}
			_interfaceModeHasToBeResetAfterOnStop = true;
			
			
			nativeDestroy(this._cppPointer);
			// Zeroed so the guarded methods skip native calls until onDrawFrame recreates the
			// object.
			this._cppPointer = 0;
			_interfaceDocuments.clear();
			
			if(this._viewSurfaceDestroyedHandler != null)
			{
				// Tells the UI thread. This handler exists only if init received a close listener.
				this._viewSurfaceDestroyedHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Sets up the close listener and the UI thread handlers
	 * @param icloser close listener, may be null
	 */
	protected void init(RendererCloseListener icloser)
	{
		// Must run before the first onDrawFrame that creates the native object, because that path
		// posts to _initDoneHandler.
		this._icloser = icloser;

		if(this._icloser != null)
		{
			this._viewSurfaceDestroyedHandler = new SurfaceDestroyHandler(this);
		}

		this._onclickNotifyHandler = new UrlMessageHandler(this);
		this._onMessageNotifyHandler = new TextMessageHandler(this);
		
		// Queued commands stay blocked until endInitDone sets this back to true.
		this._initsDone = false;
		this._initDoneHandler = new InitDoneHandler(this);

	}
	
	public void addInitDoneListener(InitDoneListener listener) {
		_initDoneListeners.add(listener);
	}

	/* callbacks */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		// Nothing to do
	}

	/* callbacks */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		// Only stored here; the native resize happens later on the GL thread in onDrawFrame.
		_width = width;
		_height = height;
	}


	/** Pointer to the native renderer object */
	public long _cppPointer = 0;
	public GlesCppToJavaBridge _javaBridge = null;

	public void setContextAvailable(boolean available)
	{
		// Acts only on a change, and then blocks the caller for 250 ms; an interruption just ends
		// the wait early.
		if (available != _glcontextOk) {
			_glcontextOk = available;
			
			try
			{
				Thread.sleep( 250 );
			}
			catch ( InterruptedException ie ) { }
		}
	}
	
	@Override
	public void onDrawFrame(GL10 gl1)
	{
		// Context lost: free the native side and skip this frame entirely.
		if (!_glcontextOk) {
			if (_cppPointer != 0) {
				onCppDestroy();
			}
			
			// Discard the rendering
			return;
		}
		// Lazy native creation needs a width above 15, a height above 4 and one earlier frame.
		// Example: after showing, frame one takes the else branch and sets _drawnOnce to 1; frame
		// two creates the object.
		if(_cppPointer == 0 && _width > 15 && _height > 4 && _drawnOnce > 0)
		{
			_javaBridge = getNewCppToJavaBridge();
			_javaBridge.gl = gl1;
			_javaBridge.renderer = this;
			_cppPointer = initCppObject();
			if(_cppPointer != 0 && _showWindowPending)
			{
				onShowWindow(_cppPointer);
				_showWindowPending = false;
			}
			// Notifies the UI thread. The size is then applied and recorded, so the size check
			// below does not resize a second time.
			_initDoneHandler.sendEmptyMessage(0);
			nativeResize(_cppPointer, _width, _height);
			glthreadWidth = _width;
			glthreadHeight = _height;
		}
		// Drawing needs all four: shown, native object alive, an earlier frame, and endInitDone
		// called.
		if(_isShown && _cppPointer != 0 && _drawnOnce > 0 && _initsDone)
		{
			// One queued command per frame
			MethodCall mc = _glThreadCommandList.poll();
			if (mc != null) {
				try {
					mc.method.invoke(AGlesRenderer.this,  mc.args);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
			
			// Replays the last requested interface mode on a native object recreated after
			// onCppDestroy.
			if (_interfaceModeHasToBeResetAfterOnStop && _setInterfaceModeId != null) {
				nativeSetInterfaceMode(_cppPointer, _setInterfaceModeId);
				_interfaceModeHasToBeResetAfterOnStop = false;
			}
			
			// The surface size changed since the last nativeResize, for example 800x480 becoming
			// 480x800 on rotation.
			if (glthreadWidth != _width || glthreadHeight != _height) {
				nativeResize(_cppPointer, _width, _height);
				glthreadWidth = _width;
				glthreadHeight = _height;
			}

			nativeRender(_cppPointer);
		}
		else
		{
			// Any frame that does not draw, including frames while hidden, marks that a frame has
			// passed.
			_drawnOnce = 1;
		}
	}

	public void onShowWindow(Context context)
	{
		_isShown = true;
		
		// With no native object yet, the native show call is deferred to onDrawFrame through
		// _showWindowPending.
		if (_cppPointer == 0) {
			_showWindowPending = true;			
		} else {
			onShowWindow(_cppPointer);
		}
	}

	public void onHideWindow(Context context)
	{
		if ( _isShown )
		{
			// Resetting _drawnOnce makes the next show skip one frame before drawing or creating
			// the native object.
			_isShown = false;
			_drawnOnce = 0;
		}
	}

	public void onStop() {
		
	}

	/**
	 * Double touch down event
	 * @param x view x
	 * @param y view y
	 */
	public void touchDownDouble(final float x, final float y)
	{
		// Touch input goes straight to native code from the caller's thread, not through the GL
		// queue, and is dropped while no native object exists.
		if(_cppPointer != 0)
		{
			touchDownDouble(_cppPointer, x, y);
		}
	}

	/**
	 * Touch down event
	 * @param x view x
	 * @param y view y
	 */
	public void touchDown(final float x, final float y)
	{
		if(_cppPointer != 0)
		{
			touchDown(_cppPointer, x, y);
		}
	}
	
	/**
	 * Touch move event
	 * @param x view x
	 * @param y view y
	 */
	public void touchMove(final float x, final float y, final boolean autorotationDisabled, float viewcenterX, float viewcenterY)
	{
		if(_cppPointer != 0)
		{
			touchMove(_cppPointer, x, y, autorotationDisabled, viewcenterX, viewcenterY);
		}
	}
	
	/**
	 * Touch up event
	 */
	public synchronized void touchUp() {
		if(_cppPointer != 0)
		{
			touchUp(_cppPointer);
		}
	}	

	/** Return width */
	public int getWidth()
	{
		return _width;
	}

	/** Return height */
	public int getHeight()
	{
		return _height;
	}

	public void notifyMessage(String msg) {
		// The text travels under the "msg" key to TextMessageHandler; init must have run so the
		// handler is set.
		Message m = Message.obtain();
		m.getData().putString("msg", msg);
		this._onMessageNotifyHandler.sendMessage(m);
	}
	
	protected void notifyPOIClick(String url, String param, int i)
	{
		Message m = Message.obtain();
		m.getData().putString("Url", url);
		m.getData().putString("Param", param);
		// The index is sent as a string under "pi", next to "Url" and "Param".
		m.getData().putString("pi", Integer.toString(i));
		this._onclickNotifyHandler.sendMessage(m);
		try
		{
			// The caller waits 10 ms after posting; an interruption returns at once.
			Thread.sleep(10);
		}
		catch(InterruptedException e)
		{
			return;
		}

	}

	/**
	 * Adds a map event listener
	 * @param listener listener to add
	 */
	public void addListener( MapEventListener listener )
	{
		_listeners.add( listener );
	}

	/**
	 * Removes a map event listener
	 * @param listener listener to remove
	 */
	public void removeListener( MapEventListener listener )
	{
		_listeners.remove( listener );
	}

	/**
	 * Static JNI entry points; the first argument is the native renderer or element pointer to act
	 * on.
	 */
	private static native void onShowWindow(long pointer);
	private static native void onHideWindow(long pointer);

	private static native void nativeDestroy(long pointer);

	private static native void nativeRender(long pointer);

	private static native void nativeResize(long pointer, int width, int height);

	private static native void touchDown(long pointer, float x, float y);
	private static native void touchDownDouble(long pointer, float x, float y);
	private static native void touchMove(long pointer, float x, float y, boolean autorotationDisabled, float viewCenterX, float viewCenterY);
	private static native void touchUp(long pointer);
	private static native void nativeSetViewMode(long pointer, String commands);
	private static native boolean nativeSetInterfaceMode(long pointer, String interfaceId);
	protected static native long nativeGetInterfaceDocument(long pointer, String interfaceId);
	private static native long nativeAddInterfaceMode(long pointer, String interfaceId, String svgGz, String imagesGz);
	private static native long nativeAddInterfaceModeWithFilePath(long pointer, String interfaceId, String svgsGz, String imagesFile);

	private static native void nativeSetTextContent(long svgElementPointer, String value);
	protected static native void nativeSetAttribute(long svgElementPointer, String name, String value);
	private static native void nativeSetSvg(long pointer, long docPointer, String data);
	
	protected static native long nativeGetElementById(long pointer, long parentElementPointer, String id);

	protected static native String nativeGetContentText(long elementPointer);
	
	protected static native String nativeGetSVGFromElement(long elementPointer);
	
	protected static native void nativeOpenToolTip(long pointer, int primary, int mode, float x, float y, String htmlPage, String poid);
	
	
	/**
	 * Reads the view projection position from the "viewproj" element
	 * @param coords receives x, y and z
	 * @return true if the element was found
	 */
	public boolean getViewProjectionXYZ(float[] coords) {
		// coords must hold at least three entries. The lookup goes through the native pointer,
		// which is why onCppDestroy calls this before freeing it.
		SvgElement viewProjPath = getElementById("viewproj");
		boolean b = false;
		if (viewProjPath != null) {
			coords[0] = viewProjPath.getX();
			coords[1] = viewProjPath.getY();
			coords[2] = viewProjPath.getZ();
			b = true;
		}
		return b;
	}

	public void initDone() {	
	}

	/**
	 * Factory hook so subclasses can supply their own bridge type; onDrawFrame fills in gl and
	 * renderer.
	 */
	protected GlesCppToJavaBridge getNewCppToJavaBridge() {
		return new GlesCppToJavaBridge();
	}
	
	public ElementSource addInterfaceMode(String interfaceId, String svgGz, String imagesGz) {
		// A failed lookup is swallowed, leaving the handle null, and the method then returns null
		// instead of a document.
		if (addInterfaceModeMethod == null) {
			try {
				addInterfaceModeMethod = AGlesRenderer.class.getDeclaredMethod("a", String.class, String.class, String.class, SvgDocument.class);
			} catch (SecurityException e) {
			} catch (NoSuchMethodException e) {
			}
		}
		SvgDocument doc;
		if (addInterfaceModeMethod == null) {
			doc = null;
		} else {
			// The document is registered at once without a pointer; the queued call fills the
			// pointer in on the GL thread.
			doc = new SvgDocument(this, interfaceId);
			_interfaceDocuments.put(interfaceId, doc);
			// The argument order must match the parameters of a: id, svg data, images, document.
			_glThreadCommandList.enqueue(addInterfaceModeMethod, interfaceId, svgGz, imagesGz, doc);
		}
		return doc;
	}
	
	public ElementSource addInterfaceModeWithFilePath(String interfaceId, String svgsGz, String imagesFile) {
		if (addInterfaceModeWithFilePathMethod == null) {
			try {
				addInterfaceModeWithFilePathMethod = AGlesRenderer.class.getDeclaredMethod("glThreadAddInterfaceModeWithFilePath", String.class, String.class, String.class, SvgDocument.class);
			} catch (SecurityException e) {
			} catch (NoSuchMethodException e) {
			}
		}
		SvgDocument doc;
		if (addInterfaceModeWithFilePathMethod == null) {
			doc = null;
		} else {
			doc = new SvgDocument(this, interfaceId);
			_interfaceDocuments.put(interfaceId, doc);
			_glThreadCommandList.enqueue(addInterfaceModeWithFilePathMethod, interfaceId, svgsGz, imagesFile, doc);
		}
		return doc;
	}
	// Executed by renderer, looked up by name from addInterfaceMode
	private void a(String interfaceName, String svgGz, String imagesGz, SvgDocument svgDoc) {
		// The document gets a pointer only when native code returns a nonzero one; otherwise it is
		// left unchanged.
		long p = nativeAddInterfaceMode(this._cppPointer, interfaceName, svgGz, imagesGz);
		if (p != 0) {
			svgDoc.setElementPointer(p);
		}
	}
	protected void glThreadAddInterfaceModeWithFilePath(String interfaceName, String svgsGz, String imagesFile, SvgDocument svgDoc) {
		// Same pattern as a, but the images come from a file path; a zero pointer leaves the
		// document unchanged.
		long p = nativeAddInterfaceModeWithFilePath(this._cppPointer, interfaceName, svgsGz, imagesFile);
		if (p != 0) {
			svgDoc.setElementPointer(p);
		}
	}

	public ElementSource getInterfaceDocument(String id) {
        ElementSource ret;
        // Returns null while no native object exists, even for ids already cached.
        if (this._cppPointer == 0) {
        	ret = null;
        } else {
            // The cache is tried first. On a miss the native side is asked, and a nonzero result
            // is wrapped and cached, so later calls return the same instance.
            ret = (ElementSource) _interfaceDocuments.get(id);
            if (ret == null) {
        		long p = nativeGetInterfaceDocument(this._cppPointer, id);
        		if (p != 0) {
        			ret = new SvgDocument(this, id);
        			((SvgDocument) ret).setElementPointer(p);
            		_interfaceDocuments.put(id, ret);
                }
            }
        }
        return ret;
	}


	// Executed by renderer thread
	protected void glThreadSetInterfaceMode(String interfaceId) {
		// The boolean result of the native call is ignored.
		nativeSetInterfaceMode(this._cppPointer, interfaceId);
	}


	// Executed by renderer thread
	protected void glThreadSetSvg(String data) {
		
		// Passes 0 as the document pointer, unlike glThreadSetSvgDocImpl, which passes the
		// document's own pointer.
		nativeSetSvg(this._cppPointer, 0, data);
	}

	protected void glThreadSetTextContent(SVGElementJNIImpl svgelementJNIImpl,
			String value) {
		// Runs on the GL thread with the wrapped element's native pointer.
		nativeSetTextContent(svgelementJNIImpl._cppEltPointer, value);
	}

	protected void glThreadSetAttribute(SVGElementJNIImpl svgelementJNIImpl,
			String attributeName, String value) {
		nativeSetAttribute(svgelementJNIImpl._cppEltPointer, attributeName, value);
	}

	
	// Executed by renderer thread
	protected void glThreadSetSvgDocImpl(SvgDocument svgDocImpl, String data) {
		nativeSetSvg(this._cppPointer, svgDocImpl.elementPointer, data);
	}

	public boolean doesRender() {
		// Reports only the shown state, not whether a native object exists yet.
		return _isShown;
	}

	/**
	 * Queues an interface mode change for the GL thread
	 * @param interfaceId interface mode id
	 */
	public void setInterfaceMode(String interfaceId) {
		if (setInterfaceModeMethod == null) {
			try {
				// Looked up on AGlesRenderer, but Method.invoke dispatches to a subclass override
				// if one exists.
				setInterfaceModeMethod = AGlesRenderer.class.getDeclaredMethod("glThreadSetInterfaceMode", String.class);
			} catch (SecurityException e) {
			} catch (NoSuchMethodException e) {
			}
		}
		if (setInterfaceModeMethod != null) {
			_glThreadCommandList.enqueue(setInterfaceModeMethod, interfaceId);
			// The id is remembered when queued, not when run, so a replay after native recreation
			// uses the latest request.
			_setInterfaceModeId = interfaceId;
		}
	}

	public void setSvg(String data) {
		if (setSvgMethod == null) {
			try {
				setSvgMethod = AGlesRenderer.class.getDeclaredMethod("glThreadSetSvg", String.class);
			} catch (SecurityException e) {
			} catch (NoSuchMethodException e) {
			}
		}
		if (setSvgMethod != null) {
			_glThreadCommandList.enqueue(setSvgMethod, data);
		}
	}

	public void endInitDone()
	{
		// Opens the gate in onDrawFrame for running queued commands and drawing.
		_initsDone = true;
	}

	@Override
	public SvgElement getElementById(String id) {
		
		// Passes 0 as the parent element pointer. A new wrapper is built on each call, and its
		// constructor syncs its fields from native data.
		long gci = nativeGetElementById(this._cppPointer, 0, id);
		return gci == 0 ? null : new SVGElementJNIImpl(this, this._cppPointer, gci );
	}

	public void openToolTipAskIfoiRoute(String id, final String imageRoutePath) {
		if (_cppPointer != 0) {
			int nb = 0;
			// Splits "id:nb". Example: "abc:3" gives id "abc" and nb 3; "abc:x" gives id "abc" and
			// nb 0; with no colon the whole string is the id and nb is 0.
			int colonIndex = id.indexOf(":");
			String toNotify = null;
			if (colonIndex != -1) {
				toNotify = id.substring(0, colonIndex);
				try {
					nb = Integer.parseInt(id.substring(colonIndex + 1));
					id = toNotify;
				} 
				catch (Throwable t) {
					nb = 0;
					id = toNotify;
				}
			}
			String lastOpenToolTipId = getLastOpenTooltipPoiId();
			// A second request for the same id posts a click for its info URL and clears the
			// remembered id; any other id is remembered and a tooltip fetch is started.
			if (lastOpenToolTipId != null && lastOpenToolTipId.equals(id)) {
				notifyPOIClick(getTootltipOnClickUrl(id), null, 0);
				resetLastOpenTooltipPoiId();
			} else {
				setLastOpenTooltipPoiId(id);
				// Example: id "abc", nb 3, path "p" give "tt.txt?id=abc&nb=3&interfaceCoords=p".
				String url = "tt.txt?id=";
				url += id;
				url += "&nb=";
				url += nb;
				url += "&interfaceCoords=";
				url += imageRoutePath;
				
				ToolTipType2Handler handler = new ToolTipType2Handler(this, getTootltipOnClickUrl(id));
				// The fetch runs as a task from ObjectFactory; ToolTipType2Handler receives the
				// result together with the click URL.
				ObjectFactory.getInstance().createTask(url, handler);
			}
		}
	}

	public void openToolTipAskIfoi(String id) {
		if (_cppPointer != 0) {
			int nb = 0;
			int colonIndex = id.indexOf(":");
			String toNotify = null;
			if (colonIndex != -1) {
				toNotify = id.substring(0, colonIndex);
				try {
					nb = Integer.parseInt(id.substring(colonIndex + 1));
					id = toNotify;
				} 
				catch (Throwable t) {
					nb = 0;
					id = toNotify;
				}
			}
			String lastOpenToolTipId = getLastOpenTooltipPoiId();
			if (lastOpenToolTipId != null && lastOpenToolTipId.equals(id)) {
				notifyPOIClick(getTootltipOnClickUrl(id), null, 0);
				resetLastOpenTooltipPoiId();
			} else {
				setLastOpenTooltipPoiId(id);
				// Same as openToolTipAskIfoiRoute but without interfaceCoords, and it hands the
				// result to ToolTipType1Handler. Example: "abc:3" gives "tt.txt?id=abc&nb=3".
				String url = "tt.txt?id=";
				url += id;
				url += "&nb=";
				url += nb;
				
				ToolTipType1Handler handler = new ToolTipType1Handler(this, getTootltipOnClickUrl(id));
				ObjectFactory.getInstance().createTask(url, handler);
			}
		}
	}

	protected String getTootltipOnClickUrl(String id) {
		// Example: id "abc" gives "getInfoFoi?id=abc".
		String url = "getInfoFoi?id=";
		url += id;
		return url;
	}
	
	protected synchronized void setLastOpenTooltipPoiId(String id) {
		_lastOpenTooltipPoiId = id;
	}
	
	protected synchronized String getLastOpenTooltipPoiId() {
		return _lastOpenTooltipPoiId;
	}
	
	public void resetLastOpenTooltipPoiId() {
		setLastOpenTooltipPoiId(null);
	}
	
	public void openToolTip(boolean type1, int mode, float x, float y, String htmlPage, String poid) {
		if (_cppPointer != 0) {
			String id = null;
			// Takes the value after the first "id=" up to the next "&" or the end. Example:
			// "x?id=42&k=1" gives "42", and "id=42" gives "42".
			StringBuffer buf = new StringBuffer(poid);
			int index = buf.indexOf("id=");
			if (index != -1) {
				int end = buf.indexOf("&", index);
				if (end != -1) {
					id = buf.substring(index + "id=".length(), end);
				} else {
					id = buf.substring(index + "id=".length());
				}
			}
			if (id != null) {
				setLastOpenTooltipPoiId(id);
			}
			// The boolean type1 is passed to native code as 1 or 0.
			nativeOpenToolTip(this._cppPointer, type1 ? 1 : 0, mode, x, y, htmlPage, poid);
		}
	}

	public void removeInitDoneListener(InitDoneListener listener) {
		_initDoneListeners.remove(listener);
	}

	/**
	 * SVG element backed by a native element pointer
	 */
	static class SVGElementJNIImpl implements SvgElement
	{
		/**
		 * Holds 16 entries, copied in by setAttribValues; getX, getY and getZ read entries 12, 13
		 * and 14.
		 */
		protected float[] _matrix;
		final AGlesRenderer renderer;
		protected long _cppFirstChildPointer;
		protected long _cppEltPointer;
		protected String _tagName;
		protected long _cppViewPointer;
		protected long _cppNextSiblingPointer;
		protected String _id;
		protected String _text;
		protected String _catId;

		SVGElementJNIImpl(AGlesRenderer renderer,long viewPointer, long eltPointer)
		{
			this.renderer = renderer;
			_cppViewPointer = viewPointer;
			_cppEltPointer = eltPointer;
			// The native sync fills this wrapper's fields from the native element before the
			// constructor returns.
			nativeSynchronizeSvgElement(_cppViewPointer, _cppEltPointer);
		}

		protected native void nativeSynchronizeSvgElement(long viewPointer, long eltPointer);

		@Override
		public float getX()
		{
			return _matrix[12];
		}

		@Override
		public float getY()
		{
			return _matrix[13];
		}

		@Override
		public float getZ()
		{
			return _matrix[14];
		}

		public String getId()
		{
			return _id;
		}

		public String getCategory()
		{
			return _catId;
		}

		public String getTagName()
		{
			return _tagName;
		}

		public float[] getMatrix()
		{
			return _matrix;
		}

		public SvgElement getFirstChild()
		{
			// Builds a new wrapper on each call; a zero pointer means there is no child, and the
			// sibling getter below treats zero the same way.
			return _cppFirstChildPointer == 0 ? null : new SVGElementJNIImpl(renderer, _cppViewPointer, _cppFirstChildPointer);
		}

		public SvgElement getNextSibling()
		{
			return _cppNextSiblingPointer == 0 ? null : new SVGElementJNIImpl(renderer, _cppViewPointer, _cppNextSiblingPointer);
		}

		protected void setAttribValues(
				String id,
				String catId,
				String type,
				String tagName,
				float[] matrix,
				long cppFirstChildPointer,
				long cppNextSibling)
		{
			_id = id;
			_catId = catId;
			_text = type;
			_tagName = tagName;
			// Copies into a fresh 16-entry array; a null matrix keeps the previous one.
			if(matrix != null)
			{
			    _matrix = new float[16];
				for(int i = 0; i < matrix.length; i++)
				{
					_matrix[i] = matrix[i];
				}
			}
			_cppFirstChildPointer = cppFirstChildPointer;
			_cppNextSiblingPointer = cppNextSibling;
		}

		@Override
		public void setAttribute(String attributeName, String valueOfAttribute) {
			// Uses the same lazy lookup as the outer class, cached in its static field. The call
			// is queued on the owning renderer with this element as the first argument.
			if (AGlesRenderer.setAttributeMethod == null) {
				try {
					AGlesRenderer.setAttributeMethod = AGlesRenderer.class.getDeclaredMethod("glThreadSetAttribute", new Class[] {SVGElementJNIImpl.class, String.class, String.class});
				} catch (SecurityException e) {
				} catch (NoSuchMethodException e) {
				}
			}
			if (AGlesRenderer.setAttributeMethod != null) {
				renderer._glThreadCommandList.enqueue(AGlesRenderer.setAttributeMethod, this, attributeName, valueOfAttribute);
			}
		}
		
		public void setContentText(String value) {
			if (AGlesRenderer.setContentTextMethod == null) {
				try {
					AGlesRenderer.setContentTextMethod = AGlesRenderer.class.getDeclaredMethod("glThreadSetTextContent", new Class[] {SVGElementJNIImpl.class, String.class});
				} catch (SecurityException e) {
				} catch (NoSuchMethodException e) {
				}
			}
			if (AGlesRenderer.setContentTextMethod != null) {
				// Queued like setAttribute, so the text changes only when the GL thread runs the
				// entry.
				renderer._glThreadCommandList.enqueue(AGlesRenderer.setContentTextMethod, this, value);
			}
		}


		public String getContentText() {
			// Reads directly from native code on the calling thread, not through the GL queue.
			return AGlesRenderer.nativeGetContentText(this._cppEltPointer);
		}

		public String getSVGFromElement() {
			return AGlesRenderer.nativeGetSVGFromElement(this._cppEltPointer);

		}
	}
	
}
