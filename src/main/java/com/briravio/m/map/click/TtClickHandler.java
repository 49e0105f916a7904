/*
 * Tag writer built with an onclick 'tt:' opening and a closing quote.
 */
package com.briravio.m.map.click;

import com.briravio.portal.render2.NamespacedTagWriter;

public class TtClickHandler extends NamespacedTagWriter {
    
    public TtClickHandler() {
        super("onclick='tt:", "'");
    }
}
