package com.briravio.portal.config;

import com.briravio.portal.filter.FilterSet;
import com.briravio.portal.resource.PathResolver;
import com.briravio.portal.resource.StreamSource;

import java.io.InputStream;
import java.util.List;
import java.util.Locale;

/**
 * Le processeur des préférences est généralement associé à une interface. Il regroupe l'ensemble des fonctionnalités susceptibles
 * de modifier l'apparence de l'interface : icône, langage, couleur, mise en page.
 *
 * Le processeur de préférences s'appuie sur deux fichiers de préférences pour appliquer une serie de règles d'affichage. Un
 * fichier de base contenant les règles par défaut est fourni avec l'application. Le deuxième fichier est facultatif et définit les
 * règles d'affichage spécifiques à un client.
 */
public interface Configuration {

    /**
     * Définit un Filtre de média XML permettant de vérifier si une variable de chaîne répond à ses contraintes (verifyString) et
     * d'obtenir les prochains Filtre XML associés au résultat de la vérification (forwardFilter).
     *
     * @param name Nom du média.
     * @return Filtre XML définissant les prochaines variables à rechercher.
     */
    FilterSet findMedia(String name);
    

    /**
     * Retourne l'identifiant (chemin relatif) du fichier icône associé à un préfixe, un identifiant de ressource, un composant et
     * un type donnés.
     *
     * @param id Préfixe des clés recherchées.
     * @param name Identifiant de ressource, ou null.
     * @param component Identifiant de composant, ou -1.
     * @param type Type de ressource, ou -1.
     * @return Identifiant de la ressource physique (clé).
     */
    String resolveResource(String id, String name, int component, int type);

    /**
     * Retourne la traduction associée à la clé textuelle du langage sélectionné.
     *
     * @param key Clé identifiant le texte.
     * @param locale Langage de l'utilisateur.
     * @return Texte correspondant à la clé et au langage.
     */
    String translate(String key, Locale locale);

    /**
     * Chargement d'une configuration de processeur de préférences.
     *
     */
    void load(InputStream config, InputStream props, PathResolver locator, List entryList, String path);

    /**
     * Retourne la valeur associée à une clé utilisée pour un identification de composant. Le processeur charge en priorité les
     * valeurs définies dans le fichier fournis par le client.
     *
     */
    String getProperty(String key);

    /**
     * Vérifie si la valeur associée à la clé vaut 'true'.
     *
     */
    boolean getBoolean(String value);

    /**
     * Name of this configuration: the look-and-feel directory under lf/ and the base name of its
     * properties files.
     */
    String getName();

    /**
     * Returns the text content (UTF-8) of a resource of the look-and-feel, or null when it cannot
     * be read.
     */
    String readFile(String name);

    /**
     * Returns the factory registered for a component id, or null when none is.
     */
    public ComponentFactory getFactory(int type);

    /**
     * Resource access given at load time; may be null.
     */
    public StreamSource getLocator();


    /**
     * Sound used for push notifications; after a load it is never null or empty.
     */
    String getDefaultSound();
}
