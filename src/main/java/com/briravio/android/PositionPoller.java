package com.briravio.android;

import com.briravio.portal.TaskMarker;
import com.briravio.portal.userlocator.PositionList;
import com.briravio.portal.userlocator.gps.GPSPosition;

/** updates the player's location. */
class PositionPoller extends Thread implements TaskMarker {

	final LocationTracker owner;

	private long intervalMs;

	/**
	 * True means stop was requested; the loop runs while it is false.
	 */
	private volatile boolean running = false;

	/** Last reported speed. */
	protected float speed = 0f;

	public PositionPoller(LocationTracker locationTracker, long anInterval) {
		super();
		owner = locationTracker;
		intervalMs = anInterval;
	}

	/**
	 * Return 5 if x,y lies within the bounds, -5 if it lies outside and 0 if
	 * no bounds are set.
	 */
	private int boundsCode(float x, float y) {
		int res = 0;
		if (!Float.isNaN(owner.minX)) {
			if (x >= owner.minX && x <= owner.maxX && y >= owner.minY && y <= owner.maxY) {
				res = 5;
			} else {
				res = -5;
			}
		}
		return res;
	}

	/** Parse hours part in a date string. */
	private final int parseHours(String date) {
		return (date.charAt(0) - 48) * 10 + date.charAt(1) - 48;
	}

	/** Parse minutes part in a date string. */
	private final int parseMinutes(String date) {
		return (date.charAt(2) - 48) * 10 + date.charAt(3) - 48;
	}

	/** Parse seconds part in a date string. */
	private final int parseSeconds(String date) {
		return (date.charAt(4) - 48) * 10 + date.charAt(5) - 48;
	}

	public void requestStop() {
		running = true;
	}

	/** Updates the view position. */
	@Override
	public void run() {

		// Neither heading nor speed is computed unless either axis moved more than 2 units.
		float last2CurrentDiff = 2.0f;

		while (!running) {
			if (owner.positionSource != null) {
				PositionList positions = owner.positionSource.getLastPositions(3);
				if (positions != null) {
					GPSPosition currentPos = (GPSPosition) positions.first();

					/** Direction in degrees, -1 if unknown. */
					float angle = -1;

					/** Velocity, -1 if unknown. */
					float velocity = -1;

					if (positions.size() > 2) {

						// The list is newest first, so this is the oldest of the three, and heading
						// and speed span two steps.
						GPSPosition farPos = (GPSPosition) positions.get(positions.size() - 1);

						/** angle calculation. */
						double deltaX = currentPos.getCenterX() - farPos.getCenterX();
						double deltaY = currentPos.getCenterY() - farPos.getCenterY();
						if (Math.abs(deltaX) > last2CurrentDiff || Math.abs(deltaY) > last2CurrentDiff) {
							// Turns the math angle into a clockwise heading from north: a pure +y
							// move gives 0, +x gives 90, and -x gives -90, wrapped to 270.
							angle = (float) (-180.0d * Math.atan2(deltaY, deltaX) / Math.PI) + 90.0f;
							angle = angle >= 0 ? angle : angle + 360;

							/** velocity calculation. */

							double sqrDist = deltaX * deltaX + deltaY * deltaY;
							velocity = 0f;

							// Keep the speed sane.
							if (sqrDist < 32400.0) { // (180 * 180)

								String stringTimeStamp = currentPos.getRawTimeStamp();
								String previousStringTimeStamp = farPos.getRawTimeStamp();

								long previousTimeStamp = parseHours(previousStringTimeStamp) * 3600 + parseMinutes(previousStringTimeStamp) * 60
										+ parseSeconds(previousStringTimeStamp);

								long timeStamp = parseHours(stringTimeStamp) * 3600 + parseMinutes(stringTimeStamp) * 60 + parseSeconds(stringTimeStamp);

								// Times taken within one day only; crossing midnight gives a
								// negative difference and the speed stays 0.
								timeStamp -= previousTimeStamp;

								// Needs more than 1 second; e.g. a distance of 30 over 10 s gives
								// 3 units per second.
								if (timeStamp > (long) 1 && sqrDist > timeStamp) {
									velocity = (float) (Math.sqrt(sqrDist) / timeStamp);
								}

							}
						}
					}

					/**
					 * Ignore the position when the speed jumps implausibly.
					 */
					boolean usingPosition = true;
					if (speed > 0.0f && velocity > 0.0f) {
						// A jump above 2.5 times the last speed is dropped, and the kept speed
						// only rises by 10%.
						if (velocity / speed > 2.5f) {
							velocity = 1.1f * speed;
							usingPosition = false;
						}
					}
					this.speed = velocity;

					if (usingPosition) {
						// Pass the position on to the subscribed views.
						float x2 = currentPos.getCenterX();
						float y2 = currentPos.getCenterY();

						for (int i = 0; i < owner.subscribers.size(); i++) {
							((LocationListener) owner.subscribers.get(i)).updateLocation(x2, y2, currentPos.getZ(), angle, velocity,
									owner.positionSource.hasFix() ? boundsCode(x2, y2) : 0);
						}
					}
				}
			}
			try {
				Thread.sleep(intervalMs);
			} catch (InterruptedException e) {
			}
		}
	}
}
