package com.briravio.portal.userlocator.gps;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.briravio.portal.userlocator.IPosition;
import com.briravio.portal.userlocator.PositionList;
import com.briravio.server.log.Logger;

import java.util.Arrays;
import java.util.Locale;

/**
 * GPS source fed by Android's LocationManager through its GPS provider. It keeps the latest
 * fixes, newest first, and projects them with the GPS transformer when they are read.
 */
public class AndroidGpsSource implements GpsSource, LocationListener
{
	/** Number of fixes kept. */
	private static final int HISTORY = 16;

	/**
	 * The newest fix is at index 0; only the first fixCount entries are set.
	 */
	private final Location[] fixes = new Location[HISTORY];

	private int fixCount = 0;

	private IGPSPositionGeoTransformer transformer;

	/** Time without an update after which the source has no fix. */
	private final long noFixDelayMs;

	/** Null while the source is not started. */
	private LocationManager manager = null;

	private boolean providerEnabled = false;

	private boolean ready = false;

	/**
	 * NaN means no initial center; both must be set for it to be given.
	 */
	private float initialX = Float.NaN, initialY = Float.NaN;

	private GpsLocator pendingFix = null;

	private int logEveryPolls = 0;

	private int polls = 0;

	private int refreshMs = 0;

	/** Elapsed realtime of the last update, or of the last request for updates. */
	private long lastHeard = 0;

	public AndroidGpsSource(IGPSPositionGeoTransformer transformer, long noFixDelayMs)
	{
		this.transformer = transformer;
		this.noFixDelayMs = noFixDelayMs;
	}

	/**
	 * Starts receiving GPS updates from the manager, beginning with its last known GPS location.
	 * Without the location permission, or without a GPS provider, the source stays unstarted and
	 * getLocationManager() gives null.
	 */
	public synchronized void start(LocationManager manager)
	{
		this.manager = manager;
		try
		{
			// Read once here; later changes come through onProviderEnabled and onProviderDisabled.
			providerEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			// Updates are delivered on the main thread, whatever thread starts the source.
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, this, Looper.getMainLooper());
			Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			// Added only when newer than the newest fix held, so a restart does not push a stale
			// copy to the front.
			if (last != null && (fixCount == 0 || last.getElapsedRealtimeNanos() > fixes[0].getElapsedRealtimeNanos()))
			{
				add(last);
			}
			// Counted as heard even without a new fix, so refreshIfQuiet waits a full refreshMs
			// before asking again.
			lastHeard = SystemClock.elapsedRealtime();
		}
		catch (SecurityException e)
		{
			// With manager null, hasFix is false and refreshIfQuiet never asks again.
			this.manager = null;
		}
		catch (IllegalArgumentException e)
		{
			this.manager = null;
		}
	}

	public synchronized LocationManager getLocationManager()
	{
		return manager;
	}

	/**
	 * Stops the updates from the current manager, then starts on the given one unless it is null.
	 */
	public synchronized void setLocationManager(LocationManager manager)
	{
		stop();
		if (manager != null)
		{
			start(manager);
		}
	}

	private void stop()
	{
		if (manager != null)
		{
			manager.removeUpdates(this);
			manager = null;
		}
	}

	private void add(Location location)
	{
		// Shifts every fix one place back; the one at HISTORY - 1 drops off.
		System.arraycopy(fixes, 0, fixes, 1, HISTORY - 1);
		fixes[0] = location;
		if (fixCount < HISTORY)
		{
			fixCount++;
		}
		lastHeard = SystemClock.elapsedRealtime();
	}

	/**
	 * Asks the manager for updates again when none came for refreshMs.
	 */
	private void refreshIfQuiet()
	{
		// Checked only on polls; refreshMs of 0 or less never asks again.
		if (manager != null && refreshMs > 0 && SystemClock.elapsedRealtime() - lastHeard >= refreshMs)
		{
			start(manager);
		}
	}

	/**
	 * The fix projected with the current transformer; without one, x and y stay in degrees.
	 */
	private GPSPosition toPosition(Location location)
	{
		// Longitude goes to x and latitude to y, narrowed to float before projection.
		GPSPosition position = new GPSPosition((float) location.getLongitude(), (float) location.getLatitude(),
				(float) location.getAltitude(), timeOfDay(location.getTime()));
		if (transformer != null)
		{
			transformer.transform(position);
		}
		return position;
	}

	/**
	 * UTC time of day as "HHMMSS".
	 */
	private static String timeOfDay(long utcMillis)
	{
		// Example: 3 723 000 ms past midnight UTC is 3723 s, which gives "010203".
		long s = (utcMillis / 1000) % 86400;
		return String.format(Locale.US, "%02d%02d%02d", s / 3600, s / 60 % 60, s % 60);
	}

	private PositionList latest(int maxSize)
	{
		// A negative maxSize gives an empty list, and a large one no more than fixCount.
		int n = Math.max(0, Math.min(maxSize, fixCount));
		IPosition[] positions = new IPosition[n];
		for (int i = 0; i < n; i++)
		{
			// Projected on each read, so a transformer set by initialize applies to fixes already
			// held.
			positions[i] = toPosition(fixes[i]);
		}
		return new GpsPositionList(positions);
	}

	private void log(GPSPosition position)
	{
		Logger logger = Logger.getInstance();
		if (logger != null && logger.isEnabled())
		{
			logger.logAtLevel("GPS " + position.getRawTimeStamp() + " " + position.x + " " + position.y + " " + position.getZ(), 1);
		}
	}

	/**
	 * A fix is held while the source is started, the GPS provider enabled, and the latest fix
	 * not older than the no-fix delay.
	 */
	public synchronized boolean hasFix()
	{
		// Nanoseconds turned to ms: a fix 2.5 s old against a 2000 ms delay gives no fix.
		return manager != null && providerEnabled && fixCount > 0
				&& (SystemClock.elapsedRealtimeNanos() - fixes[0].getElapsedRealtimeNanos()) / 1000000L <= noFixDelayMs;
	}

	public synchronized GpsLocator getFix(int n)
	{
		// n counts from 1, so getFix(1) gives fixes[0].
		return (n >= 1 && n <= fixCount) ? toPosition(fixes[n - 1]) : null;
	}

	/**
	 * This is the poll: it also asks again for updates after a quiet spell, and logs the latest
	 * position every logEveryPolls calls.
	 */
	public synchronized PositionList getLastPositions(int maxSize)
	{
		refreshIfQuiet();
		if (fixCount == 0)
		{
			return null;
		}
		// With logEveryPolls 3, every third poll logs; 0 or less never logs.
		if (logEveryPolls > 0 && ++polls >= logEveryPolls)
		{
			polls = 0;
			log(toPosition(fixes[0]));
		}
		return latest(maxSize);
	}

	/**
	 * The latest fixes; before any fix, the pending fix or else the initial center (already in
	 * map coordinates), or no position at all.
	 */
	public synchronized PositionList getPositionList(int maxSize)
	{
		if (fixCount > 0)
		{
			return latest(maxSize);
		}
		IPosition stand = null;
		if (pendingFix != null)
		{
			stand = pendingFix.getPosition();
		}
		else if (!Float.isNaN(initialX) && !Float.isNaN(initialY))
		{
			// No timestamp, since the center is not a fix, and it is not projected again.
			stand = new GPSPosition(initialX, initialY, 0f, null);
		}
		// Always a list, possibly empty, whereas getLastPositions gives null before any fix.
		return new GpsPositionList(stand != null && maxSize > 0 ? new IPosition[] { stand } : new IPosition[0]);
	}

	/**
	 * The extent is where the transformer gives finite coordinates (spherical Mercator, for one,
	 * diverges at the poles).
	 */
	public synchronized boolean isInExtent()
	{
		if (!hasFix())
		{
			return false;
		}
		GPSPosition position = toPosition(fixes[0]);
		return !Float.isNaN(position.x) && !Float.isInfinite(position.x) && !Float.isNaN(position.y) && !Float.isInfinite(position.y);
	}

	public synchronized boolean isReady()
	{
		return ready;
	}

	public synchronized void initialize(IGPSPositionGeoTransformer transformer, float initialX, float initialY, int logEveryPolls, GpsLocator pendingFix, int refreshMs)
	{
		this.transformer = transformer;
		this.initialX = initialX;
		this.initialY = initialY;
		this.logEveryPolls = logEveryPolls;
		this.pendingFix = pendingFix;
		this.refreshMs = refreshMs;
		// ready only follows initialize and shutdown; initialize starts no updates.
		ready = true;
	}

	public synchronized void shutdown()
	{
		stop();
		ready = false;
	}

	/**
	 * The device's own user has no directory id.
	 */
	public String getUserId()
	{
		return null;
	}

	public synchronized void reset()
	{
		// Clears the history only; a started manager keeps delivering updates.
		Arrays.fill(fixes, null);
		fixCount = 0;
	}

	public synchronized void onLocationChanged(Location location)
	{
		add(location);
	}

	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	public synchronized void onProviderEnabled(String provider)
	{
		providerEnabled = true;
	}

	public synchronized void onProviderDisabled(String provider)
	{
		providerEnabled = false;
	}
}
