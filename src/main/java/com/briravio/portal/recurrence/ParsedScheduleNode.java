/*
 * Builds a BasicScheduleNode from a Tree. The title becomes the name, and then the level,
 * categories, normalized expression and recurrence children are read in that order.
 */
package com.briravio.portal.recurrence;

import com.briravio.portal.tree.Named;
import com.briravio.portal.tree.Node;
import com.briravio.portal.tree.NodeList;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.tree.geometry.Orderable;

import java.util.StringTokenizer;

public class ParsedScheduleNode extends BasicScheduleNode {

    public ParsedScheduleNode(Tree node) {
        super(node.getTitle());
        // loadFrom runs inside the constructor, so a subclass override runs before that subclass's
        // own fields are initialized.
        loadFrom(node);
    }

    protected void loadFrom(Tree node) {
        if (node != null) {
            Node levelNode = node.getChild(1); // Level node
            if (levelNode != null) {
                // A non-numeric or null value makes Integer.parseInt throw NumberFormatException,
                // which aborts construction.
                super.updateLevel(Integer.parseInt(levelNode.getValue()));
            }

            NodeList categoryNodes = node.getNodes(1);
            // When the list is absent or empty, setCategories is not called, so the categories
            // stay null.
            if (categoryNodes != null && categoryNodes.getCount() > 0) {
                final int count = categoryNodes.getCount();
                String[] categories = new String[count];
                for (int i = 0; i < count; i++) {
                    Named categoryNode = categoryNodes.getItem(i);
                    categories[i] = categoryNode.getLabel();
                }
                super.setCategories(categories);
            }

            Orderable expCol = node.getChildren();
            if (expCol != null) {
                // The whole children collection of the tree is normalized and stored as the
                // expression.
                super.setExpression(ExpressionNormalizer.normalize(expCol));
            }

            Node rulesNode = node.getChild(2); // recurrence expressions separated by ';'
            if (rulesNode != null && rulesNode.getValue() != null && rulesNode.getValue().length() > 0) {
                String valueNode = rulesNode.getValue();
                if (valueNode != null && valueNode.length() > 0) {
                    // StringTokenizer drops empty pieces, so "r1;;r2" yields r1 and r2.
                    StringTokenizer tokenizer = new StringTokenizer(valueNode,
                            ";");
                    while (tokenizer.hasMoreElements()) {
                        String expr = tokenizer.nextToken();
                        Recurrence recurrence;
                        if (expr != null && expr.length() > 0
                                && ((recurrence = Recurrence.parse(expr)) != null)) {
                            // A token for which Recurrence.parse returns null is skipped silently;
                            // each parsed Recurrence is added as a Timed child in its order.
                            super.addChild(recurrence);
                        }
                    }
                }
            }
        }
    }
}
