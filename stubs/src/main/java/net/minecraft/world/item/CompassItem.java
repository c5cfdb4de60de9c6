// Stand-in for net.minecraft.world.item.CompassItem: a compass.
package net.minecraft.world.item;

public class CompassItem extends Item {
    public CompassItem(Properties properties) {
        super(properties);
    }
}
