package com.briravio.application.limousin.routesDL;

/**
 * Infrastructure logicielle de téléchargement et de stockage des itinéraires
 * hors connection pour une application donnée.
 */
public interface IRoutesDownloadManager {

    /**
     * Ids of routes stored offline.
     */
    String[] getDownloadedRoutes();

    void cancelNotifications();

    public boolean isDownloadPending(String idOfRoute);

    /**
     * Human-readable size still to download, or "?" when it cannot be computed.
     */
    public String getRouteSize(String id);

    public String getDownloadProgressMega(String id);

    public String getDownloadProgressPercent(String id);

    public boolean isRouteDownloaded(String id);

    /**
     * Starts an asynchronous download; nom is the title shown to the user.
     */
    public void startDownload(String id, String nom);

    public void removeRoute(String id, String nom);

}
