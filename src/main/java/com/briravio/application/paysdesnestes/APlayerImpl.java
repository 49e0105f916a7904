/*
 * Web-view player activity for this app: it exposes route download, route removal, visit tracking
 * and sound players to JavaScript, builds the embedded server's catalog of slides, components,
 * handler groups and page paths, and launches video activities. The route download manager is
 * static, so it outlives each activity; setupJsInterfaces registers it with the web view, onResume
 * rebinds it to the current activity, web view, history and handler, and onDestroy and killApp
 * cancel its notifications. onCreate disables the keyguard and onDestroy re-enables it.
 */
package com.briravio.application.paysdesnestes;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.webkit.JavascriptInterface;

import com.briravio.android.APlayer;
import com.briravio.android.APlayerSDK26;
import com.briravio.android.PluginInstaller;
import com.briravio.android.Sdk17SoundPlayer;
import com.briravio.android.Sdk17VideoPlayer;
import com.briravio.android.ServerPinger;
import com.briravio.android.TransformerHolder;
import com.briravio.android.augmentedphoto.ActivityClassProvider;
import com.briravio.android.pagehandlers.InitialPageHandler;
import com.briravio.android.pagehandlers.PageGoHandler;
import com.briravio.android.pagehandlers.PageGoNavigator;
import com.briravio.android.gles.GlesFrameLayout;
import com.briravio.android.gles.GlesMapRenderer;
import com.briravio.android.immersivepano.PanoHost;
import com.briravio.android.orientationtable.OrientationTableHost;
import com.briravio.android.silhouettepicture.ActivityHost;
import com.briravio.android.timemachine.TimeMachineProvider;
import com.briravio.android.video.LectureVideo;
import com.briravio.android.video.VideoDurationSource;
import com.briravio.android.video.VideoDurationProvider;
import com.briravio.application.MapLayerInitializer;
import com.briravio.application.MapPageHandler;
import com.briravio.application.MvdRequestHandler;
import com.briravio.application.PoiDistanceServlet;
import com.briravio.application.limousin.routesDL.RoutesDownloadService;
import com.briravio.application.limousin.routesDL.routeRemoveDialog.RouteRemoveDialog;
import com.briravio.application.paysdesnestes.info.InfoPageFactory;
import com.briravio.application.paysdesnestes.info.InfoServlet;
import com.briravio.application.paysdesnestes.info.PlayerHandler;
import com.briravio.application.paysdesnestes.info.QuizPage;
import com.briravio.application.paysdesnestes.routes.RoutesPlugin;
import com.briravio.geo.SphericalMercatorTransformer;
import com.briravio.geo.WebMercatorTransformer;
import com.briravio.m.map.carto.CartoFinalInitializer;
import com.briravio.m.map.carto.CartoParametrizer;
import com.briravio.photo.PhotoListener;
import com.briravio.photo.handler.PhotoRequestHandler;
import com.briravio.portal.PortalContext;
import com.briravio.portal.ids.IdCounter;
import com.briravio.portal.model.xml.SynchronizedParser;
import com.briravio.portal.nav.history.HistoryNavigator;
import com.briravio.portal.resource.file.DualResolverHolder;
import com.briravio.server.ServerConfig;
import com.briravio.server.model.ModuleGroup;
import com.briravio.server.model.PageInfo;
import com.briravio.server.model.ProjectCatalog;
import com.briravio.server.model.ResourceLink;
import com.briravio.visited.VisitTracker;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public abstract class APlayerImpl extends APlayerSDK26 implements 
PanoHost, OrientationTableHost, ActivityHost, 
TimeMachineProvider, ActivityClassProvider {
	/**
	 * Assigned a VideoDurationProvider in setupJsInterfaces; onResume casts it back to that type
	 * to rebind its context, so it must be set by then.
	 */
	protected static VideoDurationSource videoDurationSource;
	/**
	 * Shared by every instance of this class; each resumed activity points it at its own context,
	 * web view, history and handler, so the most recently resumed one receives its UI tasks.
	 */
	protected static RoutesDownloadService routesDownloadManager = new RoutesDownloadJsBridge();
	protected static VisitTracker ifoiVisitKnower = new ContentVisitBridge();
	protected static PortalContext portalContext = null;
	
	/**
	 * Request code matched in onActivityResult to run the back navigation when the launched
	 * activity returns.
	 */
	static final int backRequestCode = IdCounter.nextId();

	static float minX=-1, minY=-1, maxX=-1, maxY=-1; 
	
	/**
	 * Holds the sound players handed out to JavaScript; pauseAudio and releaseAudio walk the same
	 * list.
	 */
	public JsSoundPlayers jsSoundPlayers = new JsSoundPlayers(this);
	protected RouteRemoveDialog routeRemoveDialog = 
		new RouteRemoveJsBridge(this);
	PhotoListener photoListener = new GalleryPhotoListener(this);
	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that creates
	 * the activity; onResume hands it to the download manager, which posts its dialogs, toasts and
	 * page loads through it.
	 */
	Handler handler = new Handler();
	
	protected abstract int getAppIconId();
	
	protected abstract String[] getGuiMaps();
	
	@Override
	protected boolean shouldHideKeyboard() {
		return true;
	}
	
	@Override
	protected APlayer.JsVideoPlayer createVideoPlayer() {
		return new JsVideoPlayerAppSpecific(this);
	}
	
	@Override
	protected APlayer.JsSoundPlayer createSoundPlayer() {
		// No single sound player is created here; scripts get players by index through
		// jsSoundPlayers.
		return null;
	}
	
	@Override
	protected javax.servlet.ServletContextListener createSecondaryHandler() {
		// The registrar stores a fresh VibrationPattern in the portal's temp store on each
		// refresh.
		return new VibratorRegistrar(this, this);
	}
	
	protected abstract String getAppKey();
	
	public abstract String getContentUrl();
	
	@Override
	public ServerPinger getHost() {
		// The factory records the HTTP server it creates in pageLoader; when loadDocument fails
		// the caller gets null instead of the factory.
		ScriptHandlerFactory sf = new ScriptHandlerFactory(this,
				getNavigator().getPort());
		return !loadDocument(sf) ? null : sf;
	}
	
	@Override
	protected void onDestroy() {
		routesDownloadManager.cancelNotifications();
		// keyguardLock is set in onCreate, so this relies on onCreate having run.
		keyguardLock.reenableKeyguard();
		
		super.onDestroy();
	}
	
	@Override
	public void killApp() {
		routesDownloadManager.cancelNotifications();
		super.killApp();
	}
	
	@Override
	protected void setupJsInterfaces() {
		super.setupJsInterfaces();
		
		// Scripts reach only methods marked @JavascriptInterface, which is why
		// RoutesDownloadJsBridge re-declares its inherited methods with that annotation; the
		// second argument is the global name scripts use.
		webView.addJavascriptInterface(routesDownloadManager,
				"routesDownloadManager");
		webView.addJavascriptInterface(routeRemoveDialog, "routeRemoveDialog");
		webView.addJavascriptInterface(ifoiVisitKnower, "ifoiVisitKnower");
		webView.addJavascriptInterface(jsSoundPlayers, "jsSoundPlayers");
		// Replaced on every call; onResume later casts this field to VideoDurationProvider.
		videoDurationSource = new VideoDurationProvider(this);
		screenLockCounter.register(this.getClass());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Rebinding on each resume points the static manager at this activity's context, web view,
		// history and handler rather than those of an earlier instance.
		routesDownloadManager.setContext(this);
		routesDownloadManager.setWebView(webView);
		routesDownloadManager.setListener(history);
		routesDownloadManager.setHandler(handler);
		((VideoDurationProvider)videoDurationSource).setContext(this);
		screenLockCounter.register(this.getClass());
	}
	
	@Override
	public void onPageShown() {
		// The first session resumes before the portal has made the history, which exists once a
		// page is shown.
		routesDownloadManager.setListener(history);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == videoRequestCode) {
			// When the video activity started by playVideo returns, the page's pv() script
			// function is called.
			webView.loadUrl("javascript:pv();");
		}
		else if (requestCode == backRequestCode)  {
			// Re-pushes the newest history entry before going back; with an empty history lastPos
			// is -1, nothing is pushed, and goBack still runs.
			int lastPos = history.size() - 1;
			if (lastPos >= 0) {
				history.push(history.valueAt(lastPos), 1);
			}
			pageChanger.goBack();
		}
		// The superclass sees every result, including the two handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private KeyguardManager.KeyguardLock keyguardLock;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KeyguardManager mKeyGuardManager;
		mKeyGuardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// The lock is tagged with the package name; disabling it keeps the keyguard off while the
		// activity lives, and onDestroy re-enables it.
		keyguardLock =  mKeyGuardManager.newKeyguardLock(getPackageName());
		keyguardLock.disableKeyguard();
	}
	
	@Override
	protected void pauseAudio() {
		// The raw list is cast to sound players, and null slots are skipped.
		for (APlayer.JsSoundPlayer p : 
			(List<APlayer.JsSoundPlayer>)jsSoundPlayers.players) {
			if (p != null)
				p.pause();
		}
	}
	
	@Override
	protected void releaseAudio() {
		for (APlayer.JsSoundPlayer p : 
			(List<APlayer.JsSoundPlayer>)jsSoundPlayers.players) {
			if (p != null) {
				// Each player is stopped before its resources are released.
				p.stop();
				p.release();
			}
		}
	}
	
	protected PluginInstaller createPluginInstaller() {
		return new PluginInstaller();
	}
	
	protected RoutesPlugin createRoutesPlugin() {
		return new RoutesPlugin();
	}
	
	@Override
	protected TransformerHolder createTransformers() {
		TransformerHolder result = new TransformerHolder();
		// GPS positions go through the spherical Mercator transformer and map coordinates through
		// the Web Mercator one.
		result.gpsTransformer = new SphericalMercatorTransformer();
		result.geoTransformer = new WebMercatorTransformer();
		return result;
	}	

	
	@Override
	protected Class getVideoActivityClass() {
		return LectureVideo.class;
	}
	
	@Override
	protected String getIfoiFactoryClassName() {
		return SynchronizedParser.class.getName();
	}
	
	@Override
	protected synchronized void createGlView() {
		super.createGlView();
	}
	
	protected HistoryNavigator createHistoryNavigator(DualResolverHolder dualResolverHolder) {		
		// The activity is passed both as the context and as the object whose package name supplies
		// the history size.
		return new PackageHashProvider(this, this, dualResolverHolder);
	}
	
	protected abstract String getAppName();	
	
	@Override
	public String resolveUrl(String url) {
		// Turns an id into an info page request, e.g. "abc" gives "getInfoFoi?id=abc&target=1";
		// the id is inserted without encoding.
		return "getInfoFoi?id=" + url + "&target=1";
	}
		
	@Override
	protected boolean isHomePage(String s) {
		// A substring test, so any URL containing this text, with or without extra query
		// parameters, counts as the home page.
		return 
			(s.contains("getInfoFoi?id=10-homepage"));
	}
	
	@Override
	protected GlesMapRenderer createMapRenderer() {
		return new IhmMapRenderer(this);
	}
	
	@Override
	protected GlesFrameLayout createSvgView() {
		return null;
	}
	
	protected abstract Class getPortraitVideoActivityClass();
	
	@Override
	protected void configureServer(ServerConfig config) {
		// Fills the server catalog: slides name special URLs, components are added in a fixed
		// order, groups bind a title to a handler class, and page entries bind a path to a title.
		// Every group title has a page entry, and getHomePage has three paths, so /getHomePage,
		// /home and /index all lead to InfoServlet. Adding a handler the same way takes a group
		// and a page entry that share one title.
		ProjectCatalog c = new ProjectCatalog();
	
		// Slides
		c.slides = new Vector<ResourceLink>();
		ResourceLink toGoWhenError = new ResourceLink();
		toGoWhenError.title = "URLToGoWhenError";
		toGoWhenError.url = "./getHomePage";
		c.slides.add(toGoWhenError);
		
		ResourceLink ifoiCard = new ResourceLink();
		ifoiCard.title = "URLToShowIFoi";
		ifoiCard.url = "go?url=getInfoFoi&id=#ID";
		c.slides.add(ifoiCard);

		// Components
		c.components = new Vector<>();
		c.components.add(createPluginInstaller());
		c.components.add(createHistoryNavigator(resourceResolver));
		c.components.add(new CartoParametrizer());
		c.components.add(new RouteHandlerFactory(this));
		c.components.add(new MapLayerInitializer());
		c.components.add(new ViewProviderFactory(this));
		c.components.add(new CartoFinalInitializer());
		c.components.add(new ServiceProvider(this));
		c.components.add(new ContextInitializer(this));
		c.components.add(new SessionAttributeInitializer(this));
		c.components.add(new RoutesDownloadFactory(this));
		c.components.add(createRoutesPlugin());
		
		// Groups
		c.groups = new Vector<ModuleGroup>();
		ModuleGroup module1 = new ModuleGroup();
		module1.title = "goBack";
		module1.className = PageGoNavigator.class.getName();
		c.groups.add(module1);
		
		ModuleGroup module0 = new ModuleGroup();
		module0.title = "twoBacks";
		module0.className = InitialPageHandler.class.getName();
		c.groups.add(module0);
		
		ModuleGroup module2 = new ModuleGroup();
		module2.title = "go";
		module2.className = PageGoHandler.class.getName();
		c.groups.add(module2);
		
		ModuleGroup module3 = new ModuleGroup();
		module3.title = "getHomePage";
		module3.className = InfoServlet.class.getName();
		c.groups.add(module3);
		
		ModuleGroup module3b = new ModuleGroup();
		module3b.title = "getMapPage";
		module3b.className = MapPageHandler.class.getName();
		c.groups.add(module3b);
		
		ModuleGroup module4 = new ModuleGroup();
		module4.title = "getInfoFoi";
		module4.className = PlayerHandler.class.getName();
		c.groups.add(module4);
		
		ModuleGroup module5 = new ModuleGroup();
		module5.title = "tt.txt";
		module5.className = PoiDistanceServlet.class.getName();
		c.groups.add(module5);
		
		ModuleGroup module7 = new ModuleGroup();
		module7.title = "cm.svg";
		module7.className = MvdRequestHandler.class.getName();
		c.groups.add(module7);
		
		ModuleGroup module8 = new ModuleGroup();
		module8.title = "selectRoute";
		module8.className = InfoPageFactory.class.getName();
		c.groups.add(module8);
		
		ModuleGroup quizPage = new ModuleGroup();
		quizPage.title = "getQuizzAnswer";
		quizPage.className = QuizPage.class.getName();
		c.groups.add(quizPage);
		
		ModuleGroup module8b = new ModuleGroup();
		module8b.title = "showGallery";
		module8b.className = PhotoRequestHandler.class.getName();
		c.groups.add(module8b);
		
		// Pages
		c.pageInfos = new Vector<PageInfo>();
		PageInfo p_quiz = new PageInfo();
		p_quiz.title = "getQuizzAnswer";
		p_quiz.className = "/getQuizzAnswer";
		c.pageInfos.add(p_quiz);

		PageInfo p1 = new PageInfo();
		p1.title = "goBack";
		p1.className = "/goBack";
		c.pageInfos.add(p1);

		PageInfo p0 = new PageInfo();
		p0.title = "twoBacks";
		p0.className = "/twoBacks";
		c.pageInfos.add(p0);
		
		PageInfo p2 = new PageInfo();
		p2.title = "go";
		p2.className = "/go";
		c.pageInfos.add(p2);
		
		PageInfo p3 = new PageInfo();
		p3.title = "getHomePage";
		p3.className = "/getHomePage";
		c.pageInfos.add(p3);
		
		PageInfo p3b = new PageInfo();
		p3b.title = "getMapPage";
		p3b.className = "/getMapPage";
		c.pageInfos.add(p3b);
		
		PageInfo p3bb = new PageInfo();
		p3bb.title = "getHomePage";
		p3bb.className = "/home";
		c.pageInfos.add(p3bb);
		
		PageInfo p3bbb = new PageInfo();
		p3bbb.title = "cm.svg";
		p3bbb.className = "/cm.svg";
		c.pageInfos.add(p3bbb);
		
		PageInfo p4 = new PageInfo();
		p4.title = "getInfoFoi";
		p4.className = "/getInfoFoi";
		c.pageInfos.add(p4);
		
		PageInfo p4b = new PageInfo();
		p4b.title = "tt.txt";
		p4b.className = "/tt.txt";
		c.pageInfos.add(p4b);
		
		PageInfo p5 = new PageInfo();
		p5.title = "selectRoute";
		p5.className = "/selectRoute";
		c.pageInfos.add(p5);
		
		PageInfo p5b = new PageInfo();
		p5b.title = "showGallery";
		p5b.className = "/showGallery";
		c.pageInfos.add(p5b);
				
		PageInfo p6 = new PageInfo();
		p6.title = "getHomePage";
		p6.className = "/index";
		c.pageInfos.add(p6);
		
		// The finished catalog is handed over through the config's logConfig field.
		config.logConfig = c;
	}

	/**
	 * Grows a list of sound players on demand so scripts can address them by index.
	 */
	public static class JsSoundPlayers {
		List players;
		final APlayerImpl impl;
	
		public JsSoundPlayers(APlayerImpl impl) {
			this.impl = impl;
			players = new LinkedList();
		}
	
		@JavascriptInterface
		public APlayer.JsSoundPlayer get(int i) {
			// Adds players until index i exists: from an empty list, get(2) creates three players
			// and returns the third; a negative index adds none, and players.get then throws
			// IndexOutOfBoundsException.
			while (players.size()-1 < i)
				players.add(new Sdk17SoundPlayer(impl, false));
			return (APlayer.JsSoundPlayer)players.get(i);
		}
	}

	/**
	 * Video player bridge that resolves the path, picks a landscape or portrait activity from the
	 * pixel size, holds a bright-screen wake lock and starts the video activity for a result.
	 */
	public static class JsVideoPlayerAppSpecific extends Sdk17VideoPlayer {
		final APlayerImpl impl;
		public JsVideoPlayerAppSpecific(APlayerImpl impl) {
			super(impl);
			this.impl = impl;
		}	
	
		@JavascriptInterface
		public void playVideo(String path, int pixelWidth, int pixelHeight) {		
			String uri;
			// With a primary resolver the path must resolve to a non-null URI, or the method
			// returns without playing; the path is then resolved a second time to get the URI.
			if (APlayerImpl.resourceResolver.getPrimary() != null) {
				if (APlayerImpl.resourceResolver.getPrimary().resolve(path, true) == null)
					return;
				uri = APlayerImpl.resourceResolver.getPrimary().resolve(path, true);
			}
			else {
				// Without a resolver the file lies under the data home's NC folder; a path with no
				// leading slash or backslash gets File.separator first, so "v.mp4" becomes
				// dataHome + "/NC/v.mp4" on Android.
				String realPath = APlayerImpl.portalConfig.getDataHome() 
					+ "/NC" + (((path.startsWith("/") || path
						.startsWith("\\")) ? path
						: (File.separator + path)));
				uri = Uri.fromFile(new File(realPath)).toString();
			}
		
			// A width at least equal to the height picks the landscape class: 1920x1080 or a
			// square frame plays in LectureVideo, 720x1280 in the portrait class.
			Class videoClass = (pixelWidth >= pixelHeight) ? 
					impl.getVideoActivityClass() :
					impl.getPortraitVideoActivityClass();
		
			Intent i = new Intent(impl.getApplicationContext(), videoClass);
		
			i.putExtra("video", uri);
		
			// Only plain http URIs are registered with screenLockCounter.
			if (uri.startsWith("http://")) {
				APlayerImpl.screenLockCounter.register(APlayer.JsVideoPlayer.class);
			}
		
		
			PowerManager pm = (PowerManager)
				impl.getSystemService(Context.POWER_SERVICE); 
			// A wake lock still held from an earlier video is released before the new one replaces
			// it in the field.
			if (impl.mediaWakeLock != null && impl.mediaWakeLock.isHeld()) {
				impl.mediaWakeLock.release();
			}
			// SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness during playback, and
			// ON_AFTER_RELEASE lets it stay on a little after the lock is released.
			impl.mediaWakeLock = pm.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "mediaWl");
			impl.mediaWakeLock.acquire();
			// Sound players are paused before the video starts; the result comes back in
			// onActivityResult under videoRequestCode.
			impl.pauseAudio();
			impl.startActivityForResult(i, APlayerImpl.videoRequestCode);
		}
		@Override
		@JavascriptInterface
		public void playVideoNoResume(String path) {
			// Clears the static resumeEnabled flag before delegating to the one-argument
			// playVideo.
			APlayerImpl.resumeEnabled = false;
			playVideo(path);
		}
	}
}
