package com.gallevia.themassestravels.weapon;

import com.gallevia.themassestravels.TestGame;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Acts as the game does for the weapon tests: a fresh target mob, the held weapon, a melee hit. */
final class WeaponTestKit {
    private WeaponTestKit() {
    }

    static ServerLevel level() {
        return (ServerLevel) TestGame.player().m_9236_();
    }

    static Zombie target(double maxHealth, double dx) {
        return target(maxHealth, dx, 0.0D);
    }

    /** A zombie without armour, with the given max health, {@code dx} blocks east and {@code dz} south of the player. */
    static Zombie target(double maxHealth, double dx, double dz) {
        ServerPlayer player = TestGame.player();
        Zombie zombie = new Zombie(EntityType.f_20501_, level());
        // Max health comes first; health is capped at the maximum, so setting it first would cap
        // it at the default 20.
        zombie.m_21051_(Attributes.f_22276_).m_22100_(maxHealth);
        // No armour, so the health lost equals the damage dealt.
        zombie.m_21051_(Attributes.f_22284_).m_22100_(0.0D);
        zombie.m_21153_((float) maxHealth);
        zombie.m_6034_(player.m_20185_() + dx, player.m_20186_(), player.m_20189_() + dz);
        level().m_7967_(zombie);
        return zombie;
    }

    /** Puts the item in the player's main hand, restores the player and lets a tick apply its modifiers. */
    static ItemStack hold(Item item) {
        ServerPlayer player = TestGame.player();
        // Effects go and health returns to full, so no test inherits a state left by the previous
        // one.
        player.m_21219_();
        ItemStack stack = new ItemStack(item);
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        player.m_21153_(player.m_21233_());
        // One tick applies the new main-hand item's attribute modifiers.
        TestGame.server().tick();
        return stack;
    }

    /** A melee hit as Player.attack does it: hurt with the player-attack source, then the item's hurtEnemy. */
    static boolean hit(LivingEntity target) {
        ServerPlayer player = TestGame.player();
        ItemStack stack = player.m_21205_();
        // The full attack attribute as damage, with no charge scaling, critical or enchantment
        // bonus.
        boolean hurt = target.m_6469_(player.m_269291_().m_269075_(player), (float) player.m_21133_(Attributes.f_22281_));
        // As in a real attack, the item's hit effect runs only when the hurt call succeeds.
        if (hurt) stack.m_41720_().m_7579_(stack, target, player);
        return hurt;
    }

    /** How many ticks the player's cooldown on the item has left. */
    static int cooldownLeft(Item item) {
        int ticks = 0;
        while (TestGame.player().m_36335_().m_41521_(item, ticks) > 0.0F) ticks++;
        return ticks;
    }

    static void ticks(int count) {
        for (int i = 0; i < count; i++) TestGame.server().tick();
    }
}
