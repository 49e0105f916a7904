/*
 * Supplies decoded images and rendered text as raw pixel arrays for OpenGL textures, and forwards
 * messages and POI clicks to the renderer. Each texture method fills and returns the same static
 * buffer: four size ints in slots 0 to 3, then pixels from index 8. Each result must therefore be
 * consumed before the next call. Texture methods return null while gl is unset.
 */
package com.briravio.android.gles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;

import java.io.File;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

class GlesCppToJavaBridge {

    /**
     * Room for 8 header ints plus 262144 pixels, e.g. one 512 x 512 texture.
     */
    private static int[] pixelBuffer = new int[65536 * 4 + 8];
    public AGlesRenderer renderer = null;
    public GL10 gl = null;

    /**
     * Splits text into roughly equal lines near maxLineLen characters (25 when not positive).
     * Example: 60 characters with limit 25 gives 60 / 25 + 1 = 3 lines with break targets 20 and
     * 40. Each search starts 3 characters past the target and moves back to the nearest space, or
     * stays at the target when none exists. Breaks fall on the space, so later lines begin with
     * it; the last line takes the rest.
     */
    protected Vector wrapText(String text, int maxLineLen) {
        Vector ret = new Vector();
        int nbLines;
        int k, l;
        int maxLen, len, len2;
        int start;

        if (maxLineLen <= 0)
            maxLineLen = 25;
        k = text.length();
        if (k < maxLineLen) {
            ret.add(text);
            return ret;
        }
        nbLines = (k / maxLineLen) + 1;
        len2 = k;
        start = 0;
        maxLen = 0;
        for (l = 0; l < nbLines; ++l) {
            k = text.length();
            if (l < nbLines - 1) {
                len = ((l + 1) * len2) / nbLines;
                if (len < len2 - 3)
                    k = len + 3;
                else
                    k = len;
                // Move back to the previous space
                for (; k > 0; --k) {
                    if (text.charAt(k) == ' ')
                        break;
                }
                if (k <= 0) {
                    k = len;
                }
            }
            String line = text.substring(start, k);
            ret.add(line);
            len = line.length();
            if (len > maxLen) {
                maxLen = len;
            }
            start = k;
        }
        return ret;
    }

    /**
     * Returns the shared buffer, null when gl is unset or the file is missing, a directory or
     * undecodable, or Integer 0 for an empty or oversized bitmap. Slot 0 is zeroed first, so every
     * failed call leaves it at 0.
     */
    public Object getGlTextureFromFile(String filename) {
        pixelBuffer[0] = 0;
        if (gl == null)
            return null;
        File file = new File(filename);
        if (file.isDirectory())
            return null;
        if (!file.exists())
            return null;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(filename, null);
        } catch (Throwable t) {
            return null;
        }
        if (bitmap == null) {
            pixelBuffer[0] = 0;
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width < 1 || height < 1)
            return 0;
        int texWidth = width;
        // Zero only for powers of two; other sizes are rounded up, e.g. 300 becomes 512.
        if (((texWidth - 1) & texWidth) != 0) {
            texWidth = 1;
            while (texWidth < width)
                texWidth <<= 1;
        }
        int texHeight = height;
        if (((texHeight - 1) & texHeight) != 0) {
            texHeight = 1;
            while (texHeight < height)
                texHeight <<= 1;
        }
        // The padded area must fit the buffer: 512 x 512 passes, 1024 x 512 fails.
        if (texWidth * texHeight > 65536 * 4) {
            pixelBuffer[0] = 0;
            return 0;
        }
        // The negative stride writes rows bottom-up from the last texture row, flipping the image
        // vertically. Rows are texWidth apart, so padding columns are not cleared.
        bitmap.getPixels(pixelBuffer, 8 + (height - 1) * texWidth, -texWidth, 0, 0, width, height);
        pixelBuffer[0] = width;
        pixelBuffer[1] = height;
        pixelBuffer[2] = texWidth;
        pixelBuffer[3] = texHeight;
        return pixelBuffer;
    }

    public Object getGlTextureFromMemory(byte[] imageData) {
        if (gl == null)
            return null;
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, null);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width < 1 || height < 1)
            return null;
        int texWidth = width;
        if (((texWidth - 1) & texWidth) != 0) {
            texWidth = 1;
            while (texWidth < width)
                texWidth <<= 1;
        }
        int texHeight = height;
        if (((texHeight - 1) & texHeight) != 0) {
            texHeight = 1;
            while (texHeight < height)
                texHeight <<= 1;
        }
        // Limits each padded side to 256, unlike the area check used for files; failures here
        // return null without touching slot 0.
        if (texWidth > 256 || texHeight > 256)
            return null;
        bitmap.getPixels(pixelBuffer, 8 + (height - 1) * texWidth, -texWidth, 0, 0, width, height);
        // The pixels are already copied, so the bitmap is freed before the header is filled.
        bitmap.recycle();
        pixelBuffer[0] = width;
        pixelBuffer[1] = height;
        pixelBuffer[2] = texWidth;
        pixelBuffer[3] = texHeight;
        return pixelBuffer;
    }

    /**
     * Draws white bold text on a transparent 512 x 128 bitmap. Only floor(128 / line height)
     * wrapped lines are drawn, from the bottom up and 3 pixels tighter than the font line height.
     * E.g. a line height of 30 fits 4 lines spaced 27 apart. Slot 0 holds the widest measured line
     * and slot 1 the used text height. Pixels are copied top-down, without the flip used for
     * images.
     */
    public Object getGlTextureFromTextLine(String text, int maxLineLen, float textSize) {
        if (gl == null)
            return null;

        int nbLines;
        float yPos, largestWidth;
        int width = 512;
        int height = 128;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
        canvas.setBitmap(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.TRANSPARENT);
        canvas.drawPaint(paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = (metrics.bottom - metrics.top);
        Vector lines = wrapText(text, maxLineLen);
        nbLines = height / (int) (lineHeight);
        if (lines.size() <= nbLines) {
            nbLines = lines.size();
        }
        yPos = height;
        largestWidth = 0;

        int i;
        float widthArray[] = new float[1];
        for (i = nbLines - 1; i >= 0; --i) {
            String line = (String) lines.elementAt(i);
            // Measures the drawn width, capped at the 512-pixel bitmap width, into widthArray.
            paint.breakText(line, true, width, widthArray);
            canvas.drawText(line, 0, yPos - (metrics.bottom - 0.5f), paint);
            largestWidth = (largestWidth < widthArray[0]) ? widthArray[0] : largestWidth;
            yPos -= (lineHeight - 3.0f);
        }
        pixelBuffer[0] = (int) largestWidth;
        pixelBuffer[1] = (int) (nbLines * (lineHeight - 3.0f));
        pixelBuffer[2] = width;
        pixelBuffer[3] = height;
        bitmap.getPixels(pixelBuffer, 8, width, 0, 0, width, height);
        return pixelBuffer;
    }

    /**
     * Dropped when no renderer is attached, as with POI clicks.
     */
    public void notifyMessage(final String message) {
        if (renderer != null) {
            renderer.notifyMessage(message);
        }
    }

    public void notifyPOIClick(final String resourceName, final String path, final int i) {
        if (renderer != null) {
            renderer.notifyPOIClick(resourceName, path, i);
        }
    }
}
