package com.briravio.portal.config;

/**
 * La clé associée à un composant peut être constituée d'une expression régulière ou d'une serie de constantes et de choix
 * utilisateurs.
 */
public interface ComponentKey {

}
