/*
 * Component factory that, for a tag, starts the silhouette activity with data directories, the
 * tag's JSON and the configuration's parameter file, once camera and storage permissions are both
 * granted. The intent keys set here are the ones SilhouettePicture reads at launch.
 */
package com.briravio.android.silhouettepicture;

import android.content.Intent;

import com.briravio.android.APlayerSDK26;
import com.briravio.portal.ContextKeys;
import com.briravio.portal.PortalContext;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Component;
import com.briravio.portal.config.ComponentFactory;
import com.briravio.portal.config.ComponentKey;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.config.LabelComponent;
import com.briravio.portal.core2.Tag;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.ids.IdCounter;

public class SilhouetteLauncher
implements ComponentFactory
{
	/**
	 * Taken once when the class is initialised, so every launch from any instance uses the same
	 * request code.
	 */
	private static final int REQUEST_CODE = IdCounter.nextId();

	private APlayerSDK26 player = null;
	private ActivityHost host = null;
	private String photoPrefix = null;
	
	public SilhouetteLauncher(ActivityHost host, String photoPrefix)
	{
		player = host.getPlayerSdk();
		this.host = host;
		this.photoPrefix = photoPrefix;
	}

	@Override
	public Component create(Tag tag, ComponentKey componentKey)
	{
		PortalContext context = (PortalContext)((ArgumentList)componentKey).findInstance(PortalContext.class);
		Configuration configuration = (Configuration)context.getValue(ContextKeys.CONFIGURATION);
		Tree jsonTree = (Tree)tag;
		if (jsonTree != null)
		{
			// Asks for one permission per call, camera first, and returns null without launching;
			// storage is only requested once camera is granted, and a later create call is needed
			// to launch.
			if (!player.hasCameraPermission() || !player.hasStoragePermission())
			{
				if (!player.hasCameraPermission())
				{
					player.requestCameraPermission(true);
				}
				else if (!player.hasStoragePermission())
				{
					player.requestStoragePermission(true);
				}
				return null;
			}
			Intent intent = new Intent(player, host.getSilhouetteActivityClass());
			intent.putExtra("baseDir", player.getNavigator().getDataHome() + "/");
			intent.putExtra("ncDir", player.getNavigator().getDataHome() + "/NC/");
			// Per-configuration icon folder, e.g. <data home>/lf/<configuration name>/; the
			// trailing slash matters because the activity appends file names directly.
			intent.putExtra("lfDir", player.getNavigator().getDataHome() + 
					"/lf/" + configuration.getName() + "/"); 
			intent.putExtra("json", 
					jsonTree.getChild(5).getValue());
			intent.putExtra("SilhouettePictureParameters.json",
					configuration.readFile("SilhouettePictureParameters.json"));
			intent.putExtra("photoPrefix", photoPrefix);
			player.startActivityWithDelay(intent, REQUEST_CODE);
		}
		// Returned even when tag is null, in which case nothing is launched.
		return new LabelComponent(player.getBlankPageHtml(), tag);
	}
}
