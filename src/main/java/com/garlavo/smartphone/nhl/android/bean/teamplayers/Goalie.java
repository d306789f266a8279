/*
 * A mutable record of one goalie's identity, record and on-ice state, filled and read only through
 * plain getters and setters that do no checks. Fields never set keep Java defaults: 0 for the
 * counts, false for the flag, null for the strings.
 */
package com.garlavo.smartphone.nhl.android.bean.teamplayers;

public class Goalie {
    /**
     * The fields have no access modifier, so any class in this package can write them directly and
     * skip the setters.
     */
    int losses;
    int wins;
    /**
     * gaa, num and svp are held as text, not numbers, so any parsing or formatting is left to
     * whoever sets or reads them.
     */
    String gaa;
    String num;
    boolean onice;
    String name;
    String pos;
    String svp;
    String playerId;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getLosses() {
        return losses;
    }

    public void setLosses(int losses) {
        this.losses = losses;
    }

    public int getWins() {
        return wins;
    }

    public void setWins(int wins) {
        this.wins = wins;
    }

    public String getGaa() {
        return gaa;
    }

    public void setGaa(String gaa) {
        this.gaa = gaa;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public boolean isOnice() {
        return onice;
    }

    public void setOnice(boolean onice) {
        this.onice = onice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSvp() {
        return svp;
    }

    public void setSvp(String svp) {
        this.svp = svp;
    }
}
