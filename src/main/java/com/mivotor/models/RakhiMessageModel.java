/*
 * Serializable message with a numeric id: getMessageId and setMessageId read and write the field
 * Id, and message starts empty while Id starts at 0.
 */
package com.mivotor.models;

import java.io.Serializable;

public class RakhiMessageModel implements Serializable {

    public String message="";
    public int Id=0;

    public int getMessageId() {
        return Id;
    }

    public void setMessageId(int messageId) {
        Id = messageId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
