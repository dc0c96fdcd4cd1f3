/*
 * Read-only Gson target pairing each of three question texts with its id. Ids are strings and are
 * passed back as text, and any absent slot reads as null.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The three security questions the user has set, with their ids.
 */
public class UserSecretQuestion {
    private String q1Id;
    private String question1;
    private String q2Id;
    private String question2;
    private String q3Id;
    private String question3;

    public String getQ1Id() {
        return q1Id;
    }

    public String getQuestion1() {
        return question1;
    }

    public String getQ2Id() {
        return q2Id;
    }

    public String getQuestion2() {
        return question2;
    }

    public String getQ3Id() {
        return q3Id;
    }

    public String getQuestion3() {
        return question3;
    }
}
