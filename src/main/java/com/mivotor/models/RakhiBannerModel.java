/*
 * Pairs a message string with an int image value, both given to the constructor. The class has no
 * no-argument constructor and, unlike most models here, is not Serializable.
 */
package com.mivotor.models;

public class RakhiBannerModel{
    private String RakhiMessage;
    /**
     * Public, so it can be changed directly as well as through setRakhimage.
     */
    public  int rakhimage;

    public RakhiBannerModel(String rakhiMessage,int rakhimage){
        this.rakhimage = rakhimage;
        this.RakhiMessage = rakhiMessage;
    }

    public int getRakhimage() {
        return rakhimage;
    }

    public void setRakhimage(int rakhimage) {
        this.rakhimage = rakhimage;
    }

    public String getRakhiMessage() {
        return RakhiMessage;
    }

    public void setRakhiMessage(String rakhiMessage) {
        RakhiMessage = rakhiMessage;
    }
}
