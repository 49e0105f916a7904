// Stand-in for the preview-event callback of the camera processing.c.c (a Ketai-like library), under the shortened name
// the project calls; written from its callers, the sketches that implement it and then read the frame (c.i()).
package processing.c;

public interface h {

    /** onCameraPreviewEvent(): a new preview frame is ready. */
    void e();
}
