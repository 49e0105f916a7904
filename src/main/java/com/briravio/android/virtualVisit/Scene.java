package com.briravio.android.virtualVisit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import processing.a.a_2;
import processing.a.b;
import processing.core.PApplet;
import processing.core.m;

/*
 * Une scène représente une vue statique, avec ses images de fonds et ses PoIs associés.
 */
class Scene  {
    /**
     * Scenes are built only through load(), called from the constructor, so every field below is
     * filled from the JSON config before use.
     */
    final VirtualVisit visit;
    String name;
    String title;
    List pois;
    
    // Les images de la cubemap
    int zoomMode;
    String[] faceImages;
    HashMap faceCache;
    int lastTileIndex;
    List tagIds;
    TextLabel navigator;

    // Les fichier sons associés à la vue
    boolean hasSound;
    boolean autoOn;
    boolean loop;
    String soundFile;
    
    // Orientation de la vue
    float referenceImageAzimuth; // azimuth du nord sur l'image
    float referenceAzimuth; // azimuth du nord sur l'environnement réel
    float azimuthOffset; // ecart entre les deux pour aligner la visite
    float entranceAzimuth; // direction d'orientation par défaut
    
    // Associations des poi "son" aux éléments audio
    HashMap poiTargets;
    int tagCount; // nombre de tag
    HashMap poiIndexes;

    /**
     * unique is true when the tour holds a single scene; in that case the "rooms" markers are not
     * created.
     */
    public Scene(VirtualVisit context, String id, b config, boolean unique) {
        this.visit = context;
        hasSound = false;
        autoOn = false;
        loop = false;
        referenceAzimuth = 0f;
        referenceImageAzimuth = 0f;
        entranceAzimuth = 0f;
        azimuthOffset = 0f;
        load(id, config, unique);
    }

    /*
     * Recale l'angle donné en paramètre entre -180 et 180°
     */
    private float wrapAngle(float a) {
        // Worked example: a = 190 gives floor(370 / 360) = 1, so out =
        // 190 - 360 = -170.
        float out = a - 360f * PApplet.d(VirtualVisit.k((180f + a) / 360f));
        return out;
    }
    
    /*
     * Calcule l'indice du secteur correspondant à la direction du regard
     * (0 en haut, 1 en bas, puis trois bandes de 8 secteurs autour de l'horizon)
     */
    private int tileIndex(float azim, float pitch) {
        // Results range from 0 to 25: 0 is up, 1 is down, 2..9 the upper band, 10..17 the horizon
        // band and 18..25 the lower band. They index rows of visit.faceIndices.
        int ti = 0;
        float azim180 = wrapAngle(azim + 180f);
        if (pitch > 67.5f) {
            ti = 0;
        } else if (pitch < -67.5f) {
            ti = 1;
        } else {
            // The 22.5° shift centres sector 0 on the reference direction. Near the wrap the
            // quotient reaches 8, which is not added, so that sector folds back onto 0.
            int xtile = VirtualVisit.k((azim180 + 180f + 22.5f) / 45f);
            if (xtile <= 7) {
                ti = xtile;
            }
            if (pitch > 22.5f) {
                ti += 2;
            } else if (pitch > -22.5f) {
                ti += 10;
            } else {
                ti += 18;
            }
        }
        return ti;
    }

    /*
     * Charge une vue depuis la configuration JSON
     */
    private void load(String id, b config, boolean unique) {
        this.name = id;
        this.title = config.b("title");
        b back = config.h("background");
        // zoomMode must be set before resetFaces(), because it sizes faceImages as 6 or 30
        // entries.
        if (back.i("zoom")) {
            zoomMode = 1;
        } else {
            zoomMode = 0;
        }
        resetFaces();
        // les six faces de la cubemap
        faceImages[0] = back.b("front");
        faceImages[1] = back.b("right");
        faceImages[2] = back.b("back");
        faceImages[3] = back.b("left");
        faceImages[4] = back.b("up");
        faceImages[5] = back.b("down");
        // images de résolution plus élevée pour les tiles
        if (zoomMode == 1) {
            b config2 = back.h("zoom");
            // Zoom tiles fill slots 6..29, four per face, in the order front, right, back, left,
            // up, down. faceIndices values refer to these slots.
            int i = 6;
            a_2 row = config2.g("front");
            for (int j = 0; j < 4; j++) {
                faceImages[i] = row.a(j);
                i++;
            }
            row = config2.g("right");
            for (int j = 0; j < 4; j++) {
                faceImages[i] = row.a(j);
                i++;
            }
            row = config2.g("back");
            for (int j = 0; j < 4; j++) {
                faceImages[i] = row.a(j);
                i++;
            }
            row = config2.g("left");
            for (int j = 0; j < 4; j++) {
                faceImages[i] = row.a(j);
                i++;
            }
            row = config2.g("up");
            for (int j = 0; j < 4; j++) {
                faceImages[i] = row.a(j);
                i++;
            }
            row = config2.g("down");
            for (int j = 0; j < 4; j++) {
                faceImages[i] = row.a(j);
                i++;
            }
        }
        // icônes de tag, partagées entre les vues
        if (config.i("tag icon")) {
            // This local tagCount hides the field; the field is reset just below and counts
            // markers instead.
            a_2 tagIconList = config.g("tag icon");
            int tagCount = tagIconList.a();
            // tagIds stays unset when the config has no "tag icon", and that value is what markers
            // receive.
            tagIds = new ArrayList();
            TagIcon t;
            for (int i=0; i<tagCount; i++) {
                b tagIcon = tagIconList.e(i);
                t = new TagIcon(visit, tagIcon);
                // Icons are shared by path across all scenes, and the first scene to declare a
                // path keeps its instance.
                if (!visit.tagIcons.containsKey(t.getIconPath())) {
                    visit.tagIcons.put(t.getIconPath(), t);
                }
                tagIds.add(t.getIconPath());
            }
        }
        // initialisation de la collection de PoIs
        tagCount = 0;
        poiTargets = new HashMap();
        poiIndexes = new HashMap();
        Marker pa;
        pois = new ArrayList();
        if (config.i("tags")) {
            // tags ouvrant la porte vers une autre salle
            int z = 0;
            if (config.h("tags").i("rooms") && (!unique)) {
                a_2 roomList = config.h("tags").g("rooms");
                tagCount = roomList.a();
                VirtualVisit.o("Nombre de salles : "+roomList.a());
                for (int i=0; i<roomList.a(); i++) {
                    pa = new Marker(visit, roomList.e(i));
                    pa.setTagIcons(tagIds);
                    pa.activate();
                    pois.add(pa);
                    poiIndexes.put(pa.id, z);
                    z++;
                }
            }
           if (config.h("tags").i("not clickable")) {
                a_2 crossRoadList = config.h("tags").g("not clickable");
                tagCount += crossRoadList.a();
                VirtualVisit.o("Nombre de PoIs non-cliquables : "+crossRoadList.a());
                for (int i=0; i<crossRoadList.a(); i++) {
                    pa = new Marker(visit, crossRoadList.e(i));
                    pa.setTagIcons(tagIds);
                    pa.deactivate();
                    pois.add(pa);
                    poiIndexes.put(pa.id, z);
                    z++;
                }
           }
            if (config.h("tags").i("clickable")) {
                a_2 captionList = config.h("tags").g("clickable");
                tagCount += captionList.a();
                VirtualVisit.o("Nombre de PoIs cliquables : "+captionList.a());
                for (int i=0; i<captionList.a(); i++) {
                    pa = new Marker(visit, captionList.e(i));
                    pa.setTagIcons(tagIds);
                    pa.activate();
                    pois.add(pa);
                    poiIndexes.put(pa.id, z);
                    z++;
                }
            }
            if (config.h("tags").i("sounds")) {
                a_2 soundList = config.h("tags").g("sounds");
                tagCount += soundList.a();
                VirtualVisit.o("Nombre de PoIs sons : "+soundList.a());
                for (int i=0; i<soundList.a(); i++) {
                    // Sound markers are neither activated nor deactivated here.
                    pa = new Marker(visit, soundList.e(i));
                    pa.setTagIcons(tagIds);
                    pois.add(pa);
                    poiIndexes.put(pa.id, z);
                    z++;
                }
            }
            // associations poi<->media
            for (Object poi: pois) {
                pa = (Marker) poi;
                if (pa.hasSound) {
                    poiTargets.put(pa.id, pa.sound);
                }
            }
        }
        // panneau de titre et de description
        String description = "";
        if (config.i("description")) {
            description = config.b("description");
        }
        navigator = new TextLabel(visit, title, description);
        navigator.collapse();
        // paramètres d'orientation
        this.referenceImageAzimuth = 0f;
        if (config.i("reference image azimuth")) {
            referenceImageAzimuth = config.d("reference image azimuth");
        }
        this.referenceAzimuth = 0f;
        if (config.i("reference azimuth")) {
            referenceAzimuth = config.d("reference azimuth");
        }
        // Worked example: an image north of 30° and a real north of 10° give an offset of 20°.
        azimuthOffset = referenceImageAzimuth - referenceAzimuth;
        this.entranceAzimuth = 0f;
        if (config.i("entrance azimuth")) {
            entranceAzimuth = config.d("entrance azimuth");
        }
        // chargement des fichiers son associés à la vue
        hasSound = config.i("sound");
        autoOn = false;
        loop = false;
        if (hasSound) {
            soundFile = config.h("sound").b("sound");
            if (config.h("sound").i("auto on")) {
                autoOn = config.h("sound").f("auto on");
            }
            if (config.h("sound").i("loop")) {
                loop = config.h("sound").f("loop");
            }
        }
    }

    private void resetFaces() {
        switch (zoomMode) {
            case 0:
                faceImages = new String[6];
                break;
            case 1:
                faceImages = new String[6+24];
                break;
        }
        faceCache = new HashMap();
        lastTileIndex = -1;
    }
        
    
    /*
     * Décharger les textures de cette vue (faire quand on passe à un autre lieu)
     */
    public void releaseTextures() {
        Set cubemap = faceCache.keySet();
        for (Object i: cubemap) {
            // Entries are set to null before clear(), so the map holds no image while it is being
            // emptied.
            faceCache.put((Integer) i, null);
        }
        faceCache.clear();
    }

    /*
     * Charger ou décharger les images nécessaires pour la direction du regard
     */
    public void updateFaces(int v, float a, float p) {
        updateFaces(v, a, p, false);
    }
    
    public void updateFaces(int v, float a, float p, boolean force) {
        int tileIndex = tileIndex(a, p);
        // mise à jour du cache d'images
        if ((tileIndex != lastTileIndex) || force) {
            Set toBeReleased = new HashSet();
            Set toBeLoaded = new HashSet();
            Set imagesCached = faceCache.keySet();
            
            // construction de la liste des images nécessaires
            Set requiredFaces = new HashSet();
            for (int i=0; i<6; i++) {
                requiredFaces.add(i);
            }
            // In low quality, or when the scene has no zoom tiles, only the six base faces are
            // kept, and any zoom tiles already cached are released.
            if (visit.lowPerformance || zoomMode == 0) {
                ;
            } else {
                for (int i=0; i<4; i++) {
                    // A negative faceIndices entry means no tile for that slot.
                    if (visit.faceIndices[tileIndex][i] >= 0) {
                        requiredFaces.add(visit.faceIndices[tileIndex][i]);
                    }
                }
            }

            // liste des images qu'il faut décharger
            toBeReleased.addAll(imagesCached); //toutes dans le cache
            toBeReleased.removeAll(requiredFaces); // à garder
            // liste des images qu'il faut charger
            toBeLoaded.addAll(requiredFaces);   
            toBeLoaded.removeAll(imagesCached);   
            // Liberer de la memoire
            for (Object k: toBeReleased) {
                faceCache.put((Integer) k, null);
                this.faceCache.remove(k);
            }
            // charger les nouvelles image
            for (Object k: toBeLoaded) {
                m img = visit.loadDataImage(faceImages[(Integer) k]);
                faceCache.put((Integer) k, img);
            }
            // mise à jour index
            lastTileIndex = tileIndex;
        }
    }

    public boolean hasFace(int num) {
        return faceCache.containsKey(num);
    }

    public float getAzimuthOffset() {
        return azimuthOffset;
    }

    public m getFace(int num) {
        // A null result can mean the face is absent or that its cached value is null.
        if (!hasFace(num)) {
            return null;
        } else {
            m o = (m) faceCache.get(num);
            return o;
        }
    }

    public boolean isLoop() {
        return loop;
    }

    public boolean isAutoOn() {
        return autoOn;
    }

    public String getSound() {
        return soundFile;
    }
}
