package com.briravio.android.gles;

/**
 * Same separator parsing as type 1, but opens tooltip type 2.
 */
class ToolTipType2Handler implements MessageListener {
    final AGlesRenderer renderer;
    private final String toolTipId;

    ToolTipType2Handler(AGlesRenderer aglesrenderer, String s) {
        super();
        renderer = aglesrenderer;
        toolTipId = s;
    }

    @Override
    public void onMessage(String s) {
        String s3;
        float x, y;

        int i;
        int j;
        s3 = null;    // Tooltip content
        i = s.indexOf(164);
        j = s.indexOf(164, i + 1);
        if (j != -1)
            s3 = s.substring(i + 1, j);
        // i is reused here to hold the third separator position.
        i = s.indexOf(164, j + 1);
        // Extract the X and Y values
        x = 0;
        y = 0;
        // Bad numbers leave X and Y at 0, and the tooltip still opens.
        if (i != -1) {
            try {
                x = Float.parseFloat(s.substring(j + 1, i));
                y = Float.parseFloat(s.substring(i + 1));
            }
            catch (Throwable throwable) {
            }
        }
        AGlesRenderer.nativeOpenToolTip(renderer._cppPointer, (byte) 2, 5000, x, y, s3, toolTipId);
    }
}
