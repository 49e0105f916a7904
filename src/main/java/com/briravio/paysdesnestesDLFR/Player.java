/*
 * Configures the shared player APlayerImpl for this app. It names the activity to open for each
 * screen type, with LectureVideo and LectureVideo2 for the two video cases. It also supplies menu,
 * layout, string and drawable ids, plus the language and app key read from resources. The static
 * getContentRoot exposes the data home, so LocalFileContentProvider serves files from the same
 * directory without needing a Player instance.
 */
package com.briravio.paysdesnestesDLFR;

import com.briravio.application.paysdesnestes.APlayerImpl;

/**
 * Player activity. Supplies the activities and resources used by the shared player.
 */
public class Player extends APlayerImpl {
	/**
	 * The main content directory.
	 * Shared with the local file content provider.
	 * 
	 * @return content root
	 */
    public static String getContentRoot() {
        // portalConfig is reached from a static method, so it is a static member of the inherited
        // player; the result is whatever data home it holds when called.
        return portalConfig.getDataHome();

    }

	@Override
	protected Class getVideoActivityClass() {
		return LectureVideo.class;
	}

	@Override
	public Class getTargetClass() {
		return TimeMachine.class;
	}

	@Override
	public Class getSilhouetteActivityClass()
	{
		return SilhouettePicture.class;
	}

	@Override
	public Class getOrientationTableActivityClass() 
	{
		return OrientationTable.class;
	}

	@Override
	public String getContentUrl() {
		//local file provider
		return null;
	}

	@Override
	public Class getPanoActivityClass() {
		return PanoImmersif.class;
	}

	//Augmented reality.
	@Override
	public Class getAugmentedPhotoActivityClass() {
		return AugmentedPhoto.class;
	}
	
	//private view ids
    @Override
    protected int getIncreaseFontMenuId(){
        return com.briravio.paysdesnestesDLFR.R.id.item_a_plus;
    }

	@Override
	protected int getGpsMessageResId() {
		return com.briravio.paysdesnestesDLFR.R.string.noGpsDialogMessage;
	}

	@Override
	protected String getLang() {
		return getString(com.briravio.paysdesnestesDLFR.R.string.lang);
	}

	@Override
	protected int getProgressBarId() {
		return com.briravio.paysdesnestesDLFR.R.id.progressbar_default;
	}

	@Override
	protected int getLayoutId() {
		return com.briravio.paysdesnestesDLFR.R.layout.progress;
	}

	@Override
	protected int getMainLayoutId() {
		return com.briravio.paysdesnestesDLFR.R.layout.fond;
	}

	/**
	 * The title view is the view with id version, which Main also uses as its version view.
	 */
	@Override
	protected int getTitleViewId() {
		return com.briravio.paysdesnestesDLFR.R.id.version;
	}

	@Override
	protected String getAppName() {
		return getString(com.briravio.paysdesnestesDLFR.R.string.app_name);
	}

	/**
	 * This is the same targetApp resource that Main returns from getTargetApp.
	 */
	@Override
	protected String getAppKey() {
		return getString(com.briravio.paysdesnestesDLFR.R.string.targetApp);
	}

	@Override
	protected int getContextMenuId() {
		return com.briravio.paysdesnestesDLFR.R.menu.mainmenu;
	}

	//private view ids
	@Override
	protected int getExitMenuId(){
		return com.briravio.paysdesnestesDLFR.R.id.item_exit;
	}

	//private view ids
    @Override
    protected int getDecreaseFontMenuId(){
        return com.briravio.paysdesnestesDLFR.R.id.item_a_minus;
    }

	/**
	 * Portrait videos open LectureVideo2 and other videos open LectureVideo; both take the URI
	 * from the video extra.
	 */
	@Override
	protected Class getPortraitVideoActivityClass() {
		return LectureVideo2.class;
	}

	@Override
	protected int getAppIconId() {
		return com.briravio.paysdesnestesDLFR.R.drawable.icon_app;
	}
	
	/**
	 * A fresh one-element array is built on each call, so a caller that changes it does not affect
	 * later calls.
	 */
	@Override
	protected String[] getGuiMaps() {
		return new String[] { "gui_map_fr" };
	}

	@Override
	protected int getCameraRationaleId() {
		return com.briravio.paysdesnestesDLFR.R.string.rationale_camera;
	}

	@Override
	protected int getStorageRationaleId() {
		return com.briravio.paysdesnestesDLFR.R.string.rationale_storage;
	}
	@Override
	protected int getLocationRationaleId() {
		return com.briravio.paysdesnestesDLFR.R.string.rationale_location;
	}
}
