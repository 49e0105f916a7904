package com.briravio.android;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.WindowManager;

import java.util.HashMap;

public class APlayer$GLMapViewSync {

	final APlayer player;

	protected APlayer$GLMapViewSync(APlayer player) {
		this.player = player;
		valuesCache = new HashMap();
	}

	private HashMap valuesCache;

	public boolean setValues(boolean v, String id, int width, int height,
			int x, int y) {
		return setValues(v, id, width, height, x, y, -1);
	}

	public boolean hide() {
		return setValues(false, null, 0, 0, 0, 0, 0);
	}

	public boolean setValues(boolean v, String id, int width, int height,
			int x, int y, int originalWidth) {

		boolean hidden = width == 0 && height == 0;
		// The map is already shown
		if (!hidden && player.glViewReady) {
			return true;
		}
		if (player.svgActive) {
			return false;
		}

		if (!hidden && valuesCache.get(id) == null) {
			if (!player.canShowMap()
					&& !player.isOrientationAllowed(width, height, id)) {

				return false;
			}
			valuesCache.put(id, new Integer[] { new Integer(width),
					new Integer(height), new Integer(x), new Integer(y) });
		}

		player.glViewReady = !hidden;

		if (hidden && player.glView == null) {
			return false;
		}
		String p1, p2, p3, p4;
		if (player.mapRenderer != null) {
			player.mapRenderer.resetLastOpenTooltipPoiId();
		}

		float scaleFactor = 1;
		if (originalWidth > 0) {

			WindowManager w = (WindowManager) player
					.getSystemService(Context.WINDOW_SERVICE);
			Display d = w.getDefaultDisplay();

			Point size = new Point();
			d.getSize(size);
			scaleFactor = (float) size.x / originalWidth;
		}
		APlayer.currentPageId = id;
		if (!hidden) {
			Integer[] cachedValues = (Integer[]) valuesCache.get(id);
			p1 = Integer.toString((int) (cachedValues[0].intValue() * scaleFactor));
			p2 = Integer.toString((int) (cachedValues[1].intValue() * scaleFactor));
			p3 = Integer.toString((int) (cachedValues[2].intValue() * scaleFactor));
			p4 = Integer.toString((int) (cachedValues[3].intValue() * scaleFactor));
		} else {
			p1 = "0";
			p2 = "0";
			p3 = "0";
			p4 = "0";
		}

		Message message = Message.obtain();
		Bundle data = message.getData();
		data.putString("isValid", Boolean.toString(v));
		data.putString("type", id);
		data.putString("width", p1);
		data.putString("height", p2);
		data.putString("left", p3);
		data.putString("top", p4);

		player.mainHandler.sendMessageDelayed(message, 20);
		return !hidden;
	}

	public void print(String msg) {
	}
}
