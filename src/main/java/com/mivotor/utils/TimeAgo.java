/*
 * Formats a timestamp relative to now through DateUtils, counting in whole days.
 */
package com.mivotor.utils;

import android.text.format.DateUtils;

/**
 * Says how long ago a moment was, in days ("Today", "Yesterday", "3 days ago") in the current
 * language.
 */
public class TimeAgo {

    /**
     * @param time the moment, in milliseconds since the epoch
     */
    public String toDuration(long time) {
        // The minimum resolution of DAY_IN_MILLIS means hours and minutes never appear in the
        // text.
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString();
    }
}
