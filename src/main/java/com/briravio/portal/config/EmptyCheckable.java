package com.briravio.portal.config;

/**
 * Représente un objet dont une propriété correspond à une valeur nulle (chaîne nulle ou liste vide).
 */
public interface EmptyCheckable extends ComponentKey {

    /**
     * Vérifie si l'objet possède une valeur nulle.
     *
     * @return Vrai si l'objet possède une valeur nulle.
     */
    public boolean isEmpty();
}
