/*
 * Poll question holder; answerId and totalUser are its only mutable fields, while the title and
 * optionList stay read-only.
 */
package com.mivotor.models;

import java.io.Serializable;
import java.util.List;

/**
 * One poll question. answerId is the user's chosen pollAnswerId, 0 while unanswered.
 */
public class PollVoteQuestion implements Serializable {

    private int pollQuestionId;
    private String title;
    private int answerId;
    /**
     * setTotalUser replaces the count rather than adding to it.
     */
    private int totalUser;
    /**
     * optionList is null, not empty, when not set.
     */
    private List<PollOption> optionList;

    public int getPollQuestionId() {
        return pollQuestionId;
    }

    public String getTitle() {
        return title;
    }

    public int getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public int getTotalUser() {
        return totalUser;
    }

    public void setTotalUser(int totalUser) {
        this.totalUser = totalUser;
    }

    public List<PollOption> getOptionList() {
        return optionList;
    }
}
