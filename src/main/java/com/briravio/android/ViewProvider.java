package com.briravio.android;

/**
 * LocationTracker whose getLocationState returns the player's createTransformers result on each
 * call.
 */
class ViewProvider extends LocationTracker
{

    final APlayer player;

    ViewProvider(final APlayer player) {
        this.player = player;
    }

    @Override
    public TransformerHolder getLocationState() {
        return this.player.createTransformers();
    }

}
