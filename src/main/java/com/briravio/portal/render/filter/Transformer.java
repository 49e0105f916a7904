/*
 * Maps a viewport to the viewport that results from transforming it.
 */
package com.briravio.portal.render.filter;

public interface Transformer
{
    public Viewport transform(Viewport viewport);
}
