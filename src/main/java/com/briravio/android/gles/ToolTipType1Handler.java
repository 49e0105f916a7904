/*
 * Opens a native type 1 tooltip for the renderer, passing the parsed content and position with the
 * click URL given at construction.
 */
package com.briravio.android.gles;

class ToolTipType1Handler implements MessageListener {
    final AGlesRenderer renderer;
    private final String onClickUrl;

    ToolTipType1Handler(AGlesRenderer aglesrenderer, String onClickUrl) {
        super();
        renderer = aglesrenderer;
        this.onClickUrl = onClickUrl;
    }

    @Override
    public void onMessage(String message) {
        String content = null;
        // Separators are code 164: content sits between the first two, x and y follow the second
        // and third; missing separators or bad numbers leave content null and any unparsed
        // coordinate at 0.
        int i = message.indexOf(164);
        int j = message.indexOf(164, i + 1);
        if (j != -1)
            content = message.substring(i + 1, j);
        int k = message.indexOf(164, j + 1);
        // Extract the X and Y values
        float x = 0;
        float y = 0;
        if (k != -1) {
            try {
                x = Float.parseFloat(message.substring(j + 1, k));
                y = Float.parseFloat(message.substring(k + 1));
            }
            catch (Throwable throwable) {
            }
        }
        AGlesRenderer.nativeOpenToolTip(renderer._cppPointer, (byte) 1, 5000, x, y, content, onClickUrl);
    }
}
