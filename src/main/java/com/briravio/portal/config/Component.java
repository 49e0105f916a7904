package com.briravio.portal.config;

/**
 * Le composant représente une préférence : média, filtre, action, formulaire, icône...
 */
public interface Component {
}
