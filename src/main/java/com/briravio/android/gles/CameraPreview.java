/*
 * Owns the device camera for a preview surface. surfaceCreated opens the camera and binds it to
 * the holder. surfaceChanged picks a preview size matching the surface's aspect ratio, applies
 * orientation once through the shared rotationMethod, and starts preview with autofocus.
 * surfaceDestroyed stops the camera and releases it.
 */
package com.briravio.android.gles;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

public class CameraPreview extends SurfaceView implements
		SurfaceHolder.Callback {

	AugmentedRealityGlView arView;
	public Camera camera;

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (camera != null) {
			try {
				Camera.Parameters params = camera.getParameters();
				float toCompare;
				if (AugmentedRealityGlView.rotationMethod != null) {
					toCompare = (float) height / width;
				} else {
					toCompare = (float) width / height;
				}
				List<Camera.Size> sizes = params.getSupportedPreviewSizes();
				// Sizes are scanned from the end of the list, and the first within 0.09 of the
				// ratio wins. A 1920x1080 surface gives 1.778, so 1280x720 (1.778) is taken and
				// 640x480 (1.333) is skipped. If none matches, the preview size is left unchanged.
				for (int i = sizes.size() - 1; i >= 0; --i) {
					Camera.Size current = sizes.get(i);
					if (Math.abs(toCompare - ((float) current.width / current.height)) < 0.09) {
						params.setPreviewSize(current.width, current.height);
						break;
					}
				}
				params.setSceneMode("auto");
				camera.setParameters(params);
				if (AugmentedRealityGlView.rotationMethod != null) {
					// the orientation setter is invoked reflectively
					AugmentedRealityGlView.rotationMethod
							.invoke(camera,
									AugmentedRealityGlView.getCameraDisplayOrientation(
											arView.activity, 0, camera));
				}
				// Cleared after the first attempt, so orientation is set at most once and later
				// calls compare width over height.
				AugmentedRealityGlView.rotationMethod = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Preview and autofocus start even if configuring failed above, with arView receiving
			// the focus callback.
			if (camera != null) {
				camera.startPreview();
				camera.autoFocus(arView);
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {

			if (camera != null) {
				try {
					camera.stopPreview();
					camera.release();
				} catch (Exception exception) {
				}
				camera = null;
			}

			camera = Camera.open();
			camera.setPreviewDisplay(holder);
		} catch (Exception exception) {
			// On failure the camera is released and nulled, so surfaceChanged skips configuring
			// and preview.
			try {
				if (camera != null) {
					try {
						camera.stopPreview();
						camera.release();
					} catch (Exception ex) {
					}
					camera = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		try {

			if (camera != null) {
				try {
					camera.stopPreview();
				} catch (Exception e) {
				}
				try {
					camera.release();
				} catch (Exception e) {
				}
				camera = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected CameraPreview() {
		super(null);
	}
}
