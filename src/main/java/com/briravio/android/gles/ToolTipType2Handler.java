/*
 * Same parsing as the type 1 handler but opens a type 2 native tooltip; after the content is cut
 * out, i is reused to hold the third separator's index.
 */
package com.briravio.android.gles;

class ToolTipType2Handler implements MessageListener {
    final AGlesRenderer renderer;
    private final String onClickUrl;

    ToolTipType2Handler(AGlesRenderer aglesrenderer, String onClickUrl) {
        super();
        renderer = aglesrenderer;
        this.onClickUrl = onClickUrl;
    }

    @Override
    public void onMessage(String message) {
        String content;
        float x, y;

        int i;
        int j;
        content = null;
        // Writing the code 164 separator as |, "a|hi|1.5|2" yields content hi, x 1.5 and y 2; an
        // unparsed coordinate stays 0.
        i = message.indexOf(164);
        j = message.indexOf(164, i + 1);
        if (j != -1)
            content = message.substring(i + 1, j);
        i = message.indexOf(164, j + 1);
        // Extract the X and Y values
        x = 0;
        y = 0;
        if (i != -1) {
            try {
                x = Float.parseFloat(message.substring(j + 1, i));
                y = Float.parseFloat(message.substring(i + 1));
            }
            catch (Throwable throwable) {
            }
        }
        AGlesRenderer.nativeOpenToolTip(renderer._cppPointer, (byte) 2, 5000, x, y, content, onClickUrl);
    }
}
