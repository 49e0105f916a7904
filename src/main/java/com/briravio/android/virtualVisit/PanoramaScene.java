package com.briravio.android.virtualVisit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import processing.a.a_2;
import processing.a.b;
import processing.core.PApplet;
import processing.core.m;

class PanoramaScene {

	// Clé de la salle
	String name;

	// Titre de la salle (optionnel)
	private String title;

	// Niveau de résolution du panorama si celui-ci est décomposé en tuiles
	private int zoomLevel;
	private final static int NO_ZOOM=0;
	private final static int ZOOM=1;
	
	private boolean animated=false;
	private boolean useAltLoader=false;
	private String framePrefix;
	private int frameDigits;
	private String frameSuffixes[];
	private String frameFileNames[];
	private float frameRate=15.f;
	private int frameCounts[];
	private boolean transition=false;
	private final static float XFADE_MSEC=800;
	private int currentFrame=0;
	private int maxFrames=1;
	private int longestFaceIndex=0;
		
	// Fichiers du panorama
	private String faceNames[];
	private HashMap textureCache;
	
	// Dernière ligne de la table des faces utilisée
	private int lastFaceIndex;
	
	// Liste des étiquettes
	List tags;
	private int tagCount;
	private int visibleTagCount;
	HashMap tagIndex;
	HashMap soundByTag;
	
	// La médiathèque
	processing.d.i infoPanel;

	// Les pictogrammes associés aux étiquettes
	private List tagIcons;

	// Référence aux nord des panorama
	// L'azimuth de référence correspond à l'image de référence
	// L'azimuth affiché correspond à l'azimuth sur la carte
	private float referenceImageAzimuth;
	private float referenceAzimuth;
	private float entranceAzimuth;
	private float azimuthOffset;
	
	// Fond musical d'ambiance
	private boolean soundVisible=true;
	private float soundVolume=1.f;
	private String soundFile;
  private boolean hasSound=false;
  private boolean soundAutoOn=false;
  private boolean soundLoop=false;
	
	// Echelle d'affichage des visuels
	private float scale=1.f;
	
	// Largeur de référence
	private final float referenceWidth=800;

	// Observateur
	private final PApplet applet;
	
	// Chargeur d'images
	private final processing.poi.ViewContext imageLoader;
	
	// Gestionnaire des PoIs
	private final VisitHost poiRegistry;
	
	/**
	 * Each row lists up to nine textures for one view direction; the row is chosen by faceIndexFor
	 * (0 looking up, 1 looking down, 2-9 the upper band, 10-17 the middle band, 18-25 the lower
	 * band). Values 0-5 are whole faces, 6-29 are tiles and -1 marks an unused slot.
	 */
	private final int faceTable[][]={
			{22,23,24,25,0,1,2,3,4},
			{26,27,28,29,0,1,2,3,5},
			{6,7,24,25,0,1,2,3,4},
			{7,10,25,-1,0,1,2,3,4},
			{10,11,23,25,0,1,2,4,-1},
			{11,14,23,-1,0,1,2,4,-1},
			{14,15,22,23,1,2,3,4,-1},

			{15,18,22,-1,0,2,3,4,-1},
			{18,19,22,24,0,2,3,4,-1},
			{6,19,24,-1,0,2,3,4,-1},
			{6,7,8,9,0,1,3,4,5},
			{7,9,10,12,0,1,2,4,5},
			{10,11,12,13,0,1,2,4,5},
			{11,13,14,16,0,1,2,4,5},
			{14,15,16,17,1,2,3,4,5},
			{15,17,18,20,-1,2,3,4,5},

			{18,19,20,21,0,2,3,4,5},
			{6,8,19,21,0,1,3,4,5},
			{8,9,26,27,0,1,3,-1,5},
			{9,12,27,-1,0,1,2,-1,5},
			{12,13,27,29,0,1,2,-1,5},
			{13,16,29,-1,0,1,2,-1,5},
			{16,17,28,29,1,2,3,-1,5},
			{17,20,28,-1,1,2,3,-1,5},
			{20,21,26,28,0,2,3,-1,5},
			{8,21,26,-1,0,-1,-1,3,5}
	};
	

	// Faces à couper pour répartir les différentes triangles
	private final int triangleFaces[][]={
		{0,1,4},{0,1,5},{0,3,5},{0,3,4},
		{1,2,4},{1,2,5},{2,3,5},{2,3,4}};
	
	// Tables des faces à charger selon le niveau de résolution
	private final int zoomTable[][]={
		{0,1,3,4,5}, // 0 - front
		{0,1,2,4,5}, // 1 - right
		{1,2,3,4,5}, // 2 - back
		{0,2,3,4,5}, // 3 - left
		{0,1,2,3,4}, // 4 - up
		{0,1,2,3,5} // 5 down
	};
	
	// Objets prêts, vrai par défaut
	public final boolean ready=true;

	// Initialise les noms des faces et le cache des textures
	private void resetFaces() {
		
		// Implémente la panorama
		switch(zoomLevel) {
			// Only these two levels are handled. Any other value would leave faceNames unchanged.
			case NO_ZOOM :
				faceNames=new String[6];
				break;
			case ZOOM :
				faceNames=new String[30];
				break;
		}
		// A new map drops the cached textures, and -1 means no faceTable row has been used yet.
		textureCache=new HashMap();
		lastFaceIndex=-1;
	}

	
	protected PanoramaScene(final PApplet theParent, final processing.poi.ViewContext enclosingWindow, final VisitHost pointOfInterestHost) {

		// Rappel du conteneur et du Host
		applet=theParent;
		imageLoader=enclosingWindow;
		poiRegistry=pointOfInterestHost;
		
	}
		
	public PanoramaScene(PApplet theParent,
			processing.poi.ViewContext enclosingWindow,
			final VisitHost pointOfInterestHost,
			final String key,
			final b scene,
			final boolean noQuad,
			final float displayScale,
			final int panelIndex) {
		
		this(theParent,enclosingWindow,pointOfInterestHost);

		// Echelle d'affichage
		scale=displayScale;
		
		// Réceptacle
		name=key;
		
		// Nom, optionnel
		title=null;
		if(scene.i("title")) title=scene.b("title");

		// Panorama
		final b panoBg=scene.h("background");
		
		// Niveau de résolution
		zoomLevel=(panoBg.i("zoom") ? ZOOM : NO_ZOOM);
		
		// Panorama
		resetFaces();
		
		// Six faces
		faceNames[0]=panoBg.b("front");
		faceNames[1]=panoBg.b("right");
		faceNames[2]=panoBg.b("back");
		faceNames[3]=panoBg.b("left");
		faceNames[4]=panoBg.b("up");
		faceNames[5]=panoBg.b("down");

		// Animation ?
		animated=false;
		if(panoBg.i("animation")) {
			PApplet.o("reading animation");
			final b animation=panoBg.h("animation");

			frameRate=(animation.i("framerate") ? animation.d("framerate") : 15.f);
			framePrefix=animation.b("prefix");
			frameDigits=animation.c("digits");
			frameSuffixes=new String[6];
			frameFileNames=new String[6];
			frameCounts=new int[6];
			frameSuffixes[0]=animation.h("front").b("suffix");
			frameCounts[0]=animation.h("front").c("frames");
			frameSuffixes[1]=animation.h("right").b("suffix");
			frameCounts[1]=animation.h("right").c("frames");
			frameSuffixes[2]=animation.h("back").b("suffix");
			frameCounts[2]=animation.h("back").c("frames");
			frameSuffixes[3]=animation.h("left").b("suffix");
			frameCounts[3]=animation.h("left").c("frames");
			frameSuffixes[4]=animation.h("up").b("suffix");
			frameCounts[4]=animation.h("up").c("frames");
			frameSuffixes[5]=animation.h("down").b("suffix");
			frameCounts[5]=animation.h("down").c("frames");

			// Each face has at least one frame, so a total above 6 means some face has several
			// frames. A scene whose faces all have one frame stays static.
			animated=frameCounts[0]+frameCounts[1]+frameCounts[2]+frameCounts[3]+frameCounts[4]+frameCounts[5]>6;
			PApplet.o("_isAnimated ? "+animated);
			transition=false;
			if(animated) {				
				// Face ayant le plus d'images
				maxFrames=frameCounts[0];
				longestFaceIndex=0;
				for(int f=1;f<6;f++) if(frameCounts[f]>maxFrames) {
					maxFrames=frameCounts[f];
					longestFaceIndex=f;
				}
				// Transition en fondu si l'animation est assez longue
				if(animation.i("transition") && maxFrames>2*PApplet.n(frameRate*XFADE_MSEC/1000.f)) transition=animation.f("transition");
			}			
		}
		// Animated scenes load their images through the other pair of loader calls.
		useAltLoader=animated;
		
		// Quatre tuiles par face, rangées aux indices 6 à 29
		int pI=6;
		a_2 fT;
		if(zoomLevel==ZOOM) {
			final b zoomBg=panoBg.h("zoom");
			fT=zoomBg.g("front");
			for(int i=0;i<4;i++) {
				faceNames[pI]=fT.a(i);
				pI++;
			}
			fT=zoomBg.g("right");
			for(int i=0;i<4;i++) {
				faceNames[pI]=fT.a(i);
				pI++;
			}
			fT=zoomBg.g("back");
			for(int i=0;i<4;i++) {
				faceNames[pI]=fT.a(i);
				pI++;
			}
			fT=zoomBg.g("left");
			for(int i=0;i<4;i++) {
				faceNames[pI]=fT.a(i);
				pI++;
			}
			fT=zoomBg.g("up");
			for(int i=0;i<4;i++) {
				faceNames[pI]=fT.a(i);
				pI++;
			}
			fT=zoomBg.g("down");
			for(int i=0;i<4;i++) {
				faceNames[pI]=fT.a(i);
				pI++;
			}			
		}		
		
		// Les pictogrammes associés aux étiquettes
		if(scene.i("tag icon")) {
			fT=scene.g("tag icon");
			final int nTagIcon=fT.a();
			tagIcons=new ArrayList();
			for(int i=0;i<nTagIcon;i++) {
				final b pointOfInterest=fT.e(i);
				final processing.poi.TagIcon tagIcon=new processing.poi.TagIcon(enclosingWindow,pointOfInterest,scale);
				
				// Référence le pictogramme dans le host
				if(!poiRegistry.contains(tagIcon.getIconName())) poiRegistry.setRenderer(tagIcon);

				// Référence le pictogramme pour la salle
				tagIcons.add(tagIcon.getIconName());
			}			
		}

		// Les étiquettes et les fonds sonores
		tagCount=0;
		// Tag numbers run on across the room, non-clickable, clickable and sound groups in that
		// order, so they match the order in which tags are added to the list.
		int tagNumber=0;
		soundByTag=new HashMap();
		tagIndex=new HashMap();
		tags=new ArrayList();
		if(scene.i("tags")) {
			
			// Les salles seulement si il y a un quad
			if(scene.h("tags").i("rooms") && !noQuad) {
				fT=scene.h("tags").g("rooms");
				tagCount=fT.a();
        VirtualVisit.o("Nombre de salles : "+fT.a());
				tagNumber=0;
				for(int i=0;i<fT.a();i++) {

					// Crée un POI cliquable
					final processing.poi.PointOfInterest poi=new processing.poi.PointOfInterest(applet,imageLoader,fT.e(i),scale,poiRegistry.getName(),scene);
					poi.setTags(tagIcons);
					poi.enableClick();
					
					// Place dans liste des étiquettes
					tags.add(poi);
					tagIndex.put(poi.getLabel(),tagNumber);
					tagNumber++;
				}
			}
			
			// Les non-cliquables
			if(scene.h("tags").i("not clickable")) {
				fT=scene.h("tags").g("not clickable");
				tagCount+=fT.a();
				VirtualVisit.o("Nombre de PoIs non-cliquables : "+fT.a());
				for(int i=0;i<fT.a();i++) {

					// Crée un POI non-cliquable
					final processing.poi.PointOfInterest poi=new processing.poi.PointOfInterest(applet,imageLoader,fT.e(i),scale,poiRegistry.getName(),scene);
					poi.setTags(tagIcons);
					poi.disableClick();
					
					// Place dans liste des étiquettes
					tags.add(poi);
					tagIndex.put(poi.getLabel(),tagNumber);
					tagNumber++;
				}
			}
			
			// Les clickables
			if(scene.h("tags").i("clickable")) {
				fT=scene.h("tags").g("clickable");
				tagCount+=fT.a();
				VirtualVisit.o("Nombre de PoIs cliquables : "+fT.a());
				for(int i=0;i<fT.a();i++) {

					// Crée un POI cliquable
					final processing.poi.PointOfInterest poi=new processing.poi.PointOfInterest(applet,imageLoader,fT.e(i),scale,poiRegistry.getName(),scene);
					poi.setTags(tagIcons);
					poi.enableClick();
					
					// Place dans liste des étiquettes
					tags.add(poi);
					tagIndex.put(poi.getLabel(),tagNumber);
					tagNumber++;
				}
			}
			
			// Les sons
			if(scene.h("tags").i("sounds")) {
				fT=scene.h("tags").g("sounds");
				tagCount+=fT.a();
				VirtualVisit.o("Nombre de PoIs sons : "+fT.a());
				for(int i=0;i<fT.a();i++) {
					
					// Crée
					final processing.poi.PointOfInterest poi=new processing.poi.PointOfInterest(applet,imageLoader,fT.e(i),scale,poiRegistry.getName(),scene);
					poi.setTags(tagIcons);
					
					// Place dans liste des étiquettes
					tags.add(poi);
					tagIndex.put(poi.getLabel(),tagNumber);
					tagNumber++;
				}
			}
									
			// Sons des étiquettes et nombre d'étiquettes fixes
			visibleTagCount=0;
			for(Iterator it=tags.iterator();it.hasNext();) {
				final processing.poi.PointOfInterest poi=(processing.poi.PointOfInterest)it.next();

				// Chaque étiquette a un fichier son particulier
				if(poi.hasSound) soundByTag.put(poi.getLabel(),poi.soundName);
				if(poi.isFixed()) visibleTagCount++;
			}
			
			// Répartit les étiquettes fixes de part et d'autre du centre
			if(visibleTagCount>0) {
				// The fixed tags are spaced getCount() apart and centred on zero. With 3 tags and
				// getCount() equal to 200, the step is 100 and x0 is -200, giving positions -200,
				// 0 and 200.
				int leftIndex=-(visibleTagCount-1);
				int screenGap=poiRegistry.getCount()>>1;
				int x0=leftIndex*screenGap;				
				int count=0;
				for(Iterator it=tags.iterator();it.hasNext();) {
					final processing.poi.PointOfInterest poi=(processing.poi.PointOfInterest)it.next();
					if(poi.isFixed()) {
						poi.titleOverlay.moveBy(x0+poiRegistry.getCount()*count,0);
						count++;
					}
				}
			}
		}
		
		// Description optionnelle
		final String description=(scene.i("description") ? scene.b("description") : "");

		// Initialise la médiathèque
		infoPanel=new processing.d.i(applet,imageLoader,title,description,panelIndex,displayScale);
		infoPanel.d();

		// Azimuth du nord dans l'image de référence
		referenceImageAzimuth=0.f;
		if(scene.i("reference image azimuth")) referenceImageAzimuth=scene.d("reference image azimuth");
		
		// Azimuth de référence dans la map
		referenceAzimuth=0.f;
		if(scene.i("reference azimuth")) referenceAzimuth=scene.d("reference azimuth");
		
		// Offset
		azimuthOffset=referenceImageAzimuth-referenceAzimuth;
		
		// Azimuth de l'entrée sur la map
		entranceAzimuth=0.f;
		if(scene.i("entrance azimuth")) entranceAzimuth=scene.d("entrance azimuth");
		
		// Son ?
		hasSound=scene.i("sound");
		soundAutoOn=false;
		soundLoop=false;
		if(hasSound) {
			soundFile=scene.h("sound").b("sound");
			if(scene.h("sound").i("auto on")) soundAutoOn=scene.h("sound").f("auto on");
			if(scene.h("sound").i("loop")) soundLoop=scene.h("sound").f("loop");

			// Son de l'étiquette
			soundVisible=true;
			if(scene.h("sound").i("visible")) soundVisible=scene.h("sound").f("visible");
			
			// Niveau sonore optionnel, 1 par défaut
			if(scene.h("sound").i("volume")) soundVolume=scene.h("sound").d("volume");
				
			// Si le son est invisible alors il est automatiquement restitué et en boucle
			if(!soundVisible) {
				soundAutoOn=true;
				soundLoop=true;
			}
		}
	}
	
	// Ramène un angle dans l'intervalle [0, 360[
	private float normalizeAngle(float a) {
			// For example, -30 gives n=floor(330/360)=0 and returns 330, while 370 gives n=2 and
			// returns 10.
			float n=(int)Math.floor((a+360)/360);
			return a-(n-1)*360;
	}
	
	// Azimuth +- 22.5, élévation +- 45°
	private int faceIndexFor(final float azimuth, final float elevation) {
		final float a=normalizeAngle(azimuth);
		int idx=0;
		if(elevation>67.5f) {
			idx=0;
		} else if(elevation<-67.5f) {
			idx=1;
		} else {
			// Sectors are 45° wide and centred on multiples of 45, so 350 gives floor(372.5/45)=8,
			// which wraps to sector 0.
			int faceZero=(int)Math.floor((a+22.5f)/45);
			if(faceZero>7) faceZero=0;
			// The lower band is the default, so an elevation of exactly -22.5 or below lands in
			// rows 18-25; for example, elevation 30 at azimuth 90 gives row 2+2=4.
			idx=18;
			if(elevation>22.5f) {
				idx=2;
			} else if(elevation>-22.5f) {
				idx=10;
			}
			idx+=faceZero;
		}
		return idx;
	}
	
	// Charge une face entière
	public m loadImage(String fileName) {
		return (useAltLoader ? imageLoader.loadAltImage(fileName) : imageLoader.loadImage(fileName));
	}

	public void updateFrame(final float elapsed) {
		// Boucle sur le morceau du film en cyclant
		if(animated) {
			// The frame number grows with the elapsed milliseconds. At 15 frames per second, 2000
			// ms gives frame 30; a face with 8 frames then shows 30%8=6, which is padded to "006"
			// when frameDigits is 3.
			final long frame=(long)(frameRate*elapsed/1000.f);
			for(int f=0;f<6;f++) {
				// Each face loops on its own frame count, so a count of zero throws an
				// ArithmeticException. currentFrame follows only the longest face, which is the
				// one fadeAlpha is based on.
				final int localFrame=(int)(frame%frameCounts[f]);
				if(f==longestFaceIndex) currentFrame=localFrame;
				String str=Integer.toString(localFrame);
				while(str.length()<frameDigits) str="0"+str;
				frameFileNames[f]=framePrefix+"/"+framePrefix+str+frameSuffixes[f];
				PApplet.o("_currentFrameFNames["+f+"]"+frameFileNames[f]);
			}
		}
	}
	
	// Charge un morceau du film si besoin
	public void loadMissingFrames(final float azimuth, final float elevation) {
		for(int f=0;f<6;f++) {
			boolean loadNeeded=(!textureCache.containsKey(f));
			// A face with several frames is reloaded on every call. A single-frame face is
			// reloaded only when its cached image's bV flag is false.
			if(!loadNeeded) loadNeeded=(!((m)textureCache.get(f)).bV || frameCounts[f]>1);
			if(loadNeeded) {
				VirtualVisit.o("Chargement de : "+frameFileNames[f]);
				textureCache.put(f,loadImage(frameFileNames[f]));
			}
		}
	}
	
	public void updateFaces(final int l, float azimuth, float elevation) {
		if(animated) {
			loadMissingFrames(azimuth,elevation);			
		} else {
			loadFaces(l,azimuth,elevation);
		}
	}
	
	public boolean isSoundPlayable() {
		return (hasSound && soundVisible);
	}
	
	public boolean hasTexture(final int f) {
		return (textureCache.containsKey(f));
	}
	
	public m getTexture(final int f) {
		return (!hasTexture(f) ? null : (m)textureCache.get(f));
	}
	
	public m loadTileImage(String fileName) {		
		return (useAltLoader ? imageLoader.loadAltTileImage(fileName) : imageLoader.loadTileImage(fileName));
	}

	public void clearTextures() {
		// Every entry is set to null before the map is cleared.
		for(Iterator it=textureCache.keySet().iterator();it.hasNext();) {
			Integer i=(Integer)it.next();
			textureCache.put(i,null);
		}
		textureCache.clear();
	}

	// Charge les faces et tuiles visibles, 9 entrées par ligne de la table
	public void loadFaces(final int l, float azimuth, float elevation) {

		// Sur quelle ligne de la table la caméra regarde-t-elle ?
		final int idx=faceIndexFor(azimuth,elevation);

		// Face à charger
		final Set faceUpdateNeeded=new HashSet();
		
		// Faces déjà chargées
		final Set loadedFaces=textureCache.keySet();
		
		// Face à utiliser
		final Set selectedFaces=new HashSet();
		// Without zoom, or when l is not 1, the six whole faces are selected.
		if(l==1 && zoomLevel==ZOOM) {
			// Sélectionne la table des faces requises par le niveau de zoom
			for(int f=0;f<9;f++) if(faceTable[idx][f]>=0) selectedFaces.add(faceTable[idx][f]);
			lastFaceIndex=idx;
		} else {
			for(int f=0;f<6;f++) selectedFaces.add(f);
		}

		// Les faces à enlever ne sont pas ceux est visible
		final Set unloadFaces=new HashSet();
		unloadFaces.addAll(loadedFaces);
		unloadFaces.removeAll(selectedFaces);
				
		// Nouvelles faces à charger ne sont pas déjà enregistrées
		final Set newFaces=new HashSet();
		newFaces.addAll(selectedFaces);
		newFaces.removeAll(loadedFaces);
		
		// déchargements
		for(final Iterator it=unloadFaces.iterator();it.hasNext();) {
			Integer j=(Integer)it.next();
			
			// The entry is cleared to null before it is removed, in the same way as in
			// clearTextures.
			textureCache.put(j, null);
			textureCache.remove(j);
		}
		
		// Chargements
		for(final Iterator it=newFaces.iterator();it.hasNext();) {
			Integer j=(Integer)it.next();
			VirtualVisit.o("Chargement de : "+faceNames[j]);
			// Charge la texture décomposée ou non
			if(j<6) textureCache.put(j, loadImage(faceNames[j]));
			else textureCache.put(j, loadTileImage(faceNames[j]));
		}
	}
	
	public float fadeAlpha() {
		float alpha=255.f;
		if(transition) {
			// This divides by 500 rather than 1000, so at 15 frames per second fadeFrames is 24.
			// The image fades in over the first 24 frames and out over the last 24.
			final int fadeFrames=PApplet.n(frameRate*XFADE_MSEC/500.f);
			if(currentFrame<fadeFrames) {
				alpha*=PApplet.d(currentFrame)/PApplet.d(fadeFrames);
			} else if(currentFrame>=maxFrames-fadeFrames) {
				// At the last frame, maxFrames-1, the numerator is fadeFrames-1, so alpha reaches
				// 0.
				alpha*=1.f-PApplet.d(currentFrame-maxFrames+fadeFrames)/PApplet.d(fadeFrames-1);
			}
		}
		return alpha;
	}
		
	// Référence aux nord
	public float getAzimuthOffset() { return azimuthOffset; }

  // Fond sonore d'ambiance
  public boolean hasSound() { return hasSound; }
  public boolean isLooping() { return soundLoop; }
  public boolean isAutoOn() { return soundAutoOn; }
  public String getSoundFile() { return soundFile; }
  /**
   * The float volume is boxed on return, and it defaults to 1 when the scene gives none.
   */
  public Float getVolume() { return soundVolume; }

	/**
	 * This resets only the zoom and animation flags; cached textures and face names are kept.
	 */
	public void reset() {
		zoomLevel=NO_ZOOM;
		animated=false;
	}
}
