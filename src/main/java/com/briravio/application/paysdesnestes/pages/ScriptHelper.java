/*
 * Produces JavaScript variable declarations for pages: the audio to play, taken from the info node
 * at index 3, and drag-and-drop game parameters given as JSON text.
 */
package com.briravio.application.paysdesnestes.pages;

public abstract class ScriptHelper extends com.briravio.application.paysdesnestes.pages.PageBase
{

	protected String buildAudioScript(com.briravio.portal.tree.Tree profileinfo, com.briravio.portal.config.ArgumentList arglist)
    {
        com.briravio.portal.tree.NodeInfo nodeinfo = profileinfo.getInfo(3);
        // A missing node or an empty title yields null; otherwise the title is escaped for single
        // quotes.
        return nodeinfo == null || nodeinfo.getTitle() == null || nodeinfo.getTitle().length() == 0 ? "var audio_to_play = null;" : "var audio_to_play = '" + escapeJsString(nodeinfo.getTitle(), '\'') + "';\n";
    }

	protected String buildDragDropScript(String jsonstring)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("var parametres_jeu_glisser_deposer = ");
        // The text is inserted verbatim, so the caller must pass a valid JavaScript expression.
        sb.append(jsonstring);
        sb.append("\n");
        return sb.toString();
    }
}
