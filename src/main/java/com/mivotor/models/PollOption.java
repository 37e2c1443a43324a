/*
 * Serializable holder for one poll answer: its id, its title and a user count.
 */
package com.mivotor.models;

import java.io.Serializable;

public class PollOption implements Serializable {

    private int pollAnswerId;
    /**
     * Declared as a double, so a value set here keeps any fractional part, and a caller showing it
     * as a whole count must round or truncate it.
     */
    private double noOfUser;
    private String title;

    public int getPollAnswerId() {
        return pollAnswerId;
    }

    public void setPollAnswerId(int pollAnswerId) {
        this.pollAnswerId = pollAnswerId;
    }

    public double getNoOfUser() {
        return noOfUser;
    }

    public void setNoOfUser(double noOfUser) {
        this.noOfUser = noOfUser;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
