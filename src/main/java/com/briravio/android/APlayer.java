/*
 * Base activity for a player that shows portal pages in a WebView served by an in-process page
 * server, with an OpenGL map view and an SVG view stacked over it in one FrameLayout. onCreate
 * loads AppConfig, takes wake locks, sets up the location service and, on the first start only,
 * the page controller and the init threads; most of this state lives in static fields so it
 * outlives activity recreation. Page loads go through runScript, which sends settings and http(s)
 * URLs to other activities and serves the rest into the WebView through pageLoader. Script in the
 * pages calls back through the inner classes registered as JavaScript interfaces (page changes,
 * sound, video, map sizing and map commands), which mostly hand work to the main handler or to new
 * threads. Subclasses supply layouts, players, the SVG view and the server setup through the
 * abstract and overridable factory methods.
 */
package com.briravio.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briravio.android.gles.AGlesRenderer;
import com.briravio.android.gles.GlesMapRenderer;
import com.briravio.android.noConnexion.NoConnexionDialog;
import com.briravio.server.log.Logger;
import com.briravio.ui.Viewport;
import com.briravio.font.FontManager;
import com.briravio.font.FontController;
import com.briravio.page2.LanguageManager;
import com.briravio.portal.PortalContext;
import com.briravio.portal.geotransform.IGeoTransformer;
import com.briravio.portal.ContextKey;
import com.briravio.portal.userlocator.gps.GpsReceiver;
import com.briravio.portal.userlocator.gps.GpsSource;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The activity implements PlayerActions, Viewport and the other listener interfaces itself, so the
 * services and JavaScript bridge objects it creates call straight back into this instance.
 */
public abstract class APlayer extends Activity implements PlayerActions,
		LocationListener, IndexHolder,
		com.briravio.android.gles.RendererCloseListener, Viewport {

	/**
	 * Static page server shared by every instance; runScript, createGlView and
	 * JSPageChanger.getSVG use it to serve pages and to read context attributes.
	 */
	public static com.briravio.server.handler.HttpServer pageLoader = null;

	private GestureTouchListener touchListener;

	protected static GLMapViewSync glMapSync;

	protected static PageChangerProvider defaultListener = new JSPageChangerProvider();

	protected static SubscriptionHandler subscriptionCanceler;

	protected static JSPageChanger pageChanger;

	/**
	 * Static so the location service survives activity recreation: onCreate creates and attaches
	 * it only while it is null, and killApp stops and clears it.
	 */
	protected static LocationService locationService;
	/**
	 * Request code of the running video activity, or -1 when none; JsVideoPlayer.playVideo sets
	 * it, and onActivityResult and finishVideoActivity reset it to -1.
	 */
	protected static int activityResultCode = -1;

	public static com.briravio.portal.resource.file.DualResolverHolder resourceResolver;
	public static com.briravio.portal.history.History history;

	/**
	 * Recreated by every setupJsInterfaces call; the sound and video players register their class
	 * here while streaming and unregister it when they stop or the video activity returns.
	 */
	public static ActivityRegistry screenLockCounter;

	static Handler urlHandler;

	/**
	 * Null until the first onCreate, which is how onCreate tells a first start (server and init
	 * threads) from a restart (root layout only).
	 */
	protected static SocketBridge pageController;

	/**
	 * Cleared by playVideoNoResume so the next reloadPageOnResume skips its reload once and sets
	 * this back to true.
	 */
	public static boolean resumeEnabled = true;
	/**
	 * TS value of the last pushed page that runScript loaded, or -1; reloadPageOnResume skips
	 * reloads within 2000 ms of it.
	 */
	private static long lastPushTime = -1;
	protected FrameLayout rootLayout;
	protected RelativeLayout glContainer;
	public static AppConfig portalConfig = null;
	protected static boolean dataEnabled = true;
	protected static String currentPageId = null;
	protected static boolean atRootPage = false;
	protected static boolean initialized = false;
	protected static boolean pushPending = false;
	protected static boolean mapPending = false;
	/**
	 * handleBack acts only while this is 0.
	 */
	protected static int backPressState = 0;
	protected static boolean compassEnabled = false;
	protected static boolean focusEnabled = false;
	protected static boolean sessionStarted = false;
	protected static com.briravio.android.lifecycle.LifecycleListener activityListener;
	com.briravio.android.gles.GlesFrameLayout svgView = null;
	protected boolean svgShown = false;

	public PowerManager.WakeLock mediaWakeLock;
	private PowerManager.WakeLock networkWakeLock;
	private PowerManager.WakeLock cpuWakeLock;

	public WebView webView;
	protected Handler mainHandler;
	Handler uiHandler;

	protected GlesMapRenderer mapRenderer;
	com.briravio.android.gles.TouchGlSurfaceView glView;

	/**
	 * These three flags record which GPS overlay elements updateGpsStatus last made visible, so it
	 * writes the display attribute only on a change; onResume clears them.
	 */
	protected boolean noFixShown = false;
	protected boolean noGpsShown = false;
	protected boolean notInAreaShown = false;
	/**
	 * Set by finishPage and cleared by destroySvgView; while it is true, GLMapViewSync.setValues
	 * refuses to show the GL map.
	 */
	protected boolean svgActive = false;
	protected NoConnexionDialog noConnexionDialog = null;

	/**
	 * Set by GLMapViewSync.setValues to true for a non-zero size and false for a zero size;
	 * destroyGlView resets it.
	 */
	protected boolean glViewReady = false;
	protected boolean paused = false;

	public static final ContextKey portalState = new ContextKey();
	ProgressBar progressBar;
	protected boolean layoutBuilt = false;
	/**
	 * Raw list whose entries notifyUrlListeners casts to MessageSink.
	 */
	private ArrayList urlListeners = null;

	protected MapManagerJS mapManager = null;

	protected boolean showNote = false;
	protected boolean showInfo = false;

	/**
	 * Builds an ACTION_SEND intent with one recipient, subject, body and cc, typed message/rfc822;
	 * the caller still has to start it.
	 */
	public static Intent createEmailIntent(Context context, String recipient,
			String title, String content, String cc) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		String[] recipients = { recipient };
		emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
		emailIntent.putExtra(Intent.EXTRA_TEXT, content);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		emailIntent.putExtra(Intent.EXTRA_CC, cc);
		emailIntent.setType("message/rfc822");
		return emailIntent;
	}

	/**
	 * Sets the SVG display attribute of element id to inline or none. The requested value is
	 * returned even when no element has that id, so callers storing it in their flags record the
	 * request rather than the outcome.
	 */
	private final boolean setElementVisible(
			com.briravio.android.gles.ElementSource s, String id, boolean value) {

		com.briravio.android.gles.SvgElement e = s.getElementById(id);
		if (e != null)
			e.setAttribute("display", value ? "inline" : "none");
		return value;
	}

	/**
	 * Removes the loading overlay at most once: loadingView is nulled, so later calls do nothing.
	 * The fade animation is started just before the view leaves the layout.
	 */
	void hideLoadingView() {
		if (loadingView != null) {
			if (rootLayout.indexOfChild(loadingView) >= 0) {
				Animation fadeOut = new AlphaAnimation(1, 0);
				fadeOut.setInterpolator(new AccelerateInterpolator());
				fadeOut.setDuration(200);

				loadingView.startAnimation(fadeOut);
				rootLayout.removeView(loadingView);
				loadingView = null;
			}
		}
	}

	private void showGpsDisabledDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getGpsMessageResId()).setCancelable(false)
				.setPositiveButton("Ok", new LocationSettingsListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	boolean hasTelephony() {
		PackageManager pm = getPackageManager();
		return pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	/**
	 * Passes data to each registered MessageSink; a null or empty list makes this a no-op.
	 */
	private void notifyUrlListeners(String data) {
		if (urlListeners == null)
			return;
		if (urlListeners.size() == 0)
			return;

		for (MessageSink l : (ArrayList<MessageSink>) urlListeners) {
			l.deliver(data);
		}
	}

	/**
	 * Returns the TS query value or null. Example: for "page?a=1&TS=123&b=2", p2 finds "&TS=", the
	 * value starts four characters later and runs to the next "&", giving "123"; with TS last, it
	 * runs to the end of the string.
	 */
	private String getTimestampParam(String url) {

		String tmpv = "TS";
		String timestamp = null;
		int p2 = url.indexOf("&" + tmpv + "=");
		if (p2 == -1)
			p2 = url.indexOf("?" + tmpv + "=");

		if (p2 != -1) {
			int p3 = url.indexOf("&", p2 + tmpv.length() + 2);
			if (p3 == -1)
				p3 = url.length();
			timestamp = url.substring(p2 + tmpv.length() + 2, p3);
		}
		return timestamp;
	}

	protected boolean shouldReleaseAudio() {
		return true;
	}

	protected void stopAudio() {
		if (soundPlayer != null) {
			soundPlayer.stop();
			soundPlayer.release();
		}
	}

	protected void pauseAudio() {
		if (soundPlayer != null) {
			soundPlayer.pause();
		}
	}

	protected void releaseAudio() {
		if (soundPlayer != null) {
			soundPlayer.stop();
			soundPlayer.release();
		}
	}

	/**
	 * Reloads the current page, or the page named by a notification's targetIFOI extra, through
	 * runScript and hands the resulting URL to the URL listeners.
	 */
	protected void reloadPageOnResume() {
		// No page until InitHandler has loaded the first one (or the notification's target)
		if (!initialized) {
			return;
		}
		// pendingResume is consumed here, so each font change forces exactly one reload.
		boolean forceLoad = pendingResume;
		pendingResume = false;
		// Load app started from notifications
		String uri = getTargetIfoiUrl();

		if (uri == null) {
			// Reload current page
			uri = getCurrentUrl();
		} else {
			forceLoad = true;
		}

		if (uri != null) {
			// Force onresume=1 if not already present in the URL
			String params = null;
			// The history parameter is added together with onresume=1; runScript joins this string
			// to the URL with "?" or "&" depending on whether the URL already has a query.
			if (uri.indexOf("onresume=1") == -1) {
				params = "onresume=1&"
						+ com.briravio.portal.history.History.PARAM_H_NO;
			}

			if (resumeEnabled) {

				// Example: with lastPushTime 10000 and a clock of 11500 the difference is 1500 ms,
				// below 2000, so nothing reloads; -1 means no push has been recorded yet.
				if (lastPushTime == -1
						|| System.currentTimeMillis() - lastPushTime >= 2000) {
					// Load URI when we are on a map
					if (isMapPage(uri) || forceLoad) {
						notifyUrlListeners(runScript(uri, params, false));
					}
				}
			} else {
				// resumeEnabled was cleared by playVideoNoResume: this resume skips the reload and
				// re-arms it for the next one.
				resumeEnabled = true;
			}
		}
	}

	long lastPageChange;

	/**
	 * Tears down the GL map view and its container. Synchronized with createGlView so a
	 * surface-destroyed callback and a rebuild cannot interleave.
	 */
	public synchronized void destroyGlView() {
		if (glView == null) {
			return;
		}

		// The fields are cleared before teardown, so code that checks glView or mapRenderer
		// meanwhile already sees the map as gone; a repeated call stops at the null check.
		com.briravio.android.gles.TouchGlSurfaceView oldView = glView;
		GlesMapRenderer oldRenderer = mapRenderer;

		glView = null;
		setBusy(false);
		mapRenderer = null;

		if (oldRenderer != null) {
			oldRenderer.onHideWindow(this);
			oldRenderer.onStop();
		}

		oldView.onPause();

		glContainer.removeView(oldView);
		rootLayout.removeView(glContainer);
		glContainer = null;

		glViewReady = false;
	}

	/**
	 * Stops the SVG render loop, removes the view and clears svgActive so GLMapViewSync can show
	 * the GL map again; a no-op when there is no SVG view.
	 */
	public void destroySvgView() {
		if (svgView == null) {
			return;
		}

		svgView.stopLoop();
		rootLayout.removeView(svgView);
		svgView = null;
		svgActive = false;
	}

	/**
	 * Both accessors return null until onCreate has created the location service, and again after
	 * killApp.
	 */
	public GpsSource getLocator() {
		return locationService != null ? locationService.getGpsPosition()
				: null;
	}

	public IGeoTransformer getGeoTransformer() {
		return locationService != null ? locationService.getGeoTransformer()
				: null;
	}

	protected boolean isBackNavigationDisabled() {
		return false;
	}

	/**
	 * An absent active network counts as offline; otherwise the result is the network's own
	 * connected state.
	 */
	protected boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();

		if (activeNetworkInfo == null) {
			return false;
		} else {
			return activeNetworkInfo.isConnected();
		}
	}

	protected void onUnload() {
	}

	protected String getDefaultPage() {
		return null;
	}

	protected String getInfoUrlPrefix() {
		return "getInfoFoi?id=";
	}

	protected abstract Class getVideoActivityClass();

	/**
	 * The WebView goes in at index 0, below the loading overlay and any map container already in
	 * rootLayout; the index check keeps a second call from adding it again.
	 */
	public void addWebViewToLayout() {
		if (rootLayout.indexOfChild(webView) == -1) {
			rootLayout.addView(webView, 0, new FrameLayout.LayoutParams(-1, -1));
			setContentView(rootLayout);
			atRootPage = true;
		}
	}

	/**
	 * Finishes the video activity started under the stored request code and clears the code, so a
	 * second call does nothing.
	 */
	protected void finishVideoActivity() {

		int videoRequestCode = getActivityResultCode();
		if (videoRequestCode != -1) {
			finishActivity(videoRequestCode);
			setActivityResultCode(-1);
		}
	}

	/**
	 * Set by the font menu items so the next reloadPageOnResume reloads the current page even when
	 * it is not a map page.
	 */
	protected boolean pendingResume = false;

	/**
	 * Builds the GL map view once: reuses or creates the renderer, initialises it with scaled
	 * ratios and the context's bounding box, and adds the surface in a hidden container over the
	 * WebView.
	 */
	protected synchronized void createGlView() {

		if (glView != null) {
			return;
		}

		// The SVG view is torn down first, so it and the GL map are not kept alive together.
		destroySvgView();

		glView = new com.briravio.android.gles.TouchGlSurfaceView(this);

		if (mapRenderer == null) {
			mapRenderer = createMapRenderer();
		}
		// Example: MapDPIRatio "1.5" on a density-2 screen passes 3.0 to the renderer; with no
		// SVGNoZoomRatio the second value is 2 × 2 = 4.0.
		float density = getResources().getDisplayMetrics().density;
		// Box stored under IdConstants.firstId in the page server's context; it goes to the
		// renderer and to the location service as its state listener.
		com.briravio.portal.gml.geometry.Box locator = (com.briravio.portal.gml.geometry.Box) pageLoader
				.getContext().getAttribute(
						com.briravio.portal.core.IdConstants.firstId);
		mapRenderer.init(this, portalConfig, getMapDpiRatio() * density,
				getSvgNoZoomRatio() * density, locator);

		// An overriding createEventListener may return null, which leaves the renderer without a
		// primary-layer listener.
		com.briravio.android.gles.MapEventListener primary = createEventListener(com.briravio.portal.layer.Layer.PRIMARY_LAYER_TYPE);
		if (primary != null) {
			mapRenderer.addListener(primary);
		}

		glView.setRenderer(mapRenderer);

		locationService.setStateListener(locator);
		locationService.setLocationView(mapRenderer);

		glContainer = new RelativeLayout(this);
		glContainer.setBackgroundColor(Color.parseColor("#00000000"));

		// The surface starts GONE with a 2×2 layout inside a transparent container that fills
		// rootLayout.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(2, 2);
		glContainer.addView(glView, lp);
		glView.setVisibility(View.GONE);
		rootLayout.addView(glContainer,
				new FrameLayout.LayoutParams(-1, -1));
		mapRenderer.addInitDoneListener(new MapReadyListener(this));

		locationService.setLocationView(this);
	}

	protected GlesMapRenderer createMapRenderer() {
		return new GlesMapRenderer();
	}

	/**
	 * Missing, empty or unparsable MapDPIRatio values fall back to 1.0.
	 */
	protected float getMapDpiRatio() {
		String val = portalConfig.getProperty("MapDPIRatio");
		if (val != null && val.length() != 0) {
			try {
				return Float.parseFloat(val);
			} catch (NumberFormatException e) {
			}
		}
		return 1.0F;
	}

	/**
	 * Missing, empty or unparsable SVGNoZoomRatio values fall back to 2.
	 */
	protected float getSvgNoZoomRatio() {
		String val = portalConfig.getProperty("SVGNoZoomRatio");
		if (val != null && val.length() != 0) {
			try {
				return Float.parseFloat(val);
			} catch (NumberFormatException e) {
			}
		}
		return 2F;
	}

	protected abstract com.briravio.android.gles.GlesFrameLayout createSvgView();

	protected boolean supportsGlView() {
		return true;
	}

	protected boolean shouldAnimateLoading() {
		return true;
	}

	protected boolean shouldConfirmExit() {
		return true;
	}

	/**
	 * Stops the location service and page server and clears their static fields, then finishes and
	 * kills the process, so static state does not carry into a later launch.
	 */
	public void killApp() {
		if (locationService != null) {
			locationService.stop();
			locationService = null;
		}
		if (pageController != null) {
			pageController.stopServer();
			pageController = null;
		}
		finish();
		moveTaskToBack(true);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Partial wake lock acquired without a timeout; since it is not reference counted, the single
	 * release in onDestroy frees it.
	 */
	protected PowerManager.WakeLock createCpuWakeLock(PowerManager powerManager) {
		PowerManager.WakeLock wakeLock = powerManager
				.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getPackageName()
						+ "CPU");
		wakeLock.setReferenceCounted(false);
		wakeLock.acquire();
		return wakeLock;
	}

	protected LocationService createLocationService(PlayerActions l_a) {
		return new ViewProvider(this);
	}

	/**
	 * Same as runScript without the page animation.
	 */
	public synchronized String loadPage(String url, String paramsString) {
		return runScript(url, paramsString, false);
	}

	/**
	 * Routes a URL: pushed events end a running video, GPS-settings and http(s) URLs open other
	 * activities, and everything else is served into the WebView. Returns the URL actually loaded,
	 * or null when nothing was served.
	 */
	@Override
	public synchronized String runScript(String url, String paramsString,
			boolean doAnimate) {
		String resolvedUrl;

		int p = url.indexOf("&pushed=true");
		if (p != -1) { // There is a pushed event

			// A stored request code other than -1 means a video activity is running.
			int requestCode = getActivityResultCode();

			// A pushed event stops the local video
			if (requestCode != -1) {
				finishVideoActivity();
			}
		}

		// The "getGpsParamaters" prefix opens the system location settings; http and https URLs,
		// matched without regard to case, go to an external viewer when a network is up and to the
		// no-connection dialog when not.
		if (url.startsWith("getGpsParamaters")) {
			startActivity(new Intent(
					android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			return null;
		} else if (url.toLowerCase().startsWith("http://")
				|| url.toLowerCase().startsWith("https://")) {
			if (isNetworkAvailable()) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(url)));
			} else {
				NoConnexionDialog.showAlertDialog(this);
			}
			return null;
		}

		if (webView == null) {
			return null;
		}

		if (doAnimate) {
			Animation pageAnimation = getPageAnimation(url);
			if (pageAnimation != null) {
				webView.startAnimation(pageAnimation);
			}
		}

		// Example: "getMap?id=3" with params "onresume=1" becomes "getMap?id=3&onresume=1";
		// without a "?" in the URL the join character is "?".
		if (paramsString != null && paramsString.length() != 0) {
			String joinChar = url.indexOf("?") == -1 ? "?" : "&";
			resolvedUrl = url + joinChar + paramsString;
		} else {
			resolvedUrl = url;
		}

		if (pageLoader == null || portalConfig == null || webView == null) {
			finish();
		}
		// The page is requested under the config's cam path; PageLoader receives the resolved URL
		// and the WebView to load the result into.
		pageLoader.serveHtml(portalConfig.getCamPath() + resolvedUrl,
				new PageLoader(this, resolvedUrl, webView));

		// Only pushed loads that are not resume reloads record their TS value, which
		// reloadPageOnResume compares with System.currentTimeMillis.
		if (resolvedUrl.indexOf("pushed") != -1
				&& resolvedUrl.indexOf("onresume=1") == -1) {
			String ts = getTimestampParam(resolvedUrl);
			if (ts != null) {
				try {
					lastPushTime = Long.parseLong(ts);
				} catch (NumberFormatException ex) {
					ex.printStackTrace();
				}
			}
		}

		// Any URL containing "pushed" holds the network wake lock for 30000 ms; the lock is not
		// reference counted, so repeated acquires do not stack.
		if ((resolvedUrl.indexOf("pushed") != -1)) {
			networkWakeLock.acquire(30000);
		}
		return resolvedUrl;
	}

	/**
	 * Each Viewport command runs its task on a new thread, so callers such as MapManagerJS return
	 * at once.
	 */
	@Override
	public void panTo(float x, float y) {
		ViewPositionWaiter t1 = new ViewPositionWaiter(this, x, y);
		new Thread(t1).start();

	}

	@Override
	public void panZoomTo(float x, float y, float zoom) {
		ViewPointRunnable t1 = new ViewPointRunnable(this, x, y, zoom);
		new Thread(t1).start();
	}

	@Override
	public void setBounds(float x1, float y1, float x2, float y2) {
		ForceViewTask t1 = new ForceViewTask(this, x1, y1, x2, y2);

		new Thread(t1).start();

	}

	/**
	 * The index is used as the requested screen orientation; getIndex reads it back.
	 */
	@Override
	public void setIndex(int index) {
		setRequestedOrientation(index);
	}

	protected Animation backAnimation;
	protected Animation pageAnimation;

	/**
	 * Sets up the WebView for local portal pages: JavaScript on, no caching, no built-in zoom, a
	 * size no smaller than the display, the JavaScript interfaces, the main handler and the
	 * optional touch listener and DOM storage.
	 */
	protected void configureWebView(WebView webView) {

		WebSettings webSettings = this.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		this.webView.setWebViewClient(createWebViewClient());
		this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		this.webView.setPadding(0, 0, 0, 0);

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setBuiltInZoomControls(false);

		fitWebViewToScreen(this.webView);

		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webSettings.setUseWideViewPort(false);

		// Cache clearing and mixed-content mode use APIs that exist only from Lollipop on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.webView.clearCache(false);
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webSettings.setMediaPlaybackRequiresUserGesture(false);
		}

		// setupJsInterfaces runs before mainHandler is assigned; the interface objects read
		// mainHandler only when script calls them.
		setupJsInterfaces();

		mainHandler = new LayoutHandler(this);

		// CacheManager is looked up by reflection so the same code runs where the class or method
		// does not exist; any failure is ignored.
		try {
			Class<?> webkitCacheMan = Class
					.forName("android.webkit.CacheManager");
			if (webkitCacheMan != null) {
				Method setCacheDisabled = webkitCacheMan.getDeclaredMethod(
						"setCacheDisabled", Boolean.TYPE);
				setCacheDisabled.setAccessible(true);
				setCacheDisabled.invoke(null, true);
			}
		} catch (Throwable ignored) {
		}
		this.webView.setWebChromeClient(new AlertChromeClient(this));
		// The touch listener is attached only when a subclass enables it, with the threshold and
		// mode that subclass returns.
		if (usesTouchListener()) {
			touchListener = new PlaybackCallback(this, getTouchThreshold(),
					getTouchMode());
			this.webView.setOnTouchListener(touchListener);
		}
		if (usesDomStorage()) {
			this.webView.getSettings().setDomStorageEnabled(true);
			this.webView.getSettings().setDatabaseEnabled(true);
		}

		// Universal access from file URLs is switched on through reflection, and any reflection
		// failure is ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			try {
				Method allowFileFileCors = this.webView.getSettings().getClass()
						.getMethod("setAllowUniversalAccessFromFileURLs",
								boolean.class);
				if (allowFileFileCors != null) {
					allowFileFileCors.invoke(this.webView.getSettings(), true);
				}
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (IllegalArgumentException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	protected void onConfigLoaded(AppConfig peer) {
	}

	/**
	 * Called when a GL surface goes away; whichever view owns the renderer r is torn down, and
	 * each destroy method returns early if its view is already gone.
	 */
	@Override
	public void onSurfaceDestroyed(AGlesRenderer r) {
		if (r == mapRenderer) {
			destroyGlView();
		}

		if (svgView != null) {
			if (r == svgView.getRenderer()) {
				destroySvgView();
			}
		}
	}

	protected abstract void configureServer(com.briravio.server.ServerConfig config);

	protected void onPortalReady(PortalContext context) {
	}

	/**
	 * Builds the GL view if needed and gives the SVG resource to its renderer.
	 */
	@Override
	public void showPage(String resource) {
		createGlView();

		if (mapRenderer != null) {
			mapRenderer.setSvg(resource);
		}
	}

	/**
	 * Adds the page-model factory class name and the package name to the page parameters.
	 */
	protected void addPageParams(Map h) {
		h.put("ifoiFactoryClassName", getIfoiFactoryClassName());
		h.put("packageName", getPackageName());
	}

	/**
	 * busy is an AtomicBoolean, so setBusy and isBusy may be called from the worker threads
	 * started by the Viewport methods.
	 */
	protected void setBusy(boolean busy) {
		this.busy.set(busy);
	}

	/**
	 * Only explicit portrait or landscape orientations restrict sizes. Example: portrait with
	 * width 400 and height 300 gives false; a square size passes both checks.
	 */
	protected boolean isOrientationAllowed(int width, int height, String id) {
		boolean result = true;

		int orientation = getScreenOrientation();

		if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				|| orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
			result = width <= height;
		} else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				|| orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
			result = width >= height;
		}

		return result;
	}

	/**
	 * Acts only when backPressState is 0 and the root page is shown: it asks for exit confirmation
	 * at the home page or when history has no previous page, and otherwise plays the back
	 * animation and goes back through the page changer.
	 */
	protected boolean handleBack(Context context) {
		if (backPressState == 0 && atRootPage) {
			String currentUrl = getCurrentUrl();

			// Ask for confirmation when there is no previous page or on the home page
			if (currentUrl != null && shouldConfirmExit()
					&& (getPreviousUrl() == null || isHomePage(currentUrl))) {
				displayExitDialog();
			} else {
				// Go back

				if (backAnimation != null) {
					webView.startAnimation(backAnimation);
				}
				pageChanger.goBack();
			}
		}

		// Back is always reported as handled, so the default back behaviour never runs from this
		// path.
		return true;
	}

	/**
	 * True when at least one activity matches the intent under MATCH_DEFAULT_ONLY.
	 */
	protected boolean canHandleIntent(Context context, Intent intent) {
		List<android.content.pm.ResolveInfo> list = context
				.getPackageManager().queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	/**
	 * Builds the server settings from the current AppConfig and starts the page server through
	 * pinger only when the settings carry a version; otherwise it returns false without starting
	 * anything.
	 */
	protected boolean loadDocument(ServerPinger pinger) {
		com.briravio.server.ServerConfig config = getNavigator().toSettings();
		// A fresh resolver is installed before configureServer, so the subclass configures the new
		// instance.
		resourceResolver = new com.briravio.portal.resource.file.DualResolver();
		configureServer(config);

		if (config.version != null) {
			javax.servlet.ServletContextListener[] documentHandlers = createDocumentHandlers();
			com.briravio.server.content.ContentServer.install(
					new com.briravio.server.content.NullContentServer(), null);
			return pinger.startServer(config, documentHandlers);
		}

		return false;
	}

	protected int getIncreaseFontMenuId() {
		return -1;
	}

	protected int getExitDialogStyle() {
		return -1;
	}

	protected String getIfoiFactoryClassName() {
		return com.briravio.portal.model.xml.Parser.class.getName();
	}

	protected final AtomicBoolean busy = new AtomicBoolean(false);

	protected boolean isBusy() {
		return busy.get();
	}

	@Override
	public void startAnimation() {
		ZoomInTask t1 = new ZoomInTask(this);

		new Thread(t1).start();
	}

	@Override
	public void stopAnimation() {
		ZoomOutTask t1 = new ZoomOutTask(this);

		new Thread(t1).start();
	}

	@Override
	public void resetAnimation() {
		RefocusWaiter t1 = new RefocusWaiter(this);

		new Thread(t1).start();
	}

	public void refreshMapView() {

		CenterWaiter t1 = new CenterWaiter(this);

		new Thread(t1).start();
	}

	public void reloadMap() {
		NoCenterWaiter t1 = new NoCenterWaiter(this);

		new Thread(t1).start();
	}

	protected int getTitleViewId() {
		return -1;
	}

	/**
	 * Returns an empty string when the package manager is missing or the package is not found.
	 */
	protected String getAppVersionName() {
		String result = "";

		PackageManager manager = getPackageManager();
		if (manager != null) {
			try {
				PackageInfo info = manager
						.getPackageInfo(getPackageName(), 0);
				result = info.versionName;
			} catch (android.content.pm.PackageManager.NameNotFoundException ignored) {
			}
		}

		return result;
	}

	public int getActivityResultCode() {
		return activityResultCode;
	}

	protected boolean isLoggingEnabled() {
		return false;
	}

	/**
	 * Creates each bridge object through an overridable factory and registers it under the
	 * JavaScript name the pages use; a factory returning null leaves that name unregistered.
	 */
	protected void setupJsInterfaces() {

		videoPlayer = createVideoPlayer();
		if (videoPlayer != null) {
			webView.addJavascriptInterface(videoPlayer, "videoPlayer");
		}
		soundPlayer = createSoundPlayer();
		if (soundPlayer != null) {
			webView.addJavascriptInterface(soundPlayer, "jsSoundPlayer");
		}

		pageChanger = createPageChanger();
		if (pageChanger != null) {
			webView.addJavascriptInterface(pageChanger, "jsGo");
		}

		glMapSync = createGlMapSync();
		if (glMapSync != null) {
			webView.addJavascriptInterface(glMapSync, "glesSync");
		}

		noConnexionDialog = createNoConnexionDialog();
		if (noConnexionDialog != null) {
			webView.addJavascriptInterface(noConnexionDialog,
					"noConnexionDialog");
		}

		mapManager = createMapManager();
		if (mapManager != null) {
			webView.addJavascriptInterface(mapManager, "mapManager");
		}

		fontController = createFontManager();
		if (fontController != null) {
			webView.addJavascriptInterface(fontController, "fontManager");
		}

		if (isLoggingEnabled()) {
			webView.addJavascriptInterface(createJsLogger(), "jsLogger");
		}

		// A new registry is created on every call, replacing the static one.
		screenLockCounter = new ActivityRegistry(this);
	}

	protected NoConnexionDialog createNoConnexionDialog() {
		return new NoConnexionDialog(this);
	}

	protected MapManagerJS createMapManager() {
		return new MapManagerJS(this);
	}

	protected FontController fontController = null;

	protected FontManager createFontManager() {
		return new FontManager();
	}

	protected JSLogger createJsLogger() {
		return new JSLogger();
	}

	protected GLMapViewSync createGlMapSync() {
		return new GLMapViewSync();
	}

	protected abstract JsVideoPlayer createVideoPlayer();

	protected abstract JsSoundPlayer createSoundPlayer();

	protected JSPageChanger createPageChanger() {
		return new JSPageChanger(this);
	}

	/**
	 * Returns the server's context listeners in a fixed order: plugin registrar, event handler,
	 * secondary handler, font provider.
	 */
	protected javax.servlet.ServletContextListener[] createDocumentHandlers() {
		MapPluginRegistrar registrar = new MapPluginRegistrar(this);
		javax.servlet.ServletContextListener loader = createEventHandler();
		FontProvider fontProvider = new FontProvider(this);
		return new javax.servlet.ServletContextListener[] { registrar, loader,
				createSecondaryHandler(), fontProvider };
	}

	protected javax.servlet.ServletContextListener createEventHandler() {
		return new PortalLoader(this);
	}

	protected javax.servlet.ServletContextListener createSecondaryHandler() {
		return new PortalRegistrar(this);
	}

	/**
	 * Uses the firstPOIId setting: a resolvable id gets first=1 added, with "&" if the URL already
	 * has a query and "?" otherwise, e.g. "getInfoFoi?id=7" becomes "getInfoFoi?id=7&first=1". An
	 * empty id or a null resolution gives "index".
	 */
	protected String getFirstPoiUrl() {
		String targetPOI = pageController.getSetting("firstPOIId");
		String url = null;

		if (targetPOI != null && targetPOI.length() != 0) {
			url = resolveUrl(targetPOI);
			if (url != null) {
				if (url.indexOf("&") != -1) {
					url += "&first=1";
				} else if (url.indexOf("?") != -1) {
					url += "&first=1";
				} else {
					url += "?first=1";
				}
				return url;
			}
		}

		return "index";
	}

	/**
	 * The targetIFOI extra is removed once read, so each notification target is loaded only once.
	 */
	protected String getTargetIfoiUrl() {
		Intent i = getIntent();
		String url = null;

		if (i.hasExtra("targetIFOI")) {
			url = resolveUrl(i.getExtras().getString("targetIFOI"));
			i.removeExtra("targetIFOI");
		}
		return url;
	}

	/**
	 * The newest history entry minus the container prefix and one separator character. Example:
	 * with getUrl() "base" and entry "base/getMap?id=3", the result is "getMap?id=3".
	 */
	public String getCurrentUrl() {
		if (history == null || history.size() < 1) {
			return null;
		} else {
			String url = history.valueAt(history.size() - 1);
			int len = history.getUrl().length();
			// Remove the container
			return url.substring(len + 1);
		}
	}

	/**
	 * Same prefix removal as getCurrentUrl for the second-newest entry; a single entry has no
	 * previous page and gives null.
	 */
	protected String getPreviousUrl() {
		if (history == null || history.size() == 1) {
			return null;
		} else {
			String url = history.valueAt(history.size() - 2);
			int len = history.getUrl().length();
			// Remove the container
			return url.substring(len + 1);
		}
	}

	protected boolean canShowMap() {
		return false;
	}

	protected int getScreenOrientation() {
		return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	@Override
	public int getIndex() {
		return getRequestedOrientation();
	}

	protected int getContextMenuId() {
		return -1;
	}

	/**
	 * Uses the plain exit dialog unless a subclass supplies a style, in which case the subclass
	 * layout is shown with a confirm button handled by PasswordConfirmListener.
	 */
	protected void confirmExit() {
		if (getExitDialogStyle() == -1) {
			displayExitDialog();
		} else {
			final View dialogView = LayoutInflater.from(this).inflate(
					getExitDialogLayoutId(), null);

			// translateKey returning the key itself means no translation exists, so the English
			// default is used.
			String title = LanguageManager.translateKey("ExitDialog.title");
			if (title.equals("ExitDialog.title")) {
				title = "Exit";
			}
			String positiveLabel = LanguageManager.translateKey("ExitDialog.ok");
			if (positiveLabel.equals("ExitDialog.ok")) {
				positiveLabel = "Ok";
			}
			String negativeLabel = LanguageManager
					.translateKey("ExitDialog.cancel");
			if (negativeLabel.equals("ExitDialog.cancel")) {
				negativeLabel = "Cancel";
			}

			new AlertDialog.Builder(this).setView(dialogView)
					.setIcon(android.R.drawable.ic_dialog_alert).setTitle(title)
					.setPositiveButton(positiveLabel, new PasswordConfirmListener(this, dialogView))
					.setNegativeButton(negativeLabel, null).show();
		}
	}

	protected boolean usesBodyClassFontSize() {
		return false;
	}

	protected int getExitDialogLayoutId() {
		return -1;
	}

	protected int getExitMenuId() {
		return -1;
	}

	protected int getDecreaseFontMenuId() {
		return -1;
	}

	/**
	 * Screen wake lock that also turns the screen on, held for at most 120000 ms; not reference
	 * counted, so one release frees it however often it was acquired.
	 */
	protected PowerManager.WakeLock createScreenWakeLock(PowerManager powerManager) {
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE
						| PowerManager.ACQUIRE_CAUSES_WAKEUP, getPackageName());
		wakeLock.setReferenceCounted(false);
		wakeLock.acquire(120000);
		return wakeLock;
	}

	/**
	 * The mode is passed to a CompassModeSetter on a new thread.
	 */
	@Override
	public void setZoom(int zoom) {

		CompassModeSetter t1 = new CompassModeSetter(this, zoom);
		new Thread(t1).start();
	}

	/**
	 * Gives the WebView a minimum size equal to the display size from WindowManager.
	 */
	protected void fitWebViewToScreen(WebView webView) {

		WindowManager w = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		Point size = new Point();
		d.getSize(size);
		webView.setMinimumHeight(size.y);
		webView.setMinimumWidth(size.x);
	}

	/**
	 * Loads content into the SVG view if one exists; otherwise the call does nothing.
	 */
	@Override
	public void showUrl(String contenu) {

		if (svgView != null) {
			svgView.loadMap(contenu);
		}
	}

	protected boolean onSearchKey(Context v) {
		return true;
	}

	protected Animation getPageAnimation(String url) {
		return pageAnimation;
	}

	protected abstract int getGpsMessageResId();

	protected abstract String getAppName();

	protected abstract String getLang();

	protected abstract TransformerHolder createTransformers();

	/**
	 * Shows or hides the no_gps_available, no_fix and not_in_area elements in the renderer's
	 * interface document for the current page; it does nothing without a renderer or a document.
	 */
	protected void updateGpsStatus(int status) {

		if (mapRenderer == null) {
			return;
		}
		com.briravio.android.gles.ElementSource s = mapRenderer
				.getInterfaceDocument(currentPageId);

		if (s == null) {
			return;
		}

		// Status 0: no_gps_available is shown exactly when hasGps is false and no_fix exactly when
		// it is true, and not_in_area is hidden. A GpsReceiver counts as hasGps only with a fix;
		// any other source counts when present.
		if (status == 0) {
			GpsSource gpsSource = getLocator();
			boolean hasGps;
			if (gpsSource != null && (gpsSource instanceof GpsReceiver)) {
				GpsReceiver locator = ((GpsReceiver) gpsSource);
				hasGps = locator == null || locator.hasFix();
			} else {
				hasGps = gpsSource != null;
			}

			// Each element is rewritten only when its flag differs from the wanted state, which
			// keeps repeated updates from touching the document.
			if (hasGps == noGpsShown) {
				noGpsShown = setElementVisible(s, "no_gps_available", !hasGps);
			}

			if (hasGps != noFixShown) {
				noFixShown = setElementVisible(s, "no_fix", hasGps);
			}

			if (notInAreaShown) {
				notInAreaShown = setElementVisible(s, "not_in_area", false);
			}
		} else {
			if (noFixShown) {
				noFixShown = setElementVisible(s, "no_fix", false);
			}
			if (noGpsShown) {
				noGpsShown = setElementVisible(s, "no_gps_available", false);
			}
			// Any other status hides the two GPS elements, and not_in_area is shown exactly when
			// the status is -5.
			boolean inGuarantedZone = status == -5;
			if (inGuarantedZone != notInAreaShown) {
				notInAreaShown = setElementVisible(s, "not_in_area",
						inGuarantedZone);
			}
		}
	}

	protected boolean onHomeKey(Context v) {
		return true;
	}

	protected boolean shouldShowTitleBarHidden() {
		return true;
	}

	/**
	 * Creates the per-layer listener; createGlView asks for the primary layer type and finishPage
	 * for the secondary one.
	 */
	protected com.briravio.android.gles.MapEventListener createEventListener(String type) {
		return new NativeCallbackBridge(this, type);
	}

	protected com.briravio.server.log.Logger createLogger() {
		com.briravio.server.log.Logger l = new com.briravio.server.log.CamLogger(
				false);
		return l;
	}

	/**
	 * The field is static, so the code is shared by every instance and by the player classes.
	 */
	public void setActivityResultCode(int value) {
		APlayer.activityResultCode = value;
	}

	protected boolean usesTouchListener() {
		return false;
	}

	protected void swipeLeftAction() {
	}

	protected void swipeRightAction() {
	}

	protected void swipeUpAction() {
	}

	protected void swipeDownAction() {
	}

	protected boolean shouldHideKeyboard() {
		return false;
	}

	protected boolean needsCompassUpdate() {
		return true;
	}

	protected int getPasswordFieldId() {
		return -1;
	}

	protected String getNavigationError() {
		return null;
	}

	// Utility method
	public void displayExitDialog() {

		// Labels and message fall back to English defaults when LanguageManager has no
		// translation; the positive button goes to RetryListener and the negative to
		// NoOpClickListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		String positiveLabel = LanguageManager.translateKey("ExitDialog.ok");
		if (positiveLabel.equals("ExitDialog.ok")) {
			positiveLabel = "Ok";
		}
		String negativeLabel = LanguageManager
				.translateKey("ExitDialog.cancel");
		if (negativeLabel.equals("ExitDialog.cancel")) {
			negativeLabel = "Cancel";
		}
		String message = LanguageManager.translateKey("ExitDialog.message");
		if (message.equals("ExitDialog.message")) {
			message = "Are you sure you want to quit the application ?";
		}

		builder.setMessage(message)
				.setPositiveButton(positiveLabel, new RetryListener(this))
				.setNegativeButton(negativeLabel, new NoOpClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * A page is the home page when its URL contains "getHomePage"; map pages are detected the same
	 * way with "getMap".
	 */
	protected boolean isHomePage(String url) {
		return url.contains("getHomePage");
	}

	@Override
	public AppConfig getNavigator() {
		return portalConfig;
	}

	protected boolean isMapPage(String url) {
		return url.contains("getMap");
	}

	/**
	 * Switches from the GL map to the SVG view: audio stops, the GL view is destroyed, svgActive
	 * blocks GLMapViewSync, and the SVG view is created on first use with a secondary-layer
	 * listener and set as the location view.
	 */
	@Override
	public void finishPage() {
		stopAudio();
		destroyGlView();
		svgActive = true;
		if (svgView == null) {
			svgView = createSvgView();
			rootLayout.addView(svgView, new FrameLayout.LayoutParams(-1, -1));
			svgView.getRenderer().addListener(
					createEventListener(com.briravio.portal.layer.Layer.SECONDARY_LAYER_TYPE));
			locationService.setLocationView(svgView);
		}
		svgShown = true;
		// The SVG view is always run in landscape; the orientation is requested only when it
		// differs.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		svgView.startLoop();
		svgView.setVisibility(View.VISIBLE);
	}

	/**
	 * The base class resolves nothing, so getFirstPoiUrl falls back to "index" and
	 * getTargetIfoiUrl yields null unless a subclass overrides this.
	 */
	public String resolveUrl(String var) {
		return null;
	}

	protected boolean usesDomStorage() {
		return false;
	}

	protected int getTouchThreshold() {
		return -1;
	}

	protected int getTouchMode() {
		return -1;
	}

	public void onPageShown() {
	}

	public void onPageHidden() {
	}

	public void onPageStarted() {
	}

	public void onPageFinished() {
	}

	protected WebViewClient createWebViewClient() {
		return new PlayerWebViewClient(this);
	}

	/**
	 * Any returning activity clears the stored request code; when the video activity returns, the
	 * media wake lock is released and the video's streaming registration is dropped.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		setActivityResultCode(-1);
		if (requestCode == videoRequestCode) {
			if (mediaWakeLock != null) {
				mediaWakeLock.release();
				mediaWakeLock = null;
			}
			screenLockCounter.unregister(JsVideoPlayer.class);
		}
	}

	/**
	 * The order matters: the logger before super.onCreate, window flags before any setContentView,
	 * the config before the location service, and the WebView before the page controller that is
	 * attached to it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// A logger set by an earlier instance is kept.
		if (com.briravio.server.log.Logger.getInstance() == null) {
			com.briravio.server.log.Logger.setInstance(createLogger());
		}

		super.onCreate(savedInstanceState);

		// A VM policy built with no options replaces whatever policy was set before.
		StrictMode.VmPolicy.Builder b = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(b.build());

		// Without the hidden title bar the window is forced out of fullscreen.
		if (shouldShowTitleBarHidden()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(getMainLayoutId());

		// Static handler recreated for every instance; JSPageChanger.openUrlWithTimestamp sends
		// its URLs to it.
		urlHandler = new UrlLoadHandler(this);
		pageOpener.setController(this);

		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// Both wake locks are taken at once: the screen lock with its 120000 ms limit and the CPU
		// lock until onDestroy.
		networkWakeLock = createScreenWakeLock(powerManager);
		cpuWakeLock = createCpuWakeLock(powerManager);

		// The static config is created once and reloaded from this intent's extras on every
		// onCreate.
		if (portalConfig == null) {
			portalConfig = new AppConfig();
		}
		portalConfig.load(getIntent().getExtras());
		onConfigLoaded(portalConfig);

		if (locationService == null) {
			if (requiresLocationSettings()) {

				String method = Settings.Secure.getString(
						getContentResolver(),
						Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

				if (!method.contains("gps")) {
					Intent poke = new Intent();
					poke.setClassName("com.android.settings",
							"com.android.settings.widget.SettingsAppWidgetProvider");
					poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
					poke.setData(Uri.parse("3"));
					sendBroadcast(poke);
				}
			}

			if (requiresGps()) {
				LocationManager lmgr = (LocationManager) getSystemService(LOCATION_SERVICE);
				if (!lmgr
						.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					showGpsDisabledDialog();
				}
			}
			// Created only when no service survives from an earlier instance; an existing one is
			// detached from this activity instead.
			locationService = createLocationService(this);
			locationService.attach(this, this);
		} else {
			locationService.detach(this, this);
		}

		// The WebView field is per instance, so a new activity always builds and configures its
		// own.
		if (webView == null) {
			webView = new WebView(this);
			configureWebView(webView);
		}

		// First start: shows the startup layout with the version in the title view, creates the
		// page controller, wires it to the location service, and runs the init threads that report
		// to InitHandler.
		if (pageController == null) {
			setContentView(getLayoutId());
			if (getTitleViewId() != -1) {
				TextView titleTv = (TextView) findViewById(getTitleViewId());
				if (titleTv != null) {
					titleTv.setText(getAppVersionName());
				}
			}

			createPageController();
			locationService.setListener(pageController);
			pageController.attach(this, this);

			progressBar = (ProgressBar) findViewById(getProgressBarId());

			uiHandler = new InitHandler(this);
			new InitThread(this).start();
			new InitPollThread(this).start();
		} else {
			pageController.detach(this, this);
			// Already started, restart view only
			uiHandler = new InitHandler(this);
			initRootLayout();
		}

		pageController.detach(this, this);
		// Context view
		if (getContextMenuId() != -1) {
			registerForContextMenu(webView);
		}
	}

	/**
	 * The menu is inflated only when a subclass gives a menu id; otherwise false means no menu is
	 * shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		boolean result = false;

		int menuId = getContextMenuId();
		if (menuId != -1) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(menuId, menu);
			result = true;
		}

		return result;

	}

	/**
	 * Releases both wake locks if still held, lets the subscription canceler act on this activity,
	 * and releases audio before the platform teardown.
	 */
	@Override
	protected void onDestroy() {
		if (networkWakeLock != null && networkWakeLock.isHeld()) {
			networkWakeLock.release();
		}
		if (cpuWakeLock != null && cpuWakeLock.isHeld()) {
			cpuWakeLock.release();
		}

		if (subscriptionCanceler != null) {
			subscriptionCanceler.subscribe(this);
		}
		releaseAudio();

		super.onDestroy();
	}

	/**
	 * Only back, menu, search and home are handled; any other key returns false without reaching
	 * the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			result = handleBack(this);
			break;
		case KeyEvent.KEYCODE_MENU:
			result = super.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_SEARCH:
			result = onSearchKey(this);
			break;
		case KeyEvent.KEYCODE_HOME:
			result = onHomeKey(this);
			break;
		}

		return result;
	}

	/**
	 * Exit asks for confirmation; the font items change the size and apply it either through a
	 * body class set by script or by forcing a reload of the current page.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;

		if (item.getItemId() == getExitMenuId()) {
			confirmExit();
		} else if (item.getItemId() == getDecreaseFontMenuId()) {
			if (fontController != null) {
				fontController.descreaseFontSize();
				// The forced reload takes the pendingResume path of reloadPageOnResume, which
				// appends onresume=1.
				if (usesBodyClassFontSize()) {
					webView.loadUrl("javascript:changeBodyClass('"
							+ fontController.getBodyClass() + "')");
				} else {
					pendingResume = true;
					reloadPageOnResume();
				}
			}
		} else if (item.getItemId() == getIncreaseFontMenuId()) {
			if (fontController != null) {
				fontController.increaseFontSize();
				if (usesBodyClassFontSize()) {
					webView.loadUrl("javascript:changeBodyClass('"
							+ fontController.getBodyClass() + "')");
				} else {
					pendingResume = true;
					reloadPageOnResume();
				}
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * The GL and SVG views are destroyed on pause and not restored on resume; they are rebuilt
	 * when pages ask for them again.
	 */
	@Override
	public void onPause() {

		paused = true;
		if (glView != null) {
			glView.onPause();
			destroyGlView();
		}

		if (svgView != null) {
			destroySvgView();
		}

		// Audio is stopped and then paused when the subclass allows releasing it.
		if (shouldReleaseAudio()) {
			stopAudio();
			pauseAudio();
		}

		super.onPause();
	}

	/**
	 * Each font item is enabled only while the controller allows a further step in that direction.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		if (getDecreaseFontMenuId() != -1 && fontController != null) {
			menu.findItem(getDecreaseFontMenuId()).setEnabled(
					fontController.canDescrease());
		}

		if (getIncreaseFontMenuId() != -1 && fontController != null) {
			menu.findItem(getIncreaseFontMenuId()).setEnabled(
					fontController.canIncrease());
		}

		return true;
	}

	@Override
	protected void onResume() {

		super.onResume();

		paused = false;
		if (getContextMenuId() != -1) {
			registerForContextMenu(webView);
		}
		// Clearing the flags makes updateGpsStatus treat every GPS element as hidden and write it
		// again on the next status change.
		noFixShown = false;
		noGpsShown = false;
		notInAreaShown = false;
		reloadPageOnResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	protected boolean requiresGps() {
		return false;
	}

	protected boolean requiresLocationSettings() {
		return false;
	}

	protected abstract int getProgressBarId();

	protected abstract int getLayoutId();

	protected abstract int getMainLayoutId();

	@Override
	public void setSubscriptionCanceler(SubscriptionHandler canceler) {
		subscriptionCanceler = canceler;
	}

	/**
	 * Builds rootLayout once per instance, with the optional loading overlay inflated from the
	 * main layout; the WebView background is made transparent so views behind it show through.
	 */
	protected void initRootLayout() {
		if (layoutBuilt) {
			return;
		}

		rootLayout = new FrameLayout(this);
		if (hasLoadingOverlay()) {
			LayoutInflater inflater = getLayoutInflater();
			loadingView = inflater.inflate(getMainLayoutId(), null);
			rootLayout.addView(loadingView, new FrameLayout.LayoutParams(-1, -1));
		}
		webView.setBackgroundColor(0);
		layoutBuilt = true;
	}

	protected boolean hasLoadingOverlay() {
		return true;
	}

	View loadingView;

	protected JsVideoPlayer videoPlayer;

	protected JsSoundPlayer soundPlayer;

	/**
	 * Remote data location taken from the current AppConfig.
	 */
	public final String getCurrentConfigUrl() {
		return getNavigator().getRemoteData();
	}

	/**
	 * The controller is stored in the static field, so one LocaleBridge serves all later instances
	 * until killApp.
	 */
	protected final void createPageController() {
		pageController = new LocaleBridge(this);
	}

	/**
	 * Only the status is used here; updateGpsStatus turns it into overlay changes.
	 */
	@Override
	public void updateLocation(float latitude, float longitude, float altitude,
			float accuracy, float speed, int status) {
		updateGpsStatus(status);
	}

	public static ControllerHolder pageOpener = new ControllerHolder();
	/**
	 * Request codes taken from IdCounter when the class loads; onActivityResult compares returning
	 * codes with videoRequestCode.
	 */
	public static final int videoRequestCode = com.briravio.portal.ids.IdCounter
			.nextId();

	protected static final int mediaRequestCode = com.briravio.portal.ids.IdCounter
			.nextId();

	/**
	 * Bridge registered as "glesSync": page script reports where the map should appear, and
	 * setValues caches the geometry per page id and posts a sizing message to mainHandler.
	 */
	public class GLMapViewSync {

		final APlayer player;

		protected GLMapViewSync() {
			this.player = APlayer.this;
			valuesCache = new HashMap();
		}

		/**
		 * Page id mapped to {width, height, x, y} as first reported for that id.
		 */
		private HashMap valuesCache;

		public boolean setValues(boolean v, String id, int width, int height,
				int x, int y) {
			return setValues(v, id, width, height, x, y, -1);
		}

		/**
		 * A zero size means hide; originalWidth 0 turns scaling off.
		 */
		public boolean hide() {
			return setValues(false, null, 0, 0, 0, 0, 0);
		}

		/**
		 * Returns true when the map is or will be shown and false when it is hidden, blocked by
		 * the SVG view or refused by the orientation check.
		 */
		public boolean setValues(boolean v, String id, int width, int height,
				int x, int y, int originalWidth) {

			// A non-zero size while the map is already up returns at once, so only the first
			// report for a page takes effect.
			boolean hidden = width == 0 && height == 0;
			// The map is already shown
			if (!hidden && player.glViewReady) {
				return true;
			}
			if (player.svgActive) {
				return false;
			}

			// The first report for an id is checked against the orientation and cached; later
			// reports for the same id reuse the cached geometry and ignore their own width,
			// height, x and y.
			if (!hidden && valuesCache.get(id) == null) {
				if (!player.canShowMap()
						&& !player.isOrientationAllowed(width, height, id)) {

					return false;
				}
				valuesCache.put(id, new Integer[] { new Integer(width),
						new Integer(height), new Integer(x), new Integer(y) });
			}

			// glViewReady follows the request even when the call then returns false because no GL
			// view exists.
			player.glViewReady = !hidden;

			if (hidden && player.glView == null) {
				return false;
			}
			String widthText, heightText, leftText, topText;
			if (player.mapRenderer != null) {
				player.mapRenderer.resetLastOpenTooltipPoiId();
			}

			// Example: originalWidth 360 on a 1080-pixel-wide display gives a factor of 3, so
			// cached {300, 200, 10, 20} is sent as "900", "600", "30", "60".
			float scaleFactor = 1;
			if (originalWidth > 0) {

				WindowManager w = (WindowManager) player
						.getSystemService(Context.WINDOW_SERVICE);
				Display d = w.getDefaultDisplay();

				Point size = new Point();
				d.getSize(size);
				scaleFactor = (float) size.x / originalWidth;
			}
			// The interface document used by updateGpsStatus is looked up under this id, including
			// the null id sent by hide.
			APlayer.currentPageId = id;
			if (!hidden) {
				Integer[] cachedValues = (Integer[]) valuesCache.get(id);
				widthText = Integer.toString((int) (cachedValues[0].intValue() * scaleFactor));
				heightText = Integer.toString((int) (cachedValues[1].intValue() * scaleFactor));
				leftText = Integer.toString((int) (cachedValues[2].intValue() * scaleFactor));
				topText = Integer.toString((int) (cachedValues[3].intValue() * scaleFactor));
			} else {
				widthText = "0";
				heightText = "0";
				leftText = "0";
				topText = "0";
			}

			Message message = Message.obtain();
			Bundle data = message.getData();
			data.putString("isValid", Boolean.toString(v));
			data.putString("type", id);
			data.putString("width", widthText);
			data.putString("height", heightText);
			data.putString("left", leftText);
			data.putString("top", topText);

			// The 20 ms delay posts the sizing after the current script call returns.
			player.mainHandler.sendMessageDelayed(message, 20);
			return !hidden;
		}

		public void print(String msg) {
		}
	}

	/**
	 * Bridge registered as "jsLogger" when logging is enabled; it writes page messages to the
	 * shared Logger at level 1.
	 */
	public static class JSLogger {

		public void log(String msg) {
			Logger.getInstance().logAtLevel(msg, 1);
		}
	}

	/**
	 * Bridge registered as "jsGo": page script changes pages through it, and each change is posted
	 * to the activity's main handler.
	 */
	public static class JSPageChanger {

		final APlayer player;

		public JSPageChanger(APlayer player) {
			this.player = player;
		}

		/**
		 * Returns the query pairs, or null for no "?", a trailing "?" or no usable pair. Example:
		 * "x?a=1&b&c=2=3" gives {a=1, c=2}; "b" has no "=" and is skipped, and only the first two
		 * parts of a split are kept.
		 */
		private Map parseQueryParams(String url) {
			Map params = null;
			if (url != null && url.length() != 0) {
				int p = url.indexOf("?");

				if (p != -1 && p != url.length() - 1) {
					params = new HashMap();
					url = url.substring(p + 1);
					String[] parts = url.split("&");
					for (String part : parts) {
						String[] parameterValue = part.split("=");
						if (parameterValue != null
								&& parameterValue.length >= 2) {
							params.put(parameterValue[0], parameterValue[1]);
						}
					}
					if (params.size() <= 0) {
						params = null;
					}
				}
			}
			return params;
		}

		/**
		 * go and goDelayed post a PageChangeRunnable, so the change runs on the main thread rather
		 * than the JavaScript bridge thread.
		 */
		public void go(String file) {
			player.mainHandler
					.post(new PageChangeRunnable(this, file));
		}

		public void goDelayed(String file, int delay) {
			player.mainHandler.postDelayed(
					new PageChangeRunnable(this, file), delay);

		}

		public void unload() {
			player.onUnload();
		}

		/**
		 * Records the change time, strips a leading "./", sets TS to the current time and sends
		 * the URL to urlHandler.
		 */
		final void openUrlWithTimestamp(String url) {
			player.lastPageChange = System.currentTimeMillis();

			String sUrlParam = url;
			if (sUrlParam.startsWith("./")) {
				sUrlParam = sUrlParam.substring(2);
			}
			String tmpv = "TS";

			String newUrl;

			int p1 = sUrlParam.indexOf("&" + tmpv + "=");
			if (p1 == -1) {
				p1 = sUrlParam.indexOf("?" + tmpv + "=");
			}

			if (p1 != -1) {
				// The search starts after p1 so the "&" that may open "&TS=" itself is skipped.
				int p2 = sUrlParam.indexOf("&", p1 + 1);
				if (p2 == -1) {
					p2 = sUrlParam.length();
				}

				// Example: "./getMap?TS=5&x=1" becomes "getMap?TS=<now>&x=1"; without TS, "getMap"
				// becomes "getMap?TS=<now>".
				newUrl = sUrlParam.substring(0, p1 + tmpv.length() + 2)
						+ System.currentTimeMillis() + sUrlParam.substring(p2);
			} else {
				newUrl = sUrlParam + (sUrlParam.indexOf('?') != -1 ? "&" : "?")
						+ tmpv + "=" + System.currentTimeMillis();
			}

			Message message = Message.obtain();
			Bundle bundle = message.getData();
			bundle.putString("url", newUrl);
			APlayer.urlHandler.sendMessage(message);
		}

		public void goBack() {
			goBack(null);
		}

		/**
		 * Builds the back URL from history and the parsed params and loads it with go; without
		 * history nothing happens.
		 */
		public void goBack(String params) {
			Map parsedParams = parseQueryParams(params);
			if (APlayer.history != null) {
				String url = com.briravio.portal.history.UrlHistoryUtils
						.buildUrl(APlayer.history, parsedParams);
				go(url);
			}

		}

		/**
		 * Returns whatever script the callback holds when serveSvgLater returns.
		 */
		public String getSVG(String url) {
			PageChangeCallback t = new PageChangeCallback(this);
			APlayer.pageLoader
					.serveSvgLater(APlayer.portalConfig.getCamPath() + url, t);
			return t.script;
		}
	}

	/**
	 * Bridge registered as "jsSoundPlayer": plays one sound at a time through a MediaPlayer with
	 * an equalizer, optionally showing a media controller anchored to the WebView, and holds a
	 * screen wake lock while playing.
	 */
	public static class JsSoundPlayer implements
			MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
			MediaController.MediaPlayerControl {

		final APlayer player;

		protected MediaPlayer mediaPlayer;
		private MediaController mediaController;
		/**
		 * File name of the loaded sound; the play methods rebuild the player only when the
		 * requested file differs from it.
		 */
		protected String currentSound;
		private boolean streaming;
		/**
		 * When true, pause and completion post runnables to the main handler; JsSoundPlayer2 turns
		 * this off.
		 */
		protected boolean postEvents;

		protected Equalizer equalizer;

		public JsSoundPlayer(APlayer player) {
			this.player = player;
			mediaPlayer = null;
			mediaController = null;
			currentSound = null;
			streaming = false;
			postEvents = true;
			equalizer = null;
			equalizerEnabled = false;
		}

		protected JsSoundPlayer(APlayer player, boolean postEvents) {
			this.player = player;
			mediaPlayer = null;
			mediaController = null;
			currentSound = null;
			streaming = false;
			this.postEvents = true;
			equalizer = null;
			equalizerEnabled = false;
			this.postEvents = postEvents;
		}

		protected String getPlayScript() {
			return "javascript:ps();";
		}

		/**
		 * With this false, applyEqualizer sets every band to 0.
		 */
		private boolean equalizerEnabled;

		/**
		 * Ascending frequencies paired index by index with eqLevels; computeBandLevel interpolates
		 * between neighbouring entries.
		 */
		private int[] eqFrequencies = { 20, 30, 40, 50, 60, 80, 100, 150, 200,
				300, 400, 500, 800, 1000, 1500, 2000, 3000, 4000, 5000, 6000,
				8000, 10000, 15000, 20000 };
		private short[] eqLevels = { (short) -2000, 0, (short) 580,
				(short) 1100, (short) 1100, (short) 1100, (short) 1150,
				(short) 1200, (short) 1200, (short) 550, (short) 280,
				(short) 170, (short) 70, 0, 0, (short) 140, (short) 550,
				(short) 900, (short) 500, 0, (short) -800, (short) -1360,
				(short) -1800, (short) -2000 };

		/**
		 * Picks a frequency 0.316 of the way through the band range and takes a weighted mix of
		 * the levels at the two surrounding table frequencies. Example: range [100, 200] gives
		 * 132, between 100 (1150) and 150 (1200): (32 × 1150 + 18 × 1200) / 50 = 1168. Values
		 * outside the table take the first or last level.
		 */
		private short computeBandLevel(int[] bandFreqRange) {
			int officialFrequency = Math.round(0.316F
					* (bandFreqRange[1] - bandFreqRange[0]) + bandFreqRange[0]);
			if (officialFrequency < eqFrequencies[0]) {
				return eqLevels[0];
			}
			if (officialFrequency > eqFrequencies[eqFrequencies.length - 1]) {
				return eqLevels[eqLevels.length - 1];
			}
			boolean lastBooked = false;
			short level = 0;

			for (int i = 0; i < eqFrequencies.length - 1 && !lastBooked; i++) {
				if (officialFrequency > eqFrequencies[i]
						&& officialFrequency < eqFrequencies[i + 1]) {
					level = (short) ((float) (((officialFrequency - eqFrequencies[i]) * eqLevels[i]) + ((eqFrequencies[i + 1] - officialFrequency) * eqLevels[i + 1])) / (eqFrequencies[i + 1] - eqFrequencies[i]));
					lastBooked = true;
				}
			}
			return level;
		}

		@Override
		public boolean canPause() {
			return true;
		}

		@Override
		public boolean canSeekBackward() {
			return true;
		}

		@Override
		public boolean canSeekForward() {
			return true;
		}

		/**
		 * The MediaController methods return 0 when there is no player or the player is in a state
		 * that throws IllegalStateException.
		 */
		@Override
		public int getAudioSessionId() {
			int result = 0;
			try {
				if (mediaPlayer != null) {
					result = mediaPlayer.getAudioSessionId();
				}
			} catch (IllegalStateException e) {
				Logger.getInstance().logAtLevel(
						"JsSoundPlayer : getAudioSessionId" + e.getMessage(), 1);
			}
			return result;
		}

		@Override
		public int getBufferPercentage() {

			return 0;
		}

		@Override
		public int getCurrentPosition() {
			int result = 0;
			try {
				if (mediaPlayer != null) {
					result = mediaPlayer.getCurrentPosition();
				}
			} catch (IllegalStateException e) {
				Logger.getInstance().logAtLevel(
						"JsSoundPlayer : getCurrentPosition" + e.getMessage(), 1);
			}
			return result;
		}

		@Override
		public int getDuration() {
			int result = 0;
			try {
				if (mediaPlayer != null) {
					result = mediaPlayer.getDuration();
				}
			} catch (IllegalStateException e) {
				Logger.getInstance().logAtLevel(
						"JsSoundPlayer : getDuration" + e.getMessage(), 1);
			}
			return result;
		}

		/**
		 * False when no sound is loaded, when there is no player, or when the player throws.
		 */
		@Override
		public boolean isPlaying() {
			boolean result = false;
			try {
				result = currentSound != null && mediaPlayer != null
						&& mediaPlayer.isPlaying();
			} catch (IllegalStateException e) {
			}
			return result;
		}

		/**
		 * Releases the media wake lock; with postEvents it notifies the page through the main
		 * handler and clears currentSound, so the next play of the same file rebuilds the player.
		 */
		@Override
		public void onCompletion(MediaPlayer mp) {

			if (player.mediaWakeLock != null) {
				player.mediaWakeLock.release();
				player.mediaWakeLock = null;
			}

			if (postEvents) {
				player.mainHandler.post(new SoundLoadRunnable(this));
				currentSound = null;
			}
		}

		/**
		 * Used only for sounds without a controller: start followed by pause puts the prepared
		 * player into the paused state.
		 */
		@Override
		public void onPrepared(MediaPlayer mp) {
			try {
				if (mp != null && !mp.isPlaying()) {
					mp.start();
					mp.pause();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Pauses only while playing, always drops the wake lock, and notifies the page when
		 * postEvents is set.
		 */
		@Override
		public void pause() {

			if (isPlaying()) {
				mediaPlayer.pause();
			}
			if (player.mediaWakeLock != null) {
				player.mediaWakeLock.release();
				player.mediaWakeLock = null;
			}
			if (postEvents) {
				player.mainHandler.post(new SoundPlayRunnable(this));
			}
		}

		/**
		 * Pauses only when file is the loaded sound; any other name is ignored.
		 */
		public void pauseNcSoundWithoutMC(String file) {

			if (currentSound == null || !currentSound.equals(file)) {
				return;
			}

			if (player.mediaWakeLock != null) {
				player.mediaWakeLock.release();
				player.mediaWakeLock = null;
			}

			try {
				if (mediaPlayer != null) {
					mediaPlayer.pause();
				}
			} catch (IllegalStateException e) {
				Logger.getInstance()
						.logAtLevel(
								"JsSoundPlayer : pauseNcSoundWithoutMC "
										+ e.getMessage(), 1);
			}

		}

		public void play() {
			start();
		}

		public void playLfSound(String file, boolean play) {
			playLfSound(file, play, false);

		}

		/**
		 * Loads file through the secondary resolver, or from the content directory when there is
		 * none, with a controller; then starts or stops. A file already loaded is only started or
		 * stopped.
		 */
		public void playLfSound(String file, boolean play, boolean loop) {

			if (currentSound == null || !currentSound.equals(file)) {
				Uri uri;
				if (APlayer.resourceResolver.getSecondary() != null) {
					uri = Uri.parse(APlayer.resourceResolver.getSecondary()
							.resolve(file, true));
				} else {
					// A leading "/" or "\" is kept; otherwise a separator is inserted. Example:
					// content dir "/data/c" and "a.mp3" give "/data/c/a.mp3".
					uri = Uri.fromFile(new File(APlayer.portalConfig.getContentDir()
							+ (file.startsWith("/") ? file : file
									.startsWith("\\") ? file
									: File.separator + file)));
				}

				setSource(uri, true, loop);
				currentSound = file;
			}

			if (play) {
				start();
			} else {
				stop();
			}
		}

		public void playLfSoundWithoutMC(String file, boolean play) {
			playLfSoundWithoutMC(file, play, false);
		}

		/**
		 * Same as playLfSound but without the media controller; the prepared listener is used
		 * instead.
		 */
		public void playLfSoundWithoutMC(String file, boolean play, boolean loop) {

			if (currentSound == null || !currentSound.equals(file)) {
				Uri uri;
				if (APlayer.resourceResolver.getSecondary() != null) {
					uri = Uri.parse(APlayer.resourceResolver.getSecondary()
							.resolve(file, true));
				} else {
					uri = Uri.fromFile(new File(APlayer.portalConfig.getContentDir()
							+ (file.startsWith("/") ? file : file
									.startsWith("\\") ? file
									: File.separator + file)));
				}
				setSource(uri, false, loop);

				currentSound = file;
			}

			if (play) {
				start();
			} else {
				stop();
			}
		}

		public void playNcSound(String file, boolean play) {
			playNcSound(file, play, false);
		}

		/**
		 * Loads file through the primary resolver, or from the "NC" folder under the data home
		 * when there is none. When the primary resolver cannot resolve the file the call returns
		 * without changing the loaded sound or playback.
		 */
		public void playNcSound(String file, boolean play, boolean loop) {

			if (currentSound == null || !currentSound.equals(file)) {
				Uri uri;
				if (APlayer.resourceResolver.getPrimary() != null) {
					if (APlayer.resourceResolver.getPrimary().resolve(file, true) == null) {
						return;
					}
					uri = Uri.parse(APlayer.resourceResolver.getPrimary().resolve(
							file, true));
				} else {
					File f = new File(APlayer.portalConfig
							.getDataHome()
							+ "/NC"
							+ (file.startsWith("/") ? file : file
									.startsWith("\\") ? file
									: File.separator + file));
					uri = Uri.fromFile(f);
				}

				setSource(uri, true, loop);

				currentSound = file;
			}

			if (play) {
				start();
			} else {
				stop();
			}
		}

		public void playNcSoundWithoutMC(String file, boolean play) {
			playNcSoundWithoutMC(file, play, false);
		}

		public void playNcSoundWithoutMC(String file, boolean play, boolean loop) {

			if (currentSound == null || !currentSound.equals(file)) {
				Uri uri;
				if (APlayer.resourceResolver.getPrimary() != null) {
					if (APlayer.resourceResolver.getPrimary().resolve(file, true) == null) {
						return;
					}
					uri = Uri.parse(APlayer.resourceResolver.getPrimary().resolve(
							file, true));
				} else {
					File f = new File(APlayer.portalConfig
							.getDataHome()
							+ "/NC"
							+ (file.startsWith("/") ? file : file
									.startsWith("\\") ? file
									: File.separator + file));
					uri = Uri.fromFile(f);
				}

				setSource(uri, false, loop);

				currentSound = file;
			}

			if (play) {
				start();
			} else {
				stop();
			}
		}

		/**
		 * Frees the player and forgets the loaded sound, so any later play rebuilds it.
		 */
		public void release() {
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}

			mediaController = null;
			mediaPlayer = null;
			currentSound = null;
		}

		/**
		 * Replaces the player: the old one is released, and MediaPlayer.create returns null when
		 * the source cannot be opened, in which case no listener, equalizer or controller is set
		 * up.
		 */
		private void setSource(Uri uri, boolean showController, boolean loop) {
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = MediaPlayer.create(player, uri);

			if (mediaPlayer != null) {
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setLooping(loop);
				applyEqualizer();
				if (showController) {
					mediaController = new SoundMediaController(this, player, false);
					if (mediaController == null) {
						// Avoid warning
					}
					mediaController.setMediaPlayer(this);
					mediaController.setAnchorView(player.webView);
				} else {// if prepare event not traped, nc sounds are blocked
					mediaPlayer.setOnPreparedListener(this);
				}

			}
			// Streaming means an http URI; start and stop use it to register with
			// screenLockCounter.
			streaming = uri.getScheme().equalsIgnoreCase("http");
		}

		/**
		 * Creates a fresh equalizer on the player's audio session and sets every band, either from
		 * the table through computeBandLevel or to 0.
		 */
		private void applyEqualizer() {
			equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
			short nbrBands = equalizer.getNumberOfBands();
			for (short band = 0; band < nbrBands; band++) {
				if (equalizerEnabled) {
					int[] bandFreqRange = equalizer.getBandFreqRange(band);

					short bandLevel = computeBandLevel(bandFreqRange);
					equalizer.setBandLevel(band, bandLevel);
				} else {
					equalizer.setBandLevel(band, (short) 0);
				}
			}
		}

		@Override
		public void seekTo(int pos) {
			if (mediaPlayer != null) {
				mediaPlayer.seekTo(pos);
			}
		}

		/**
		 * Replaces any held media wake lock with a new screen-bright one held until stop, pause or
		 * completion, then starts the player and shows the controller if one exists.
		 */
		@Override
		public void start() {
			if (mediaPlayer != null) {

				PowerManager powerManager = (PowerManager) player
						.getSystemService(Context.POWER_SERVICE);
				if (player.mediaWakeLock != null && player.mediaWakeLock.isHeld()) {
					player.mediaWakeLock.release();
				}
				player.mediaWakeLock = powerManager
						.newWakeLock(
								PowerManager.SCREEN_BRIGHT_WAKE_LOCK
										| PowerManager.ON_AFTER_RELEASE,
								"mediaWl");
				if (player.mediaWakeLock == null) {
					// Avoid warning
				}
				player.mediaWakeLock.acquire();
				try {
					if (streaming) {
						APlayer.screenLockCounter.register(JsSoundPlayer.class);
					}
					mediaPlayer.start();
					if (mediaController != null) {
						mediaController.show(0);
					}
				} catch (IllegalStateException e) {
					Logger.getInstance().logAtLevel(
							"JsSoundPlayer : start " + e.getMessage(), 1);
				}
			}
		}

		/**
		 * Only a playing sound is paused, rewound to 0 and unregistered; the controller is hidden
		 * and the wake lock released in every case.
		 */
		public void stop() {
			if (mediaPlayer != null) {
				try {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						mediaPlayer.seekTo(0);
						APlayer.screenLockCounter
								.unregister(JsSoundPlayer.class);
					}
				} catch (IllegalStateException e) {
				}
			}

			if (mediaController != null) {
				mediaController.hide();
			}

			if (player.mediaWakeLock != null) {
				player.mediaWakeLock.release();
				player.mediaWakeLock = null;
			}
		}
	}

	/**
	 * Sound player with postEvents off: pause and completion notify nothing and completion keeps
	 * currentSound.
	 */
	public static class JsSoundPlayer2 extends JsSoundPlayer {

		final APlayer player4;

		public JsSoundPlayer2(APlayer player) {
			super(player, false);
			player4 = player;
		}
	}

	/**
	 * Bridge registered as "videoPlayer": resolves a video file and plays it in the subclass's
	 * video activity.
	 */
	public static class JsVideoPlayer {

		final APlayer player;

		public JsVideoPlayer(APlayer player) {
			this.player = player;
		}

		/**
		 * Resolves like playNcSound, returning early when the primary resolver cannot resolve the
		 * file, then takes a screen wake lock, pauses audio and starts the video activity for a
		 * result; onActivityResult releases the lock when it returns.
		 */
		public void playVideo(String file) {
			String resolvedFile;
			if (APlayer.resourceResolver.getPrimary() != null) {
				if (APlayer.resourceResolver.getPrimary().resolve(file, true) == null) {
					return;
				}
				resolvedFile = APlayer.resourceResolver.getPrimary()
						.resolve(file, true);
			} else {
				File f = new File(APlayer.portalConfig
						.getDataHome()
						+ "/NC"
						+ (file.startsWith("/") || file.startsWith("\\") ? file
								: File.separator + file));
				Uri uri = Uri.fromFile(f);
				resolvedFile = uri.toString();
			}
			Intent intent = new Intent(player.getApplicationContext(),
					player.getVideoActivityClass());
			intent.putExtra("video", resolvedFile);

			// Only http URLs count as streaming and are registered with screenLockCounter.
			if (resolvedFile.startsWith("http://")) {
				APlayer.screenLockCounter.register(JsVideoPlayer.class);
			}
			PowerManager powerManager = (PowerManager) player
					.getSystemService(Context.POWER_SERVICE);
			if (player.mediaWakeLock != null && player.mediaWakeLock.isHeld()) {
				player.mediaWakeLock.release();
			}
			player.mediaWakeLock = powerManager.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK
							| PowerManager.ON_AFTER_RELEASE, "mediaWl");
			player.mediaWakeLock.acquire();
			player.pauseAudio();
			player.startActivityForResult(intent, APlayer.videoRequestCode);
			// The stored code lets runScript finish the video when a pushed event arrives.
			player.setActivityResultCode(APlayer.videoRequestCode);
		}

		/**
		 * The next resume after this video skips its page reload once.
		 */
		public void playVideoNoResume(String file) {
			APlayer.resumeEnabled = false;
			playVideo(file);
		}
	}

	/**
	 * Bridge registered as "mapManager": page script drives the map through it, and each call is
	 * forwarded to the Viewport given to the constructor.
	 */
	public class MapManagerJS {

		final APlayer player;

		int orientationMode = 0;

		Viewport mapController;

		public MapManagerJS(Viewport c) {
			this.player = APlayer.this;
			mapController = c;
		}

		/**
		 * Toggles between modes 0 and 1 and passes the new mode to setOrientationMode.
		 */
		public void changeOrientation() {
			if (orientationMode == 0) {
				orientationMode = 1;
			} else {
				orientationMode = 0;
			}

			setOrientationMode(orientationMode);
		}

		public void zoomIn() {
			mapController.startAnimation();
		}

		public void zoomOut() {
			mapController.stopAnimation();
		}

		public void refocus() {
			mapController.resetAnimation();
		}

		/**
		 * These map commands forward straight to the Viewport, whose implementation in this
		 * activity runs each one on a new thread.
		 */
		public void setViewOnUserPosAndCoord(float x, float y) {
			mapController.panTo(x, y);
		}

		public void setOrientationMode(int mode) {
			mapController.setZoom(mode);
		}

		public void forceViewOnTwoPointsWithBestDetails(float x1, float y1,
				float x2, float y2) {
			mapController.setBounds(x1, y1, x2, y2);
		}

		public void forceViewOnPoint(float x, float y, float zoomLevel) {
			mapController.panZoomTo(x, y, zoomLevel);
		}
	}
}
