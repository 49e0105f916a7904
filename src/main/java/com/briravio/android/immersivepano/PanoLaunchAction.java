/*
 * Builds the component for a pano tag. When the tag node is present, it starts the host's panorama
 * activity with directory and JSON extras, under the keys immersivePano.setup reads. In every case
 * it returns a LabelComponent showing the player's blank page.
 */
package com.briravio.android.immersivepano;

import android.content.Intent;

import com.briravio.android.APlayerSDK26;
import com.briravio.portal.PortalContext;
import com.briravio.portal.PortalKeys;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Component;
import com.briravio.portal.config.ComponentFactory;
import com.briravio.portal.config.ComponentKey;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.config.LabelComponent;
import com.briravio.portal.core2.Tag;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.ids.IdCounter;

public class PanoLaunchAction implements ComponentFactory {
    /**
     * Assigned once per class load, so every launch from any instance uses one request code.
     */
    private static final int requestCode = IdCounter.nextId();
    private APlayerSDK26 player = null;
    private PanoHost host = null;

    public PanoLaunchAction(PanoHost host) {
        player = host.getPlayerSdk();
        this.host = host;
    }

    @Override
    public Component create(Tag tagNode, ComponentKey key) {
        // Looked up before the null check, so this cast chain runs even for a null tag; key must
        // be an ArgumentList.
        Configuration config = (Configuration)((PortalContext)((ArgumentList)key).findInstance(PortalContext.class)).getValue(PortalKeys.CONFIGURATION);
        Tree tree = (Tree)tagNode;
        if (tree != null) {
            Intent intent = new Intent(this.player, this.host.getPanoActivityClass());
            // Each path ends in "/" so image names can be appended directly; lfDir adds the
            // configuration name as a subfolder.
            intent.putExtra("baseDir", String.valueOf(this.player.getNavigator().getDataHome()) + "/");
            intent.putExtra("ncDir", String.valueOf(this.player.getNavigator().getDataHome()) + "/NC/");
            intent.putExtra("lfDir", String.valueOf(this.player.getNavigator().getDataHome()) + "/lf/" + config.getName() + "/");
            // The pano JSON is the value of the tree's child at index 3.
            intent.putExtra("json", tree.getChild(3).getValue());
            this.player.startActivityWithDelay(intent, requestCode);
        }
        return new LabelComponent(this.player.getBlankPageHtml(), tagNode);
    }
}
