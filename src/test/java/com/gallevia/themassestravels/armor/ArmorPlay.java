package com.gallevia.themassestravels.armor;

import com.gallevia.themassestravels.TestGame;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Small moves of play shared by the armour tests: a fresh player, putting pieces on, spawning a mob, ticking. */
final class ArmorPlay {
    /**
     * Counts logins so each player gets a name of its own.
     */
    private static int players;

    private ArmorPlay() {
    }

    /** Logs in a player of its own, so a test's persistent data and effects do not reach the others. */
    static ServerPlayer newPlayer() {
        // Pre-increment: the first player is ArmorTester1.
        return TestGame.server().login("ArmorTester" + ++players);
    }

    @SafeVarargs
    static void wear(LivingEntity wearer, Supplier<Item>... pieces) {
        for (Supplier<Item> piece : pieces) {
            // Each piece goes into the slot its ArmorItem names; a supplier of an item that is not
            // an ArmorItem fails with ClassCastException.
            wearer.m_8061_(((ArmorItem) piece.get()).m_40402_(), new ItemStack(piece.get()));
        }
        // One tick after all pieces are on, so callers assert on the state after the server has
        // run with them.
        tick(1);
    }

    static <T extends LivingEntity> T spawn(EntityType<T> type, ServerPlayer near) {
        ServerLevel level = near.m_284548_();
        T mob = type.m_20615_(level);
        // Two blocks along x at the player's height, near enough for the effects that reach mobs
        // around the wearer.
        mob.m_7678_(near.m_20185_() + 2.0D, near.m_20186_(), near.m_20189_(), 0.0F, 0.0F);
        level.m_7967_(mob);
        return mob;
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            TestGame.server().tick();
        }
    }
}
