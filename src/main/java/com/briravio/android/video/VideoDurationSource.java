/*
 * Abstracts how the duration of a video given by URI is found.
 */
package com.briravio.android.video;

public interface VideoDurationSource {
    public int getDuration (String videoUri);
}
