package com.pririvia.baychuot.models;

/**
 * One row of the ranking board; the score stays the text the server sent.
 */
public class Ranking {
    private String name;
    private String score;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
