package com.briravio.application.limousin.routesDL;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.briravio.page2.LanguageManager;
import com.briravio.control.Controller;

/**
 * Gère les status de téléchargement (début, progres, fin).
 *
 */
public class DownloadNotification implements Controller {
    private String routeTitle;
    private String routeId;
    private String packageName;
    private String appName;


    // The PendingIntent to launch our activity if the user selects this notification
    private PendingIntent contentIntent;

    // Identifier of this route's notification.
    private int notificationId = 1;

    private Context context;
    private NotificationManager notificationManager;
    private Notification notification;

    private int filesDone = 0;
    private int totalFiles = 0;
    private long bytesDone = 0;
    private long totalBytes = 0;

    public DownloadNotification(final String idOfRoute, final String nom, String packageName, String appName, Context context) {
        this.routeId = idOfRoute;
        this.routeTitle = nom;
        this.packageName = packageName;
        this.appName = appName;
        this.context = context;
        // One notification per route: the id's hash is the notification id, so a second download
        // of the same route replaces the first notification.
        notificationId = this.routeId.hashCode();
        createNotification();
    }

    public void onStart() {
    }

    @Override
    public void reset() {
        onStart();
    }

    @Override
    public void setPosition(int time) {

    }

    /**
     * Reused from the controller interface: bytes holds the total file count and time holds the
     * total byte count.
     */
    @Override
    public void setPositionAt(int bytes, long time) {
        totalFiles = bytes;
        totalBytes = time;
    }

    public void notifyStatus(final int drawable, String status) {
        // The progress notification is cancelled first, so the status replaces it instead of
        // sitting beside it.
        notificationManager.cancel(notificationId);
        // Set the info for the views that show in the notification panel.
        Notification.Builder builder = new Notification.Builder(context)
                .setContentIntent(contentIntent)
                .setSmallIcon(drawable)
                .setContentTitle(appName)
                .setContentText(status);
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Not used.
     *
     * @param vol Not used
     */
    @Override
    public void setVolume(int vol) {

    }

    /**
     * Per-call increments: bytes adds to the files done and time adds to the bytes done, then the
     * notification is refreshed.
     */
    @Override
    public void setVolumeAt(int bytes, long time) {
        filesDone += bytes;
        bytesDone += time;
        updateProgress((int) Math.floor(computeProgress()));
    }

    /**
     * Not used.
     *
     * @return Always false
     */
    @Override
    public boolean isPlaying() {
        return false;
    }

    public void updateProgress(final int progress) {
        String contentText = progress + "% " + LanguageManager.translateKey("download.of") + "\"" + routeTitle + "\"";
        // Set the info for the views that show in the notification panel.
        Notification.Builder builder = new Notification.Builder(context)
                .setContentIntent(contentIntent)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(appName)
                .setContentText(contentText);
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Not used.
     *
     * @return Always false
     */
    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public boolean isBuffering() {
        return false;
    }

    /**
     * Not used.
     */
    @Override
    public void release() {
    }

    /**
     * Not used.
     *
     * @return Always false
     */
    @Override
    public boolean isReady() {
        return false;
    }

    /**
     * Returns 0 until every counter is positive. It uses the byte ratio, or the file ratio if the
     * byte ratio leaves 0..100, and caps at 99 so completion is never shown before the end. For
     * example, 5 MB of 10 MB gives 50.
     */
    public double computeProgress() {
        double percentage;
        if (!(totalFiles > 0 && filesDone > 0 && bytesDone > 0 && totalBytes > 0)) {
            percentage = 0d;
        } else {
            // Compute percentage based on total bytes to download
            percentage = (((double) bytesDone) / ((double) totalBytes)) * 100;
            // Compute percentage based on files
            if (percentage < 0 || percentage > 100) {
                percentage = (((double) filesDone) / ((double) totalFiles)) * 100;
            }
            // Never 100%
            if (percentage > 99) {
                percentage = 99d;
            }
        }
        return percentage;
    }

    public long getBytesDownloaded() {
        return bytesDone;
    }

    public void createNotification() {

        notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Set the icon, scrolling text and timestamp.
        // The ticker text is what is displayed in the status bar when the notification first arrives.
        notification = new Notification(android.R.drawable.stat_sys_download, routeTitle, System.currentTimeMillis());
        // The PendingIntent to launch our activity if the user selects this notification
        String contentText = "0% " + LanguageManager.translateKey("download.of") + "\"" + routeTitle + "\"";
        // Set the info for the views that show in the notification panel.
        Intent routeToDisplay = new Intent().setClassName((packageName), packageName + ".Main");
        // The extra carries the route id so the activity can open this route when tapped.
        routeToDisplay.putExtra("targetIFOI", routeId);
        // The time-based request code keeps PendingIntents for different routes from overwriting
        // each other's extras.
        int iRequestCode = (int) System.currentTimeMillis();
        contentIntent = PendingIntent.getActivity(context, iRequestCode, routeToDisplay, 0);
        Notification.Builder builder = new Notification.Builder(context)
                .setContentIntent(contentIntent)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(appName)
                .setContentText(contentText);
        Notification notification = builder.build();
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationId, notification);
    }

    public void cancelNotification() {

        notificationManager.cancel(notificationId);

    }
}
