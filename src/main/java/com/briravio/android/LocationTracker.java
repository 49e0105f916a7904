package com.briravio.android;

import android.content.Context;

import com.briravio.portal.geotransform.IGeoTransformer;
import com.briravio.portal.gml.geometry.Box;
import com.briravio.portal.userlocator.gps.GpsLocator;
import com.briravio.portal.userlocator.gps.GpsSource;
import com.briravio.portal.userlocator.gps.IGPSPositionGeoTransformer;
import com.briravio.portal.userlocator.gps.StandardGpsSource;

import java.util.ArrayList;

/**
 * A helper class to update the location of the tracked user. */
public abstract class LocationTracker extends PlayerHolder implements LocationService {

	/** Get the source of gps positions. */
	GpsSource positionSource;

	/** Keep track of the raw position updater. */
	private PositionPoller updater = null;

	/** Transformers used for the tracked positions. */
	IGeoTransformer geoTransformer;

	IGPSPositionGeoTransformer gpsTransformer;

	/** Boundaries managed by the state listener. */
	float minX = Float.NaN, minY = Float.NaN, maxX = Float.NaN, maxY = Float.NaN;

	/** True if the boot delay has gone over. */
	boolean ready = false;

	/** An eventual fix support */
	private GpsLocator pendingFix;

	/** Holds a list of generic location observers. */
	protected ArrayList callbacks = new ArrayList();

	/** The handler we'll give to LocationViews. */
	SubscriptionHandler subscriptionCanceler = new SubscriptionCanceler(this);

	/** Holds a list of views that render results. */
	protected ArrayList subscribers = new ArrayList();

	/** Centering requests. */
	private float initialX;

	private float initialY;

	final void startUpdater() {
		updater = new PositionPoller(this, 1000);
		updater.start();
	}

	protected GpsSource createSource(IGPSPositionGeoTransformer gpsTransformer, String source) {
		return new StandardGpsSource(gpsTransformer, source, null);
	}

	@Override
	public void attach(PlayerActions container, Context context) {
		super.attach(container, context);
		// Worry about the real source of the positions, after a
		// timeout.
		Thread r = new Thread(new DelayedStarter(this));
		r.start();

		// The source is created at once with the value of the "delayToDecideNoFix" parameter;
		// applyConfig later initializes it.
		switchSource(container.getNavigator().getProperty("delayToDecideNoFix"));
	}

	@Override
	public void setListener(Callback p) {
		// A listener added after the delayed start is notified at once, since the shared
		// notification already ran.
		callbacks.add(p);
		if (ready) {
			p.notifyChanged();
		}
	}

	/**
	 * Let a view know it can use the services of this location tracker.
	 */
	@Override
	public void setLocationView(LocationListener view) {
		// Adding the same view twice is ignored, so it gets one update per poll.
		if (!subscribers.contains(view)) {
			subscribers.add(view);
			view.setSubscriptionCanceler(subscriptionCanceler);
		}
	}

	@Override
	public void setStateListener(Box b) {
		// Bounds are read by PositionPoller; minX staying NaN means no bounds were set.
		minX = b.getMinX();
		minY = b.getMinY();
		maxX = b.getMaxX();
		maxY = b.getMaxY();
	}

	/** Resets the centering values and creates a new position source. */
	protected void switchSource(String source) {
		pendingFix = null;
		initialX = Float.NaN;
		initialY = Float.NaN;
		positionSource = createSource(gpsTransformer, source);
	}

	@Override
	public GpsSource getGpsPosition() {
		return positionSource;
	}

	public void removeSubscriber(LocationListener subscription) {
		subscribers.remove(subscription);
	}

	@Override
	public IGeoTransformer getGeoTransformer() {
		return geoTransformer;
	}

	@Override
	public void stop() {
		// The updater is asked to stop, not joined, so one more poll may still run after this
		// returns.
		subscribers.clear();
		if (updater != null) {
			updater.requestStop();
			updater = null;
		}
		if (positionSource != null) {
			// The source is cleared so a poll that is still running skips the update instead of
			// using it.
			positionSource.shutdown();
			positionSource = null;
		}
	}

	protected void notifyCallbacks() {
		for (Callback p : (ArrayList<Callback>) callbacks) {
			p.notifyChanged();
		}
	}

	/** Read in settings. */
	protected boolean applyConfig() {
		// Only an unset (NaN) center is read, so a center kept from an earlier call stays until
		// switchSource resets it.
		if (Float.isNaN(initialX)) {
			String str = listener.getNavigator().getProperty("uinitialCenterX");
			// A missing or empty "uinitialCenterX" falls back to "initialCenterX"; a value that
			// does not parse leaves NaN.
			if (str == null || str.length() == 0) {
				str = listener.getNavigator().getProperty("initialCenterX");
			}
			if (str != null) {
				try {
					initialX = Float.valueOf(str).floatValue();
				} catch (NumberFormatException e) {
				}
			}
		}

		if (Float.isNaN(initialY)) {
			String str = listener.getNavigator().getProperty("uinitialCenterY");
			if (str == null || str.length() == 0) {
				str = listener.getNavigator().getProperty("initialCenterY");
			}
			if (str != null) {
				try {
					initialY = Float.valueOf(str).floatValue();
				} catch (NumberFormatException e) {
				}
			}
		}

		// Missing or empty values default to polling every 1000 ms, logging every 15000 ms and
		// refreshing every 30000 ms.
		String str = listener.getNavigator().getProperty("positionPollingIntervalInMs");
		int rate = (str != null && str.length() > 0) ? Integer.valueOf(str).intValue() : 1000;
		str = listener.getNavigator().getProperty("positionLoggingIntervalInMs");
		int log = (str != null && str.length() > 0) ? Integer.valueOf(str).intValue() : 15000;
		str = listener.getNavigator().getProperty("positionSourceRefreshIntervalInMs");
		int refresh = (str != null && str.length() > 0) ? Integer.valueOf(str).intValue() : 30000;
		// The logging interval becomes a count of polls, at least 10: 15000 / 1000 gives 15, and
		// 5000 / 1000 gives 5, raised to 10. A rate of 0 throws ArithmeticException.
		log = log / rate;
		int logging = log >= 10 ? log : 10;

		positionSource.initialize(gpsTransformer, initialX, initialY, logging, pendingFix, refresh);
		return true;
	}
}
