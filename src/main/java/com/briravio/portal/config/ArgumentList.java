package com.briravio.portal.config;

/**
 * Représente une liste d'arguments constituée de constantes ou de choix utilisateurs (clauses).
 */
public interface ArgumentList extends EmptyCheckable {

    /**
     * Retourne le premier argument de la liste.
     *
     * @return Objet identifiant l'argument.
     */
    public Object first();

    /**
     * Retourne l'argument à la position indiquée.
     *
     * @param position Index de l'argument à retourner.
     * @return Objet identifiant l'argument.
     */
    public Object get(int position);

    /**
     * Rechercher l'argument correspondant à la classe définie.
     *
     * @param type Classe de l'objet recherché dans la liste d'arguments.
     * @return Argument recherché ou null si non trouvé.
     */
    public Object findInstance(Class type);

    /**
     * Retourne le nombre d'arguments de la liste.
     *
     * @return Nombre d'arguments.
     */
    public int size();
}
