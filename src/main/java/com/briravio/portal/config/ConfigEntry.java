package com.briravio.portal.config;

/**
 * Definition des composants d'interface reconnus.
 */
public class ConfigEntry {

    /**
     * Identifiant du composant.
     */
    protected int id;
    /**
     * Usine Java utilisée pour l'instanciation du composant.
     */
    protected ComponentFactory factory;

    /**
     * Constructeur d'une nouvelle definition de composants d'interface.
     *
     * @param id Identifiant du composant.
     * @param f Usine du composant.
     */
    public ConfigEntry(int id, ComponentFactory f) {
        // The factory may be null; the entry's id is then recorded but nothing is registered for
        // it.
        this.id = id;
        this.factory = f;
    }
}
