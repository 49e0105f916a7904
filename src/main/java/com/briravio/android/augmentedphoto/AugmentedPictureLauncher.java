/*
 * Creates a portal component that launches the host's augmented-photo activity. create checks
 * camera and storage permission through the player SDK. When one is missing, it requests it and
 * returns null. Otherwise it fills an intent with data directories, the tag's JSON, the shared
 * parameter file and the photo prefix, then starts the activity with a delay. A label holding the
 * player's blank page is returned in its place.
 */
package com.briravio.android.augmentedphoto;

import android.content.Intent;

import com.briravio.android.APlayerSDK26;
import com.briravio.portal.config.ComponentFactory;
import com.briravio.portal.config.ComponentKey;
import com.briravio.portal.config.Component;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.config.LabelComponent;
import com.briravio.portal.core2.Tag;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.ids.IdCounter;
import com.briravio.portal.PortalContext;

public class AugmentedPictureLauncher implements ComponentFactory {
    /**
     * Static, so every launcher passes the same id to startActivityWithDelay.
     */
    private static final int sdkKey = IdCounter.nextId();
    private APlayerSDK26 player = null;
    private ActivityClassProvider host = null;
    private String photoPrefix = null;

    public AugmentedPictureLauncher(ActivityClassProvider host, String photoPrefix) {
    	player = host.getPlayerSdk();
    	this.host = host;
    	this.photoPrefix = photoPrefix;
    }

    @Override
    public Component create(Tag tag, ComponentKey key) {
        PortalContext pc = ((PortalContext) ((ArgumentList) key).findInstance(PortalContext.class)); 
        Configuration config = (Configuration) pc.getValue(com.briravio.portal.ContextKeys.CONFIGURATION);
        Tree node = (Tree) tag;
        if(node!= null) {
        	if(!player.hasCameraPermission() || !player.hasStoragePermission()) {
        		// With both missing, only camera is requested; storage is requested on a later
        		// create.
        		if(!player.hasCameraPermission()) {
        			player.requestCameraPermission(true);
            	} else if(!player.hasStoragePermission()) {
            		player.requestStoragePermission(true);
            	}
        		return null;
        	} else {
        		Intent i = new Intent(player, host.getAugmentedPhotoActivityClass());
        		i.putExtra("baseDir", player.getNavigator().getDataHome() + "/");
        		i.putExtra("ncDir", player.getNavigator().getDataHome() + "/NC/");
        		i.putExtra("lfDir", player.getNavigator().getDataHome() + "/lf/" + config.getName() + "/");
        		// Child 4 of the tag's tree carries the picture JSON.
        		i.putExtra("json", node.getChild(4).getValue());
        		i.putExtra("AugmentedPictureParameters.json", config.readFile("AugmentedPictureParameters.json"));
        		i.putExtra("photoPrefix", photoPrefix);
        		player.startActivityWithDelay(i, sdkKey);
        	}
        }
        // Also returned when the node is null, without starting anything.
        return new LabelComponent(player.getBlankPageHtml(), tag);
    }
}
