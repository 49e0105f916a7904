/*
 * Shows a title and an optional body text that can be expanded over a background and scrolled. The
 * constructor passes the body through wrapText, which ends by calling setText to size the wrapped
 * lines and compute firstLine. setScroll combines a requested offset with 0 and firstLine. draw
 * paints the open or closed background, the scrolled body when expanded, and the title in both
 * states. Expanding is possible only when body text exists.
 */
package com.briravio.android.virtualVisit;

import processing.core.PApplet;

class TextLabel {
    final VirtualVisit visit;
    /**
     * Holds the title drawn at titlePosition, not the body. The wrapped body is kept in
     * wrappedText.
     */
    String    text;
    boolean     expanded;
    float   textWidth, textHeight;
    int         firstLine, scrollOffset;
    String      wrappedText;
    boolean     hasText;

    TextLabel (VirtualVisit visit, String title, String text) {
        this.visit = visit;
        textWidth = textHeight = 0;
        firstLine = scrollOffset = 0;
        this.text = title;
        hasText = false;
        if (text != null && text.length() > 0) {
            this.wrappedText = wrapText (text, visit.charsPerLine);
            hasText = true;
        }
        this.expanded = false;
    }

    // Turns <br> tags into blank lines, drops <strong> tags and breaks
    // the text into lines of about charsPerLine characters.
    public String wrapText (String s, int charsPerLine) {
        // p is the start of the current line. Example with charsPerLine 10: "aaaa bbbb cccc dddd"
        // finds the space at 14, walks back to 9 and becomes "aaaa bbbb\ncccc dddd". Then no space
        // remains from 19 on, and the loop ends.
        int p = 0;
        s = s.replaceAll("(?i)<br\\p{javaSpaceChar}*(?:/>|>)", "\n\n");
        s = s.replaceAll("(?i)(<|</)strong>", "");
        StringBuilder buffer = new StringBuilder (s);
        while (true) {
            // When no space lies charsPerLine or more past p, the rest fits, so the buffer is
            // measured and returned.
            int space = buffer.indexOf (" ", p + charsPerLine);
            if (space < 0) {
                setText (buffer.toString());
                return buffer.toString();
            }
            int newline = buffer.indexOf ("\n", p);
            // A newline already within the next charsPerLine characters starts a new line without
            // inserting a break.
            if (newline >= 0 && newline < p + charsPerLine) {
                p = newline + 1;
                continue;
            }
            boolean found = false;
            // Walks back to the nearest earlier space, so the line ends before the limit. If none
            // is found above index 0, the far space is kept.
            for (int k = space - 1; k > 0 && !found; --k) {
                if (buffer.charAt (k) == ' ') {
                    found = true;
                    space = k;
                }
            }
            char char1 = buffer.charAt (space + 1);
            // A space followed by one of these marks moves the break two characters on, so the
            // mark stays with the word before it.
            if (char1 == ':' || char1 == ';' || char1 == '?' || char1 == '!'
                || char1 == '"' || char1 == '\u00ab' || char1 == '\u00bb') {
                space += 2;
            }
            char char2 = buffer.charAt (space - 1);
            // A '«' just before the break moves the break two back, so the opening guillemet goes
            // to the next line with its word.
            if (char2 == '\u00ab') {
                p = space - 2;
            } else {
                p = space;
            }
            buffer.setCharAt (p, '\n');
        }
    }

    public void toggle() {
        // Opens only when there is body text. An open label always closes.
        this.expanded = !this.expanded && hasText;
    }

    public void setScroll (int delta) {
        this.scrollOffset = VirtualVisit.c (0, VirtualVisit.d (delta, firstLine));
    }

    public void setText (String t) {
        // Splits on any line-ending style with limit -1, so trailing empty lines count. Example: 3
        // lines with lineHeight 20 give textHeight 60. textWidth is combined from visit.w of each
        // line through VirtualVisit.a.
        String[] lines = t.split ("\r\n|\r|\n", -1);
        this.textHeight = visit.lineHeight*PApplet.d (lines.length);
        this.textWidth = 0;
        for (int i = 0; i < lines.length; ++i) {
            float thisWidth = visit.w (lines[i]);
            this.textWidth = VirtualVisit.a (this.textWidth, thisWidth);
        }
        this.firstLine =
            VirtualVisit.c (0, PApplet.n (this.textHeight + visit.lineHeight)
               + visit.bodyPosition[1] - visit.cl);
    }

    public boolean contains (int x, int y) {
        // Only while expanded with text. x must be less than textWidth plus bodyPosition[0], and y
        // greater than openBackground's bN times imageScale.
        return this.expanded && this.hasText
            && x < this.textWidth + visit.bodyPosition[0]
            && y > visit.openBackground.bN * visit.imageScale;
    }

    public void expand () {
        this.expanded = this.hasText;
    }

    public boolean isExpanded () {
        return expanded;
    }
    
    public void collapse () {
        this.expanded = false;
    }

    public void draw () {
        visit.ae();
        if (this.expanded && this.hasText) {
            visit.a
                (visit.backgroundImage, 0f, 0f,
                 visit.imageScale*visit.backgroundImage.bM,
                 visit.imageScale*visit.backgroundImage.bN);
            visit.a (visit.bodyFont);
            visit.textAlign (visit.bodyTextAlign);
            visit.k (visit.bodyColor);
            visit.textLeading (visit.lineHeight);
            // The body moves up by scrollOffset. openBackground is drawn after it, so it lies on
            // top of the body.
            visit.a
                (wrappedText,
                 visit.bodyPosition[0],
                 visit.bodyPosition[1] - scrollOffset);
            visit.a
                (visit.openBackground, 0f, 0f,
                 visit.imageScale*visit.openBackground.bM,
                 visit.imageScale*visit.openBackground.bN);
        } else {
            visit.a
                (visit.closedBackground, 0f, 0f,
                 visit.imageScale*visit.closedBackground.bM,
                 visit.imageScale*visit.closedBackground.bN);
        }
        visit.a (visit.titleFont);
        visit.k (visit.titleColor);
        visit.textAlign (visit.titleTextAlign);
        // The title is drawn in both states, after the background.
        visit.a
            (this.text, visit.titlePosition[0], visit.titlePosition[1]);
        visit.af();
    }
}
