// Stand-in for net.minecraft.world.item.BundleItem: a bundle.
package net.minecraft.world.item;

public class BundleItem extends Item {
    public BundleItem(Properties properties) {
        super(properties);
    }
}
