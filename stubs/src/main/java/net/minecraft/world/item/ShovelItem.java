// Stand-in for net.minecraft.world.item.ShovelItem: a digging tool of a tier.
package net.minecraft.world.item;

/**
 * No mineable block tag is passed, unlike the game.
 */
public class ShovelItem extends DiggerItem {
    public ShovelItem(Tier tier, float attackDamage, float attackSpeed, Properties properties) {
        super(attackDamage, attackSpeed, tier, properties);
    }
}
