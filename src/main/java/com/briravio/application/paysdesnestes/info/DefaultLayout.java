/*
 * Quiz answer layout that QuizPage uses by default, returning one fixed style index per page part.
 */
package com.briravio.application.paysdesnestes.info;

import com.briravio.application.paysdesnestes.pages.QuizAnswerPage;

class DefaultLayout extends QuizAnswerPage {
    final QuizPage owner;
    DefaultLayout(final QuizPage owner){
        this.owner = owner;
    }

    @Override
    protected int titleStyle() {
        return 5;
    }

    @Override
    protected int answerStyle(final int index) {
        // The index argument is ignored, so every answer shares style 6, unlike AltLayout, which
        // singles out index 1.
        return 6;
    }

    @Override
    protected int questionStyle() {
        return 3;
    }

    @Override
    protected int answerLabelStyle(final int index) {
        return 5;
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
        // Result 4 and result label 3, together with the answer styles, are where this layout
        // differs from AltLayout.
        return 4;
    }

    @Override
    protected int resultLabelStyle() {
        return 3;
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
