/*
 * Serializable holder of one constituency's id and its English and Hindi names, so an instance can
 * travel in an Intent extra or a Bundle; it has getters only.
 */
package com.mivotor.models;

import java.io.Serializable;

/**
 * One assembly constituency, with its English and Hindi names.
 */
public class VidhanSabhaModel implements Serializable {

    private int id;
    private String name;
    private String hindiName;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHindiName() {
        return hindiName;
    }
}
