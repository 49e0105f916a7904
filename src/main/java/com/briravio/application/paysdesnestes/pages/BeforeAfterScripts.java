package com.briravio.application.paysdesnestes.pages;

import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.ComponentKey;
import com.briravio.portal.config.Ranker;
import com.briravio.portal.core2.Tag;
import com.briravio.portal.b.b.structure.Structure;
import com.briravio.portal.tree.NodeFormatter;
import com.briravio.portal.tree.NodeInfo;
import com.briravio.portal.tree.Tree;

/**
 * Base page for the BeforeAfter control: picks its slots by orientation and generates its script variables.
 *
 */
public abstract class BeforeAfterScripts extends PageBase2 implements Ranker {

    /**
     * Get the node that will be displayed as the "after" side of the control
     *
     * @param tree The main tree
     * @param args Structure argument
     * @return The node that will be displayed as the "after" side of the control
     */
    protected NodeInfo getAfterSlot(Tree tree, ArgumentList args) {
        // Pulls the Structure out of the argument list; the orientation field is read through it.
        Structure structure = ((Structure) args.findInstance(Structure.class));

        // Orientation is field 3 of node 555. Only "paysage" and "portrait" are recognised.
        String orientation = NodeFormatter.formatValueAt(tree, structure, 555, 3);
        // Landscape uses nodes 1 (before) and 2 (after). Keep this pairing in step with
        // getBeforeSlot.
        if (orientation.equals("paysage")) {
            return tree.getInfo(2);
        } else if (orientation.equals("portrait")) {
            // Portrait uses nodes 3 (before) and 4 (after).
            return tree.getInfo(4);
        }

        // Any other orientation value falls back to the landscape slot.
        return tree.getInfo(2);
    }

    /**
     * Selection score of the layout for the given tag
     *
     * @param ti parent tree info
     * @param key Arguments passed to the method
     * @return 1 for a portrait orientation, 0 otherwise
     */
    @Override
    public int score(Tag ti, ComponentKey key) {
        // The key is assumed to be an ArgumentList and the tag a Tree. Any other type fails the
        // cast.
        ArgumentList args = (ArgumentList) key;
        Structure structure = ((Structure) args.findInstance(Structure.class));

        Tree tree = (Tree) ti;

        // Same orientation field (555, 3) as the slot getters, so the score always agrees with the
        // slots chosen.
        String orientation = NodeFormatter.formatValueAt(tree, structure, 555, 3);
        if (orientation.equals("paysage")) {
            return 0;
        } else if (orientation.equals("portrait")) {
            // Portrait scores 1 and everything else scores 0, so a portrait layout outranks one
            // scoring 0.
            return 1;
        }

        return 0;
    }

    /**
     * Get the node that will be displayed as the "before" side of the control
     *
     * @param tree The main tree
     * @param args Structure argument
     * @return The node that will be displayed as the "before" side of the control
     */
    protected NodeInfo getBeforeSlot(Tree tree, ArgumentList args) {
        Structure structure = ((Structure) args.findInstance(Structure.class));

        String orientation = NodeFormatter.formatValueAt(tree, structure, 555, 3);
        if (orientation.equals("paysage")) {
            // Landscape and unknown orientations both give node 1, matching the after-side
            // fallback to node 2.
            return tree.getInfo(1);
        } else if (orientation.equals("portrait")) {
            return tree.getInfo(3);
        }

        return tree.getInfo(1);
    }

    /**
     * Generate the JavaScript variables for the separator position
     *
     * @param tree The main tree
     * @param args Structure argument
     * @return The JavaScript variables for the separator position
     */
    protected String getSeparatorScript(Tree tree, ArgumentList args) {
        StringBuffer buffer = new StringBuffer();

        Structure structure = ((Structure) args.findInstance(Structure.class));

        // The separator position is field 5. It is emitted without quotes, so it must already be a
        // valid JavaScript literal, such as 50.
        String separatorPosition = NodeFormatter.formatValueAt(tree, structure, 555, 5);

        buffer.append("\n").append("var beforeAfterSeparatorPosition = ").append(separatorPosition).append(";\n");

        return buffer.toString();
    }

    /**
     * Generate the JavaScript variables for the orientation value
     *
     * @param tree The main tree
     * @param args Structure argument
     * @return The JavaScript variables for the orientation values
     */
    protected String getOrientationScript(Tree tree, ArgumentList args) {
        StringBuffer buffer = new StringBuffer();

        Structure structure = ((Structure) args.findInstance(Structure.class));

        // This reads field 4, not the field 3 used for slot selection, and emits it as a
        // single-quoted JavaScript string.
        String orientation = NodeFormatter.formatValueAt(tree, structure, 555, 4);

        buffer.append("\n").append("var beforeAfterOrientation = '").append(orientation).append("';\n");

        return buffer.toString();
    }

    /**
     * Generate the JavaScript variables for the labels
     *
     * @param tree The main tree
     * @param args Structure argument
     * @return The JavaScript variables for the labels
     */
    protected String getLabelsScript(Tree tree, ArgumentList args) {
        StringBuffer buffer = new StringBuffer();

        Structure structure = ((Structure) args.findInstance(Structure.class));

        // The labels come from fields 1 and 2 and are escaped for their single-quoted strings.
        String beforeLabel = NodeFormatter.formatValueAt(tree, structure, 555, 1);
        String afterLabel = NodeFormatter.formatValueAt(tree, structure, 555, 2);

        buffer.append("\n").append("var beforeLabel = '").append(escapeJsString(beforeLabel, '\'')).append("';\n");
        buffer.append("var afterLabel = '").append(escapeJsString(afterLabel, '\'')).append("';\n");

        return buffer.toString();
    }
}
