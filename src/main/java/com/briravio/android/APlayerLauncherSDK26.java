/*
 * Chooses the version label, the write check and the storage location based on whether the app
 * holds its own package-scoped USE_LOCAL_DATA permission.
 */
package com.briravio.android;

import android.os.Environment;

import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class APlayerLauncherSDK26 extends APlayerLauncher
{

    private boolean hasWriteStoragePermission() {
        return EasyPermissions.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Override
    protected String getAppVersionName() {
        // Holding that permission appends " TEST" to the inherited name, so a name X becomes "X
        // TEST".
        return super.getAppVersionName() + (this.hasLocalDataPermission() ? " TEST" : "");
    }

    @Override
    protected boolean canWriteStorage() {
        // Only with the local-data permission does writing also need WRITE_EXTERNAL_STORAGE;
        // without it, data stays in app-private storage, which needs no grant, so true is
        // returned.
        if (this.hasLocalDataPermission()) {
            return this.hasWriteStoragePermission();
        }
        return true;
    }

    @Override
    protected File getStorageDir(final String rawfilename) {
        // With the permission, the directory is the path migrateStorage returns for the external
        // storage root and rawfilename; otherwise it is the "wpd" folder under the app's files
        // directory.
        if (this.hasLocalDataPermission()) {
            return new File(this.migrateStorage(Environment.getExternalStorageDirectory().getAbsolutePath(), rawfilename));
        }
        return new File(this.getFilesDir(), "wpd");
    }

    public String getLocalDataPermission() {
        return this.getPackageName() + ".permission.USE_LOCAL_DATA";
    }

    public boolean hasLocalDataPermission() {
        return EasyPermissions.hasPermissions(this, this.getLocalDataPermission());
    }
}
