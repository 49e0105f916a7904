// Stand-in for the size pair (x, y) that the camera (processing.c.c) reports, under the shortened name the project calls;
// written from its callers.
package processing.core;

public class r {

    /** x: the width. */
    public float a;

    /** y: the height. */
    public float b;

    public r(float a, float b) {
        this.a = a;
        this.b = b;
    }
}
