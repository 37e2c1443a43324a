/*
 * Maps eight constants to int codes 0 to 7, read through getType; each code equals the constant's
 * declaration position.
 */
package com.mivotor.enumeration;

public enum  RequestType {
    EVENT(0),
    MEDIA_COVERAGE(1),
    PHOTO_GALLERY(2),
    PHOTO(3),
    VIDEO_GALLERY(4),
    AUDIO_GALLERY(5),
    BLOG_LIST(6),
    BANNER(7);

    private final int requestType;
    private RequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getType() {
        return requestType;
    }
}
