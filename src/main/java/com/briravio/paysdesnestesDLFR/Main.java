/*
 * Supplies the shared main screen AMain with this app's string, layout and view ids. It also gives
 * AMain the configuration strings read from resources, the Player class to launch and a
 * DoubleProgressDialog for downloads. Each override only returns a value looked up in R, so
 * changing a message or layout means editing the matching resource, not this class.
 */
package com.briravio.paysdesnestesDLFR;

import com.briravio.android.ProgressDialogBase;
import com.briravio.application.paysdesnestes.AMain;

/**
 * Main menu activity. Supplies the resources and classes used by the shared main screen.
 */
public class Main extends AMain {

	@Override
	protected int getRoamingConnexionOkId() {
		return R.string.roamingConnexionOk;
	}

	@Override
	protected int getRoamingConnexionMessageId() {
		return R.string.roamingConnexionMessage;
	}

	@Override
	protected int getRoamingConnexionTitleId() {
		return R.string.roamingConnexionTitle;
	}

	/**
	 * Player returns this same version id as its title view.
	 */
	@Override
	protected int getVersionViewId() {
		return R.id.version;
	}

	@Override
	protected Class getPlayerClass() {
		return Player.class;
	}

	/**
	 * targetApp is the same string resource that Player returns as its app key, so both screens
	 * report the same value.
	 */
	@Override
	protected String getTargetApp() {
		return getString(R.string.targetApp);
	}

	/**
	 * Reads the same lang resource as Player.getLang, so the two screens agree on the language.
	 */
	@Override
	protected String getLang() {
		return getString(R.string.lang);
	}

	@Override
	protected String getBaseUrl() {
		return getString(R.string.baseURL);
	}

	/**
	 * Builds a new dialog on each call, with this activity as its context.
	 */
	@Override
	protected ProgressDialogBase createProgressDialog() {
		return new DoubleProgressDialog(this);
	}

	/**
	 * The text argument is ignored; the name always comes from the app_name resource.
	 */
	@Override
	protected String getAppName(String text) {
		return getString(R.string.app_name);
	}

	@Override
	protected String getVersionTemplate() {
		return getString(R.string.versionTemplate);
	}

	/**
	 * fond is also the layout Player returns as its main layout.
	 */
	@Override
	protected void setMainLayout() {
		setContentView(R.layout.fond);
	}

	@Override
	protected int getNoCxForUpdatesId() {
		return R.string.noCxForUpdates;
	}

	@Override
	protected int getNoDataId() {
		return R.string.noData;
	}

	@Override
	protected int getCannotStartAppId() {
		return R.string.cannotStartApp;
	}

	@Override
	protected int getTrialId() {
		return R.string.essai;
	}

	@Override
	protected int getNoDataForAppId() {
		return R.string.noDataForApp;
	}

	@Override
	protected int getNoCxToDownloadId() {
		return R.string.noCxToDownload;
	}

	@Override
	protected int getCheckForUpdatesId() {
		return R.string.checkForUpdates;
	}

	@Override
	protected int getUpdateInProgressId() {
		return R.string.updateInProgress;
	}

	@Override
	protected int getUpToDateId() {
		return R.string.uptodate;
	}

	@Override
	protected int getUpdatedId() {
		return R.string.updated;
	}

	@Override
	protected int getCannotUpdateId() {
		return R.string.cannotUpdate;
	}

	@Override
	protected int getDownloadingId() {
		return R.string.downloading;
	}

	@Override
	protected int getNoDataNoConnexionTitleId() {
		return R.string.noDataNoConnexionTitle;
	}

	@Override
	protected int getNoDataNoConnexionMessageId() {
		return R.string.noDataNoConnexionMessage;
	}

	@Override
	protected int getNoDataNoConnexionOkId() {
		return R.string.noDataNoConnexionOk;
	}

	@Override
	protected int getRoamingConnexionNotOkId() {
		return R.string.roamingConnexionNotOk;
	}
}
