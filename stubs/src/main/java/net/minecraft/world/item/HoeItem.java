// Stand-in for net.minecraft.world.item.HoeItem: a digging tool of a tier.
package net.minecraft.world.item;

/**
 * Unlike the game's hoe, this one tills nothing on use.
 */
public class HoeItem extends DiggerItem {
    public HoeItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(attackDamage, attackSpeed, tier, properties);
    }
}
