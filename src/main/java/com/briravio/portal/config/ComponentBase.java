package com.briravio.portal.config;

import com.briravio.portal.core2.Tag;

/**
 * Représente un objet liée à une définition où l'accès aux préférences / ressources est possible.
 */
public class ComponentBase implements Component {

    /**
     * Première occurrence du composant dans la balise XML.
     */
    protected Tag context = null;

    /**
     * Construction d'un composant à partir d'une balise XML.
     *
     * @param context Balise XML associée au composant.
     */
    protected ComponentBase(Tag context) {
        // The tag may be null; it is stored as given.
        this.context = context;
    }
}
