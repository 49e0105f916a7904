package com.briravio.portal.config;

import com.briravio.portal.core2.Tag;

/**
 * Représente un composant dont l'identifiant est un nom.
 */
abstract public class NamedComponent extends ComponentBase {

    /**
     * Construction d'un composant à partir d'une balise XML.
     *
     * @param context Balise XML associée au composant.
     */
    protected NamedComponent(Tag context) {
        // The name is supplied by subclasses through getName.
        super(context);
    }

    /**
     * Retourne l'identifiant du composant.
     *
     */
    abstract public String getName();
}
