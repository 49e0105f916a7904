/*
 * Looks up SVG elements by id inside one native document. Until setElementPointer supplies a
 * non-zero handle, getElementById returns null; afterwards it asks native code and wraps a
 * non-zero result in an SVGElementJNIImpl tied to the renderer's current _cppPointer, and returns
 * null when native code gives 0.
 */
package com.briravio.android.gles;

class SvgDocument implements ElementSource {
    final AGlesRenderer renderer;
    public long elementPointer;
    protected String elementId;

    SvgDocument(AGlesRenderer aglesrenderer, String s) {
        super();
        renderer = aglesrenderer;
        elementPointer = 0;
        elementId = s;
    }

    void setElementPointer(long l) {
        elementPointer = l;
    }

    @Override
    public SvgElement getElementById(String s) {
        AGlesRenderer.SVGElementJNIImpl svgelement = null;
        if (elementPointer != 0) {
            long l = AGlesRenderer.nativeGetElementById(renderer._cppPointer, elementPointer, s);
            if (l != 0)
                svgelement = new AGlesRenderer.SVGElementJNIImpl(renderer, renderer._cppPointer, l);
        }
        return svgelement;
    }
}
