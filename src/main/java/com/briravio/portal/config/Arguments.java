package com.briravio.portal.config;

/**
 * Représente une liste d'arguments constituées de constantes ou de choix utilisateurs (clauses).
 */
public class Arguments implements ArgumentList {

    /**
     * Liste d'arguments vide.
     */
    public static final Arguments EMPTY = new Arguments();

    /**
     * Liste des valeurs associées.
     */
    private Object[] values;

    /**
     * Construction d'une liste vide.
     */
    public Arguments() {
    }

    /**
     * Construction d'une liste d'arguments.
     *
     * @param values Liste de valeurs initiales.
     */
    public Arguments(Object[] values) {
        // The array is copied, so later changes to the caller's array do not affect this list.
        this.values = new Object[values.length];
        System.arraycopy(values, 0, this.values, 0, values.length);
    }

    /**
     * Construction d'une liste d'arguments.
     *
     * @param values Liste de valeurs initiales.
     * @param arguments Liste de valeurs passées en paramètre, ajoutées à la suite.
     */
    public Arguments(Object[] values, ArgumentList arguments) {
        // The result holds the given values followed by all arguments of the second list, e.g. 2
        // values and 3 arguments give 5 entries.
        this.values = new Object[values.length + arguments.size()];
        System.arraycopy(values, 0, this.values, 0, values.length);

        for (int i = values.length; i < this.values.length; i++) {
            this.values[i] = arguments.get(i - values.length);
        }
    }

    /**
     * Retourne le premier argument de la liste.
     *
     * @return Objet identifiant l'argument.
     */
    @Override
    public Object first() {
        return isEmpty() ? null : this.values[0];
    }

    /**
     * Retourne l'argument à la position indiquée.
     *
     * @param position Index de l'argument à retourner.
     * @return Objet identifiant l'argument.
     */
    @Override
    public Object get(int position) {
        // No bounds check: a position outside the list, or any position on an empty list, throws.
        return this.values[position];
    }

    /**
     * Rechercher l'argument correspondant à la classe définie.
     *
     * @param type Classe de l'objet recherché dans la liste d'arguments.
     * @return Argument recherché ou null si non trouvé.
     */
    @Override
    public Object findInstance(Class type) {
        // Returns the first match in order; a null type throws.
        for (int i = 0; (this.values != null) && (i < this.values.length); i++) {
            if (type.isInstance(this.values[i])) {
                return this.values[i];
            }
        }
        return null;
    }

    /**
     * Retourne le nombre d'arguments de la liste.
     *
     * @return Nombre d'arguments.
     */
    @Override
    public int size() {
        return (this.values == null) ? 0 : this.values.length;
    }

    /**
     * Vérifie si la liste d'arguments est vide.
     *
     * @return Vrai si la liste d'arguments est vide.
     */
    @Override
    public boolean isEmpty() {
        return ((this.values == null) || (this.values.length == 0));
    }

    /**
     * Vérifie l'égalité de deux listes d'arguments.
     *
     * @param value Objet à vérifier.
     * @return Vrai si la liste d'arguments passée en paramètre correspond à la liste d'arguments courante.
     */
    @Override
    public boolean equals(Object value) {
        if (this == value) {
            return true;
        }
        if (!(value instanceof Arguments)) {
            return false;
        }

        Arguments expressions = (Arguments) value;
        // A null array and an empty array are treated as equal.
        if (this.isEmpty()) {
            return expressions.isEmpty();
        } else if (expressions.isEmpty()) {
            return false;
        } else {
            int count1 = this.values.length;
            int count2 = expressions.values.length;
            if (count1 != count2) {
                return false;
            }

            for (int i = 0; i < count1; i++) {
                // A null element here throws NullPointerException; hashCode is not overridden to
                // match equals.
                if (!this.values[i].equals(expressions.values[i])) {
                    return false;
                }
            }
            return true;
        }
    }
}
