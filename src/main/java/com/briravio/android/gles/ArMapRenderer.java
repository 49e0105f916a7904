/*
 * Specializes the map renderer for an augmented-reality view. init turns three config properties
 * into a flags bitmask. initCppObject passes those flags, plus a compass flag read from the shared
 * static rotationMethod, to the native AR initializer. Messages and "arcctt:" POI clicks go back
 * to the owning AugmentedRealityGlView, so arView must be assigned before any of these callbacks
 * run.
 */
package com.briravio.android.gles;

import android.os.Message;

import com.briravio.android.AppConfig;
import com.briravio.portal.gml.geometry.Box;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ArMapRenderer extends GlesMapRenderer {
	public int flags;
	AugmentedRealityGlView arView;

	public long getCppPointer() {
		return _cppPointer;
	}

	@Override
	public void init(RendererCloseListener surfaceView, AppConfig config, float screenDpi,
			float screenDpiRatio, Box projection) {
		super.init(surfaceView, config, screenDpi, screenDpiRatio, projection);
		// Flags are rebuilt from zero on each init. With firstMapViewWithBigScale,
		// enableRefocusButton and zoomAccordingToSpeed all "true", flags is 1|8 = 9. An empty
		// config gives 2, because that bit is set whenever the refocus property is absent or not
		// TRUE.
		flags = 0;
		String firstMapViewWithBigScale = config
				.getProperty("firstMapViewWithBigScale");
		if (firstMapViewWithBigScale != null
				&& firstMapViewWithBigScale.equalsIgnoreCase("TRUE")) {
			flags |= 1;
		}
		String enableRefocusButton = config
				.getProperty("enableRefocusButton");
		if (enableRefocusButton == null
				|| !enableRefocusButton.equalsIgnoreCase("TRUE")) {
			flags |= 2;
		}
		String value = config.getProperty("zoomAccordingToSpeed");
		if (value != null && value.equalsIgnoreCase("TRUE")) {
			flags |= 8;
		}
		initMapCenter(config);
	}

	@Override
	protected long initCppObject() {
		// The compass flag is 1 only when no rotation method is stored and arView.flagUnused is
		// false. CameraPreview clears rotationMethod after its first surfaceChanged, so the result
		// depends on whether that ran first.
		int tryCompass = AugmentedRealityGlView.rotationMethod == null ? 1 : 0;
		int compassFlag = arView.flagUnused ? 0 : tryCompass;

		return AugmentedRealityGlView.nativeARViewInit(arView.infoUrl,
				this._appName, _javaBridge, _mapDpiRatio, flags, compassFlag);
	}

	@Override
	public void notifyMessage(String message) {
		Message msg = Message.obtain();
		msg.getData().putString("p", message);
		arView.workerHandler.sendMessage(msg);
	}

	@Override
	public synchronized void notifyPOIClick(String jsonDescription, String poiName, int poiType) {
		// The 7-character prefix is stripped and the rest goes to loadInfo. Such clicks are
		// dropped when arView has no button, and they never reach the superclass.
		if (jsonDescription.startsWith("arcctt:")) {
			if (arView.button != null) {
				String content = jsonDescription.substring(7);
				arView.loadInfo(content);
			}
		} else {
			super.notifyPOIClick(jsonDescription, poiName, poiType);
		}
	}

	@Override
	public void onCppDestroy() {
		if (_GpsSubscriptionCanceler != null) {
			_GpsSubscriptionCanceler.subscribe(this);
			_GpsSubscriptionCanceler = null;
		}
		super.onCppDestroy();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		onShowWindow(arView.getContext());
	}
}
