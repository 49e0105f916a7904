/*
 * Turns a tree node into a launch of the host's orientation table activity and returns a blank
 * label component in its place. It first decides whether the user is on site by measuring from the
 * current GPS fix to the node's vertex location and comparing that with a configurable maximum. It
 * then checks camera permission, and returns null after requesting it when it is missing. The
 * activity receives as string extras: directories under the navigator's data home, the node's JSON
 * payload, an optional config file name from the site, and the on-site and compass flags.
 */
package com.briravio.android.orientationtable;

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
import com.briravio.portal.tree.NodeInfo;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.tree.geometry.Vertex;
import com.briravio.portal.tree.geometry.Orderable;
import com.briravio.portal.geometry.polygon.PolygonDistance;
import com.briravio.portal.ids.IdCounter;
import com.briravio.portal.userlocator.IPosition;
import com.briravio.portal.userlocator.gps.GpsSource;

public class OpenOrientationTableAction implements ComponentFactory {
    /**
     * Section numbers passed to node.getInfo; the camera decision below depends on whether any of
     * these six infos has a non-empty title.
     */
    private static final int[] sectionNumbers = {1, 2, 3, 4, 5, 6};
    private static final int sectionCount = sectionNumbers.length;

    private APlayerSDK26 activity = null;
    private OrientationTableHost host = null;
    /**
     * Taken once from IdCounter when the class is initialized, so every instance shares it; it is
     * passed with each launch to startActivityWithDelay.
     */
    public static final int requestCode = IdCounter.nextId();

    private boolean useCamera = true;
    private boolean useCompass = true;
    private String locateMeUrl = null;

    /**
     * Defaults to camera and compass on, with no locate-me URL.
     */
    public OpenOrientationTableAction(OrientationTableHost host){
        this(host, true, true);
    }

    public OpenOrientationTableAction(OrientationTableHost host, boolean useCamera, boolean useCompass){
        this(host, useCamera, useCompass, null);
    }

    /**
     * The SDK activity is read from the host once, here, so host must not be null.
     */
    public OpenOrientationTableAction(OrientationTableHost host, boolean useCamera, boolean useCompass, String locateMeUrl) {
        this.activity = host.getPlayerSdk();
        this.host = host;
        this.useCamera = useCamera;
        this.useCompass = useCompass;
        this.locateMeUrl = locateMeUrl;
    }

    @Override
    public Component create(Tag sourceTag, ComponentKey key) {
        // The key must be an ArgumentList carrying a PortalContext, and the source tag must be a
        // Tree; the casts throw otherwise.
        ArgumentList argList = (ArgumentList) key;
        PortalContext context = (PortalContext) argList.findInstance(PortalContext.class);
        Configuration site = (Configuration) context.getValue(ContextKeys.SITE);

        Tree node = (Tree) sourceTag;

        // With a null node nothing is launched, but a blank label component is still returned.
        if (node != null) {
            Orderable location = node.getChildren();
            boolean onsite = false;
            // On-site detection needs the camera option, a Vertex from node.getChildren() and a
            // current GPS fix; if any of these is missing, onsite stays false.
            if(useCamera) {
                if (location instanceof Vertex) {
                    Vertex geoPoint = (Vertex) location;
                    GpsSource gpsSource = context.getGpsSource();
                    if (gpsSource.hasFix()){
                        IPosition userPosition = gpsSource.getFix(1).getPosition();
                        PolygonDistance distance = new PolygonDistance();
                        distance.configure(userPosition.getCenterX(), userPosition.getCenterY(), 5000000);
                        double d = distance.measure(geoPoint.getX(), geoPoint.getY());
                        // The maximum defaults to 25, and a null, empty or unparsable parameter
                        // keeps it: "40" gives 40, while "abc" throws, is swallowed and leaves 25.
                        String distanceMaxString = context.getParameter("table.orientation.camera.distance.max");
                        float distanceMax = 25;
                        if(distanceMaxString != null && distanceMaxString.length() != 0){
                            try {
                                distanceMax = Float.parseFloat(distanceMaxString);
                            } catch (NumberFormatException e1){
                            }
                        }
                        // The range is inclusive: with a maximum of 25, d = 25 counts as on site,
                        // while a negative d never does.
                        onsite = 0 <= d && d <= distanceMax;
                    }
                }
            }
            // Becomes true as soon as any of infos 1 to 6 has a non-empty title; the i-1 shift
            // maps i = 1..6 onto sectionNumbers[0..5].
            boolean useCameraWithPhotos = false;
            for (int i = 1; i <= sectionCount; ++i) {
                NodeInfo childNode = node.getInfo(sectionNumbers[i-1]);
                if (childNode.getTitle() != null && childNode.getTitle().length() != 0) {
                    useCameraWithPhotos = true;
                    break;
                }
            }
            // Permission is needed when the camera is on and either no info has a title or the
            // user is on site; when it is missing, the request is made and null is returned, so no
            // activity starts on this call.
            if(useCamera && (!useCameraWithPhotos || onsite)){
                if (!this.activity.hasCameraPermission()) {
                    this.activity.requestCameraPermission(true);
                    return null;
                }
            }

            // All directory extras come from the navigator's data home and end with a slash; lfDir
            // also nests the site name.
            Intent intent = new Intent(this.activity, this.host.getOrientationTableActivityClass());
            intent.putExtra("baseDir", this.activity.getNavigator().getDataHome() + "/");
            intent.putExtra("ncDir", this.activity.getNavigator().getDataHome() +
                    "/NC/");
            intent.putExtra("lfDir", this.activity.getNavigator().getDataHome() +
                    "/lf/" + site.getName() + "/");
            // The value of child 4 of the node is passed as the JSON payload.
            intent.putExtra("json", node.getChild(4).getValue());
            String configFileName = site.getProperty("OrientationTable.json");
            if (configFileName != null && configFileName.length() != 0) {
                intent.putExtra("OrientationTable.json", configFileName);
            }
            // Flags travel as the strings "1" or "0".
            intent.putExtra("onsite", (onsite && useCamera)? "1": "0");
            intent.putExtra("useCompass", useCompass? "1": "0");
            if(locateMeUrl != null){
                // The node title is appended straight to the URL with no separator.
                intent.putExtra("locateMeURL", locateMeUrl + node.getTitle());
            }
            this.activity.startActivityWithDelay(intent, requestCode);
        }

        // Returned whether or not the activity was launched; only the permission path above
        // returns null instead.
        return new LabelComponent(this.activity.getBlankPageHtml(), sourceTag);
    }
}
