/*
 * Two plain constants, SEND and RECEIVE, with no values attached.
 */
package com.mivotor.enumeration;

public enum FileOutcome {
    SEND,
    RECEIVE
}
