// Stand-in for net.createmod.catnip.math.Pointing: direction an input hint points
package net.createmod.catnip.math;

public enum Pointing {
    UP,
    LEFT,
    DOWN,
    RIGHT
}
