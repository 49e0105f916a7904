// Stand-in for the camera of a Ketai-like library (processing.c), under the shortened names the project calls; written
// from its callers. It works over android.hardware.Camera: start() opens the first back camera with the preview size
// nearest the one asked for, previews into an off-screen SurfaceTexture and, on each preview frame, calls the sketch's
// onCameraPreviewEvent (processing.c.h.e()); read() then turns the last NV21 frame into this image's pixels. savePhoto()
// writes the current frame, with the overlay image (if one is set) centred on the overlay position, as a JPEG and calls
// the sketch's onSavePhotoEvent (processing.c.i.c(path)). The image (m) is the preview frame.
package processing.c;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import processing.core.PApplet;
import processing.core.m;
import processing.core.r;

public class c extends m implements Camera.PreviewCallback {

    /** View angle used when the camera does not report one: the 50 degrees the sketches assume before asking. */
    private static final float DEFAULT_VIEW_ANGLE = 50f;

    private final PApplet parent;
    private final int requestedWidth;
    private final int requestedHeight;
    private final int requestedFps;
    private Camera camera;
    private SurfaceTexture previewTexture;
    private boolean started;
    private int zoom;
    private float viewAngle = DEFAULT_VIEW_ANGLE;
    private List<Integer> zoomRatios;
    private byte[] frame;
    private int[] argb;
    private m overlay;
    private double overlayX;
    private double overlayY;
    private String photoPrefix = "CAM-";

    /** KetaiCamera(parent, width, height, frameRate): nothing is opened until start(). */
    public c(PApplet parent, int width, int height, int fps) {
        super(width, height, 2);
        this.parent = parent;
        this.requestedWidth = width;
        this.requestedHeight = height;
        this.requestedFps = fps;
    }

    /** start(): opens the camera and starts the preview; true when it runs. */
    public boolean a() {
        if (started) {
            return true;
        }
        try {
            if (camera == null) {
                camera = Camera.open();
            }
            if (camera == null) {
                return false;
            }
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = nearest(params.getSupportedPreviewSizes());
            if (size != null) {
                params.setPreviewSize(size.width, size.height);
            }
            int[] range = fpsRange(params.getSupportedPreviewFpsRange());
            if (range != null) {
                params.setPreviewFpsRange(range[0], range[1]);
            }
            params.setPreviewFormat(ImageFormat.NV21);
            if (params.isZoomSupported()) {
                zoom = Math.min(zoom, params.getMaxZoom());
                params.setZoom(zoom);
                zoomRatios = params.getZoomRatios();
            }
            camera.setParameters(params);
            readViewAngle(camera.getParameters());
            Camera.Size preview = camera.getParameters().getPreviewSize();
            int width = preview != null ? preview.width : requestedWidth;
            int height = preview != null ? preview.height : requestedHeight;
            if (bitmapOf(this) == null || bM != width || bN != height) {
                setBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
            }
            if (previewTexture == null) {
                previewTexture = new SurfaceTexture(0);
            }
            camera.setPreviewTexture(previewTexture);
            camera.setPreviewCallback(this);
            camera.startPreview();
            started = true;
            return true;
        } catch (IOException ex) {
            PApplet.o("Camera preview could not start: " + ex);
            closeCamera();
            return false;
        } catch (RuntimeException ex) {
            PApplet.o("Camera could not be opened: " + ex);
            closeCamera();
            return false;
        }
    }

    /** takePicture(camera, shutter, raw, jpeg) on the given camera. */
    public void a(Camera target, Camera.ShutterCallback shutter, Camera.PictureCallback raw,
            Camera.PictureCallback jpeg) {
        if (target != null) {
            target.takePicture(shutter, raw, jpeg);
        }
    }

    /** Sets the centre of the overlay image in frame pixels. */
    public void a(double x, double y) {
        overlayX = x;
        overlayY = y;
    }

    /** zoom in by that many steps. */
    public void a(int steps) {
        setZoom(zoom + steps);
    }

    /** Sets the centre of the overlay image in frame pixels. */
    public void a(int x, int y) {
        overlayX = x;
        overlayY = y;
    }

    /** Sets the image drawn over the photos that savePhoto writes. */
    public void a(m image) {
        overlay = image;
    }

    /** dispose(): stops the camera and frees the frame. */
    @Override
    public void b() {
        l();
        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
        }
        frame = null;
        argb = null;
        overlay = null;
        super.b();
    }

    /** zoom out by that many steps. */
    public void b(int steps) {
        setZoom(zoom - steps);
    }

    /**
     * Sets the photo name prefix: photos are named prefix + yyyyMMdd_HHmmss + ".jpg", in Pictures/TourPhotos, or in the
     * prefix's own directory when it is an absolute path.
     */
    public void b(String prefix) {
        if (prefix != null) {
            photoPrefix = prefix;
        }
    }

    /** The frame's aspect ratio, width / height. */
    public float c() {
        return bN != 0 ? (float) bM / (float) bN : 0f;
    }

    /** The horizontal view angle in degrees, narrowed by the current zoom. */
    public double f() {
        double angle = viewAngle;
        if (zoomRatios != null && zoom >= 0 && zoom < zoomRatios.size() && zoomRatios.get(zoom) > 0) {
            double ratio = zoomRatios.get(zoom) / 100.0;
            angle = Math.toDegrees(2.0 * Math.atan(Math.tan(Math.toRadians(viewAngle) / 2.0) / ratio));
        }
        return angle;
    }

    /** savePhoto(): writes the current frame (with the overlay) as a JPEG, then calls onSavePhotoEvent. */
    public void g() {
        Bitmap current = bitmapOf(this);
        if (current == null) {
            return;
        }
        Bitmap photo = current.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap over = bitmapOf(overlay);
        if (over != null) {
            new Canvas(photo).drawBitmap(over, (float) (overlayX - over.getWidth() / 2.0),
                    (float) (overlayY - over.getHeight() / 2.0), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        File file = photoFile();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!photo.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("JPEG encoding failed");
            }
            out.close();
            out = null;
        } catch (IOException ex) {
            PApplet.o("Photo could not be saved to " + file + ": " + ex);
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    // already failing
                }
            }
            photo.recycle();
        }
        if (parent instanceof i) {
            ((i) parent).c(file.getAbsolutePath());
        }
    }

    /** resume(): starts the camera again if it is not running. */
    public void h() {
        if (!started) {
            a();
        }
    }

    /** read(): turns the last preview frame into this image's pixels. */
    public void i() {
        byte[] data = frame;
        Bitmap pixels = bitmapOf(this);
        if (data == null || pixels == null || data.length < bM * bN * 3 / 2) {
            return;
        }
        if (argb == null || argb.length != bM * bN) {
            argb = new int[bM * bN];
        }
        decodeNv21(data, bM, bN, argb);
        pixels.setPixels(argb, 0, bM, 0, 0, bM, bN);
    }

    /** isStarted(). */
    public boolean j() {
        return started;
    }

    /** The android.hardware.Camera in use, or null when stopped. */
    public Camera k() {
        return camera;
    }

    /** stop(): stops the preview and frees the camera for others. */
    public void l() {
        closeCamera();
    }

    /** The size of the photo buffer savePhoto writes: the frame size. */
    public r m() {
        return new r(bM, bN);
    }

    /** The size of the preview frames. */
    public r n() {
        return new r(bM, bN);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera source) {
        frame = data;
        if (parent instanceof h) {
            ((h) parent).e();
        }
    }

    private void closeCamera() {
        started = false;
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException ex) {
                // the camera is going away anyway
            }
            camera.release();
            camera = null;
        }
    }

    private void setZoom(int value) {
        if (camera == null) {
            zoom = Math.max(0, value);
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            if (!params.isZoomSupported()) {
                return;
            }
            zoom = Math.max(0, Math.min(value, params.getMaxZoom()));
            params.setZoom(zoom);
            camera.setParameters(params);
            zoomRatios = params.getZoomRatios();
        } catch (RuntimeException ex) {
            PApplet.o("Camera zoom failed: " + ex);
        }
    }

    private void readViewAngle(Camera.Parameters params) {
        try {
            float angle = params.getHorizontalViewAngle();
            if (angle > 0f && angle < 180f) {
                viewAngle = angle;
            }
        } catch (RuntimeException ex) {
            viewAngle = DEFAULT_VIEW_ANGLE;
        }
    }

    private Camera.Size nearest(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        long bestScore = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            long dw = size.width - requestedWidth;
            long dh = size.height - requestedHeight;
            long score = dw * dw + dh * dh;
            if (score < bestScore) {
                best = size;
                bestScore = score;
            }
        }
        return best;
    }

    private int[] fpsRange(List<int[]> ranges) {
        if (ranges == null) {
            return null;
        }
        int wanted = requestedFps * 1000;
        int[] best = null;
        for (int[] range : ranges) {
            if (range.length < 2 || range[0] > wanted || range[1] < wanted) {
                continue;
            }
            if (best == null || range[1] - range[0] < best[1] - best[0]) {
                best = range;
            }
        }
        return best;
    }

    private File photoFile() {
        String name = photoPrefix + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File file = new File(name);
        if (file.isAbsolute()) {
            file.getParentFile().mkdirs();
            return file;
        }
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "TourPhotos");
        if (!directory.isDirectory() && !directory.mkdirs()) {
            directory = parent.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (directory == null) {
                directory = parent.getFilesDir();
            }
            directory.mkdirs();
        }
        return new File(directory, name);
    }

    /** NV21 (Y plane, then interleaved V/U at half resolution) to opaque ARGB. */
    private static void decodeNv21(byte[] data, int width, int height, int[] out) {
        int frameSize = width * height;
        for (int row = 0, yp = 0; row < height; row++) {
            int uvp = frameSize + (row >> 1) * width;
            int u = 0;
            int v = 0;
            for (int col = 0; col < width; col++, yp++) {
                int y = Math.max(0, (data[yp] & 0xFF) - 16);
                if ((col & 1) == 0) {
                    v = (data[uvp++] & 0xFF) - 128;
                    u = (data[uvp++] & 0xFF) - 128;
                }
                int y1192 = 1192 * y;
                int red = clamp(y1192 + 1634 * v);
                int green = clamp(y1192 - 833 * v - 400 * u);
                int blue = clamp(y1192 + 2066 * u);
                out[yp] = 0xFF000000 | ((red << 6) & 0xFF0000) | ((green >> 2) & 0xFF00) | ((blue >> 10) & 0xFF);
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 262143 ? 262143 : value);
    }
}
