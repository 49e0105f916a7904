package com.briravio.application.paysdesnestes.pages;

/**
 * Base of the quiz answer page. Scoring of the answer (scoreGood, scoreBad) and the question text
 * (getQuizHint) come from QuizContent; each layout gives, through the hooks below, the record
 * slots read for each outcome, so the same answer page serves plain quizzes (DefaultLayout) and
 * image quizzes (AltLayout).
 */
public abstract class QuizPage2 extends QuizContent {

	/**
	 * Each layout implements these hooks. The getters below only forward to them, so the numbers a
	 * layout returns decide which record slots the answer page reads.
	 */
	protected abstract int titleStyle();

	/**
	 * Receives the bad-answer rank exactly as passed to getSecondIndexFor.
	 */
	protected abstract int answerStyle(int index);

	protected abstract int questionStyle();

	/**
	 * Receives the bad-answer rank exactly as passed to getFirstIndexFor.
	 */
	protected abstract int answerLabelStyle(int index);

	protected abstract int commentStyle();

	protected abstract int headerStyle();

	protected abstract int resultStyle();

	protected abstract int resultLabelStyle();

	protected abstract int scoreStyle();

	protected abstract int footerStyle();

	protected abstract int buttonStyle();

	/**
	 * Media slot of the thumbnail slideshow shown after the good answer.
	 */
	protected int getCorrectIndex() {
		return resultLabelStyle();
	}

	/**
	 * Media slot of the full-screen slideshow shown after the good answer.
	 */
	protected int getWrongIndex() {
		return resultStyle();
	}

	/**
	 * Media slot of the thumbnail slideshow shown after a bad answer of the given rank.
	 */
	protected int getFirstIndexFor(int rank) {
		return answerLabelStyle(rank);
	}

	/**
	 * Media slot of the full-screen slideshow shown after a bad answer of the given rank.
	 */
	protected int getSecondIndexFor(int rank) {
		return answerStyle(rank);
	}

	/**
	 * Link list shown after the good answer.
	 */
	protected int getNodeIndex() {
		return headerStyle();
	}

	/**
	 * Field holding the text shown after the good answer.
	 */
	protected int getAnswerNodeIndex() {
		return footerStyle();
	}

	/**
	 * Link list preferred after a bad answer of rank 2.
	 */
	protected int getCorrectNodeIndex() {
		return commentStyle();
	}

	/**
	 * Link list shown after a bad answer when the preferred one is missing or empty.
	 */
	protected int getOtherNodeIndex() {
		return titleStyle();
	}

	/**
	 * Field holding the text preferred after a bad answer of rank 2.
	 */
	protected int getHintNodeIndex() {
		return buttonStyle();
	}

	/**
	 * Field holding the text shown after a bad answer when the preferred one is empty.
	 */
	protected int getFallbackNodeIndex() {
		return scoreStyle();
	}

	/**
	 * Link list whose first entry is the page offered by the continue button.
	 */
	protected int getState() {
		return questionStyle();
	}
}
