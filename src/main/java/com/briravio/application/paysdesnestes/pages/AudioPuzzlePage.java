/*
 * Builds two JavaScript snippets for an audio puzzle page. buildAudioScript declares an `audios`
 * array with one entry for each of three linked audio pages, and an entry is empty when that page
 * is missing or its file does not resolve. buildPuzzleScript emits a document-ready handler that
 * reads `audios[0]`, so the page must also contain the `audios` declaration. The handler plays the
 * first sound only when its entry is non-empty, then creates a Puzzle from the node's resolved
 * image path, the grid dimensions parsed from the node summary, and the values of children 2 and 3
 * of the tree.
 */
package com.briravio.application.paysdesnestes.pages;

import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.StrictRanker;
import com.briravio.portal.filter.FilterParser;
import com.briravio.portal.resource.PathResolver;
import com.briravio.portal.tree.NodeInfo;
import com.briravio.portal.tree.Tree;

public abstract class AudioPuzzlePage extends PageBase2 implements StrictRanker {

    /**
     * Returns the ready handler as one string with no line breaks; `audios`, preventGhostClick,
     * playSound and Puzzle must already exist in the page's script.
     */
    protected String buildPuzzleScript(Tree tree, NodeInfo node, ArgumentList args) {

        StringBuffer buf = new StringBuffer();

        buf.append("$(document).ready(function () {");
        buf.append("    preventGhostClick(500);");
        buf.append("    if (audios[0] !== '') {");
        buf.append("        playSound(audios[0]);");
        buf.append("    }");

        PathResolver mapper = (PathResolver) args.findInstance(PathResolver.class);
        // dims[0] and dims[1] become the second and third Puzzle arguments, in that order.
        int[] dims = FilterParser.parseDimensions(node.getSummary());

        // The resolved path goes between single quotes, but the child values are inserted as they
        // are, so they must already be valid JavaScript expressions.
        buf.append("    let puzzle = new Puzzle('")
                .append(mapper.resolve(node.getTitle(), true))
                .append("', " + dims[0] + ", " + dims[1] + ", ")
                .append(tree.getChild(2).getValue())
                .append(", ")
                .append(tree.getChild(3).getValue())
                .append(");");

        buf.append("});");

        return buf.toString();
    }

    /**
     * Produces `var audios = [...]` with one entry per linked slot 1, 2 and 3, in that order; if
     * no slot qualifies the result is `var audios = ["","",""];`.
     */
    protected String buildAudioScript(Tree tree, ArgumentList args) {
        String script = "var audios = [";

        PathResolver pathResolver = (PathResolver) args.findInstance(PathResolver.class);
        Broker broker = (Broker) args.findInstance(Broker.class);

        NodeInfo item = getAudioItem(tree, 1, broker);
        // The check uses the resolved path, but the entry written is the unresolved title; an
        // empty entry is what the puzzle script's `audios[0] !== ''` test skips.
        if ((item == null) || (pathResolver.resolve(item.getTitle(), true) == null) || (pathResolver.resolve(item.getTitle(), true).length() <= 0)) {
            script += "\"\",";
        } else {
            script += "\"" + item.getTitle() + "\",";
        }

        item = getAudioItem(tree, 2, broker);
        if ((item == null) || (pathResolver.resolve(item.getTitle(), true) == null) || (pathResolver.resolve(item.getTitle(), true).length() <= 0)) {
            script += "\"\",";
        } else {
            script += "\"" + item.getTitle() + "\",";
        }

        item = getAudioItem(tree, 3, broker);
        if ((item == null) || (pathResolver.resolve(item.getTitle(), true) == null) || (pathResolver.resolve(item.getTitle(), true).length() <= 0)) {
            script += "\"\"";
        } else {
            script += "\"" + item.getTitle() + "\",";
        }

        return script + "];";
    }

    /**
     * Follows the link in the given column; the node returned is the linked page's column 1,
     * or null when the linked page does not exist.
     */
    private NodeInfo getAudioItem(Tree main, int slot, Broker broker) {
        Tree tree = null;

        tree = getLinkedPage(main, slot, broker);

        return (tree != null) ? tree.getInfo(1) : null;
    }

}
