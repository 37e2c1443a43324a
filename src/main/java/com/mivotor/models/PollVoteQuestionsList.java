/*
 * Serializable container for one batch of PollVoteQuestion items plus two record counts. It only
 * stores what is set, so questionList stays null and both counts stay 0 until they are assigned.
 */
package com.mivotor.models;

import java.io.Serializable;
import java.util.List;

public class PollVoteQuestionsList implements Serializable {

    /**
     * totalRecords and totalRecordsList are set independently of each other, and nothing here ties
     * either one to questionList.size().
     */
    private int totalRecords;
    private int totalRecordsList;
    private List<PollVoteQuestion> questionList;

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    public int getTotalRecordsList() {
        return totalRecordsList;
    }

    public void setTotalRecordsList(int totalRecordsList) {
        this.totalRecordsList = totalRecordsList;
    }

    public List<PollVoteQuestion> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<PollVoteQuestion> questionList) {
        this.questionList = questionList;
    }
}
