package com.briravio.portal.config;

import com.briravio.portal.filter.FilterSet;
import com.briravio.portal.resource.PathResolver;
import com.briravio.portal.resource.StreamSource;
import com.briravio.portal.resource.properties.PropertiesIconCatalog;
import com.briravio.util.StreamUtil;
import util.IntHashtable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Le processeur des préférences est généralement associé à une interface. Il
 * regroupe l'ensemble des fonctionnalités susceptibles de modifier
 * l'apparence de l'interface : icône, langage, couleur, mise en page.
 *
 * Le processeur de préférences s'appuie sur deux fichiers de préférences pour
 * appliquer une serie de règles d'affichage.
 * Un fichier de base contenant les règles par défaut est fourni avec
 * l'application.
 * Le deuxième fichier est facultatif et définit les règles d'affichage
 * spécifiques à un client.
 */
public abstract class AbstractConfiguration implements Configuration {

    /**
     * Liste des Traducteurs associés aux langages supportés.
     */
    protected Map languageBundles;
    /**
     * Préférences par défaut.
     */
    protected Properties defaultProperties;
    /**
     * Préférences du client, consultées avant les préférences par défaut.
     */
    protected Properties properties;

    /**
     * Accès aux ressources de l'application.
     */
    protected PathResolver locator;
    /**
     * Répertoire de l'application.
     */
    protected String path;

    /**
     * Liste des définitions des composants d'interface.
     */
    protected List entryList;

    /**
     * Valeurs des identifiants des composant d'interface.
     */
    protected int[] entryIds;

    /**
     * Usines des composants d'interface, par identifiant.
     */
    protected IntHashtable entries = new IntHashtable();
    /**
     * Index permettant de localiser une ressource à partir de propriétés.
     */
    protected PropertiesIconCatalog resourceIndex;
    protected String defaultSound = null;

    protected AbstractConfiguration() {
    }

    protected LanguageBundle createBundle(Locale locale) {
        return new LanguageBundle(locale, this.path, this.locator);
    }

    /**
     * Définit un Filtre de média XML permettant de vérifier si une variable de
     * chaîne répond à ses contraintes (verifyString) et d'obtenir les prochains
     * Filtre XML associés au résultat de la vérification (forwardFilter).
     *
     * @param name Nom du média.
     * @return Filtre XML définissant les prochaines variables à rechercher.
     */
    @Override
    public FilterSet findMedia(String name) {
        return null;
    }

    @Override
    public ComponentFactory getFactory(int type) {
        return (ComponentFactory) this.entries.get(type);
    }

    /**
     * Retourne l'identifiant (chemin relatif) du fichier icône associé à
     * un préfixe, un identifiant de ressource, un composant et un type donnés.
     *
     * @param id Préfixe des clés recherchées.
     * @param name Identifiant de ressource (clé 'i.'), ou null.
     * @param component Identifiant de composant (clé 'c.'), ou -1.
     * @param type Type de ressource (clé 't.'), ou -1.
     * @return Identifiant de la ressource physique (clé).
     */
    @Override
    public String resolveResource(String id, String name, int component, int type) {
        // Lookup order: by name, then by component, then by type, then '<id>.default', then the
        // bare id; the first non-empty value wins. A null or empty id returns null without any
        // lookup.
        String resourceUrl = null;
        if ((id != null) && (id.length() != 0)) {
            // The prefix is normalised to end with a dot, so "icon" and "icon." build the same
            // keys.
            String p = (id.endsWith(".")) ? id : id + '.';
            // '<id>.i.<name>', puis '<id>.<name>'
            if (name != null) {
                resourceUrl = getProperty(p + "i." + name);
                // An empty value counts as absent, so the client file cannot blank out a key to
                // stop the fallback.
                if ((resourceUrl == null) || (resourceUrl.length() == 0)) {
                    resourceUrl = getProperty(p + name);
                }
                if ((resourceUrl != null) && (resourceUrl.length() != 0)) {
                    return resourceUrl;
                }
            }

            // '<id>.c.<component>', puis '<id>.<component>'
            if (component != -1) {
                resourceUrl = getProperty(p + "c." + component);
                if ((resourceUrl == null) || (resourceUrl.length() == 0)) {
                    resourceUrl = getProperty(p + component);
                }
                if ((resourceUrl != null) && (resourceUrl.length() != 0)) {
                    return resourceUrl;
                }
            }

            // '<id>.t.<type>'
            if (type != -1) {
                resourceUrl = getProperty(p + "t." + type);
                if ((resourceUrl != null) && (resourceUrl.length() != 0)) {
                    return resourceUrl;
                }
            }
            resourceUrl = getProperty(p + "default");
            if ((resourceUrl == null) || (resourceUrl.length() == 0)) {
                // This last value is returned even when empty, unlike the earlier steps.
                resourceUrl = getProperty(id);
            }
        }
        return resourceUrl;
    }

    /**
     * Retourne la traduction associée à la clé textuelle pour un langage donné.
     *
     * @param key Clé identifiant le texte.
     * @param locale Langage de l'utilisateur.
     * @return Texte correspondant à la clé et au langage.
     */
    @Override
    public String translate(String key, Locale locale) {
        // A null locale returns the key unchanged; a missing translation also falls back to the
        // key itself.
        if (locale != null) {
            LanguageBundle bundle = (LanguageBundle) this.languageBundles.get(locale);
            if (bundle == null) {
                // Bundles are created lazily and cached per locale in a plain HashMap, with no
                // synchronisation.
                bundle = createBundle(locale);
                this.languageBundles.put(locale, bundle);
            }
            String text = bundle.getText(key);
            key = ((text != null) ? text : key);
        }
        return key;
    }

    /**
     * Chargement d'une configuration de processeur de préférences.
     *
     * @param config Fichier de préférences d'un client ou d'une classe de
     * clients.
     * @param props Fichier de préférences de base associé à l'application.
     * @param locator Accès aux ressources de l'application.
     * @param entryList Liste de composants d'interface utilisés dans l'interface.
     * @param path Répertoire de déploiement de l'application.
     */
    @Override
    public void load(InputStream config, InputStream props,
            PathResolver locator, List entryList, String path) {
        loadConfiguration(config, props, locator, entryList, path);
    }

    /**
     * Retourne la valeur associée à une clé utilisée pour un identification de
     * composant. Le processeur charge en priorité les valeurs définies dans le
     * fichier fournis par le client.
     *
     */
    @Override
    public String getProperty(String key) {
        String value = null;

        // Client properties take precedence; defaults are consulted only when the client value is
        // null, so an empty client value still overrides the default.
        if (this.properties != null) {
            value = this.properties.getProperty(key);
            if (value != null) {
                return value;
            }
        }

        if (this.defaultProperties != null) {
            value = this.defaultProperties.getProperty(key);
        }
        return value;
    }

    /**
     * Chargement d'une configuration d'une interface.
     *
     * @param config Fichier de préférences d'un client ou d'une classe de
     * clients.
     * @param props Fichier de préférences de base associé à l'application.
     * @param locator Accès aux ressources de l'application.
     * @param entryList Liste de composants d'interface utilisés dans l'interface.
     * @param path Répertoire de déploiement de l'application.
     */
    protected void loadConfiguration(InputStream config, InputStream props,
            PathResolver locator, List entryList, String path) {
        this.locator = locator;
        this.path = path;
        // Any previously cached translations are discarded on each load, since bundles depend on
        // path and locator.
        this.languageBundles = new HashMap();
        this.entryList = entryList;

        //Récupération des préférences pour un client.
        this.properties = new Properties();
        // A read failure is ignored and leaves an empty or partial set; the stream is closed in
        // every case.
        try {
            this.properties.load(config);
        } catch (IOException ex) {
        } finally {
            StreamUtil.close(config);
        }

        //Préférences par défaut.
        this.defaultProperties = new Properties();
        try {
            this.defaultProperties.load(props);
        } catch (IOException ex) {
        } finally {
            StreamUtil.close(props);
        }

        // Icons are indexed only when a locator is given: client properties first, then the
        // defaults.
        if (this.locator != null) {
            this.resourceIndex = new PropertiesIconCatalog(this.locator, this.properties);
            this.resourceIndex.loadIcons(this.locator, this.defaultProperties);
        }

        // loadEntries is called after properties are loaded so subclasses may read them; entries
        // without a factory keep their id but have no factory registered.
        ConfigEntry[] et = loadEntries();
        if (et != null) {
            this.entryIds = new int[et.length];
            for (int i = 0; i < this.entryIds.length; i++) {
                this.entryIds[i] = et[i].id;
                if (et[i].factory != null) {
                    this.entries.put(this.entryIds[i], et[i].factory);
                }
            }
        }

        //Récupère le son par défaut
        defaultSound = getProperty("defaultSoundForPush");
        // A missing or empty setting falls back to the built-in sound file name.
        if ((defaultSound == null) || defaultSound.length() == 0) {
            defaultSound = "CuculusC.wav";
        }

    }

    @Override
    public boolean getBoolean(String value) {
        String key = getProperty(value);
        if (key == null) {
            return false;
        } else {
            // Only "true", ignoring case, gives true; any other or absent value gives false.
            return key.equalsIgnoreCase("true");
        }
    }

    /**
     * Retourne la liste des composants d'interface lisibles.
     *
     */
    protected abstract ConfigEntry[] loadEntries();

    @Override
    public String readFile(String name) {
        // Read through the locator given at load time; without one, or when the resource is
        // missing or unreadable, null is returned.
        if (this.locator == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = this.locator.openStream(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException ex) {
            return null;
        } finally {
            StreamUtil.close(in);
        }
    }

    @Override
    public StreamSource getLocator() {
        return locator;
    }

    @Override
    public String getDefaultSound() {
        return defaultSound;
    }
}
