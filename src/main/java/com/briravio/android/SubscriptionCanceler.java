package com.briravio.android;

/** Removes a view from the tracker's subscribers. */
class SubscriptionCanceler implements SubscriptionHandler {

	final LocationTracker owner;

	SubscriptionCanceler(LocationTracker locationTracker) {
		owner = locationTracker;
	}

	@Override
	public void subscribe(LocationListener view) {
		// Named subscribe, but it removes the view from the owner's subscribers.
		owner.removeSubscriber(view);
	}
}
