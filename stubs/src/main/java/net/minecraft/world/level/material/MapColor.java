// Stand-in for net.minecraft.world.level.material.MapColor: a map colour entry
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor(0, 0);
    /**
     * One fixed grey for each, unlike the game.
     */
    public static final MapColor f_283772_ = new MapColor(1, 0x7F7F7F);
    public static final MapColor f_283832_ = new MapColor(2, 0x7F7F7F);
    public static final MapColor f_283869_ = new MapColor(3, 0x7F7F7F);
    public final int id;
    public final int col;

    public MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
