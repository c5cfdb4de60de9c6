// Stand-in for net.createmod.ponder.api.PonderPalette: named colours of ponder overlays
package net.createmod.ponder.api;

/**
 * Unlike Ponder's enum, these constants carry no colour values.
 */
public enum PonderPalette {
    WHITE,
    BLACK,
    RED,
    GREEN,
    BLUE,
    SLOW,
    MEDIUM,
    FAST,
    INPUT,
    OUTPUT
}
