package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Questionnaire state: flag "1" answered and the Y-coin reward (yCount) can be received for
 * sQuestionnaireId, "2" already taken part, otherwise the questionnaire is shown.
 */
public class Questionnaire {
    private String flag;
    private String message;
    private int yCount;
    private String sQuestionnaireId;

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
}
