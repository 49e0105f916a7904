package com.briravio.portal.config;

import com.briravio.portal.core2.Tag;

/**
 * L'usine permet de créer un composant d'un certain type grâce à une balise et aux éléments d'associés à celle-ci. Le composant
 * est initalisé à partir de la balise XML et d'un ensemble d'informations associées.
 */
public interface ComponentFactory {

    /**
     * Builds a component from its XML tag and key; fails with ConfigException.
     */
    public Component create(Tag context, ComponentKey key) throws ConfigException;
}
