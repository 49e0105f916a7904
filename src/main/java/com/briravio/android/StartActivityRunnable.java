package com.briravio.android;

import android.content.Intent;

/**
 *
 * Runnable permettant d'initier une activité
 *
 */
class StartActivityRunnable implements Runnable
{

	
	/**
	 * Player SDK
	 */
	final APlayerSDK26 sdk;
	/**
	 * Intent de l'activité à lancer
	 */
	private final Intent intent;
	private final int requestCode;
	
	/**
	 * Constructeur
	 * 
	 * @param sdk Player SDK
	 * @param intent intent de l'activité à lancer
	 * @param requestCode code de la requête
	 */
	StartActivityRunnable(APlayerSDK26 sdk, Intent intent, int requestCode)
	{
		// The activity is started only when run() is called, typically when this runnable is
		// posted to the UI thread.
		this.sdk = sdk;
		this.intent = intent;
		this.requestCode = requestCode;
	}

	@Override
	public void run()
	{
		sdk.startActivityForResult(intent, requestCode);
	}
}
