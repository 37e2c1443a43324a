/*
 * Read-only holder of one message string, which is null by default.
 */
package com.mivotor.models;

/**
 * Target of the forgot-password response, decoded from the whole response, so "message" is the
 * server's top-level text.
 */
public class ForgotPasswordModel {
    private String message;

    public String getMessage() {
        return message;
    }
}
