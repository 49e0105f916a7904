package com.briravio.android;

/**
 * GestureTouchListener that sends each of the four swipe directions to the matching swipe action
 * on the player; delay and timeout go unchanged to the superclass.
 */
class PlaybackCallback extends GestureTouchListener
{

    final APlayer player;

    PlaybackCallback(final APlayer player, final int delay, final int timeout) {
        super(delay, timeout);
        this.player = player;
    }

    @Override
    public void onSwipeLeft() {
        this.player.swipeLeftAction();
    }

    @Override
    public void onSwipeRight() {
        this.player.swipeRightAction();
    }

    @Override
    public void onSwipeUp() {
        this.player.swipeUpAction();
    }

    @Override
    public void onSwipeDown() {
        this.player.swipeDownAction();
    }

}
