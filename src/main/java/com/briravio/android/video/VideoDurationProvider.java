/*
 * Finds a video's duration by opening the URI in a MediaPlayer, reading getDuration and releasing
 * the player. Each result is kept in a static map, shared by every instance and keyed by the URI
 * string, so repeat lookups skip opening the media. setContext swaps the Context used for later
 * lookups.
 */
package com.briravio.android.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.util.HashMap;

public class VideoDurationProvider implements VideoDurationSource {
    private static HashMap durationCache =
        new HashMap ();
    private Context context;

    public VideoDurationProvider (Context context) {
        this.context = context;
    }

    @Override
    public int getDuration (String videoUri) {
        int result;
        Integer cachedValue =  (Integer) durationCache.get (videoUri);
        if (cachedValue != null) {
            result = cachedValue.intValue();
        } else {
            MediaPlayer player = MediaPlayer.create
                (context, Uri.parse (videoUri));
            // MediaPlayer.create returns null when the media can't be opened. In that case -1 is
            // returned and nothing is cached, so a later call tries again.
            if (player == null) {
                result = -1;
            } else {
                result = player.getDuration();
                durationCache.put (videoUri, new Integer (result));
                player.release();
            }
        }
        return result;
    }

    public void setContext (Context context) {
        this.context = context;
    }
}
