package com.veldato.module.common.Model;

/**
 * Answer form counts (CUSTOM-FORM answer/count): all forms and the ones the user took part in.
 */
public class AnswerCountModel {
    private int allAnswerFormCount;
    private int myAnswerFormCount;

    public int getAllAnswerFormCount() {
        return allAnswerFormCount;
    }

    public void setAllAnswerFormCount(int allAnswerFormCount) {
        this.allAnswerFormCount = allAnswerFormCount;
    }

    public int getMyAnswerFormCount() {
        return myAnswerFormCount;
    }

    public void setMyAnswerFormCount(int myAnswerFormCount) {
        this.myAnswerFormCount = myAnswerFormCount;
    }
}
