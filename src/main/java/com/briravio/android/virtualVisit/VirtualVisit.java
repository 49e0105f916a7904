/*
 * Runs a touch-driven panoramic visit: setup reads launch options from the Intent and stops with
 * result 2005 when the intent, the rooms map or the parameter JSON is missing. After that, each
 * call of c() runs one of three init steps while drawIntro shows progress. Once init is done, each
 * call updates the camera from drag velocities, redraws the cube of room images into an offscreen
 * renderer and composites it, re-levels the PoI sounds and draws the buttons. Touch handling picks
 * one target per gesture and acts on release: it can change scene, toggle a PoI or ambient sound,
 * scroll the navigation, or finish with a result. Setup must complete before init step 0, and
 * steps must run in order 0, 1, 2, because each step reads what the earlier ones built.
 */
package com.briravio.android.virtualVisit;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import processing.c.j;
import processing.core.PApplet;
import processing.core.i;
import processing.core.k;
import processing.core.m;
import processing.core.p;

	/**
	 * Fields are shared between setup, runInitStep, touch handling and drawing; most are filled
	 * once by setup or init step 0 and only read afterwards.
	 */
	public class VirtualVisit extends PApplet
	{
		/**
		 * Built in init step 1; from then on rooms, faces, PoIs, sounds and navigation are all
		 * reached through it.
		 */
		Tour scene;
		/**
		 * Stays null when the JSON has no "back button" entry, so every use outside a drag is
		 * guarded by a null check.
		 */
		ImageOverlay backButton;
		/**
		 * Null unless the JSON has an "info button" entry; it is drawn and hit-tested only while
		 * hasSecondScene is true.
		 */
		ImageOverlay infoButton;
		/**
		 * Null unless the JSON has a "sound button" entry; it is drawn and hit-tested only while
		 * the scene has sound.
		 */
		ImageOverlay soundButton;
		/**
		 * 0, 1 or 2 taken from the "fontSize" extra; init step 0 uses it to choose the small,
		 * medium or big text sizes and the matching chars-per-line value.
		 */
		int fontSizeLevel 			= 0;
		/**
		 * Read from the JSON for the chosen level, then multiplied by the reference scale and
		 * passed through n().
		 */
		int titleTextSize;
		int bodyTextSize;
		int titleTextAlign;
		int bodyTextAlign;
		/**
		 * Read from the "cpl small", "cpl medium" or "cpl big" key of the description entry.
		 */
		int charsPerLine;
		i titleFont;
		i bodyFont;
		int titleColor;
		int bodyColor;
		m closedBackground;
		m openBackground;
		m backgroundImage;
		/**
		 * Two-element [x, y] anchors in screen space, scaled from the JSON "text position" arrays.
		 */
		int[] titlePosition;
		int[] bodyPosition;
		/**
		 * 1.2 times the sum of aa() and ab(), measured while bodyFont is the font passed to a().
		 */
		float lineHeight;
		/**
		 * ck divided by the closed background's width, computed after that image is loaded in step
		 * 0.
		 */
		float imageScale = 1.0f;
		/**
		 * Ratio of cl to the JSON "reference height"; it scales the overlays and text and bounds
		 * the background hit area.
		 */
		float referenceScale = 1.0f;
		
		/**
		 * Required: setup finishes with result 2005 when the "VirtualVisitParameters.json" extra
		 * is absent.
		 */
		String parameterJson;
		
		/**
		 * When true, the finer sub-faces are skipped while the view is still moving fast.
		 */
		boolean lowPerformance = true;
		/**
		 * Either empty or "/" plus the upper-cased language, e.g. "fr" gives "/FR"; only the back
		 * button path gets it.
		 */
		String languageSuffix = "";
		char[] digits = {'0', '1', '2', '3', '4', '5', '6', '6', '7', '8', '9'};
		
		float halfViewWidth;
		float halfViewHeight;
		
		float pixelsPerUnit;
		float fieldOfViewX, fieldOfViewY;
		
		/**
		 * Last pointer position seen; each move overwrites it, so drag deltas are measured from
		 * event to event, not from the first touch.
		 */
		float touchDownX, touchDownY;
		/**
		 * Despite the names, yawVelocity comes from vertical drag and drives the clamped up/down
		 * angle, while pitchVelocity comes from horizontal drag and drives the azimuth.
		 */
		float yawVelocity, pitchVelocity;
		/**
		 * Sum of c(dd) over scroll moves; on release it is compared with swipeThreshold to tell a
		 * tap on the scroll area from a scroll.
		 */
		float dragDistance;
		private ScaleGestureDetector scaleDetector;
		
		float viewAspect;
		String sceneId, sceneTitle, entryPointId;	
		String titleBaseText;
		String initialCallingPoI;
		/**
		 * Read with a default of 0 and passed to the Tour constructor.
		 */
		float entranceAzimuth;
		/**
		 * Serializable map from the "rooms" extra; an empty map ends the activity with result
		 * 2005.
		 */
		HashMap rooms; 
		HashMap tagIcons;
		String baseDir;
		String ncDir;
		String lfDir;
		/**
		 * PoI id to sound player, rebuilt by reloadSounds on init and on each scene change.
		 */
		HashMap roomSounds;
		j ambientSound;	
		HashMap roomSoundCache;
		/**
		 * PoI id to Boolean play state; toggleRoomSound unboxes it, so the id must already be a
		 * key.
		 */
		HashMap roomSoundActive;
		/**
		 * Pattern id to Attenuation built from the JSON "omni" and "f8" values.
		 */
		HashMap soundPatterns;
		String defaultSoundPattern;	
		boolean ambientPlaying;

		/**
		 * Offscreen 3D surface created in init step 1; updateCamera draws the cube into it and
		 * drawScene copies it over the whole screen.
		 */
		k renderer;
		/**
		 * Created in setup, then passed to and replaced by renderer.a on every camera update.
		 */
		p sceneTexture;
		
		// Half extents of the cube faces: the six whole faces and the finer sub-faces
		final float nearFaceDistance = 20.0001f, farFaceDistance = 20.0f;
		
		/**
		 * Copied from the current scene's navigator.hasText; it gates the info button and
		 * background touches.
		 */
		boolean hasSecondScene = false;
		boolean initDone = false;
		/**
		 * Index of the next init step; initDone flips once it passes initStepLimit, i.e. after
		 * steps 0, 1 and 2 have each run once.
		 */
		int initStep = 0;
		final int initStepLimit = 2;
		/**
		 * Guards the one-time camera and perspective setup in updateCamera.
		 */
		boolean sceneSetUp = false;
		/**
		 * Set on ACTION_DOWN together with exactly one of the dragging flags below; ACTION_UP
		 * clears them all.
		 */
		boolean touching = false;
		boolean draggingBack = false;
		boolean draggingView = false;
		boolean draggingInfo = false;
		boolean draggingSound = false;
		boolean draggingSoundButton = false;
		boolean draggingScroll = false;
		boolean soundsReady = false;
		/**
		 * True between down and up; while held, updateCamera does not pull the view back toward
		 * horizontal.
		 */
		boolean touchHeld = false;
		
		String descriptionText = "Au haut du perron compensant la sur\u00e9l\u00e9vation du sous-bassement par les caves, la porte \u00e0 double-battant horizontal, commode pour l\u2019a\u00e9ration  de l\u2019espace, donne acc\u00e8s au rez-de-chauss\u00e9e, tout en \u00e9vitant l\u2019intrusion des animaux de la basse-cour ou celle  de gentils garnements. Le palier, \u00e0 la crois\u00e9e des occupations domestiques, distribue les trois pi\u00e8ces ma\u00eetresses de la maison : en face, la cuisine, \u00e0 gauche, le grand s\u00e9jour (Grossstub du couple en charge de l\u2019exploitation), \u00e0 droite, le petit s\u00e9jour (d\u2019Kleinstub des grands-parents, oncle ou tante c\u00e9libataires), et donne acc\u00e8s \u00e0 l\u2019\u00e9tage (Schoenstub de la jeune g\u00e9n\u00e9ration et chambre des enfants).<br>Des formules de bienvenue, la\u00efques ou religieuses, suspendues aux murs dans des tableaux brod\u00e9s, confient \u00e0 la femme le soin du m\u00e9nage, et \u00e0 Dieu la protection de la maison. C\u00f4t\u00e9 pratique : le banc pour d\u00e9poser brodequins et pantoufles ; un tableau \u00e9lectrique aux fusibles en porcelaine, op\u00e9rationnel avant l\u2019arriv\u00e9e de l\u2019eau courante. Le calendrier de l\u2019avent, au-dessus de la porte du grand s\u00e9jour, affiche discr\u00e8tement les intentions de notre visite : retrouver les \u00e9motions de nos enfances, approfondir notre connaissance des arts et traditions populaires, appr\u00e9cier le savoir-faire et la sagesse des anciens, sans pass\u00e9isme ni complaisance, pour r\u00e9investir et valoriser dans notre d\u00e9veloppement ce qu\u2019ils nous ont l\u00e9gu\u00e9 de plus cher. Mais Georges s\u2019impatiente\u2026";
		
		/**
		 * Removes one trailing slash only, e.g. "img/" gives "img", so that adding languageSuffix
		 * "/FR" yields "img/FR"; "img//" would keep one slash.
		 */
		private String stripTrailingSlash ( String path )
		{
			return path.endsWith( "/" ) ? path.substring(0, path.length()-1) : path;
		}
		
		/**
		 * lfDir is joined by plain concatenation, so it must end with a separator; when it is null
		 * the bare filename goes to the inherited b with the size.
		 */
		public i loadLocalFont(String filename, float size)
		{
			return super.b((lfDir != null ? lfDir + filename : filename), size );
		}
		
		/**
		 * Same prefixing rule as loadLocalFont, but with the inherited p.
		 */
		public m loadLocalImage(String filename)
		{
			return super.p((lfDir != null ? lfDir + filename : filename) );
		}
		
		@Override
 		public void a() 
		{
			o("setup démarré à " + System.currentTimeMillis());
			// Start value for the closing message, which reports X() minus t0.
			int t0 = X();
			
			// Prepares a Looper on the setup thread if it has none; this must run before objects created later in
			// setup that need one, such as the ScaleGestureDetector.
			if ( Looper.myLooper() == null ) Looper.prepare();
			
			// A missing intent, rooms map or parameter JSON all end the activity with result 2005,
			// the same code the back button returns; the return keeps the rest of setup from
			// running on incomplete data.
			Intent intent = getIntent();
			if ( intent == null )
			{
				setResult(2005);
				finish();
				return;
			}
						
			// Each directory is optional; when one is null, the loaders fall back to bare
			// filenames.
			if ( intent.hasExtra("baseDir") )
				baseDir = intent.getExtras().getString("baseDir");
			if ( intent.hasExtra("ncDir") )
				ncDir = intent.getExtras().getString("ncDir");
			if ( intent.hasExtra("lfDir") )
				lfDir = intent.getExtras().getString("lfDir");
			if ( intent.hasExtra("language") ) languageSuffix = "/" + intent.getExtras().getString("language").toUpperCase();
			if ( intent.hasExtra("lowPerformance") ) lowPerformance = intent.getExtras().getBoolean("lowPerformance");
			
   			// Defaults to an empty map, so a missing "rooms" extra fails the size check below.
   			rooms = new HashMap();
   			if ( intent.hasExtra("rooms") )
				rooms = (HashMap) intent.getExtras().getSerializable("rooms");
   			if ( rooms.size() == 0 )
   			{
				setResult(2005);
				finish();
			   	return;
   			}
   			
   			sceneId = intent.hasExtra("id") ? intent.getExtras().getString("id") : "";
   			sceneTitle = intent.hasExtra("title") ? intent.getExtras().getString("title") : "";
			
			// titleBaseText briefly holds the font size key; any value other than "fontSize_L" or
			// "fontSize_XL" gives level 0.
			titleBaseText = intent.hasExtra("fontSize") ? intent.getExtras().getString("fontSize") : "fontSize_M";
			if ( titleBaseText.equals("fontSize_M") )
				fontSizeLevel = 0;
			else if ( titleBaseText.equals("fontSize_L") )
				fontSizeLevel = 1;
			else if ( titleBaseText.equals("fontSize_XL") )
				fontSizeLevel = 2;
			else 
				fontSizeLevel = 0;
			
			// The fallback is the first key in HashMap iteration order, which is unspecified, and
			// an entry point that is not a room key falls back the same way.
			entryPointId = intent.hasExtra("entryPoint") ? intent.getExtras().getString("entryPoint") : (String) rooms.keySet().iterator().next();
			if ( !rooms.containsKey(entryPointId) )
				entryPointId = (String) rooms.keySet().iterator().next();
			
			// getExtras() cannot be null here, because reaching this line requires the "rooms"
			// extra to have been present.
			entranceAzimuth = intent.getExtras().getFloat("entranceAzimuth", 0);
			
			initialCallingPoI = intent.hasExtra("initialCallingPoI") ? intent.getExtras().getString("initialCallingPoI") : "";
							
			parameterJson = null;
			if ( intent.hasExtra("VirtualVisitParameters.json") )
				parameterJson = intent.getExtras().getString("VirtualVisitParameters.json");
			if ( parameterJson == null )
			{
				setResult(2005);
				finish();
				return;
			}
			
	       	sceneTexture = new p();
			
			viewAspect = d(ck) * viewAngle / d(cl);
	       	
	    	pixelsPerUnit = d(ck) / h(viewAspect); 
	       	fieldOfViewX = g(viewAngle * 0.5f);
	       	fieldOfViewY = g(viewAspect * 0.5f);
	    	// ck>>1 and cl>>1 halve the integers, e.g. 1080>>1 = 540.
	    	halfViewWidth = d(ck>>1) / fieldOfViewX;
	    	halfViewHeight = d(cl>>1) / fieldOfViewY;
	      	
	       	// Only index 0 is ever used; it is passed to every setView call.
	       	currentRoomIndex = 0;	        	

			scaleDetector = new ScaleGestureDetector(this, new VirtualVisitScaleListener( this ) );
				
			// >>5 divides by 32 and rounds down, e.g. 1080 gives 33; this replaces the field
			// default of 10.
			swipeThreshold = (d(cl,ck))>>5;
						
			o("setup in " + (X()-t0) + " avec démarrage à  " + t0);
		}		
			
		/**
		 * Steps must be called in order: step 1 needs nothing from step 0 but step 2 needs the
		 * scene from step 1, and c() guarantees the order by incrementing initStep. Any other step
		 * value does nothing.
		 */
		public void runInitStep(int step)
 		{
			int t;

			switch(step)
			{
			case 0:
				t = X();
				processing.a.b json = processing.a.b.a(parameterJson);
				
				// Image background and title text and font & color
		   		String path = "";
				if ( json.i("image path") )
					path = stripTrailingSlash(json.b("image path"));
			
		   		backButton = null;
		   		// The same factor goes into referenceScale so that isInsideBackground uses the
		   		// scale the images were laid out with.
		   		float scale = referenceScale = d(cl) / d(json.c("reference height"));
		   		processing.a.b b;
		   		if ( json.i("back button") ) 
		   		{
		   			b = json.h("back button");
					// Only the back button path gets the language suffix, so its images can differ
					// per language.
					backButton = new ImageOverlay( this, path + languageSuffix, b, scale );
				}
		   		if ( json.i("info button") ) 
		   		{
					b = json.h("info button");
					infoButton = new ImageOverlay( this, path, b, scale );
				}
 		   		if ( json.i("sound button") ) 
		   		{
					b = json.h("sound button");
					soundButton = new ImageOverlay( this, path, b, scale );
				}
		   		
		   		// Load sound patterns
		   		soundPatterns = new HashMap();
		   		// Every pattern is keyed by its "id"; a later entry with the same id replaces the
		   		// earlier one.
		   		processing.a.a_2 soundPatternArray = json.g("sound patterns");
		   		for ( int i = 0; i < soundPatternArray.a(); i++ )
		   		{
		   			b = soundPatternArray.e(i);
		   			soundPatterns.put( b.b("id"), new Attenuation( this, b.d("omni"), b.d("f8") ) );
		   		}
		   		defaultSoundPattern = json.b("default sound pattern");
		   		if ( !soundPatterns.containsKey(defaultSoundPattern) ) j();
				
				// Text
				b = json.h("description");	
				processing.a.b tb = json.h("title");
				
				// Setup only ever produces 0, 1 or 2, so one of these cases always runs.
				switch(fontSizeLevel)
				{
				case 0:
					titleTextSize = tb.h("text sizes").c("small");
					bodyTextSize = b.h("text sizes").c("small");
					charsPerLine = b.h("text sizes").c("cpl small");
					break;
				case 1:
					titleTextSize = tb.h("text sizes").c("medium");
					bodyTextSize = b.h("text sizes").c("medium");
					charsPerLine = b.h("text sizes").c("cpl medium");
					break;
				case 2:
					titleTextSize = tb.h("text sizes").c("big");
					bodyTextSize = b.h("text sizes").c("big");
					charsPerLine = b.h("text sizes").c("cpl big");
					break;
				}
				
				// Sizes are scaled after selection, e.g. size 30 at scale 1.5 is passed to n() as
				// 45.
				titleTextSize = n( scale * d(titleTextSize));
				bodyTextSize = n( scale * d(bodyTextSize));

				titleFont = loadLocalFont(tb.b("font"), titleTextSize);
				bodyFont = loadLocalFont(b.b("font"), bodyTextSize);
				
				// Without a "text align" key the field keeps Java's default of 0, not parseAlign's
				// default of 21.
				if ( tb.i("text align") )
					titleTextAlign = parseAlign( tb.b("text align") );
				if ( b.i("text align") )
					bodyTextAlign = parseAlign( b.b("text align") );
									
				// The ae()/af() pair brackets the a(bodyFont) call so that lineHeight can be
				// measured with the body font.
				ae();
				a(bodyFont);
				lineHeight = 1.2f*(aa() + ab());	
				af();
				
				// The four array entries are passed to a() in order 0 to 3.
				processing.a.a_2 c = tb.g("text color");
				titleColor = a(c.b(0), c.b(1), c.b(2), c.b(3)); 
				c = b.g("text color");
				bodyColor = a(c.b(0), c.b(1), c.b(2), c.b(3));
				
				// Anchor points for the texts, scaled to the screen.
				// The title is shifted down by half its text size.
				c = tb.g("text position");
				titlePosition = new int[2];
				titlePosition[0] = n(scale * c.b(0));
				// Example: scale 1.5, JSON y 100 and titleTextSize 45 give 150 + 22.5 = 172.5
				// before n().
				titlePosition[1] = n(scale * c.b(1) + 0.5f * titleTextSize);
				c = b.g("text position");
				bodyPosition = new int[2];
				bodyPosition[0] = n(scale * c.b(0));
				// The body anchor is rounded first and then moved down by the full body size,
				// unlike the title's half-size shift.
				bodyPosition[1] = n(scale * c.b(1)) + bodyTextSize;
				
				closedBackground = loadLocalImage(path + tb.b("background closed"));
				openBackground = loadLocalImage(path + tb.b("background open"));
				backgroundImage = loadLocalImage(path + b.b("background"));
				// Must follow the image loads, since it divides by the closed background's width.
				imageScale = d(ck)/d(closedBackground.bM);
				
				// Overrides the field default of 0.8, unless the JSON sets "velocity factor".
				velocityDamping = 0.75f;
				if ( json.i("velocity factor") )
					velocityDamping = json.d("velocity factor");
	
				returnToHorizontal = false;
				if ( json.i("back to horizontal") )
					returnToHorizontal = json.f("back to horizontal");
				// The pull-back factor defaults to 0.03 only when the feature is on; an explicit
				// "back to horizontal factor" key overrides it either way.
				returnToHorizontalFactor = returnToHorizontal ? 0.03f : 0;
				if ( json.i("back to horizontal factor") )
					returnToHorizontalFactor = json.d("back to horizontal factor");
				
				o("init 0 in " + (X()-t));
				
				break;
			case 1:
				t = X();
				
				// Offscreen 3D surface at full ck by cl size; all cube drawing goes here.
				renderer = a( ck, cl, "processing.opengl.PGraphics3D");
				
				sceneTexture.a();
						
				scene = new Tour(this, rooms, sceneId, sceneTitle, entryPointId, entranceAzimuth);
				// The starting azimuth is taken from the tour's scale value.
				pitch = scene.scale;
				
				o("init 1 in " + (X()-t));

				break;
			case 2:
				t = X();
				
				// Both maps must exist before reloadSounds, which fills them.
				roomSounds = new HashMap();
				roomSoundActive = new HashMap();
				
				// The four-argument setView with true is used here and after a scene change;
				// updateCamera uses the three-argument form.
				scene.setView( currentRoomIndex, pitch + scene.getAzimuthOffset(), yaw, true );
				hasSecondScene = ((Scene) scene.scenes.get(scene.currentScene)).navigator.hasText;
				
				reloadSounds();
				// Forces updateSounds to run its one-time auto-start for the newly loaded sounds.
				soundsReady = false;
				
				updateSounds();			
				
				o("init 2 in " + (X()-t));

				break;
			default:
			}
		}
	
		/**
		 * Marks rows of faceIndices that hold only three entries.
		 */
		final int invalidIndex = -1;
		/**
		 * -1 means no tracked pointer; it is reset on up and on cancel.
		 */
		private int activePointerId = -1;	
		float ambientDuration = 0;
		/**
		 * Set only when a non-looping ambient sound starts.
		 */
		long introEndTime = 0;
		
		/**
		 * Bounds are the closed background's size scaled by referenceScale, measured from the
		 * origin; only the upper limits are tested.
		 */
		public boolean isInsideBackground(int x, int y) 
		{
			return x < referenceScale * d(closedBackground.bM) && y < referenceScale * d(closedBackground.bN);
		}
				
		@Override
		public boolean a(MotionEvent event) 
		{
			// The scale detector sees every event before the switch, whatever branch runs.
			scaleDetector.onTouchEvent( event );
			
		    final int action = event.getActionMasked();
			int pointerIndex;
		
		    switch (action) {
		        // Only the first matching target is taken, in this order: back, info, sound,
		        // scroll area, background, PoI. If nothing matches, touching stays false and the
		        // move events rotate the view instead.
		        case MotionEvent.ACTION_DOWN: {
				    final int index = event.getActionIndex();
					final float x = event.getX(index);
					final float y = event.getY(index);
		            // Remember where we started
		            touchDownX = x;
		            touchDownY = y;
		            activePointerId = event.getPointerId(0);
					touchHeld = true;

					if ( backButton != null && backButton.contains(x, y) )
		            {
		            	touching = true;
		            	draggingBack = true;
		            }
		            else if ( infoButton != null && infoButton.contains(x, y)  && hasSecondScene)
		            {
		            	touching = true;
		            	draggingSound = true;
		            }
					else if ( soundButton != null && soundButton.contains(x, y) && scene.hasSound() )
					{
						touching = true;
						draggingSoundButton = true;
					}
		            else if ( scene.hitTest( n(x), n(y) ) )
		            {
		            	touching = true;
		            	draggingScroll = true;
		            	dragDistance = 0;
		            }
		            else if ( isInsideBackground( n(x), n(y) ) && hasSecondScene )
		            {
		            	touching = true;
		            	draggingInfo = true;
		            }
		            else if ( scene.selectPoi( n(x), n(y) ) )
		            {
		            	touching = true;
		            	draggingView = true;
		            }
		            break;
		        }
		        // A release acts only if its dragging flag was not dropped during the moves, i.e.
		        // the pointer stayed on the target it started on.
		        case MotionEvent.ACTION_UP: {
					activePointerId = -1;
		            if ( touching )
		            {
		            	if ( draggingView )
		            	{
		            		// When clicked, enters a Scene, or toggles the sound of a PoI, or returns the PoI to the caller
		            		if ( scene.changeScene() )
		            		{
		            			introVisible = false;
		            			introStartTime = X();
		            			scene.setView( currentRoomIndex, pitch + scene.getAzimuthOffset(), yaw, true );		            			
		            			hasSecondScene = ((Scene) scene.scenes.get(scene.currentScene)).navigator.hasText;
		            			reloadSounds();
		            			updateSounds();
		            		}
		            		else
		            		{
		            			Marker poi = scene.getCurrentPoi();
		            			if ( poi.hasSound )
		            			{
		            				toggleRoomSound(poi.id);
		            			}
		            			else
		            			{
		            				Intent returnIntent = new Intent();
		            				// Example: "poi7&roomId=hall&azimuth=12.50&callingId=x".
		            				// Locale.US keeps the dot as the decimal separator, and
		            				// callingId is left out when initialCallingPoI is empty.
		            				returnIntent.putExtra("targetIFOI", 
		            						poi.id + 
		            						"&roomId=" + scene.getName() + 
		            						"&azimuth=" + (String.format(Locale.US, "%.2f", pitch)) + 
		            						(( initialCallingPoI == null || initialCallingPoI.length() <= 0 ) ? "" : "&callingId=" + initialCallingPoI));
		            				setResult(RESULT_OK, returnIntent);        
		            				finish();
		            				return true;
		            			}
		            		}
		            	}
		            	else if ( draggingBack )
		            	{
		            		// While navigating, the back button pauses instead of leaving.
		            		if ( !scene.isNavigating() )
		            		{
		            			setResult(2005);
		            			finish();
		            			return true;
		            		}
		            		else scene.pauseNavigation();
		            	}
		            	else if ( draggingInfo )
		            		scene.stopNavigation();
		            	else if ( draggingSound )
		            		scene.resumeNavigation();
 		            	else if ( draggingSoundButton )
		            	{
		            		// ambientSound.a() is called before the toggle.
		            		ambientSound.a();
		            		toggleAmbientSound();
		            	}
		            	else if ( draggingScroll && dragDistance < swipeThreshold )
		            		scene.pauseNavigation();
		            }
		            else scene.pauseNavigation();
		            
		            // The info button's visibility is re-synced with the navigation state after
		            // every release.
		            if ( infoButton != null )
		            {
		            	if ( scene.isNavigating() )
		            		infoButton.hide();
		            	else infoButton.show();
		            }
		            	 		            
		            touching = false;
		            draggingView = draggingBack = draggingSound = draggingSoundButton = draggingInfo = draggingScroll = false;
		            dragDistance = 0;
					touchHeld = false;
					
		            break;
		        }
		        // Extra pointers are ignored; the first pointer stays the one that is tracked.
		        case MotionEvent.ACTION_POINTER_DOWN: {
		            break;
		        }
		        case MotionEvent.ACTION_MOVE: {
		            // Find the index of the active pointer and fetch its position
		        	float dx = 0, dy = 0;
		        	pointerIndex = event.findPointerIndex(activePointerId);
		            final float nx = event.getX(pointerIndex);
		            final float ny = event.getY(pointerIndex);
		            
		        	if ( touching )
		        	{
		        		// Each flag is cleared as soon as the pointer leaves its target, which
		        		// cancels the action on release.
		        		if ( draggingView )
		        		{
		        			if ( !scene.selectPoi( n(nx), n(ny) ) )
		            			draggingView = false;
		        		}
		        		else if ( draggingBack )
		            	{
		            		if ( !backButton.contains(nx, ny) )
		            			draggingBack = false;
		            	}
		        		else if ( draggingInfo )
		        		{
		        			if ( !isInsideBackground( n(nx), n(ny) ) )
	            				draggingInfo = false;
		        		}
		        		else if ( draggingSound )
		        		{
		        			if ( !infoButton.contains(nx, ny) )
		        				draggingSound = false;
		        		}
		        		else if ( draggingSoundButton )
		        		{
		        			if ( !soundButton.contains(nx, ny) )
		        				draggingSoundButton = false;
		        		}
		        		else if ( draggingScroll )
		        		{
		        			// Dragging up gives a positive dd, which is added to the navigation
		        			// state; resetting touchDownY keeps each step incremental.
		        			int dd = n(touchDownY-ny);
		        			scene.onTouch( scene.getNavigationState() + dd );
		        			dragDistance += c( dd );
		        			touchDownY = ny;
		        		}
		        	}
		        	else
		        	{
			            // Calculate the new box position delta
			            dx = nx - touchDownX;
			            dy = ny - touchDownY;
			
			            // Remember this touch position for the next move event
			            touchDownX = nx;
			            touchDownY = ny;
			            
			            // 0.01 per pixel, e.g. dy = 50 adds 0.5 to yawVelocity; horizontal drag is
			            // subtracted, so dragging right lowers pitch.
			            yawVelocity += 0.01f*dy;
			            pitchVelocity -= 0.01f*dx;
			         }
		            break;
		        }
		        case MotionEvent.ACTION_POINTER_UP:
		        {
		            pointerIndex = event.getActionIndex();
		            final int pointerId = event.getPointerId(pointerIndex); 
		            if (pointerId == activePointerId) {
		                // This was our active pointer going up. Choose a new
		                // active pointer and adjust accordingly.
		                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
		                touchDownX = event.getX(newPointerIndex);
		                touchDownY = event.getY(newPointerIndex);
		                activePointerId = event.getPointerId(newPointerIndex);
		            }
		            break;
		        }
		        case MotionEvent.ACTION_CANCEL:
				{
					// Only the pointer id is cleared; the touch flags stay as they are until the
					// next up.
					activePointerId = -1;
				}
		    }
			
		    // The event is passed on after the handler's own work, and true is always returned.
		    super.a(event);
		    return true;
		}
		
		@Override
		public int a_()
		{
			return cf;
		}
		
		// Load an image from a path relative to ncDir, which must end with "/"
		public m loadDataImage(String filename)
		{
			return super.p((ncDir != null ? ncDir + filename : filename) );
		}
		
		// Alignment codes: left by default, center or right
		public int parseAlign(String align)
		{
			// Matching is case-sensitive: "CENTER" gives 3, "RIGHT" gives 22, and anything else,
			// including "center" or "LEFT", gives 21.
			int a = 21;
			if ( align.equals("CENTER") ) 
				a = 3;
			else if ( align.equals("RIGHT") ) 
				a = 22;
			return a;
		}
		
		/**
		 * During init, each call draws the intro and runs one step: the first call runs step 0 and
		 * leaves initStep at 1, and the third runs step 2 and leaves 3 > 2, so the next call draws
		 * the scene. The later order matters: the camera fills the renderer before drawScene
		 * copies it, sounds use the updated angles, and buttons are drawn last so they sit on top.
		 */
		@Override
		public void c()
		{
			if ( !initDone )
			{
				l(0);
				drawIntro();
				runInitStep(initStep++);
				initDone = initStep > initStepLimit;
				return;
			}
			
			updateCamera();
			
			drawScene();
			
			updateSoundPositions();
			
			drawButtons();
					
		}
			
		/**
		 * Needs scene and roomSoundActive set. Each old player gets g() and its entry is nulled
		 * before the map is cleared; then one new player is made per PoI target, with ncDir
		 * prefixed, and marked inactive. The ambient player is replaced only when the scene has
		 * sound.
		 */
		public void reloadSounds() 
		{
			if ( roomSounds != null )
			{
				Set roomsSet = roomSounds.keySet();
				if ( !roomsSet.isEmpty() )
				{
					for (String name : (Set<String>)roomsSet) 
					{
						((j)roomSounds.get(name)).g();
						roomSounds.put(name, null);
					}
				}
				roomSounds.clear();
			}
		
			HashMap poiSoundFiles = new HashMap();
			// The empty map made just above is replaced by the scene's targets.
			poiSoundFiles = scene.getPoiTargets();
			Set poiSoundFilesSet = poiSoundFiles.keySet();
			if ( !poiSoundFilesSet.isEmpty() ) 
			{
				for (String name : (Set<String>)poiSoundFilesSet) 
				{
					j newSound = new j( this ); 
					newSound.b( ncDir == null ? (String)poiSoundFiles.get(name) : ncDir + (String)poiSoundFiles.get(name) );
					newSound.a( true );
					roomSounds.put(name, newSound);
					roomSoundActive.put(name, false);
				}	
			}
			
			soundsReady = false;
			
			if ( ambientSound != null ) 
			{
				ambientSound.g();
				ambientSound = null;
			}
		
			if ( scene.hasSound() ) 
			{
				ambientSound = new j( this );
				ambientSound.b( ncDir == null ? scene.getSound() : ncDir + scene.getSound() );
				ambientDuration = ambientSound.i();
				ambientSound.a( scene.isLoop() );	
				o("Son d'ambiance " + scene.getSound() + "ms -> " + ambientDuration + (ambientSound.d() ? " Prêt" : " Pas prêt"));
			
				// A new ambient sound always starts in the not-playing state; updateSounds decides
				// whether to start it.
				ambientPlaying = false;
			}
		}
					
		/**
		 * On start, the output levels come from the PoI's position: pan 0.8 and balance 0.5 give
		 * 0.2 and 0.6, and balance 0 gives 0.4 for both.
		 */
		public void toggleRoomSound(String poiId)
		{
			if( (Boolean)roomSoundActive.get(poiId) )
			{
				((j)roomSounds.get(poiId)).e();
				roomSoundActive.put(poiId, false);
				scene.getPoi(poiId).setTagOn(false);
			}
			else
			{
				Marker p = scene.getPoi(poiId);
				if ( p != null )
				{
					float pan = p.getBrightness(yaw, pitch);
					float balance = p.getFalloff(yaw, pitch);
					((j)roomSounds.get(poiId)).a( pan * (1-balance) * 0.5f, pan * (1+balance) * 0.5f );			
					((j)roomSounds.get(poiId)).b();
					roomSoundActive.put(poiId, true);
					p.setTagOn(true);
				}
			}
		}
		
		@Override
		public int h()
		{
			return cg;
		}
		
		@Override
		public String i()
		{
			return "processing.opengl.PGraphics2D";
		}
		
		/**
		 * The auto-start runs once per reload, guarded by soundsReady. Every key must resolve
		 * through getPoi, because p is used unchecked. Clickable PoIs without autoPlay are left
		 * for toggleRoomSound.
		 */
		public void updateSounds() 
		{
			Set roomsSet = roomSounds.keySet();
			if ( !roomsSet.isEmpty() && !soundsReady ) 
			{
				for (String name : (Set<String>)roomsSet) 
				{
					Marker p = scene.getPoi(name);
					// Skip clickable PoIs that do not play automatically
					if ( !p.autoPlay && p.clickable ) 
						continue;
					
					float pan = p.getBrightness(yaw, pitch);
					float balance = p.getFalloff(yaw, pitch);
					((j)roomSounds.get(name)).a( pan * (1-balance) * 0.5f, pan * (1+balance) * 0.5f );			
					((j)roomSounds.get(name)).b();
					roomSoundActive.put(name, true);
					p.setTagOn(true);
				}	
				soundsReady = true;
			}
					
			// The ambient sound starts only when it exists, is not already playing and the scene
			// marks it auto-on.
			if ( scene.hasSound() && !ambientPlaying && scene.isAutoOn() )
				startAmbientSound();
		}
		
		
		/**
		 * Needs ambientSound to be non-null, i.e. the scene had sound at the last reload. A
		 * looping sound gets its loop flag again; a non-looping one records introEndTime instead.
		 */
		public void startAmbientSound()
		{
			if ( scene.isLoop() )
				ambientSound.a( scene.isLoop() );
			else 
				introEndTime = X();
			ambientSound.b();
			ambientSound.a(1.0f, 1.0f);
			ambientPlaying = true;
		}
		
		/**
		 * Called from drawButtons, so a non-looping sound that ends on its own turns the button
		 * state off on the next draw.
		 */
		public void refreshAmbientState()
		{
			ambientPlaying = ambientSound.c();
		}
		
		public void toggleAmbientSound()
		{
			if( ambientPlaying )
			{
				ambientSound.f();
				ambientPlaying = false;
			}
			else
			{
				startAmbientSound();
			}
		}
		
		/**
		 * Levels are updated every call for every PoI sound, playing or not, using the same
		 * formula as toggleRoomSound; ids that getPoi cannot resolve are skipped.
		 */
		public void updateSoundPositions() 
		{
			Set roomsSet = roomSounds.keySet();
			if ( roomsSet.isEmpty() ) return;
			for (String name : (Set<String>)roomsSet) 
			{
				Marker p = scene.getPoi(name);
				if ( p != null )
				{
					float pan = p.getBrightness(yaw, pitch);
					float balance = p.getFalloff(yaw, pitch);
					((j)roomSounds.get(name)).a( pan * (1-balance) * 0.5f, pan * (1+balance) * 0.5f );	
				}
			}		
		}
		
		long introStartTime = 0;
		/**
		 * Cleared on a scene change; drawScene sets it again once more than introDuration has
		 * passed on X(), and PoIs are updated only while it is true.
		 */
		boolean introVisible = true;
		final long introDuration = 800L;
				
		final int sizeSmall = 0, sizeMedium = 1, sizeLarge = 2;
		
		/**
		 * Twenty-six rows of four indices drawn from 6 to 29, padded with invalidIndex where a row
		 * has only three.
		 */
		int[][] faceIndices = new int[][] {
				{22, 23, 24, 25},
				{26, 27, 28, 29},
				{6, 7, 24, 25}, 
				{7, 10, 25, invalidIndex}, 
				{10, 11, 23, 25}, 
				{11, 14, 23, invalidIndex}, 
				{14, 15, 22, 23}, 
				{15, 18, 22, invalidIndex}, 
				{18, 19, 22, 24}, 
				{6, 19, 24, invalidIndex}, 
				{6, 7, 8, 9}, 
				{7, 9, 10, 12}, 
				{10, 11, 12, 13},   			
				{11, 13, 14, 16}, 
				{14, 15, 16, 17}, 
				{15, 17, 18, 20}, 
				{18, 19, 20, 21}, 
				{6, 8, 19, 21},   			   			
				{8, 9, 26, 27},  				
				{9, 12, 27, invalidIndex}, 
				{12, 13, 27, 29}, 
				{13, 16, 29, invalidIndex}, 
				{16, 17, 28, 29},
				{17, 20, 28, invalidIndex},
				{20, 21, 26, 28},
				{8, 21, 26, invalidIndex}
		};

		/**
		 * The six whole faces are always drawn; the sub-faces are drawn when the view is nearly
		 * still or lowPerformance is off. Example: velocities 0.3 and 0.4 give 0.25 < 0.5, so they
		 * are drawn.
		 */
		public void drawVisibleFaces()
		{
			drawFacesNear();
			float motionSqr = yawVelocity*yawVelocity + pitchVelocity*pitchVelocity;
			if( motionSqr < motionThreshold || !lowPerformance )
				drawFacesFar();
		}

		/**
		 * Each quad is a(17), c(face), four five-value a calls (x, y, z and a 0/1 corner pair) and
		 * m(). The whole faces sit at 20.0001, just outside the sub-faces at 20, so the two sets
		 * never share a depth. Face 0 is +z, 1 is -x, 2 is -z, 3 is +x, 4 is -y and 5 is +y; a
		 * face is drawn only if the scene has it and returns a non-null image.
		 */
		public void drawFacesNear()
		{
			m face;
			
			if ( scene.hasFace(0) )
			{
				face = scene.getFace(0);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a( 20.0001f, -20.0001f,  20.0001f, 0.f, 0.f);
					renderer.a( 20.0001f,  20.0001f,  20.0001f, 0.f, 1.f);
					renderer.a(-20.0001f,  20.0001f,  20.0001f, 1.f, 1.f);
					renderer.a(-20.0001f, -20.0001f,  20.0001f, 1.f, 0.f);
					renderer.m();
				}
			}

			if ( scene.hasFace(2) )
			{
				face = scene.getFace(2);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a(-20.0001f, -20.0001f, -20.0001f, 0.f, 0.f);
					renderer.a(-20.0001f,  20.0001f, -20.0001f, 0.f, 1.f);
					renderer.a( 20.0001f,  20.0001f, -20.0001f, 1.f, 1.f);
					renderer.a( 20.0001f, -20.0001f, -20.0001f, 1.f, 0.f);
					renderer.m();
				}
			}

			if ( scene.hasFace(5) )
			{
				face = scene.getFace(5);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a( 20.0001f, 20.0001f,  20.0001f, 0.f, 0.f);
					renderer.a( 20.0001f, 20.0001f, -20.0001f, 0.f, 1.f);
					renderer.a(-20.0001f, 20.0001f, -20.0001f, 1.f, 1.f);
					renderer.a(-20.0001f, 20.0001f,  20.0001f, 1.f, 0.f);
					renderer.m();
				}
			}

			if ( scene.hasFace(4) )
			{
				face = scene.getFace(4);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a(-20.0001f, -20.0001f, -20.0001f, 1.f, 0.f);
					renderer.a( 20.0001f, -20.0001f, -20.0001f, 0.f, 0.f);
					renderer.a( 20.0001f, -20.0001f,  20.0001f, 0.f, 1.f);
					renderer.a(-20.0001f, -20.0001f,  20.0001f, 1.f, 1.f);
					renderer.m();
				}
			}

			if ( scene.hasFace(3) )
			{
				face = scene.getFace(3);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a(20.0001f, -20.0001f, -20.0001f, 0.f, 0.f);
					renderer.a(20.0001f,  20.0001f, -20.0001f, 0.f, 1.f);
					renderer.a(20.0001f,  20.0001f,  20.0001f, 1.f, 1.f);
					renderer.a(20.0001f, -20.0001f,  20.0001f, 1.f, 0.f);
					renderer.m();
				}
			}

			if ( scene.hasFace(1) )
			{
				face = scene.getFace(1);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a(-20.0001f, -20.0001f,  20.0001f, 0.f, 0.f);
					renderer.a(-20.0001f,  20.0001f,  20.0001f, 0.f, 1.f);
					renderer.a(-20.0001f,  20.0001f, -20.0001f, 1.f, 1.f);
					renderer.a(-20.0001f, -20.0001f, -20.0001f, 1.f, 0.f);
					renderer.m();
				}
			}
		}

		/**
		 * Each sub-face is a quarter of a whole face, with one corner at 0 on two axes. Whole face
		 * k is split into sub-faces 6+4k to 9+4k, on the same plane as that face.
		 */
		public void drawFacesFar()
		{
			m face;

			// Sub-faces 6 to 9 are the four quarters of the +z plane.
			if ( scene.hasFace(6) )
			{
				face = scene.getFace(6);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a( 20.f, -20.f, 20.f, 0.f, 0.f);
					renderer.a( 20.f,   0.f, 20.f, 0.f, 1.f);
					renderer.a(  0.f,   0.f, 20.f, 1.f, 1.f);
					renderer.a(  0.f, -20.f, 20.f, 1.f, 0.f);
					renderer.m();
				}
			}

			if ( scene.hasFace(7) )
			{
				face = scene.getFace(7);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a(  0.f, -20.f, 20.f, 0.f, 0.f);
					renderer.a(  0.f,   0.f, 20.f, 0.f, 1.f);
					renderer.a(-20.f,   0.f, 20.f, 1.f, 1.f);
					renderer.a(-20.f, -20.f, 20.f, 1.f, 0.f);
					renderer.m();
				}
			}

			if ( scene.hasFace(8) )
			{
				face = scene.getFace(8);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a( 20.f,  0.f, 20.f, 0.f, 0.f);
					renderer.a( 20.f, 20.f, 20.f, 0.f, 1.f);
					renderer.a(  0.f, 20.f, 20.f, 1.f, 1.f);
					renderer.a(  0.f,  0.f, 20.f, 1.f, 0.f);
					renderer.m();
				}
			}

			if ( scene.hasFace(9))
			{
				face = scene.getFace(9);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a(  0.f,  0.f, 20.f, 0.f, 0.f);
					renderer.a(  0.f, 20.f, 20.f, 0.f, 1.f);
					renderer.a(-20.f, 20.f, 20.f, 1.f, 1.f);
					renderer.a(-20.f,  0.f, 20.f, 1.f, 0.f);
					renderer.m();
				}
			}

			// Sub-faces 10 to 13 are the quarters of the -x plane.
			if ( scene.hasFace(10))
			{
				face = scene.getFace(10);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a(-20.f, -20.f,  20.f, 0.f, 0.f);
					renderer.a(-20.f,   0.f,  20.f, 0.f, 1.f);
					renderer.a(-20.f,   0.f,   0.f, 1.f, 1.f);
					renderer.a(-20.f, -20.f,   0.f, 1.f, 0.f);
					renderer.m();
				}
			}

			if ( scene.hasFace(11))
			{
				face = scene.getFace(11);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a(-20.f, -20.f,   0.f, 0.f, 0.f);
					renderer.a(-20.f,   0.f,   0.f, 0.f, 1.f);
					renderer.a(-20.f,   0.f, -20.f, 1.f, 1.f);
					renderer.a(-20.f, -20.f, -20.f, 1.f, 0.f);
					renderer.m();
				}
			}

			if ( scene.hasFace(12))
			{
				face = scene.getFace(12);			
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a(-20.f,   0.f,  20.f, 0.f, 0.f);
					renderer.a(-20.f,  20.f,  20.f, 0.f, 1.f);
					renderer.a(-20.f,  20.f,   0.f, 1.f, 1.f);
					renderer.a(-20.f,   0.f,   0.f, 1.f, 0.f);
					renderer.m();
				}
			}

			if ( scene.hasFace(13))
			{
				face = scene.getFace(13);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a(-20.f,   0.f,   0.f, 0.f, 0.f);
					renderer.a(-20.f,  20.f,   0.f, 0.f, 1.f);
					renderer.a(-20.f,  20.f, -20.f, 1.f, 1.f);
					renderer.a(-20.f,   0.f, -20.f, 1.f, 0.f);
					renderer.m();
				}
			}

			// Sub-faces 14 to 17 are the quarters of the -z plane.
			if ( scene.hasFace(14))
			{
				face = scene.getFace(14);		
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a(-20.f, -20.f, -20.f, 0.f, 0.f);
					renderer.a(-20.f,   0.f, -20.f, 0.f, 1.f);
					renderer.a(  0.f,   0.f, -20.f, 1.f, 1.f);
					renderer.a(  0.f, -20.f, -20.f, 1.f, 0.f);
					renderer.m();
				}
			}

			if ( scene.hasFace(15))
			{
				face = scene.getFace(15);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a(  0.f, -20.f, -20.f, 0.f, 0.f);
					renderer.a(  0.f,   0.f, -20.f, 0.f, 1.f);
					renderer.a( 20.f,   0.f, -20.f, 1.f, 1.f);
					renderer.a( 20.f, -20.f, -20.f, 1.f, 0.f);
					renderer.m();				
				}
			}

			if ( scene.hasFace(16))
			{
				face = scene.getFace(16);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a(-20.f,  0.f, -20.f, 0.f, 0.f);
					renderer.a(-20.f, 20.f, -20.f, 0.f, 1.f);
					renderer.a(  0.f, 20.f, -20.f, 1.f, 1.f);
					renderer.a(  0.f,  0.f, -20.f, 1.f, 0.f);
					renderer.m();				
				}
			}

			if ( scene.hasFace(17))
			{
				face = scene.getFace(17);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a(  0.f,  0.f, -20.f, 0.f, 0.f);
					renderer.a(  0.f, 20.f, -20.f, 0.f, 1.f);
					renderer.a( 20.f, 20.f, -20.f, 1.f, 1.f);
					renderer.a( 20.f,  0.f, -20.f, 1.f, 0.f);
					renderer.m();				
				}
			}

			// Sub-faces 18 to 21 are the quarters of the +x plane.
			if ( scene.hasFace(18))
			{
				face = scene.getFace(18);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a( 20.f, -20.f, -20.f, 0.f, 0.f);
					renderer.a( 20.f,   0.f, -20.f, 0.f, 1.f);
					renderer.a( 20.f,   0.f,   0.f, 1.f, 1.f);
					renderer.a( 20.f, -20.f,   0.f, 1.f, 0.f);
					renderer.m();				
				}
			}

			if ( scene.hasFace(19))
			{
				face = scene.getFace(19);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a( 20.f, -20.f,   0.f, 0.f, 0.f);
					renderer.a( 20.f,   0.f,   0.f, 0.f, 1.f);
					renderer.a( 20.f,   0.f,  20.f, 1.f, 1.f);
					renderer.a( 20.f, -20.f,  20.f, 1.f, 0.f);
					renderer.m();				
				}
			}

			if ( scene.hasFace(20))
			{
				face = scene.getFace(20);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a( 20.f,   0.f, -20.f, 0.f, 0.f);
					renderer.a( 20.f,  20.f, -20.f, 0.f, 1.f);
					renderer.a( 20.f,  20.f,   0.f, 1.f, 1.f);
					renderer.a( 20.f,   0.f,   0.f, 1.f, 0.f);
					renderer.m();				
				}
			}

			if ( scene.hasFace(21))
			{
				face = scene.getFace(21);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a( 20.f,   0.f,   0.f, 0.f, 0.f);
					renderer.a( 20.f,  20.f,   0.f, 0.f, 1.f);
					renderer.a( 20.f,  20.f,  20.f, 1.f, 1.f);
					renderer.a( 20.f,   0.f,  20.f, 1.f, 0.f);
					renderer.m();				
				}
			}

			// Sub-faces 22 to 25 are the quarters of the -y plane, with corner pairs ordered as on
			// whole face 4.
			if ( scene.hasFace(22))
			{
				face = scene.getFace(22);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a(  0.f, -20.f, -20.f, 1.f, 0.f);
					renderer.a( 20.f, -20.f, -20.f, 0.f, 0.f);
					renderer.a( 20.f, -20.f,   0.f, 0.f, 1.f);
					renderer.a(  0.f, -20.f,   0.f, 1.f, 1.f);
					renderer.m();				
				}
			}

			if ( scene.hasFace(23))
			{
				face = scene.getFace(23);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a(-20.f, -20.f, -20.f, 1.f, 0.f);
					renderer.a(  0.f, -20.f, -20.f, 0.f, 0.f);
					renderer.a(  0.f, -20.f,   0.f, 0.f, 1.f);
					renderer.a(-20.f, -20.f,   0.f, 1.f, 1.f);
					renderer.m();				
				}
			}

			if ( scene.hasFace(24))
			{
				face = scene.getFace(24);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a(  0.f, -20.f,   0.f, 1.f, 0.f);
					renderer.a( 20.f, -20.f,   0.f, 0.f, 0.f);
					renderer.a( 20.f, -20.f,  20.f, 0.f, 1.f);
					renderer.a(  0.f, -20.f,  20.f, 1.f, 1.f);
					renderer.m();				
				}
			}

			if ( scene.hasFace(25))
			{
				face = scene.getFace(25);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a(-20.f, -20.f,   0.f, 1.f, 0.f);
					renderer.a(  0.f, -20.f,   0.f, 0.f, 0.f);
					renderer.a(  0.f, -20.f,  20.f, 0.f, 1.f);
					renderer.a(-20.f, -20.f,  20.f, 1.f, 1.f);
					renderer.m();				
				}
			}

			// Sub-faces 26 to 29 are the quarters of the +y plane.
			if ( scene.hasFace(26))
			{
				face = scene.getFace(26);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a( 20.f,  20.f,  20.f, 0.f, 0.f);
					renderer.a( 20.f,  20.f,   0.f, 0.f, 1.f);
					renderer.a(  0.f,  20.f,   0.f, 1.f, 1.f);
					renderer.a(  0.f,  20.f,  20.f, 1.f, 0.f);
					renderer.m();				
				}
			}

			if ( scene.hasFace(27))
			{
				face = scene.getFace(27);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a(  0.f,  20.f,  20.f, 0.f, 0.f);
					renderer.a(  0.f,  20.f,   0.f, 0.f, 1.f);
					renderer.a(-20.f,  20.f,   0.f, 1.f, 1.f);
					renderer.a(-20.f,  20.f,  20.f, 1.f, 0.f);
					renderer.m();				
				}
			}

			if ( scene.hasFace(28))
			{
				face = scene.getFace(28);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a( 20.f,  20.f,   0.f, 0.f, 0.f);
					renderer.a( 20.f,  20.f, -20.f, 0.f, 1.f);
					renderer.a(  0.f,  20.f, -20.f, 1.f, 1.f);
					renderer.a(  0.f,  20.f,   0.f, 1.f, 0.f);
					renderer.m();				
				}
			}

			if ( scene.hasFace(29))
			{
				face = scene.getFace(29);
				if ( face != null )
				{
					renderer.a(17);
					renderer.c(face);
					renderer.a(  0.f,  20.f,   0.f, 0.f, 0.f);
					renderer.a(  0.f,  20.f, -20.f, 0.f, 1.f);
					renderer.a(-20.f,  20.f, -20.f, 1.f, 1.f);
					renderer.a(-20.f,  20.f,   0.f, 1.f, 0.f);
					renderer.m();				
				}
			}
		}
		
		/**
		 * Draw the loading progress indicator during initialization
		 */
		public void drawIntro()
		{
			// Four squares are spaced ck>>3 apart around the middle. Example with ck = 1080: h =
			// 135, x = 540 - 67*3 = 339, s = 33, so square 3 is at 744. Because the loop counts
			// down, k(220) is applied from the first i below initStep onward, so the count of
			// squares drawn after it grows with each step.
			final int h = ck >> 3;
			int x = (ck>>1 ) - (ck>>4)*3;
			int y = cl >> 1, s = ck >> 5;
			
			d(0.f, 0.f, 0.f);
			i(220);
			k(100);
			for(int i = 3; i >= 0; --i)
			{
				if( initStep > i ) k(220);	
				c(x + i*h, y, s, s);
			}
		}

		/**
		 * The draw conditions match the ACTION_DOWN hit conditions, so only buttons that are drawn
		 * can be pressed; the ambient state is refreshed just before it sets the sound button's
		 * hovered look.
		 */
		public void drawButtons()
		{
	    	if ( backButton != null )
	    		backButton.draw();
	    	if ( infoButton != null && hasSecondScene )
	    		infoButton.draw();
 	    	if ( soundButton != null && scene.hasSound() )
			{
		    	refreshAmbientState();
				soundButton.setHovered( ambientPlaying );
		    	soundButton.draw();
			}
		}

		public void drawScene()
		{
			// Draw the 3D view
			ae();
			g(0);

			a( 255, 255.f );
			// Copies the renderer, already finished by updateCamera, over the whole ck by cl area.
			a(renderer, 0.f, 0.f, ck, cl );
			af();
			ae();
			if( introVisible )
				scene.updatePois(yaw, pitch);
			else
				introVisible = (X() - introStartTime) > introDuration;
			af();
			scene.startNavigation();
		}

		float viewAngle = 1.5707964f;
		final float angleStep = 0.62831855f, wideAngle = 1.6755161f, rightAngle = 1.5707964f; 
		float yaw = 0, pitch = 0;
		int currentRoomIndex = 0;
		/**
		 * Replaced in setup by the value derived from ck and cl.
		 */
		int swipeThreshold = 10;
		float velocityDamping = 0.8f;
		boolean returnToHorizontal = true;
		float returnToHorizontalFactor = 0.03f;
		/**
		 * Compared with the squared speed, so sub-faces appear once the speed drops below about
		 * 0.707.
		 */
		float motionThreshold = 0.5f;

		/**
		 * Velocities are applied first and then damped; with factor 0.75, a velocity of 4 adds 4,
		 * then 3, then 2.25 on the next calls. All renderer work sits between renderer.d() and
		 * renderer.e().
		 */
		public void updateCamera()
		{
			yaw += yawVelocity;
			pitch += pitchVelocity;

			yawVelocity *= velocityDamping;
			pitchVelocity *= velocityDamping;

			if( returnToHorizontal && !touchHeld)
			{
				// Pulls the vertical angle toward 0 by a fixed fraction per call, e.g. factor 0.03
				// moves 50 to 48.5.
				yaw -= returnToHorizontalFactor*yaw;
			}

			// The clamp runs after the pull-back, so the vertical angle stays within -90 to 90.
			if( yaw < -90 ) yaw = -90;
			if( yaw > 90 ) yaw = 90;

			scene.setView(currentRoomIndex, pitch + scene.getAzimuthOffset(), yaw);

			renderer.d();

			if( !sceneSetUp )
			{
				// Set up the scene camera and perspective
				final float cameraZ = (cl / 2.0f) / g(viewAngle / 2.0f);
				renderer.v(0);
				{
					renderer.b(1);
					renderer.r(255);
					renderer.p(d(44, 48, 32));

					renderer.h(viewAngle, d(ck) / d(cl), cameraZ / 10.0f, cameraZ * 10.0f);

					sceneSetUp = true;
				}
			}

			// The eye is at the screen center at depth 0, looking at the same center at -100, with
			// 0, 1, 0 as the up vector.
			renderer.a(ck / 2, cl / 2, 0, 
			ck / 2, cl / 2, -100, 
					0, 1, 0);

			// Do the drawing from the  center of the screen
			{
				renderer.B();

				renderer.u();

				// Uses the same (ck/2, cl/2, -100) point as the look-at target, before the three
				// angle calls.
				renderer.b(ck / 2.f, cl / 2.f, -100.f);

				renderer.e(i(yaw));
				// The azimuth gets the scene's offset plus 180, the same offset that is passed to
				// setView.
				renderer.f(i(pitch + scene.getAzimuthOffset() + 180));	
				renderer.g(90.f);

				sceneTexture = renderer.a(sceneTexture);

				// Draw the inside cube
				{					
					drawVisibleFaces();
				}
				renderer.v();
			}
			renderer.e();		
		}

	} // VirtualVisit
