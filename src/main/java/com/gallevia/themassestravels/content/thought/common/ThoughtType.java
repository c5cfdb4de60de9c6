/*
 * Lists three thought kinds: INSPIRATION, LAST_WISH and CONCEPTION.
 */
package com.gallevia.themassestravels.content.thought.common;

public enum ThoughtType {
    INSPIRATION,
    LAST_WISH,
    CONCEPTION
}
