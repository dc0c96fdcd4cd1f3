/*
 * A mutable holder with setters for all three fields; answer stays null until setAnswer is called.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * A security question (id and text) and, once chosen, the user's answer to it.
 */
public class QuestionBean {
    private String qId;
    private String question;
    private String answer;

    public String getqId() {
        return qId;
    }

    public void setqId(String qId) {
        this.qId = qId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
