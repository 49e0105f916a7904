/*
 * Lets a visit host report its name and count, say whether it holds a tag id, and accept a
 * renderer.
 */
package com.briravio.android.virtualVisit;

public interface VisitHost {
    public String getName ();

    public void setRenderer (processing.poi.TagIcon renderer);

    public boolean contains (String tagId);

    public int getCount ();
}
