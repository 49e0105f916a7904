/*
 * Same as TtClickHandler but with an onclick 'ttroute:' opening.
 */
package com.briravio.m.map.click;

import com.briravio.portal.render2.NamespacedTagWriter;

public class TtRouteClickHandler extends NamespacedTagWriter {
    
    public TtRouteClickHandler() {
        super("onclick='ttroute:", "'");
    }
}
