/*
 * Pairs each of four constants with an int code, 0 to 3, which getType returns.
 */
package com.mivotor.enumeration;

public enum RegisterBy {
    APP(0),
    FACEBOOK(1),
    TWITTER(2),
    GOOGLE(3);

    private final int registerType;

    private RegisterBy(int registerType) {
        this.registerType = registerType;
    }

    public int getType() {
        return registerType;
    }

}
