/*
 * Builds the answer choices for a quiz node and scores a chosen answer. Child 1 of the node holds
 * the good answer and children 2 and 3 hold the bad ones. buildAnswers puts the good answer in a
 * random slot and pairs each slot with a getQuizzAnswer link. Complete results go into a static
 * map keyed by node title, which every instance shares. scoreGood and scoreBad map the answer
 * parameter back to a score.
 */
package com.briravio.application.paysdesnestes.pages;

import java.util.HashMap;

import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.ComponentKey;
import com.briravio.portal.b.b.structure.Structure;
import com.briravio.portal.tree.NodeFormatter;
import com.briravio.portal.tree.Tree;

public abstract class QuizContent extends PoiListBuilder {

	/**
	 * Maps a node title to the link and label array from buildAnswers, so a cached title keeps the
	 * same answer order afterwards.
	 */
	public static HashMap answerCache = new HashMap();

	/**
	 * Matches without regard to case, and a null answer throws NullPointerException.
	 */
	protected int scoreGood(String answer) {

		if (answer.equalsIgnoreCase("good")) {
			return 1;
		} else {
			return 0;
		}
	}

	protected String getQuizHint(Tree node, ArgumentList arguments) {
		return NodeFormatter.formatValueAt(node, (Structure) arguments
				.findInstance(Structure.class), 60, 8);
	}

	/**
	 * Places the good answer at a random slot among the bad ones. The result
	 * is only cached when both bad answers are present.
	 */
	protected String[][] buildAnswers(Tree node, ComponentKey key) {

		// A cache hit skips the whole build, including the random placement.
		String[][] result = (String[][]) answerCache.get(node.getTitle());
		if (result == null) {
			String goodAnswer = node.getChild(1).getValue();
			String badAnswer1 = node.getChild(2).getValue();
			boolean cache = true;
			if (badAnswer1 == null || badAnswer1.length() == 0) {
				cache = false;
			}
			String badAnswer2 = node.getChild(3).getValue();
			// size is 2 when the second bad answer is missing and 3 otherwise.
			int size = 2;
			String badAnswers[] = new String[2];
			badAnswers[0] = badAnswer1;
			if (badAnswer2 != null && badAnswer2.length() != 0) {
				badAnswers[1] = badAnswer2;
				size = 3;
			} else {
				badAnswers[1] = "";
				cache = false;
			}
			// With size 3 and r = 0.5, only slot 1 satisfies 1/3 < r <= 2/3 and gets the good
			// answer, while slots 0 and 2 get bad1 and bad2 in order.
			double r = Math.random();
			result = new String[size][2];
			int badIndex = 0;
			for (int i = 0; i < size; i++) {
				if (r > (double) i / (double) size
						&& r <= (double) (i + 1) / (double) size) {
					result[i][0] = "getQuizzAnswer?id=" + node.getTitle()
							+ "&answer=good";
					result[i][1] = goodAnswer;
				} else {
					result[i][0] = "getQuizzAnswer?id=" + node.getTitle()
							+ "&answer=bad" + (badIndex + 1);
					result[i][1] = badAnswers[badIndex];
					badIndex++;
				}
			}
			if (cache) {
				answerCache.put(node.getTitle(), result);
			}
		}
		return result;
	}

	/**
	 * Returns 1 only for "bad1", ignoring case, and 2 for any other value.
	 */
	protected int scoreBad(String answer) {

		if (answer.equalsIgnoreCase("bad1")) {
			return 1;
		} else {
			return 2;
		}
	}
}
