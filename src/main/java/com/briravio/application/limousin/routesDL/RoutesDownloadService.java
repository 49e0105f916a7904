/*
 * Adds setup to the route download manager interface: initialize supplies directories, URLs, the
 * Android context, web view, history listener, handler and callback, and the setters replace
 * single dependencies afterwards.
 */
package com.briravio.application.limousin.routesDL;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import com.briravio.lifecycle.Startable;
import com.briravio.portal.history.History;

public interface RoutesDownloadService extends IRoutesDownloadManager {
  public void initialize(String crcImagesDirPath, String downloadImagesDirPath, String siteUrl, String filePath, String remoteUrl, String gamesFolderName, String gamesListFileName, Context context, String packageName, WebView webView, History listener, int appIconId, Handler handler, Startable routeCallback);

  public void setContext(Context context);

  public void setHandler(Handler handler);

  public void setWebView(WebView webView);

  public void setListener(History listener);
}
