/*
 * Adds EasyPermissions runtime-permission handling and tracking of delay-started activities on top
 * of APlayerSDK17. Camera requests use request code 1 and storage requests use 4. Results reach
 * onRequestPermissionsResult, which passes them to EasyPermissions so that it calls
 * onPermissionsGranted or onPermissionsDenied here. Activities opened through
 * startActivityWithDelay have their request codes remembered, so onActivityResult can turn their
 * results into page changes and finishVideoActivity can close them. onActivityResult also handles
 * the return from the app settings screen and points the GPS source at a LocationManager, or at
 * null, to match the location permission.
 */
package com.briravio.android;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;

import com.briravio.portal.userlocator.gps.AndroidGpsSource;
import com.briravio.portal.history.UrlHistoryUtils;
import com.briravio.portal.userlocator.gps.GpsSource;

import java.util.HashSet;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class APlayerSDK26 extends APlayerSDK17 implements EasyPermissions.PermissionCallbacks
{

    /**
     * Request codes given to startActivityWithDelay; codes are only ever added, so a code once
     * used is still recognised by onActivityResult and finished by finishVideoActivity later.
     */
    private HashSet<Integer> requestCodes;

    public APlayerSDK26() {
        this.requestCodes = new HashSet<>();
    }

    /**
     * Package-scoped custom permission, e.g. com.example.app.permission.USE_LOCAL_DATA for package
     * com.example.app.
     */
    private String getLocalDataPermissionName() {
        return this.getPackageName() + ".permission.USE_LOCAL_DATA";
    }

    private boolean hasLocalDataPermissionGranted() {
        return EasyPermissions.hasPermissions(this, this.getLocalDataPermissionName());
    }

    @Override
    protected void finishVideoActivity() {
        // Each recorded delayed activity is finished before the superclass closes the video
        // activity.
        for (final Integer requestCode : this.requestCodes) {
            this.finishActivity(requestCode);
        }
        super.finishVideoActivity();
    }

    @Override
    public void onPermissionsDenied(final int requestCode, final List<String> perms) {
        // The settings dialog opens only when a denied permission was permanently refused; an
        // ordinary denial does nothing, so the request can simply be made again later.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    public void startActivityWithDelay(final Intent intent, int requestCode) {
        // The code is recorded before the launch, because the launch itself is delayed and its
        // result must still be recognised by onActivityResult.
        this.requestCodes.add(requestCode);
        this.uiHandler.postDelayed(new StartActivityRunnable(this, intent, requestCode), this.getDelayMillis());
        this.setActivityResultCode(requestCode);
    }

    @Override
    protected String getAppVersionName() {
        // Same rule as the launcher: the local-data permission adds " TEST" to the inherited
        // version name.
        return super.getAppVersionName() + (this.hasLocalDataPermissionGranted() ? " TEST" : "");
    }

    public String getBlankPageHtml() {
        // Empty page with a black background and a viewport pinned at scale 1.0 with user zoom
        // disabled.
        return "<!doctype html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n</head>\n<body bgcolor=\"#000000\">\n</body>\n</html>\n";
    }

    protected long getDelayMillis() {
        // Delay used by startActivityWithDelay before launching; subclasses may override it.
        return 10L;
    }

    public boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, "android.permission.CAMERA");
    }

    protected abstract int getCameraRationaleId();

    public boolean hasLocationPermission() {
        return EasyPermissions.hasPermissions(this, "android.permission.ACCESS_FINE_LOCATION");
    }

    protected abstract int getLocationRationaleId();

    public boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    protected abstract int getStorageRationaleId();

    public APlayerSDK26 getPlayerSdk() {
        return this;
    }

    @Override
    public void onPermissionsGranted(final int requestCode, final List<String> perms) {
        Log.d("TAG", "onPermissionsGranted:" + requestCode + ":" + perms.size());
        // Request code 3 hands the Android GPS source a LocationManager once location is granted;
        // other GpsSource types and other request codes are only logged.
        if (requestCode == 3) {
            final GpsSource gpsSource = this.getLocator();
            final LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            if (gpsSource instanceof AndroidGpsSource && locationManager != null) {
                ((AndroidGpsSource) gpsSource).setLocationManager(locationManager);
            }
        }
    }

    public void requestCameraPermission(final boolean b) {
        // Nothing reacts to code 1 in onPermissionsGranted, so a camera grant is only seen later
        // through hasCameraPermission.
        EasyPermissions.requestPermissions(this, this.getString(this.getCameraRationaleId()), 1, "android.permission.CAMERA");
        if (b) {
            UrlHistoryUtils.lastUrl(APlayer.pageLoader.getContext());
        }
    }

    public void requestStoragePermission(final boolean b) {
        // Request code 4 likewise has no branch in onPermissionsGranted.
        EasyPermissions.requestPermissions(this, this.getString(this.getStorageRationaleId()), 4, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (b) {
            UrlHistoryUtils.lastUrl(APlayer.pageLoader.getContext());
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // 16061 is the default request code of EasyPermissions' AppSettingsDialog, so this branch
        // runs on return from the settings screen opened in onPermissionsDenied.
        if (requestCode == 16061) {
            final GpsSource gpsSource = this.getLocator();
            // The permission may have changed in settings: if it is granted, the source gets a
            // LocationManager; if not, the source is cleared with null.
            if (this.hasLocationPermission()) {
                final LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
                if (gpsSource instanceof AndroidGpsSource && locationManager != null) {
                    ((AndroidGpsSource) gpsSource).setLocationManager(locationManager);
                }
            }
            else if (gpsSource instanceof AndroidGpsSource) {
                ((AndroidGpsSource) gpsSource).setLocationManager((LocationManager) null);
            }
            // The last visited URL minus the camPath prefix is reopened; e.g. with a camPath of
            // "/cam" (length 4), "/cam/page" becomes "/page".
            APlayer.pageChanger.go(UrlHistoryUtils.lastUrl(APlayer.pageLoader.getContext()).substring(APlayer.portalConfig.getCamPath().length()));
        } else if (this.requestCodes.contains(requestCode)) {
            // The result must carry a "targetIFOI" extra, otherwise
            // getExtras() or the lookup fails.
            if (resultCode == RESULT_OK) {
                final String targetIfoi = intent.getExtras().getString("targetIFOI");
                APlayer.pageChanger.go(this.resolveUrl(targetIfoi));
            }
            else {
                // Any other result code (Back, or an activity ended without a result) goes back to
                // the page that the activity was opened from.
                APlayer.pageChanger.goBack();
            }
        }
        // The superclass sees every result, after the branches above have run.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // The superclass runs first, then EasyPermissions matches the grants and calls back
        // onPermissionsGranted or onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
