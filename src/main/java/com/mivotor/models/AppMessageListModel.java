/*
 * Holds one app message: its ids, an active flag, a key and its text. Only keyValue and msgValue
 * are read by AppMessage.setAppMessagesModels, which maps each key to its text.
 */
package com.mivotor.models;

import java.io.Serializable;

public class AppMessageListModel implements Serializable {
    /**
     * LanguageId is capitalised, but its accessors are getLanguageId and setLanguageId.
     */
    private int messageId = 0, LanguageId = 0;
    private boolean isActive = false;
    private String keyValue = "", msgValue = "";

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    public String getMsgValue() {
        return msgValue;
    }

    public void setMsgValue(String msgValue) {
        this.msgValue = msgValue;
    }

    public int getLanguageId() {
        return LanguageId;
    }

    public void setLanguageId(int languageId) {
        LanguageId = languageId;
    }
}
