// Stand-in for Processing for Android's PGraphics (processing.core), under the shortened names the project calls; written
// from its callers. Not the Processing renderer: it draws with an android.graphics.Canvas into its own Bitmap (so it is
// an image, m, that can be drawn elsewhere). 2D calls draw directly; 3D calls keep a real model-view/projection matrix
// pair and draw textured quads (beginShape(QUADS) ... endShape) as perspective-mapped bitmaps. Lighting and material
// calls only keep their values.
package processing.core;

import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;

import java.util.ArrayDeque;

/**
 * Draws into its own Bitmap through an android.graphics.Canvas. 2D calls paint on the canvas at
 * once under the current Style. 3D calls change the modelview and projection matrices, vertex
 * buffers x, y, z, u, v until endShape, and endShape projects each group of four vertices to the
 * screen and maps the texture onto it. beginDraw and endDraw restore the canvas to baseSaveCount,
 * so no 2D transform lasts past a frame.
 */
public class k extends m {

    static final int CORNER = 0;
    static final int CORNERS = 1;
    static final int CENTER = 3;
    static final int LEFT = 21;
    static final int RIGHT = 22;
    static final int TOP = 101;
    static final int BOTTOM = 102;
    static final int BASELINE = 0;
    static final int QUADS = 17;
    static final int NORMAL = 1;

    /** Style values that pushStyle/popStyle save and restore. */
    static final class Style {
        boolean fill = true;
        int fillColor = 0xFFFFFFFF;
        boolean stroke = true;
        int strokeColor = 0xFF000000;
        float strokeWeight = 1f;
        boolean tint;
        int tintColor = 0xFFFFFFFF;
        int imageMode = CORNER;
        int textAlign = LEFT;
        int textAlignY = BASELINE;
        i textFont;
        float textSize = 12f;
        float textLeading = -1f;

        Style copy() {
            Style s = new Style();
            s.fill = fill;
            s.fillColor = fillColor;
            s.stroke = stroke;
            s.strokeColor = strokeColor;
            s.strokeWeight = strokeWeight;
            s.tint = tint;
            s.tintColor = tintColor;
            s.imageMode = imageMode;
            s.textAlign = textAlign;
            s.textAlignY = textAlignY;
            s.textFont = textFont;
            s.textSize = textSize;
            s.textLeading = textLeading;
            return s;
        }
    }

    final String renderer;
    Canvas canvas;
    Style style = new Style();
    private final ArrayDeque<Style> styleStack = new ArrayDeque<Style>();
    private int baseSaveCount;

    // 3D state
    final p modelview = new p();
    final p projection = new p();
    private final ArrayDeque<p> matrixStack = new ArrayDeque<p>();
    private int shapeKind = -1;
    private m texture;
    private int textureMode;
    private float[] vertices = new float[5 * 64];
    private int vertexCount;
    boolean lights;
    int ambient;
    int specular;

    k(int width, int height, String renderer) {
        super(width, height, 2);
        this.renderer = renderer;
        if (bitmap != null) {
            canvas = new Canvas(bitmap);
            baseSaveCount = canvas.save();
        }
        float fov = (float) (Math.PI / 3.0);
        float eye = (height / 2f) / (float) Math.tan(fov / 2f);
        projection.perspective(fov, height > 0 ? (float) width / height : 1f, eye / 10f, eye * 10f);
    }

    // ---------------------------------------------------------------- calls made by the project

    /** lights(): only kept as state. */
    public void B() {
        // Processing shades 3D shapes after lights(), but this stub never shades anything; ambient
        // and specular below are also only stored.
        lights = true;
    }

    /** noStroke() after beginDraw. */
    public void L() {
        style.stroke = false;
    }

    /** vertex(x, y, z, u, v). */
    public void a(float x, float y, float z, float u, float v) {
        if (vertexCount * 5 + 5 > vertices.length) {
            float[] bigger = new float[vertices.length * 2];
            System.arraycopy(vertices, 0, bigger, 0, vertices.length);
            vertices = bigger;
        }
        int o = vertexCount * 5;
        vertices[o] = x;
        vertices[o + 1] = y;
        vertices[o + 2] = z;
        vertices[o + 3] = u;
        vertices[o + 4] = v;
        vertexCount++;
    }

    /** camera(eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ): sets the model-view to that view. */
    public void a(float ex, float ey, float ez, float cx, float cy, float cz, float ux, float uy, float uz) {
        modelview.lookAt(ex, ey, ez, cx, cy, cz, ux, uy, uz);
    }

    /** beginShape(kind); 17 is QUADS. */
    public void a(int kind) {
        shapeKind = kind;
        vertexCount = 0;
        texture = null;
    }

    /** image(img, x, y, w, h) under the current imageMode. */
    public void a(m img, float x, float y, float w, float h) {
        image(img, x, y, w, h);
    }

    /** getMatrix(target): the current model-view, copied into target (a new matrix when null). */
    public p a(p target) {
        if (target == null) {
            target = new p();
        }
        target.a(modelview);
        return target;
    }

    /** dispose(): frees the pixels. */
    @Override
    public void b() {
        canvas = null;
        super.b();
    }

    /** translate(x, y, z) of the 3D model-view. */
    public void b(float x, float y, float z) {
        modelview.translate(x, y, z);
    }

    /** textureMode(mode); 1 is NORMAL (u, v from 0 to 1), otherwise pixels. */
    public void b(int mode) {
        textureMode = mode;
    }

    /** removeCache(img): this renderer keeps no texture cache, so there is nothing to drop. */
    public void b(m img) {
    }

    /** translate(x, y) of the 2D drawing. */
    public void c(float x, float y) {
        if (canvas != null) {
            canvas.translate(x, y);
        }
    }

    /** texture(img) for the current shape. */
    public void c(m img) {
        texture = img;
    }

    /** beginDraw(): resets the 2D transform and the 3D model-view. */
    public void d() {
        if (canvas != null) {
            canvas.restoreToCount(baseSaveCount);
            baseSaveCount = canvas.save();
        }
        modelview.a();
        matrixStack.clear();
    }

    /** rotate(angle) of the 2D drawing, in radians. */
    public void d(float angle) {
        if (canvas != null) {
            canvas.rotate((float) Math.toDegrees(angle));
        }
    }

    /** endDraw(): drops whatever transform is left. */
    public void e() {
        if (canvas != null) {
            canvas.restoreToCount(baseSaveCount);
            baseSaveCount = canvas.save();
        }
        bV = bitmap != null;
    }

    /** rotateX(angle). */
    public void e(float angle) {
        modelview.rotateX(angle);
    }

    /** rotateY(angle). */
    public void f(float angle) {
        modelview.rotateY(angle);
    }

    /** scale(s) of the 3D model-view. */
    public void g(float s) {
        modelview.scale(s, s, s);
    }

    /** perspective(fovy, aspect, near, far). */
    public void h(float fovy, float aspect, float near, float far) {
        projection.perspective(fovy, aspect, near, far);
    }

    /** imageMode(mode): 0 CORNER, 1 CORNERS, 3 CENTER. */
    public void i(int mode) {
        style.imageMode = mode;
    }

    /** endShape(): draws the quads given since beginShape. */
    public void m() {
        // Only QUADS draw here, and any other shape kind draws nothing, unlike Processing. Quads
        // are painted in call order with no depth buffer, so a later quad covers an earlier one
        // whatever its depth.
        if (shapeKind == QUADS && canvas != null) {
            p mvp = projection.copy();
            mvp.apply(modelview.v);
            float[] quad = new float[20];
            for (int q = 0; q + 4 <= vertexCount; q += 4) {
                System.arraycopy(vertices, q * 5, quad, 0, 20);
                drawQuad(mvp, quad, 0);
            }
        }
        vertexCount = 0;
        shapeKind = -1;
    }

    /** ambient(rgb): only kept as state. */
    public void p(int rgb) {
        ambient = rgb;
    }

    /** specular(gray): only kept as state. */
    public void r(int gray) {
        specular = gray;
    }

    /** pushMatrix(). */
    public void u() {
        pushMatrix();
    }

    /** popMatrix(). */
    public void v() {
        popMatrix();
    }

    /** background(gray). */
    public void v(int gray) {
        background(PApplet.toColor(gray));
    }

    // ---------------------------------------------------------------- drawing used by PApplet

    void pushMatrix() {
        if (canvas != null) {
            canvas.save();
        }
        matrixStack.push(modelview.copy());
    }

    void popMatrix() {
        if (canvas != null && canvas.getSaveCount() > baseSaveCount) {
            canvas.restore();
        }
        // Processing throws on a popMatrix without a matching pushMatrix; an extra call here is
        // ignored.
        if (!matrixStack.isEmpty()) {
            modelview.a(matrixStack.pop());
        }
    }

    void pushStyle() {
        styleStack.push(style.copy());
    }

    void popStyle() {
        // An unmatched popStyle is ignored here, whereas Processing throws.
        if (!styleStack.isEmpty()) {
            style = styleStack.pop();
        }
    }

    void background(int argb) {
        if (canvas != null) {
            canvas.drawColor(argb, PorterDuff.Mode.SRC);
        }
    }

    void image(m img, float x, float y, float w, float h) {
        if (img == null || img.bitmap == null || canvas == null) {
            return;
        }
        RectF dst;
        switch (style.imageMode) {
        case CORNERS:
            dst = new RectF(Math.min(x, w), Math.min(y, h), Math.max(x, w), Math.max(y, h));
            break;
        case CENTER:
            dst = new RectF(x - w / 2f, y - h / 2f, x + w / 2f, y + h / 2f);
            break;
        default:
            dst = new RectF(x, y, x + w, y + h);
            break;
        }
        canvas.drawBitmap(img.bitmap, null, dst, imagePaint());
    }

    private Paint imagePaint() {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (style.tint) {
            paint.setAlpha((style.tintColor >>> 24) & 0xFF);
            int rgb = style.tintColor & 0xFFFFFF;
            if (rgb != 0xFFFFFF) {
                paint.setColorFilter(new LightingColorFilter(rgb, 0));
            }
        }
        return paint;
    }

    private Paint fillPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.fillColor);
        return paint;
    }

    private Paint strokePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(style.strokeColor);
        paint.setStrokeWidth(style.strokeWeight);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.MITER);
        return paint;
    }

    Paint textPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(style.fillColor);
        paint.setTextSize(style.textSize);
        if (style.textFont != null) {
            paint.setTypeface(style.textFont.typeface);
        }
        paint.setTextAlign(style.textAlign == RIGHT ? Paint.Align.RIGHT
                : style.textAlign == CENTER ? Paint.Align.CENTER : Paint.Align.LEFT);
        return paint;
    }

    void line(float x1, float y1, float x2, float y2) {
        if (canvas != null && style.stroke && style.strokeWeight > 0f) {
            canvas.drawLine(x1, y1, x2, y2, strokePaint());
        }
    }

    void rect(float x, float y, float w, float h, float tl, float tr, float br, float bl) {
        if (canvas == null) {
            return;
        }
        Path path = new Path();
        path.addRoundRect(new RectF(x, y, x + w, y + h), new float[] {tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        drawPath(path);
    }

    void ellipse(float x, float y, float w, float h) {
        if (canvas == null) {
            return;
        }
        Path path = new Path();
        path.addOval(new RectF(x - w / 2f, y - h / 2f, x + w / 2f, y + h / 2f), Path.Direction.CW);
        drawPath(path);
    }

    void triangle(float x1, float y1, float x2, float y2, float x3, float y3) {
        if (canvas == null) {
            return;
        }
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.close();
        drawPath(path);
    }

    private void drawPath(Path path) {
        if (style.fill) {
            canvas.drawPath(path, fillPaint());
        }
        if (style.stroke && style.strokeWeight > 0f) {
            canvas.drawPath(path, strokePaint());
        }
    }

    float textAscent() {
        return -textPaint().getFontMetrics().ascent;
    }

    float textDescent() {
        return textPaint().getFontMetrics().descent;
    }

    float textWidth(String text) {
        Paint paint = textPaint();
        float width = 0f;
        for (String line : text.split("\n", -1)) {
            width = Math.max(width, paint.measureText(line));
        }
        return width;
    }

    void text(String text, float x, float y) {
        if (canvas == null || text == null) {
            return;
        }
        Paint paint = textPaint();
        String[] lines = text.split("\n", -1);
        float ascent = textAscent();
        float descent = textDescent();
        // With no textLeading set, lines are 1.2 times ascent plus descent apart; Processing uses
        // 1.275.
        float leading = style.textLeading > 0f ? style.textLeading : (ascent + descent) * 1.2f;
        float block = leading * (lines.length - 1);
        float baseline;
        switch (style.textAlignY) {
        case TOP:
            baseline = y + ascent;
            break;
        case CENTER:
            baseline = y + (ascent - descent) / 2f - block / 2f;
            break;
        case BOTTOM:
            baseline = y - descent - block;
            break;
        default:
            baseline = y;
            break;
        }
        for (String line : lines) {
            canvas.drawText(line, x, baseline, paint);
            baseline += leading;
        }
    }

    // ---------------------------------------------------------------- 3D quads

    private void drawQuad(p mvp, float[] quad, int depth) {
        float[] screen = new float[8];
        boolean allInFront = true;
        boolean anyInFront = false;
        for (int c = 0; c < 4; c++) {
            float x = quad[c * 5], y = quad[c * 5 + 1], z = quad[c * 5 + 2];
            float w = mvp.row(3, x, y, z, 1f);
            if (w <= 1e-3f) {
                allInFront = false;
                continue;
            }
            anyInFront = true;
            screen[c * 2] = (mvp.row(0, x, y, z, 1f) / w + 1f) * 0.5f * bM;
            screen[c * 2 + 1] = (mvp.row(1, x, y, z, 1f) / w + 1f) * 0.5f * bN;
        }
        // Processing clips such quads at the near plane. Here a quad with any corner at w of 0.001
        // or less is split at its midpoints, up to four levels deep, and pieces that still cross
        // the eye are dropped, so edges near the camera can show gaps.
        if (!allInFront) {
            // Part of the quad is behind the eye: draw the parts in front, split in four.
            if (anyInFront && depth < 4) {
                float[][] parts = split(quad);
                for (float[] part : parts) {
                    drawQuad(mvp, part, depth + 1);
                }
            }
            return;
        }
        Path path = new Path();
        path.moveTo(screen[0], screen[1]);
        path.lineTo(screen[2], screen[3]);
        path.lineTo(screen[4], screen[5]);
        path.lineTo(screen[6], screen[7]);
        path.close();
        if (texture != null && texture.bitmap != null) {
            float su = textureMode == NORMAL ? texture.bM : 1f;
            float sv = textureMode == NORMAL ? texture.bN : 1f;
            float[] src = new float[8];
            for (int c = 0; c < 4; c++) {
                src[c * 2] = quad[c * 5 + 3] * su;
                src[c * 2 + 1] = quad[c * 5 + 4] * sv;
            }
            Matrix matrix = new Matrix();
            if (matrix.setPolyToPoly(src, 0, screen, 0, 4)) {
                int save = canvas.save();
                canvas.clipPath(path);
                canvas.drawBitmap(texture.bitmap, matrix, imagePaint());
                canvas.restoreToCount(save);
            }
        } else if (style.fill) {
            canvas.drawPath(path, fillPaint());
        }
    }

    /** Splits a quad (4 vertices of x, y, z, u, v) into four by its edge midpoints and centre. */
    private static float[][] split(float[] q) {
        float[] m01 = mid(q, 0, 1), m12 = mid(q, 1, 2), m23 = mid(q, 2, 3), m30 = mid(q, 3, 0);
        float[] c = new float[5];
        for (int i = 0; i < 5; i++) {
            c[i] = (q[i] + q[5 + i] + q[10 + i] + q[15 + i]) / 4f;
        }
        return new float[][] {
            join(vertex(q, 0), m01, c, m30),
            join(m01, vertex(q, 1), m12, c),
            join(c, m12, vertex(q, 2), m23),
            join(m30, c, m23, vertex(q, 3)),
        };
    }

    private static float[] vertex(float[] q, int i) {
        float[] v = new float[5];
        System.arraycopy(q, i * 5, v, 0, 5);
        return v;
    }

    private static float[] mid(float[] q, int a, int b) {
        float[] v = new float[5];
        for (int i = 0; i < 5; i++) {
            v[i] = (q[a * 5 + i] + q[b * 5 + i]) / 2f;
        }
        return v;
    }

    private static float[] join(float[] a, float[] b, float[] c, float[] d) {
        float[] q = new float[20];
        System.arraycopy(a, 0, q, 0, 5);
        System.arraycopy(b, 0, q, 5, 5);
        System.arraycopy(c, 0, q, 10, 5);
        System.arraycopy(d, 0, q, 15, 5);
        return q;
    }
}
