/*
 * Read-only survey state: the flag, a message, the Y-coin reward count, the questionnaire id and
 * the list of questions. Each QuestionItem is a title with optional choices.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * Questionnaire state: flag "1" answered and the Y-coin reward (yCount) can be received for
 * sQuestionnaireId, "2" already taken part, otherwise the questionnaire is shown.
 */
public class Questionnaire {
    /**
     * Compared as a string, so a null flag matches neither "1" nor "2" and leads to the
     * questionnaire being shown.
     */
    private String flag;
    private String message;
    /**
     * Only meaningful when flag is "1"; it stays 0 when unset.
     */
    private int yCount;
    private String sQuestionnaireId;
    private List<QuestionItem> questions;

    public String getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public int getYCount() {
        return yCount;
    }

    public String getsQuestionnaireId() {
        return sQuestionnaireId;
    }

    public List<QuestionItem> getQuestions() {
        return questions;
    }

    /**
     * One question of the survey: a choice question when it has options, else a free-text one.
     */
    public static class QuestionItem {
        private String title;
        /**
         * A null list and an empty list both make a free-text question; only a non-empty list
         * makes a choice question.
         */
        private List<String> options;

        public String getTitle() {
            return title;
        }

        public List<String> getOptions() {
            return options;
        }
    }
}
