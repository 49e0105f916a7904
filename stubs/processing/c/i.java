// Stand-in for the photo-saved callback of the camera processing.c.c (a Ketai-like library), under the shortened name the
// project calls; written from its callers, the sketches that implement it.
package processing.c;

public interface i {

    /** onSavePhotoEvent(path): the photo was written to that file. */
    void c(String path);
}
