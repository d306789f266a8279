/*
 * Groups one team's skaters, scratches and goalies as three arrays. The setters keep the given
 * array reference rather than a copy, and arrays never set stay null.
 */
package com.garlavo.smartphone.nhl.android.bean.teamplayers;

public class TeamPlayers {
    private Skater[] skaters;
    private Scratch[] scratch;
    private Goalie[] goalies;

    public Skater[] getSkaters() {
        return skaters;
    }

    public void setSkaters(Skater[] skaters) {
        this.skaters = skaters;
    }

    public Scratch[] getScratch() {
        return scratch;
    }

    public void setScratch(Scratch[] scratch) {
        this.scratch = scratch;
    }

    public Goalie[] getGoalies() {
        return goalies;
    }

    public void setGoalies(Goalie[] goalies) {
        this.goalies = goalies;
    }
}
