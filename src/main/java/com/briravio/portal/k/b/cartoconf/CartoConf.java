/*
 * Holds the top-level configuration: one srs string and a Vector of layers. CartoConfHandler fills
 * it by calling readSrs and then readLayers, in that order.
 */
package com.briravio.portal.k.b.cartoconf;

import java.util.Vector;

public class CartoConf {
    public static CartoConf create(org.a.a.a.b reader) {return new CartoConf();}
    public final void readSrs(org.a.a.a.b reader) throws org.a.a.g {
        reader.a(this);
        srs = reader.k(null, "srs");
        reader.j();
    }
    public final void readLayers(org.a.a.a.b reader) throws org.a.a.g {
        reader.a(this);
        // The items are collected in a new Vector, and layers is assigned only after readItems
        // returns.
        Vector tmp2 = ListParser.newVector(reader);
        ListParser.readItems(tmp2, reader);
        layers = tmp2;
        reader.j();
    }
    String srs;
    Vector layers;
}
