/*
 * Immutable holder of one int, set in the constructor and read back by its getter.
 */
package com.mivotor.models;

public class RakhiModel {

    private int rakhimage;

    public RakhiModel(int rakhimage) {
        this.rakhimage = rakhimage;
    }

    public int getRakhimage() {
        return rakhimage;
    }
}
