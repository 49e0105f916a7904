package com.briravio.application.paysdesnestes.pages;

import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.ComponentKey;
import com.briravio.portal.b.b.structure.Structure;
import com.briravio.portal.tree.NodeFormatter;
import com.briravio.portal.tree.Tree;

import java.util.Date;

/**
 * <p>This abstract class implements methods for the quizz pages.</p>
* @h2titleHierarchy Pages generation
 */
public abstract class QuizRenderer extends PoiListBuilder {

	protected String[][] buildQuizAnswers(Tree poi, ComponentKey key) {
		// Get component arguments
		ArgumentList args = (ArgumentList)key;
		// Get the current structure to manage differentiated profiles
		Structure structure = (Structure)args.findInstance(Structure.class);
		// Build the good answer
		String good = NodeFormatter.formatValueAt(poi, structure, 360, 1);
		// Gather the bad answers
		String bads[] = new String[2];
		// Answer fields are 1 for the good answer and 2 and 3 for the bad ones. An empty field 3
		// gives a two-answer quiz.
		bads[0] = NodeFormatter.formatValueAt(poi, structure, 360, 2);
		int noAnswers = 2;
		String secondBad = NodeFormatter.formatValueAt(poi, structure, 360, 3);
		if (secondBad!=null && secondBad.length()!=0) {
			bads[1] = secondBad;
			noAnswers = 3;
		}
		int badChooser = 0;
		// For each answer choose randomly one of the proposed answers
		// Mix the answers in different order depending on the chosen
		// answer
		double chooser = Math.random();
		String[][] answers = new String[noAnswers][3];
		for (int i=0; i<noAnswers; i++) {
			// Math.random falls in [0,1), and slot i takes chooser in (i/n, (i+1)/n]. With n=3 and
			// chooser 0.5, slot 1 holds the good answer. A chooser of exactly 0 matches no slot,
			// so every slot is filled as a bad answer.
			if (chooser>((double)i/(double)noAnswers) && chooser<=((double)(i+1)/(double)noAnswers)) {
				answers[i][0] = "getQuizzAnswer?id=" + poi.getTitle() + "&TS=" + new Date().getTime()
						+ "&" + ("answer=good");
				answers[i][1] = good;
				// Node 3 holds the good answer's follow-up text; nodes 4 and 5 hold those of the
				// first and second bad answers.
				answers[i][2] = poi.getInfo(3)!=null?poi.getInfo(3).getTitle():null;
			} else {
				answers[i][0] = "getQuizzAnswer?id=" + poi.getTitle() + "&TS=" + new Date().getTime()
					+ "&" + ("answer=bad" + (badChooser + 1));
				answers[i][1] = bads[badChooser];
				String answer = null;
				if (badChooser==0) {
					answer = poi.getInfo(4)!=null?poi.getInfo(4).getTitle():null;
				} else {
					answer = poi.getInfo(5)!=null?poi.getInfo(5).getTitle():null;
				}
				answers[i][2] = answer;
				// Bad answers fill the remaining slots in order, so the bad1 and bad2 labels
				// follow field order, not slot position.
				badChooser++;
			}
		}
		return answers;
	}
}
