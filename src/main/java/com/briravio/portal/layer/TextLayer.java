/*
 * Layer whose text names a catalog page; SimpleRenderer renders it using TEXT_LAYER_TYPE and the
 * renderer's default style.
 */
package com.briravio.portal.layer;

import com.briravio.portal.ids.IdCounter;

/**
 *  A text layer that holds only a string
 */

public class TextLayer extends BaseLayer {

    /**
     * Type ids taken from IdCounter when the class loads; this class only ever reports the text
     * type.
     */
    public  final static String TEXT_LAYER_TYPE = IdCounter.nextIdString();
    public  final static String BINARY_LAYER_TYPE = IdCounter.nextIdString();
    public  final static String MEDIA_LAYER_TYPE = IdCounter.nextIdString();

    private String text;

    public TextLayer(String text) {
        super(null);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String getLayerType() {
        return TEXT_LAYER_TYPE;
    }
}
