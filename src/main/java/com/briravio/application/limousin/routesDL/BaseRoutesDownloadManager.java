package com.briravio.application.limousin.routesDL;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import com.briravio.page2.LanguageManager;
import com.briravio.lifecycle.Startable;
import com.briravio.portal.history.History;
import com.briravio.filemanifest.ManifestEntry;
import com.briravio.filemanifest.ManifestParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class BaseRoutesDownloadManager implements RoutesDownloadService {
	/**
	 * These static sets and maps are shared by all instances and accessed from worker threads;
	 * they are synchronized wrappers, so iterating over them must hold their lock.
	 */
	static Set downloadedRoutes = Collections.synchronizedSet(new HashSet());
	static Set pendingRoutes = Collections.synchronizedSet(new HashSet());
	static Map downloaders = Collections.synchronizedMap(new HashMap());
	static Map downloadNotifications = Collections.synchronizedMap(new HashMap());
	private static String crcDirectory;
	private static String downloadDirectory;
	private String baseUrl;
	private String installDirectory;
	private String remoteUrl;
	private String appName;
	private String crcFileName;
	private String packageName;
	WebView webView;
	History listener;
	protected ProgressDialog progressDialog;
	Startable routeCallback;
	Handler handler;
	protected Context context;
	int appIconId;
	
	/**
	 * Splits size into base-1024 digits but always returns the MB digit, ignoring the other units.
	 * For example, 5,500,000 gives 5; a size under 1 MB gives 0.
	 */
	private String formatSize(long size, boolean unit) {
		String[] units = new String[]{"o", "Ko", "Mo", "Go", "To"};
		long[] sizes = new long[5];
		int i = 0;
		do {
			sizes[i] = size % 1024;
			size /= 1024;
			i++;
		} while (size >= 1024 && i < 5);
		sizes[i] = size;
		return "" + sizes[2] + (unit ? (" " + units[2]) : "");
	}
	
	@Override
	public String getRouteSize(String id) {
		long sizeTodo = computeRemainingSize(id);
		String rSize;
		if (sizeTodo == -1) {
			rSize = "?";
		} else {
			rSize = formatSize(sizeTodo, true);
		}
		return rSize;
	}
	
	@Override
	public void setContext(Context context) {
		this.context = context;
	}
	
	@Override
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	public void setWebView(WebView wv) {
		this.webView = wv;
	}
	
	@Override
	public void setListener(History listener) {
		this.listener = listener;
	}
	
	/**
	 * Supprime l'itinéraire du disque dans un thread à part.<br>
	 */
	@Override
	public void removeRoute(final String id, final String nom) {
		// The list of downloaded routes is captured now, to decide which files are shared.
		final RouteRemovalTask removalManager = new RouteRemovalTask(installDirectory, crcFileName, getDownloadedRoutes());
		final DeleteRouteTask deleteRouteTask = new DeleteRouteTask(this, removalManager, id, nom);
		// The route leaves the list at once, so that a page built while its files are deleted does
		// not list it.
		downloadedRoutes.remove(id);
		// Run the background process
		Thread downloader = new Thread(deleteRouteTask, id + " remover");
		
		downloader.start();
	}
	
	@Override
	public void initialize(String crcImagesDirPath, String downloadImagesDirPath, String siteUrl, String filePath, String remoteUrl, String gamesFolderName, String gamesListFileName, Context context, String packageName, WebView webView, History listener, int appIconId, Handler handler, Startable routeCallback) {
		BaseRoutesDownloadManager.crcDirectory = crcImagesDirPath;
		BaseRoutesDownloadManager.downloadDirectory = downloadImagesDirPath;
		File directory = new File(downloadDirectory);
		// Load the list of routes already downloaded
		if (directory.exists()) {
			String[] files = directory.list();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					String fileName = files[i];
					// Drops the last seven characters of every file name to get the route id. A
					// file with a shorter name throws StringIndexOutOfBoundsException.
					fileName = fileName.substring(0, fileName.length() - 7);
					downloadedRoutes.add(fileName);
				}
			}
		} else {
			directory.mkdirs();
		}
		
		this.baseUrl = siteUrl;
		this.installDirectory = filePath;
		this.remoteUrl = remoteUrl;
		this.appName = gamesFolderName;
		this.crcFileName = gamesListFileName;
		this.packageName = packageName;
		this.context = context;
		this.webView = webView;
		this.listener = listener;
		this.appIconId = appIconId;
		this.handler = handler;
		this.routeCallback = routeCallback;
	}
	
	protected abstract String getRoutesFolder();
	
	protected abstract String getCrcSuffix();
	
	@Override
	public String[] getDownloadedRoutes() {
		synchronized (downloadedRoutes) {
			return (String[]) downloadedRoutes.toArray(new String[downloadedRoutes.size()]);
		}
	}
	
	@Override
	public void cancelNotifications() {
		synchronized (downloadNotifications) {
			for (Iterator iter = downloadNotifications.entrySet().iterator(); iter.hasNext(); ) {
				Map.Entry entry = (Map.Entry) iter.next();
				DownloadNotification value = (DownloadNotification) entry.getValue();
				value.cancelNotification();
			}
		}
	}
	
	public void markRouteDownloaded(String idOfRoute, String nom) {
		// The route at hand has finished downloading. Record this fact.
		downloadedRoutes.add(idOfRoute);
	}
	
	@Override
	public boolean isDownloadPending(String idOfRoute) {
		return pendingRoutes.contains(idOfRoute);
	}
	
	/**
	 * Computes the size, in bytes, to download from the ressources of the route at hand in the current language.<br>
	 *
	 * @param idOfRoute
	 * @return the size still to download, or -1 if the route's CRC file can't be read
	 */
	public long computeRemainingSize(String idOfRoute) {
		long res = 0;
		// crcDirectory is joined directly, so it must end with a separator.
		File file = new File(crcDirectory + idOfRoute + "-" + LanguageManager.getLocale().getLanguage().toUpperCase() + ".CRC");
		try {
			final Map parsedEntries = new ManifestParser().read(null, new FileInputStream(file), true);
			for (Iterator iter = parsedEntries.keySet().iterator(); iter.hasNext(); ) {
				Object oElemt = iter.next();
				ManifestEntry fileEntry = (ManifestEntry) parsedEntries.get(oElemt);
				File localFile = new File(this.installDirectory, (String) oElemt);
				// files already present with the expected size are not counted
				if (!localFile.exists() || localFile.length() != fileEntry.size) {
					res += fileEntry.size;
				}
			}
			return res;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	@Override
	public String getDownloadProgressMega(String idOfRoute) {
		DownloadNotification hN = (DownloadNotification) downloadNotifications.get(idOfRoute);
		return hN == null ? "?" : formatSize(hN.getBytesDownloaded(), false);
	}
	
	@Override
	public String getDownloadProgressPercent(String idOfRoute) {
		DownloadNotification hN = (DownloadNotification) downloadNotifications.get(idOfRoute);
		return hN == null ? "?" : Integer.toString((int) Math.floor(hN.computeProgress()));
	}
	
	/**
	 * Returns true if the current route has already been downloaded.
	 *
	 * @param idOfRoute
	 * @return true if the current route has already been downloaded.
	 */
	@Override
	public boolean isRouteDownloaded(String idOfRoute) {
		return downloadedRoutes.contains(idOfRoute);
	}
	
	@Override
	public void startDownload(final String idOfRoute, final String nom) {
		final DownloadNotification hNotification =
				new DownloadNotification(idOfRoute, nom, packageName, appName, context);
		// The notification is registered before the thread starts, so progress queries return a
		// value straight away. A second call for the same id replaces the old entries.
		downloadNotifications.put(idOfRoute, hNotification);
		final RouteDownloadTask hMajManager = new RouteDownloadTask(baseUrl, installDirectory, remoteUrl, crcFileName, hNotification, downloadDirectory, idOfRoute, LanguageManager.getLocale().getLanguage());
		// Run the background process
		final DownloadTask downloader = new DownloadTask(this, hMajManager, idOfRoute, nom);
		final Thread thread = new Thread(downloader, idOfRoute + " downloader");
		thread.start();
		downloaders.put(idOfRoute, downloader);
	}
}
