/*
 * Wraps an array of message strings, set by the constructor or the setter; the array reference is
 * stored as passed, not copied.
 */
package com.mivotor.models;

public class MessageModel{
        public String[] Message;

        public MessageModel(String[] Message){
            this.Message=Message;
        }

        public String[] getMessage() {
            return Message;
        }

        public void setMessage(String[] message) {
            Message = message;
        }
    }
