/*
 * Holds every Scene of a tour, built from a map of scene id to JSON text, and routes all queries
 * to the scene at currentScene. The view angles and the selected marker index poiIndex are shared
 * state: setView feeds the angles to the current scene's face cache, selectPoi sets poiIndex from
 * a touch, and getCurrentPoi or changeScene then read that marker. poiIndex starts at -1, so
 * selectPoi must have returned true before either of those is called.
 */
package com.briravio.android.virtualVisit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import processing.a.b;
import processing.core.m;

class Tour {
    final VirtualVisit visit;
    int currentScene;
    int poiIndex;
    float scale;
    float azimuth;
    float pitch;
    int viewIndex;
    List scenes;
    HashMap sceneIndexes;
    String title;
    String description;
    
    /**
     * Scene indexes follow the key-set iteration order of config, and if no scene name equals
     * startID, currentScene keeps its default of 0. Each scene is told it is unique when config
     * has a single entry, which makes it skip its room markers.
     */
    public Tour(VirtualVisit context, HashMap config, String title, String description, String startID, float scale) {
        this.visit = context;
        this.scale = 0;
        initScenes();
        this.title = title;
        this.description = description;
        Scene s;
        Set scenesToLoad = config.keySet();
        int sceneCount = 0;
        // mémorise et charge chacune des vues du tour
        for (Object o: scenesToLoad) {
            String id = (String) o;
            s = new Scene(visit, id, b.a((String) config.get(id)), (scenesToLoad.size() == 1));
            scenes.add(s);
            sceneIndexes.put(id, sceneCount);
            if (s.name.equals(startID)) {
                currentScene = sceneCount;
            }
            sceneCount++;
        }
        this.scale = scale;
        ((Scene) scenes.get(currentScene)).updateFaces(viewIndex, azimuth, pitch);
    }

    /**
     * Must run before any Scene is built, since each Scene adds its tag icons into the
     * visit.tagIcons map reset here.
     */
    private void initScenes() {
        scenes = new ArrayList();
        sceneIndexes = new HashMap();
        visit.tagIcons = new HashMap();
        viewIndex = 0;
        pitch = 0.01f;
        azimuth = 0.01f;
        poiIndex = -1;
    }

    public Marker getCurrentPoi() {
        return (Marker) ((Scene) scenes.get(currentScene)).pois.get(poiIndex);
    }

    /**
     * Returns null when the current scene has no marker with that id; otherwise poiIndexes gives
     * its position in pois.
     */
    public Marker getPoi(String id) {
        if (!((Scene) scenes.get(currentScene)).poiIndexes.containsKey(id)) {
            return null;
        } else {
            return (Marker) ((Scene) scenes.get(currentScene)).pois.get((Integer) ((Scene) scenes.get(currentScene)).poiIndexes.get(id));
        }
    }

    public void updatePois(float a, float p) {
        Marker pa;
        for (Object o: ((Scene) scenes.get(currentScene)).pois) {
            pa = (Marker) o;
            pa.update(a, p);
        }
    }

    public boolean hasFace(int num) {
        return ((Scene) scenes.get(currentScene)).hasFace(num);
    }

    public void setView(int v, float a, float p) {
        setView(v, a, p, false);
    }
    
    /**
     * forceReload makes the scene rebuild its face set even when the gaze stays in the same tile
     * as its last update.
     */
    public void setView(int v, float a, float p, boolean forceReload) {
        viewIndex = v;
        azimuth = a;
        pitch = p;
        ((Scene) scenes.get(currentScene)).updateFaces(viewIndex, azimuth, pitch, forceReload);
    }

    /**
     * Markers are tested in list order and the first one containing the point wins; when none
     * does, poiIndex keeps its previous value and false is returned.
     */
    public boolean selectPoi(int myMouseX, int myMouseY) {
        boolean out = false;
        int i=0;
        while ((!out) && (i<((Scene) scenes.get(currentScene)).pois.size())) {
            if (((Marker) ((Scene) scenes.get(currentScene)).pois.get(i)).contains(myMouseX, myMouseY)) {
                out = true;
                poiIndex = i;
            }
            i++;
        }
        return out;
    }

    public HashMap getPoiTargets() {
        return ((Scene) scenes.get(currentScene)).poiTargets;
    }

    public m getFace(int which) {
        return ((Scene) scenes.get(currentScene)).getFace(which);
    }

    public boolean hitTest(int myMouseX, int myMouseY) {
        return ((Scene) scenes.get(currentScene)).navigator.contains(myMouseX, myMouseY);
    }

    /**
     * A marker leads to another scene when its id matches a scene id. The scene being left loses
     * its cached textures but keeps its lastTileIndex, so on a later return a setView in the same
     * tile needs forceReload to load the faces again; poiIndex is not reset here.
     */
    public boolean changeScene() {
        boolean actionDone;
        if (sceneIndexes.containsKey(((Marker) ((Scene) scenes.get(currentScene)).pois.get(poiIndex)).id)) {
            actionDone = true;
            // on décharge les textures de la scène qu'on est en train de quitter (libérer de la mémoire vive)
            ((Scene) scenes.get(currentScene)).releaseTextures();
            currentScene = (Integer) sceneIndexes.get(((Marker) ((Scene) scenes.get(currentScene)).pois.get(poiIndex)).id);
        } else {
            actionDone = false;
        }
        return actionDone;
    }

    public void onTouch(int i) {
        ((Scene) scenes.get(currentScene)).navigator.setScroll(i);
    }

    public void startNavigation() {
        ((Scene) scenes.get(currentScene)).navigator.draw();
    }

    public void stopNavigation() {
        ((Scene) scenes.get(currentScene)).navigator.toggle();
    }

    public void pauseNavigation() {
        ((Scene) scenes.get(currentScene)).navigator.collapse();
    }

    public void resumeNavigation() {
        ((Scene) scenes.get(currentScene)).navigator.expand();
    }

    public boolean isNavigating() {
        return ((Scene) scenes.get(currentScene)).navigator.isExpanded();
    }

    public int getNavigationState() {
        return ((Scene) scenes.get(currentScene)).navigator.scrollOffset;
    }

    public boolean hasSound() {
        return ((Scene) scenes.get(currentScene)).hasSound;
    }

    public boolean isAutoOn() {
        return ((Scene) scenes.get(currentScene)).isAutoOn();
    }

    public boolean isLoop() {
        return ((Scene) scenes.get(currentScene)).isLoop();
    }

    public String getSound() {
        return ((Scene) scenes.get(currentScene)).getSound();
    }

    public float getAzimuthOffset() {
        return ((Scene) scenes.get(currentScene)).getAzimuthOffset();
    }

    public String getName() {
        return ((Scene) scenes.get(currentScene)).name;
    }
}
