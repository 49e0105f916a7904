package com.briravio.android;

/**
 *
 * Gestion de l'abonnement d'une vue de localisation.
 *
 */
public interface SubscriptionHandler {

	/**
	 * Handles the subscription of a location view.
	 * 
	 * @param locationView location view concerned.
	 */
	public abstract void subscribe(LocationListener locationView);
}
