/*
 * Parses a color-state-list XML document into a ColorStateList. The public entry skips to the
 * first start tag and checks that the root is a "selector" element. It then walks that element's
 * direct "item" children. For each one it reads a color and an optional alpha multiplier through
 * the attribute indexes in k. It turns the item's remaining boolean attributes into a state spec.
 * Colors and specs are collected in two parallel arrays that are trimmed to the item count and
 * passed to the ColorStateList constructor, keeping document order.
 */
package android.support.v7.b.a;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.a.k;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class a_2 {
    /**
     * Scales the color's existing alpha and rounds it, keeping the RGB part; for example alpha 200
     * with alphaMod 0.5 becomes 100.
     */
    private static int a(int color, float alphaMod) {
        return ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * alphaMod));
    }

    public static ColorStateList a(Resources r, XmlPullParser parser, Resources.Theme theme) throws IOException, XmlPullParserException {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        int type;
        // Event 2 is START_TAG and 1 is END_DOCUMENT, so text and comments before the root are
        // skipped, and an empty document ends in the exception below.
        do {
            type = parser.next();
        } while (type != 2 && type != 1);
        if (type != 2) {
            throw new XmlPullParserException("No start tag found");
        }
        return a(r, parser, attrs, theme);
    }

    private static ColorStateList a(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        String name = parser.getName();
        // The message carries the parser's position, so the bad tag can be found in the source
        // XML.
        if (!name.equals("selector")) {
            throw new XmlPullParserException(new StringBuffer().append(parser.getPositionDescription()).append(": invalid color state list tag ").append(name).toString());
        }
        return b(r, parser, attrs, theme);
    }

    private static TypedArray a(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        // With a theme, themed attribute references resolve; without one, only plain resource
        // values are read, and no default style is applied (both style arguments are 0).
        return theme == null ? res.obtainAttributes(set, attrs) : theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    private static ColorStateList b(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        // One deeper than the selector, so only its direct children count as items.
        int innerDepth = parser.getDepth() + 1;
        // Initial room for 20 items; the result of d.a replaces each array, so later growth is
        // left to that call.
        int[][] stateSpecList = new int[20][];
        int[] colorList = new int[stateSpecList.length];
        int listSize = 0;
        while (true) {
            int type = parser.next();
            if (type == 1) {
                break;
            }
            int depth = parser.getDepth();
            // Event 3 is END_TAG; an end tag above item depth is the selector's own close, which
            // ends the list.
            if (depth < innerDepth && type == 3) {
                break;
            }
            // Only start tags named "item" at item depth are read; tags nested inside an item are
            // passed over.
            if (type == 2 && depth <= innerDepth && parser.getName().equals("item")) {
                TypedArray a = a(r, theme, attrs, k.aA);
                // The fallback color is used when the item has no color attribute.
                int color = a.getColor(k.aD, -65281);
                float alphaMod = 1.0f;
                // When both alpha attributes are present, aC wins; with neither, the multiplier
                // 1.0 leaves alpha as it is.
                if (a.hasValue(k.aC)) {
                    alphaMod = a.getFloat(k.aC, 1.0f);
                } else if (a.hasValue(k.aB)) {
                    alphaMod = a.getFloat(k.aB, 1.0f);
                }
                // The TypedArray is recycled after its last read; no reads from it may follow.
                a.recycle();
                // Sized for every attribute and trimmed later, since color and alpha attributes
                // are not states.
                int[] stateSpec = new int[attrs.getAttributeCount()];
                int i = 0;
                int j = 0;
                while (i < stateSpec.length) {
                    int stateResId = attrs.getAttributeNameResource(i);
                    // The two numeric ids and b.p are left out of the spec. Every other attribute
                    // becomes a state: a true value keeps its id and a false value stores the
                    // negated id, so an attribute X set to "false" yields -X.
                    if (stateResId != 16843173 && stateResId != 16843551 && stateResId != android.support.v7.a.b.p) {
                        int j2 = j + 1;
                        stateSpec[j] = attrs.getAttributeBooleanValue(i, false) ? stateResId : -stateResId;
                        j = j2;
                    }
                    i++;
                }
                // Keeps only the first j entries that were filled.
                int[] stateSpec2 = StateSet.trimStateSet(stateSpec, j);
                int color2 = a(color, alphaMod);
                if (listSize != 0 && stateSpec2.length == 0) {
                }
                // Color and spec are stored at the same index, so the two arrays stay paired.
                colorList = d.a(colorList, listSize, color2);
                stateSpecList = (int[][]) d.a(stateSpecList, listSize, stateSpec2);
                listSize++;
            }
        }
        // Copies exactly listSize entries; a selector with no items gives an empty ColorStateList.
        int[] colors = new int[listSize];
        int[][] stateSpecs = new int[listSize][];
        System.arraycopy(colorList, 0, colors, 0, listSize);
        System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
        return new ColorStateList(stateSpecs, colors);
    }
}
