package com.briravio.application.paysdesnestes;

import android.webkit.JavascriptInterface;

import com.briravio.android.APlayer$JsSoundPlayer;
import com.briravio.android.JsSoundPlayer;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds the sound players that scripts reach by index.
 */
public class APlayerImpl$JsSoundPlayers {
	List players;
	final APlayerImpl impl;
	
	public APlayerImpl$JsSoundPlayers(APlayerImpl impl) {
		this.impl = impl;
		players = new LinkedList();
	}
	
	@JavascriptInterface
	public APlayer$JsSoundPlayer get(int i) {
		// Grows the list until index i exists, so get(5) on an empty list creates six players. A
		// negative index still fails in players.get.
		while (players.size()-1 < i)
			players.add(new JsSoundPlayer(impl, false));
		return (APlayer$JsSoundPlayer)players.get(i);
	}
}
