/*
 * Quiz answer layout that returns a fixed style index for each part of the answer page; QuizPage
 * picks it instead of DefaultLayout when the page's structure starts with 360.
 */
package com.briravio.application.paysdesnestes.info;

import com.briravio.application.paysdesnestes.pages.QuizAnswerPage;

class AltLayout extends QuizAnswerPage {
    final QuizPage owner;
    AltLayout(final QuizPage owner){
        this.owner = owner;
    }

    @Override
    protected int titleStyle() {
        return 5;
    }

    @Override
    protected int answerStyle(final int index) {
        // The answer at index 1 gets 9 and every other index gets 11, so one answer is styled
        // apart from the rest, whereas DefaultLayout gives all answers 6.
        return(index == 1 ? 9 : 11);
    }

    @Override
    protected int questionStyle() {
        return 3;
    }

    @Override
    protected int answerLabelStyle(final int index) {
        return (index == 1 ? 8: 10);
    }

    @Override
    protected int commentStyle() {
        return 4;
    }

    @Override
    protected int headerStyle() {
        return 2;
    }

    @Override
    protected int resultStyle() {
        return 7;
    }

    @Override
    protected int resultLabelStyle() {
        return 6;
    }

    @Override
    protected int scoreStyle() {
        return 5;
    }

    @Override
    protected int footerStyle() {
        return 7;
    }

    @Override
    protected int buttonStyle() {
        return 4;
    }

}
