/*
 * Five plain constants with no fields or methods of their own.
 */
package com.mivotor.enumeration;

public enum RequestTypeTab {
    HOME,
    VIDEO,
    EVENT,
    SUGGESTION,
    PROFILE
}
