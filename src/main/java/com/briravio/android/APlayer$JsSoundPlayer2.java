package com.briravio.android;

public class APlayer$JsSoundPlayer2 extends APlayer$JsSoundPlayer {

	final APlayer player4;

	public APlayer$JsSoundPlayer2(APlayer player) {
		super(player, false);
		player4 = player;
	}
}
