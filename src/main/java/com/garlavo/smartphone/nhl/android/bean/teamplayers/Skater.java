/*
 * A mutable record of one skater's identity, per-player counts and on-ice state, with plain
 * getters and setters that store and return values as given. Unset fields keep Java defaults: 0
 * for the ints, false for onice and null for the strings. The fields have no access modifier, so
 * code in the same package can also write them without the setters.
 */
package com.garlavo.smartphone.nhl.android.bean.teamplayers;

public class Skater {
    String name;
    String num;
    // goals; the field name matches the data key
    int g;
    // assists; the field name matches the data key
    int a;
    /**
     * sog and pm are ints, while toi and pim are stored as text, so callers must parse those two
     * before doing any arithmetic.
     */
    int sog;
    String toi;
    String pos;
    String pim;
    boolean onice;
    String playerId;
    int pm;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getSog() {
        return sog;
    }

    public void setSog(int sog) {
        this.sog = sog;
    }

    public int getA() {
        return a;
    }

    public void setA(int a) {
        this.a = a;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getPim() {
        return pim;
    }

    public void setPim(String pim) {
        this.pim = pim;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }


    public String getToi() {
        return toi;
    }

    public void setToi(String toi) {
        this.toi = toi;
    }

    public int getG() {
        return g;
    }

    public void setG(int g) {
        this.g = g;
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

    public int getPm() {
        return pm;
    }

    public void setPm(int pm) {
        this.pm = pm;
    }

}
