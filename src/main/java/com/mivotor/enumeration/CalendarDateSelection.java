/*
 * Declares four plain constants with no fields or behavior attached.
 */
package com.mivotor.enumeration;

public enum CalendarDateSelection {

    CALENDAR_WITH_ALL_DATE,
    CALENDAR_WITH_PAST_DATE,
    CALENDAR_WITH_FUTURE_DATE,
    CALENDAR_WITH_PAST_OR_FUTURE_DATE_INTERVAL
}
