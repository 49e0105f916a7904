package com.briravio.page2;

import com.briravio.portal.config.Configuration;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Gives access to the translations for the language of the client.
 * One current instance; instances of previously used locales are kept by locale.
 * 
 */
public class LanguageManager {

	private static LanguageManager instance = null;
	private static Map instances=null;
	private static Configuration sharedTranslator = null;
	private Locale locale = null;
	private int localeIndex = -1;
	private Configuration translator = null;
	private ResourceBundle bundle = null;
	private Properties properties = null;
	private String languageCode = null;


	/**
	 * Creates an instance of the class.
	 * The locale must not be null.
	 * @param localeIndex index of locale in the accepted locales list
	 * @param locale the locale
	 * @param bundlePrefix a prefix to resolve the bundle name
	 * @param inputStream optional properties source
	 */
	private LanguageManager(int localeIndex, Locale locale, String bundlePrefix, InputStream inputStream) {
		// Takes the translator shared at construction time; later changes arrive through
		// setTranslator.
		translator = sharedTranslator;
		this.localeIndex = localeIndex;
		// Checked after the index is stored, so a null locale still throws before any other work.
		if (locale == null) {
			throw new NullPointerException("locale is null");
		}
		this.locale = locale;
		languageCode = locale.getLanguage().toUpperCase(Locale.US);
		// A failed load leaves an empty or partly filled properties object and is only printed.
		if (inputStream!=null) {
			try {
				properties = new Properties();
				properties.load(inputStream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			// A missing bundle is ignored; translate then skips the bundle step.
			bundle = ResourceBundle.getBundle(bundlePrefix + "LanguageBundle", this.locale);
		} catch (MissingResourceException e) {
		}
	}

	/**
	 * Creates a LanguageManager if necessary according to the given locale.
	 * @param locale the requested locale
	 * @param locales the list of accepted locales
	 * @param gatewayPath the bundle prefix
	 * @param inputStream optional properties source
	 * @return the current LanguageManager instance matching the locale
	 */
	public static LanguageManager getInstance(Locale locale, List locales, String gatewayPath, InputStream inputStream) {
		// Check locale
		int index = 0;
		// A locale not in the accepted list gets index 0.
		for (index = 0; index < locales.size(); index++) {
			if (((Locale) locales.get(index)).equals(locale)) {
				break;
			}
		}
		if (index >= locales.size()) {
			index = 0;
		}

		// Reuse or re-create instance if needed
		if (instance == null) {
			instance = new LanguageManager(index, locale, gatewayPath, inputStream);
			return instance;
		} else {
			// Switching locale keeps both the old and the new instance in the map, but a locale
			// seen before is created again, not reused.
			if (!instance.locale.equals(locale)) {
				if(instances==null) {
					instances=new HashMap();
				}
				
				instances.put(instance.locale, instance);
				instance = new LanguageManager(index, locale, gatewayPath, inputStream);
				instances.put(instance.locale, instance);
			}
			return instance;
		}

	}

	/**
	 * Returns the bundle file name for the given language code.
	 * 
	 * @param languageCode
	 *            the language code
	 * @return the name of the bundle file
	 */
	public static String getBundleName(String languageCode) {
		return "LanguageBundle_" + languageCode
				+ ".properties";
	}

	/**
	 * Returns the translated text: from the translator, then the properties, then the bundle.
	 * 
	 * @param key
	 *            the item reference
	 * @param defaultMessage
	 *            the message returned when no translation is found
	 * @return the translated text or the default if the key is not found
	 */
	public static String translate(String key, String defaultMessage) {
		if (instance != null) {
			// A translator result equal to the key counts as untranslated.
			String msg = instance.translator == null ? null : instance.translator.translate(key, instance.locale);
			if (msg != null && !msg.equals(key)) {
				defaultMessage = msg;
			} else {
				try {
					// Properties win over the bundle and return at once.
					if (instance.properties != null ) {
						String property = instance.properties.getProperty(key);
						if(property != null && !property.equals(key)) {
							return property;
						}
					}
				} catch (Exception e1) {
					System.err.println(key);
				}
				try {
					if (instance.bundle != null) {
						// A key missing from the bundle throws; it is logged and the given default
						// is kept.
						defaultMessage = instance.bundle.getString(key);
					}
				} catch (Exception e) {
					System.err.println(key);
				}
			}
		}
		return defaultMessage;
	}

	/**
	 * Returns the name of the bundle file for a given language
	 * 
	 * @param locale
	 *            the language
	 * @return the bundle file name
	 */
	public static String getBundleName(Locale locale) {
		return getBundleName(locale.getLanguage().toUpperCase(Locale.US));
	}
	
	public static Locale getLocale() {
		if(instance==null) {
			throw new IllegalStateException("Language not available.");
		}
		return instance.locale;
	}

	/**
	 * Returns the translated text, or the key if none is found.
	 * 
	 * @param key
	 *            the key to the message
	 * @return the translated text
	 */
	public static String translateKey(String key) {
		return translate(key, key);
	}


	/**
	 * Updates the current instance and every kept one, so a later locale switch does not bring
	 * back the old translator.
	 */
	public static void setTranslator(Configuration translator) {
		sharedTranslator = translator;
		if(instance!=null) {
			instance.translator=translator;
		}
		
		if(instances!=null&&instances.size()!=0) {
			for(Iterator it = instances.values().iterator();it.hasNext();) {
				LanguageManager lm = (LanguageManager) it.next();
				lm.translator=translator;
			}
		}
		
	}
	
	/**
	 * Returns the current language code
	 * @return the language code or null
	 */
	public static String getLanguageCode() {
		return instance==null?null:instance.languageCode;
	}

}
