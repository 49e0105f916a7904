/*
 * Holds one layer's name, root repository and scales. LayerHandler fills them by calling readName
 * and then readRootAndScales, and CartoConfReader casts each entry of scales to Scale.
 */
package com.briravio.portal.k.b.cartoconf;

import java.util.Vector;

class Layer {
    public static Layer create(org.a.a.a.b reader) {return new Layer();}
    public final void readName(org.a.a.a.b reader) throws org.a.a.g {
        reader.a(this);
        name = reader.k(null, "name");
        reader.j();
    }
    public final void readRootAndScales(org.a.a.a.b reader) throws org.a.a.g {
        reader.a(this);
        rootRepository = reader.j(null, "rootRepository");
        // Scales are collected with readValues, whereas CartoConf collects its layers with
        // readItems.
        Vector tmp2 = ListParser.newVector(reader);
        ListParser.readValues(tmp2, reader);
        scales = tmp2;
        reader.j();
    }
    String name;
    String rootRepository;
    Vector scales;
}
