package com.briravio.android;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the set of registered classes so the activity listener hears when the first one is added
 * and when the last one is removed.
 */
public class ActivityRegistry {
	
	final APlayer player;

	protected ActivityRegistry(APlayer player) {
		this.player = player;

		// The set is synchronized, but the methods below still lock it by hand so the change and
		// the listener call happen as one step.
		this.registeredClasses = Collections.synchronizedSet(new HashSet());
	}

	private Set registeredClasses;


	//Methode permettant d'enregistrer une classe. 
	//Synchronized : l'acces a registeredClasses ne peut etre fait que
	//par un seul thread simultanement
	public void register(Class clazz) {
		synchronized(this.registeredClasses) {
			boolean added = this.registeredClasses.add(clazz);
			if (added && this.registeredClasses.size() == 1 && APlayer.activityListener != null) {
				APlayer.activityListener.onStart();
			}
		}
	}

	//Methode permettant d'enlever une classe. 
	//Synchronized : l'acces a registeredClasses ne peut etre fait que
	//par un seul thread simultanement
	public void unregister(Class clazz) {
		synchronized(this.registeredClasses) {
			this.registeredClasses.remove(clazz);
			// The listener fires only when the set becomes empty. Removing a class that was never
			// added also fires it if the set is already empty.
			if (this.registeredClasses.isEmpty() && APlayer.activityListener != null) {
				APlayer.activityListener.onStop();
			}
		}
	}

}
