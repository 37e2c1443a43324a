/*
 * Serializable description of one share type: an id, a name and a point value.
 */
package com.mivotor.models;

import java.io.Serializable;

public class ShareTypeModel implements Serializable {

    private int shareTypeId;
    private String shareType;
    /**
     * Held as a float, so fractional point values are kept and not rounded to whole numbers.
     */
    private float point;

    public int getShareTypeId() {
        return shareTypeId;
    }

    public void setShareTypeId(int shareTypeId) {
        this.shareTypeId = shareTypeId;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public float getPoint() {
        return point;
    }

    public void setPoint(float point) {
        this.point = point;
    }
}
