/*
 * Abstract application skin that loads the device and user configuration, registers itself with
 * LanguageManager, picks a default push sound, and supplies the table that maps numeric entry
 * codes to page handlers. Most handlers are built directly here. The site-config handler and the
 * five media strategies come from abstract factory methods. Each concrete subclass therefore
 * decides those six while sharing the rest of the table and the load sequence.
 */
package com.briravio.application.paysdesnestes.config;

import com.briravio.application.paysdesnestes.pages.DragDropGamePage;
import com.briravio.application.paysdesnestes.pages.DragDropPageRenderer;
import com.briravio.application.paysdesnestes.pages.FouilleGamePage;
import com.briravio.application.paysdesnestes.pages.GalleryRoute;
import com.briravio.application.paysdesnestes.pages.HomePage;
import com.briravio.application.paysdesnestes.pages.InfosPratiquesPage;
import com.briravio.application.paysdesnestes.pages.LexiquePage;
import com.briravio.application.paysdesnestes.pages.ListePage;
import com.briravio.application.paysdesnestes.pages.ParametresPage;
import com.briravio.application.paysdesnestes.pages.PoiNavigationPage;
import com.briravio.application.paysdesnestes.pages.PoiPageRenderer;
import com.briravio.application.paysdesnestes.pages.QuizImagePage;
import com.briravio.application.paysdesnestes.pages.QuizPage;
import com.briravio.application.paysdesnestes.pages.RoutePage;
import com.briravio.application.paysdesnestes.pages.SettingsRoute;
import com.briravio.page2.LanguageManager;
import com.briravio.page2.ParameterizedPageHandler;
import com.briravio.portal.config.AbstractMediaSkin;
import com.briravio.portal.config.ComponentFactory;
import com.briravio.portal.config.ConfigEntry;
import com.briravio.portal.resource.PathResolver;

import java.io.InputStream;
import java.util.List;

public abstract class BaseApp extends AbstractMediaSkin{
	
    /**
     * Supplies the handler registered under code 70 in loadEntries; it is called once each time
     * the entry table is built.
     */
    protected abstract ParameterizedPageHandler createSiteConfig();
    /**
     * The strategy factories fill these codes: player 141, text 150, image 151, audio 158 and
     * video 155. Each is called once per loadEntries call.
     */
    protected abstract ComponentFactory createPlayerStrategy();
    protected abstract ComponentFactory createTextStrategy();
    protected abstract ComponentFactory createImageStrategy();
    protected abstract ComponentFactory createAudioStrategy();
    protected abstract ComponentFactory createVideoStrategy();


	@Override
	public void load(InputStream deviceProfile, InputStream userProfile,
			PathResolver resolver, List pathMap, String language) {
		// The inherited configuration is loaded first, so getProperty below can read properties
		// from the supplied profiles.
		super.loadConfiguration(deviceProfile, userProfile, resolver, pathMap,
				language);
		
		// Registers this skin as LanguageManager's translator, a static setting shared by every
		// later caller of that class.
		LanguageManager.setTranslator(this);
		defaultSound = getProperty("defaultSoundForPush");
		// A missing property and an empty one both fall back to the fixed file name; a value made
		// only of spaces has a nonzero length and is kept as is.
		if(defaultSound == null || defaultSound.length()== 0){
			defaultSound = "CuculusC.wav";
		}
	}


	@Override
	protected ConfigEntry[] loadEntries() {
		
        // Each entry pairs a numeric code with the handler serving it. Array order differs from
        // code order. ListePage appears twice, as separate instances under 20 and 50. A fresh
        // array with new handler objects is built on every call.
        return new ConfigEntry[] {
                new ConfigEntry(10, new HomePage()),
                new ConfigEntry(20, new ListePage()),
                new ConfigEntry(80, new RoutePage()),
                new ConfigEntry(30, new PoiPageRenderer()),
                new ConfigEntry(90, new PoiNavigationPage()),                    
                new ConfigEntry(100, new InfosPratiquesPage()),
                new ConfigEntry(60, new QuizPage()),
                new ConfigEntry(360, new QuizImagePage()),
                new ConfigEntry(50, new ListePage()),
                new ConfigEntry(53, new LexiquePage()),
                new ConfigEntry(70, createSiteConfig()),
             
                new ConfigEntry(500, new ParametresPage()),
                new ConfigEntry(555, new SettingsRoute()),             
                new ConfigEntry(160, new FouilleGamePage()),
                new ConfigEntry(320, new DragDropPageRenderer()),
                new ConfigEntry(324, new DragDropGamePage()),
                
                new ConfigEntry(375, new GalleryRoute()),       
                new ConfigEntry(141, createPlayerStrategy()),
                new ConfigEntry(151, createImageStrategy()),
                new ConfigEntry(158, createAudioStrategy()),
                new ConfigEntry(155, createVideoStrategy()),
                new ConfigEntry(150, createTextStrategy()),  
        };
                
	}



	@Override
	public String getName() {
		return "garam";
	}
}
