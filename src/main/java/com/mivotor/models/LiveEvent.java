/*
 * Read-only holder of one URL string, which is null by default.
 */
package com.mivotor.models;

/**
 * A live event; appiFrame is the URL the player loads.
 */
public class LiveEvent {

    private String appiFrame;

    public String getAppiFrame() {
        return appiFrame;
    }
}
