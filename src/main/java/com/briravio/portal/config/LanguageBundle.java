package com.briravio.portal.config;

import com.briravio.portal.resource.PathResolver;
import com.briravio.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

/**
 * Liste associative des textuelles utilisées par code langage ({@link String}).
 */
public class LanguageBundle {

    /**
     * Textes liés au langage de l'utilisateur.
     */
    protected Properties properties;

    /**
     * Constructeur des textes liés au langage de l'utilisateur.
     *
     * @param locale Langage de l'utilisateur.
     * @param tomcat Répertoire de l'application, ou null.
     * @param locator Accès aux ressources de l'application.
     */
    protected LanguageBundle(Locale locale, String tomcat, PathResolver locator) {
        this.properties = null;
        this.properties = new Properties();
        InputStream languageInput = null;
        String lang = locale.getLanguage();

        // The language code is upper-cased with Locale.US so the file name does not depend on the
        // default locale's casing rules.
        String fileName = "LanguageBundle_" + lang.toUpperCase(Locale.US) + ".properties";
        try {
            if (tomcat != null) {
                String stringURL = tomcat + "/conf/lang/" + fileName;
                File file = new File(stringURL);
                // A file under the application directory takes precedence over the resource found
                // through the locator.
                if (file.exists()) {
                    languageInput = new FileInputStream(stringURL);
                }
            }
            if (languageInput == null) {
                languageInput = locator.openStream("/" + fileName);
            }
            // On an IOException the error is printed and the bundle stays empty, so every lookup
            // returns null and translate falls back to the key.
            this.properties.load(languageInput);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtil.close(languageInput);
        }

    }

    /**
     * Retourne la traduction associée à la clé textuelle du langage sélectionné.
     *
     * @param key Clé identifiant le texte.
     * @return Texte correspondant à la clé.
     */
    public String getText(String key) {
        // Never true after the constructor, which always assigns a Properties.
        if (this.properties == null) {
            throw new IllegalStateException("Language resource text not available for look and feel ");
        }

        String result;
        try {
            result = this.properties.getProperty(key);
        } catch (Exception e) {
            System.err.println(key);
            result = null;
        }
        return result;
    }
}
