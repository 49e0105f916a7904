// Stand-in for Processing for Android's PMatrix3D (processing.core), under the shortened name the project calls; written
// from its callers. A 4x4 float matrix, rows m0..m3, applied to column vectors; the 3D graphics (k) keeps its
// model-view matrix in one.
package processing.core;

public class p implements n {

    final float[] v = new float[16];

    /** PMatrix3D(): the identity. */
    public p() {
        a();
    }

    /** reset(): back to the identity. */
    public void a() {
        java.util.Arrays.fill(v, 0f);
        v[0] = v[5] = v[10] = v[15] = 1f;
    }

    /** set(PMatrix): copies the values of another 3D matrix. */
    public void a(n source) {
        // A source that is not a p is ignored, unlike PMatrix3D.set, which also copies from a 2D
        // matrix.
        if (source instanceof p) {
            System.arraycopy(((p) source).v, 0, v, 0, 16);
        }
    }

    /** multX(x, y, z, w): the x of this matrix times (x, y, z, w). */
    public float b(float x, float y, float z, float w) {
        return row(0, x, y, z, w);
    }

    /** multY(x, y, z, w). */
    public float c(float x, float y, float z, float w) {
        return row(1, x, y, z, w);
    }

    /** multW(x, y, z, w). */
    public float d(float x, float y, float z, float w) {
        return row(3, x, y, z, w);
    }

    float row(int r, float x, float y, float z, float w) {
        return v[r * 4] * x + v[r * 4 + 1] * y + v[r * 4 + 2] * z + v[r * 4 + 3] * w;
    }

    p copy() {
        p c = new p();
        c.a(this);
        return c;
    }

    /** this = this * other. */
    void apply(float[] o) {
        float[] r = new float[16];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                r[i * 4 + j] = v[i * 4] * o[j] + v[i * 4 + 1] * o[4 + j] + v[i * 4 + 2] * o[8 + j] + v[i * 4 + 3] * o[12 + j];
            }
        }
        System.arraycopy(r, 0, v, 0, 16);
    }

    void translate(float x, float y, float z) {
        apply(new float[] {1, 0, 0, x, 0, 1, 0, y, 0, 0, 1, z, 0, 0, 0, 1});
    }

    void scale(float x, float y, float z) {
        apply(new float[] {x, 0, 0, 0, 0, y, 0, 0, 0, 0, z, 0, 0, 0, 0, 1});
    }

    void rotateX(float angle) {
        float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
        apply(new float[] {1, 0, 0, 0, 0, c, -s, 0, 0, s, c, 0, 0, 0, 0, 1});
    }

    void rotateY(float angle) {
        float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
        apply(new float[] {c, 0, s, 0, 0, 1, 0, 0, -s, 0, c, 0, 0, 0, 0, 1});
    }

    void rotateZ(float angle) {
        float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
        apply(new float[] {c, -s, 0, 0, s, c, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1});
    }

    /** Sets this to the view matrix of an eye at e looking at c with the up direction u. */
    void lookAt(float ex, float ey, float ez, float cx, float cy, float cz, float ux, float uy, float uz) {
        float fx = cx - ex, fy = cy - ey, fz = cz - ez;
        float fl = (float) Math.sqrt(fx * fx + fy * fy + fz * fz);
        if (fl == 0f) {
            a();
            translate(-ex, -ey, -ez);
            return;
        }
        fx /= fl;
        fy /= fl;
        fz /= fl;
        // s = f x u, then the true up is s x f
        float sx = fy * uz - fz * uy, sy = fz * ux - fx * uz, sz = fx * uy - fy * ux;
        float sl = (float) Math.sqrt(sx * sx + sy * sy + sz * sz);
        if (sl != 0f) {
            sx /= sl;
            sy /= sl;
            sz /= sl;
        }
        float tx = sy * fz - sz * fy, ty = sz * fx - sx * fz, tz = sx * fy - sy * fx;
        float[] m = {sx, sy, sz, 0, tx, ty, tz, 0, -fx, -fy, -fz, 0, 0, 0, 0, 1};
        System.arraycopy(m, 0, v, 0, 16);
        translate(-ex, -ey, -ez);
    }

    /** Sets this to a perspective projection: vertical field of view fovy (radians), aspect = width / height. */
    void perspective(float fovy, float aspect, float near, float far) {
        float f = (float) (1.0 / Math.tan(fovy / 2.0));
        java.util.Arrays.fill(v, 0f);
        v[0] = f / aspect;
        v[5] = f;
        v[10] = (far + near) / (near - far);
        v[11] = 2f * far * near / (near - far);
        v[14] = -1f;
    }
}
