package com.briravio.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import com.briravio.server.log.CamLogger;
import com.briravio.server.log.Logger;
import com.briravio.control.Controller;
import com.briravio.download.FileUpdater;
import com.briravio.settings.SettingsStore;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * The Class APlayerLauncher.
 */
@SuppressLint({ "Wakelock", "HandlerLeak" })
abstract public class APlayerLauncher extends Activity {

	/** The debug flag. */
	static boolean debugFlag = false;

	/** The launch info. */
	protected LaunchInfo launchInfo = null;

	/** The current message. */
	protected String currentMessage = "?";

	/** The wake lock. */
	protected PowerManager.WakeLock wakeLock;

	/** The updating. */
	protected boolean updating;

	/** The progress dialog. */
	protected ProgressDialogBase progressDialog;

	/** Handler for updates. */
	protected Handler handler;

	/** The update state. */
	protected int updateState;

	/** The kill process method. */
	protected Method killProcessMethod;

	/** The stored version. */
	protected String storedVersion;

	/**
	 * Create the progress dialog.
	 * 
	 * @return the progress dialog
	 */
	abstract protected ProgressDialogBase createProgressDialog();

	/**
	 * Gets the version string. The version code replaces "#VERSION#" in the
	 * version template; codes of 10000 and above are divided by 10000.
	 * 
	 * @return the version string
	 */
	protected String getVersionString() {

		// -1 marks missing package info; the template is then returned unchanged.
		long versionCode = -1L;

		try {

			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

				// The int cast keeps only the low 32 bits of the long version code.
				versionCode = (int) packageInfo.getLongVersionCode();

			} else {

				versionCode = packageInfo.versionCode;
			}

		} catch (PackageManager.NameNotFoundException e) {

		}

		String template = getVersionTemplate();

		// With template "v#VERSION#", code 1230045 gives "v123" and code 42 gives "v42".
		return versionCode != -1L && template.indexOf("#VERSION#") != -1
				? template.replace("#VERSION#", Long.toString(versionCode >= 10000L ? versionCode / 10000L : versionCode))
				: template;
	}

	/**
	 * Gets the appversion name.
	 * 
	 * @return the appversion name
	 */
	protected String getAppVersionName() {

		String versionName = "";

		PackageManager packageManager = this.getPackageManager();

		if (packageManager != null) {

			try {

				PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);

				versionName = packageInfo.versionName;

			} catch (PackageManager.NameNotFoundException e) {

			}
		}

		return versionName;
	}

	/**
	 * Launch the application.
	 */
	protected void launchApplication() {

		// launchInfo must be set before this is called.
		Intent playerIntent = launchInfo.buildIntent();

		// The flag and overridePendingTransition(0, 0) together suppress both the enter and the
		// exit animation.
		playerIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		startActivity(playerIntent);

		overridePendingTransition(0, 0);
	}

	/**
	 * Gets the retry dialog's retry button text id.
	 * 
	 * @return the retry dialog's retry button text id
	 */
	abstract protected int getRoamingConnexionOkId();

	/**
	 * Gets the retry dialog message id.
	 * 
	 * @return the retry dialog message id
	 */
	abstract protected int getRoamingConnexionMessageId();

	/**
	 * Gets the retry dialog title id.
	 * 
	 * @return the retry dialog title id
	 */
	abstract protected int getRoamingConnexionTitleId();

	/**
	 * Gets the "no network, no update" message id.
	 * 
	 * @return the "no network, no update" message id
	 */
	abstract protected int getNoCxForUpdatesId();

	/**
	 * Gets the "no launch info" message id.
	 * 
	 * @return the "no launch info" message id
	 */
	abstract protected int getNoDataId();

	/**
	 * Gets the launch failed message id.
	 * 
	 * @return the launch failed message id
	 */
	abstract protected int getCannotStartAppId();

	/**
	 * Gets the retry attempt message id.
	 * 
	 * @return the retry attempt message id
	 */
	abstract protected int getTrialId();

	/**
	 * Gets the update failed message id.
	 * 
	 * @return the update failed message id
	 */
	abstract protected int getNoDataForAppId();

	/**
	 * Gets the "no network to download" message id.
	 * 
	 * @return the "no network to download" message id
	 */
	abstract protected int getNoCxToDownloadId();

	/**
	 * Gets the pending files message id.
	 * 
	 * @return the pending files message id
	 */
	abstract protected int getCheckForUpdatesId();

	/**
	 * Gets the applying update message id.
	 * 
	 * @return the applying update message id
	 */
	abstract protected int getUpdateInProgressId();

	/**
	 * Gets the update cancelled message id.
	 * 
	 * @return the update cancelled message id
	 */
	abstract protected int getUpToDateId();

	/**
	 * Gets the update done message id.
	 * 
	 * @return the update done message id
	 */
	abstract protected int getUpdatedId();

	/**
	 * Gets the update error message id.
	 * 
	 * @return the update error message id
	 */
	abstract protected int getCannotUpdateId();

	/**
	 * Gets the checking message id.
	 * 
	 * @return the checking message id
	 */
	abstract protected int getDownloadingId();

	/**
	 * Gets the status view id.
	 * 
	 * @return the status view id
	 */
	abstract protected int getVersionViewId();

	/**
	 * Gets the error dialog title id.
	 * 
	 * @return the error dialog title id
	 */
	abstract protected int getNoDataNoConnexionTitleId();

	/**
	 * Gets the error dialog message id.
	 * 
	 * @return the error dialog message id
	 */
	abstract protected int getNoDataNoConnexionMessageId();

	/**
	 * Sets the main layout.
	 */
	abstract protected void setMainLayout();

	/**
	 * Gets the error dialog button text id.
	 * 
	 * @return the error dialog button text id
	 */
	abstract protected int getNoDataNoConnexionOkId();

	/**
	 * Gets the retry dialog's quit button text id.
	 * 
	 * @return the retry dialog's quit button text id
	 */
	abstract protected int getRoamingConnexionNotOkId();

	/**
	 * Gets the player class.
	 * 
	 * @return the player class
	 */
	abstract protected Class getPlayerClass();

	/**
	 * Gets the app name, which names its data folder and its CRC file.
	 * 
	 * @return the app name
	 */
	abstract protected String getTargetApp();

	/**
	 * Gets the language suffix.
	 * 
	 * @return the language
	 */
	abstract protected String getLang();

	/**
	 * Gets the address of the remote data, to which the app name is appended.
	 * 
	 * @return the base url
	 */
	abstract protected String getBaseUrl();

	/** Timed actions. */
	Runnable noConnectionTask = new ErrorDialogTask(this);

	// These tasks are built during field initialization, before onCreate runs.
	Runnable retryDialogTask = new RetryDialogTask(this);

	LauncherCheckTask checkTask = new LauncherCheckTask(this);

	/** The package version, passed to the player. */
	String version;

	/** The package name. */
	String appPackageName;

	/** Passed to the player. */
	boolean backgroundDownload;

	/** Passed to the player. */
	int completionVersion;

	/** Set once the update service has been started in this process. */
	static boolean updateServiceStarted;

	/**
	 * Checks if is update enabled.
	 * 
	 * @return true, if is update enabled
	 */
	protected boolean isUpdateEnabled() {

		return true;
	}

	/**
	 * Kill package processes.
	 */
	void killPackageProcesses() {

		try {

			// killBackgroundProcesses is tried first; restartPackage only when that lookup fails.
			// The method is only looked up here, never invoked.
			killProcessMethod = ActivityManager.class.getMethod("killBackgroundProcesses", String.class);

		} catch (SecurityException ex) {

			ex.printStackTrace();

		} catch (NoSuchMethodException ex) {

			ex.printStackTrace();
		}

		if (killProcessMethod == null) {

			try {

				killProcessMethod = ActivityManager.class.getMethod("restartPackage", String.class);

			} catch (SecurityException ex) {

				ex.printStackTrace();

			} catch (NoSuchMethodException ex) {

				ex.printStackTrace();
			}
		}
	}

	/**
	 * Acquire wake lock.
	 * 
	 * @return the wake lock
	 */
	protected PowerManager.WakeLock acquireWakeLock() {

		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);

		// Turns the screen on at acquire; ON_AFTER_RELEASE keeps it on briefly after release. The
		// package name is the lock's tag.
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
				(PowerManager.FULL_WAKE_LOCK |
				 PowerManager.ON_AFTER_RELEASE | 
				 PowerManager.ACQUIRE_CAUSES_WAKEUP),
				 this.getPackageName());
		
		// Not reference counted, so the single release in onDestroy frees it however often it was
		// acquired.
		wakeLock.setReferenceCounted(false);
		
		// No timeout: the lock is held until onDestroy.
		wakeLock.acquire();

		return wakeLock;
	}

	/**
	 * Cancel update progress.
	 * 
	 * @param view
	 *            the view
	 */
	public void cancelUpdateProgress(View view) {

		// The View parameter is unused; it gives the public void (View) signature that
		// android:onClick requires.
		progressDialog.onFinished();
	}

	/**
	 * Pause unpause update progress.
	 * 
	 * @param view
	 *            the view
	 */
	public void pauseUnpauseUpdateProgress(View view) {

		// The View parameter only gives the public void (View) signature android:onClick requires.
		progressDialog.onStarted();
	}

	/**
	 * Stop update progress.
	 * 
	 * @param view
	 *            the view
	 */
	public void stopUpdateProgress(View view) {

		// Called from layout onClick; the View argument is ignored.
		progressDialog.onDismissed();
	}

	/**
	 * Resolve string. Will return the key itself when the string was not
	 * found.
	 * 
	 * @param key
	 *            the key
	 * @return the string
	 */
	protected String resolveString(String key) {

		String localized = getAppName(key);

		return localized != null ? localized : key;
	}

	/**
	 * Gets the app name for a key.
	 * 
	 * @param key
	 *            the key
	 * @return the string
	 */
	abstract protected String getAppName(String key);

	/**
	 * Creates the file updater.
	 * 
	 * @param controller
	 *            the controller
	 * @return the file updater
	 */
	protected abstract FileUpdater createFileUpdater(Controller controller, String pathToVersionFile);

	/** The CRC file name. */
	final String getCrcFileName() {

		// For example app name "App" and suffix "X" give "App-DL-X.CRC".
		return getTargetApp() + "-DL-" + getLang() + ".CRC";
	}

	/**
	 * Gets the CRC value of an app, shown in the update and launch error messages.
	 * 
	 * @param name
	 *            the app name
	 * @return the CRC file name
	 */
	String getCrcValue(String name) {

		return getCrcFileName();
	}

	/**
	 * Checks if is external storage mounted.
	 * 
	 * @return true, if is external storage mounted
	 */
	private boolean isExternalStorageMounted() {

		boolean mediaMounted;

		String state = Environment.getExternalStorageState();

		// Only MEDIA_MOUNTED counts; a read-only mount returns false.
		mediaMounted = state.equals(Environment.MEDIA_MOUNTED);

		return mediaMounted;
	}

	/**
	 * Prepare storage dir.
	 * 
	 * @param packageName
	 *            the package name
	 * @return the launch info
	 */
	final LaunchInfo prepareStorageDir(String packageName) {

		// Stays null when packageName is null, storage is not mounted, or a directory could not be
		// created.
		LaunchInfo launchInfo = null;

		if (packageName != null && isExternalStorageMounted()) {

			File storageDir = getStorageDir(packageName);

			if (!storageDir.exists() && canWriteStorage()) {

				storageDir.mkdirs();
			}

			if (storageDir.exists()) {

				// create the nomedia file if not existant

				File first_thumbs = new File(storageDir, ".nomedia");

				// A ".nomedia" file keeps the media scanner from indexing this folder; a failed
				// create is only logged.
				if (!first_thumbs.exists() && canWriteStorage()) {

					try {

						first_thumbs.createNewFile();

					} catch (IOException e) {

						e.printStackTrace();
					}
				}

				String packageFile = storageDir + File.separator + packageName;

				// Built early, but returned only once the package directory exists.
				LaunchInfo preparedInfo = new LaunchInfo(this, packageName, packageFile);

				File storageDitPath = new File(storageDir, packageName);

				if (!storageDitPath.exists() && canWriteStorage()) {

					storageDitPath.mkdirs();
				}

				if (storageDitPath.exists()) {

					// create the nomedia file if not existant

					File secondThumbs = new File(storageDir + File.separator + packageName + File.separator + ".nomedia");

					if (!secondThumbs.exists() && canWriteStorage()) {

						try {

							secondThumbs.createNewFile();

						} catch (IOException e) {

							e.printStackTrace();
						}
					}

					launchInfo = preparedInfo;
				}
			}
		}

		return launchInfo;
	}

	/**
	 * Gets the storage dir.
	 * 
	 * @param packageName
	 *            the package name
	 * @return the storage dir
	 */
	protected File getStorageDir(String packageName) {

		// migrateStorage creates the directory and may move legacy files as a side effect.
		File packageDir = new File(migrateStorage(Environment.getExternalStorageDirectory().getAbsolutePath(), packageName));

		return packageDir;
	}

	/**
	 * Migrate storage.
	 * 
	 * @param home
	 *            the home
	 * @param old
	 *            the old
	 * @return the string
	 */
	protected final String migrateStorage(String home, String old) {

		// Directory under the app's Android/data area; mkdirs failing is not checked here.
		File androidPath = new File(home + "/Android/data/" + getPackageName() + "/files/" + "wpd");

		androidPath.mkdirs();

		File legacyPath = new File(home + File.separator + "wpd");

		// Moves home/wpd/<old> into the new directory once. A failed renameTo is ignored, leaving
		// the legacy copy where it was.
		if (legacyPath.exists() && old != null) {

			File existingLegacyFile = new File(legacyPath, old);

			if (existingLegacyFile.exists()) {

				existingLegacyFile.renameTo(new File(androidPath, old));
			}
		}

		// Returned even if mkdirs failed; callers check exists() themselves.
		return home + "/Android/data/" + getPackageName() + "/files/" + "wpd";
	}

	/**
	 * Checks if is autostart enabled.
	 * 
	 * @return true, if is autostart enabled
	 */
	protected boolean isAutoStartEnabled() {

		return false;
	}

	/**
	 * Starts the update in a background thread.
	 * 
	 * @param pathToVersionFile
	 *            the path to version file
	 */
	protected void startDownload(String pathToVersionFile) {

		Runnable runnable = createUpdateTask(pathToVersionFile);

		// The update runs off the UI thread, so its UI changes must go through handler.
		Thread updater = new Thread(runnable, "updater");

		updater.start();
	}

	/**
	 * Checks if the update runs as a service.
	 * 
	 * @return true, if it does
	 */
	protected boolean useUpdateService() {

		return false;
	}

	/**
	 * Creates the update task.
	 * 
	 * @param pathToversionFile
	 *            the path to version file
	 * 
	 * @return the runnable
	 */
	protected Runnable createUpdateTask(String pathToversionFile) {
		
		LauncherListenerStub listenerStub = new LauncherListenerStub(APlayerLauncher.this);

		SettingsStore.setOptions(listenerStub);
		SettingsStore.setLabel("Update");

		FileUpdater fileUpdater = createFileUpdater(new DownloadProgressReporter(this, listenerStub),
				pathToversionFile);
		
		return new LaunchFlow(this, fileUpdater);
	}

	/**
	 * Skip wireless settings when the first download failed without network.
	 * 
	 * @return true, if the settings screen is not opened
	 */
	protected boolean skipWirelessSettings() {

		return false;
	}

	/**
	 * Can write storage.
	 * 
	 * @return true, if successful
	 */
	protected boolean canWriteStorage() {

		return true;
	}

	/**
	 * On wifi connected.
	 */
	protected void onWifiConnected() {

	}

	/**
	 * Show the progress dialog.
	 */
	protected void showLaunchDialog() {

		progressDialog.show();
	}

	/**
	 * Creates the logger.
	 * 
	 * @return the logger
	 */
	protected Logger createLogger() {

		return new CamLogger(false);
	}

	/**
	 * Starts the update service.
	 */
	protected void startUpdateService(boolean updating) {
	}

	/**
	 * On update found.
	 */
	protected void onUpdateFound() {
	}

	/**
	 * On check succeeded.
	 */
	protected void onCheckSucceeded() {
	}

	/**
	 * Gets the connection type.
	 * 
	 * @param connectivityManager
	 *            the connectivity manager
	 * @return -1 if no network is connected, 0 when roaming, 1 otherwise
	 */
	protected int getConnectionType(ConnectivityManager connectivityManager) {

		int networkState = 0;

		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		if (activeNetworkInfo == null) {

			networkState = -1;

		} else if ((activeNetworkInfo.isAvailable()) && (activeNetworkInfo.isConnected())) {

			// Wi-Fi always counts as 1 and calls onWifiConnected on every check; roaming is tested
			// only for other network types.
			if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {

				networkState = 1;

				onWifiConnected();

			} else {

				networkState = activeNetworkInfo.isRoaming() ? 0 : 1;
			}

		} else {

			networkState = -1;
		}

		return networkState;
	}

	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Set before super.onCreate so a logger exists for everything below; an existing instance
		// is kept.
		if (Logger.getInstance() == null) {

			Logger.setInstance(createLogger());
		}

		super.onCreate(savedInstanceState);

		setMainLayout();

		// -1 means the subclass has no status view.
		if (getVersionViewId() != -1) {

			TextView statusView = (TextView) findViewById(getVersionViewId());

			if (statusView != null) {

				statusView.setText(getAppVersionName());
			}
		}

		// handler and wakeLock are assigned before the check thread starts.
		handler = new LauncherHandler(this);

		wakeLock = acquireWakeLock();

		updating = false;

		updateState = 1;

		// The launcher check runs on its own thread, not the UI thread.
		new Thread(checkTask).start();
	}

	@Override
	protected void onDestroy() {

		// isHeld guards against releasing twice; nulling marks the lock as gone.
		if (wakeLock != null && wakeLock.isHeld()) {

			wakeLock.release();

			wakeLock = null;
		}

		super.onDestroy();
	}

	/**
	 * Show a toast.
	 * 
	 * @param resId
	 *            the res id
	 */
	protected void showToast(int resId) {

		// Posting runs the toast on the handler's thread rather than the caller's.
		handler.post(new IntToastTask(this, resId));
	}

	/**
	 * Show a toast.
	 * 
	 * @param message
	 *            the message
	 */
	protected void showToast(String message) {

		handler.post(new StringToastTask(this, message));
	}

	/**
	 * Gets the version template.
	 * 
	 * @return the version template
	 */
	abstract protected String getVersionTemplate();

	/**
	 * Checks for target intent.
	 * 
	 * @return true, if successful
	 */
	public boolean hasTargetIntent() {

		// Only the presence of the "targetIFOI" extra counts; its value is ignored.
		return getIntent().hasExtra("targetIFOI");
	}
}
