/*
 * Checks the world difficulty command's effect on mob attributes: mobs that join the world take
 * multipliers chosen by their tags and the set level, and setting a new level reapplies those
 * multipliers to mobs already loaded. Mobs are spawned three blocks east of the shared player, and
 * each test ends at or returns to level 0, so later tests start unscaled.
 */
package com.gallevia.themassestravels.era;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.registry.ModEntityTypes;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class WorldDifficultyTest {
    private static final String SET = "sarkazs_furnace_side_fables world_difficulty set ";

    /**
     * Creates the mob in the player's level three blocks east of the player and adds it, so it
     * goes through the same join path as a naturally spawned mob.
     */
    private static Mob spawn(EntityType<? extends Mob> type) {
        ServerPlayer player = TestGame.player();
        Mob mob = type.m_20615_(player.m_284548_());
        mob.m_6034_(player.m_20185_() + 3.0D, player.m_20186_(), player.m_20189_());
        player.m_284548_().m_7967_(mob);
        return mob;
    }

    private static double scale(Mob mob, Attribute attribute) {
        // Divides the attribute's current value by its base value, so 1.4 means the applied
        // modifiers raised the base by 40%.
        return mob.m_21133_(attribute) / mob.m_21051_(attribute).m_22115_();
    }

    @Test
    void mobsJoiningTheWorldTakeTheMultipliersOfTheLevelByTheirTags() {
        IntegratedServer server = TestGame.server();
        server.runCommand(TestGame.player(), SET + "10");

        Mob sarkaz = spawn(ModEntityTypes.SARKAZ_GREATSWORDSMAN.get());
        // At level 10, this tagged mob's health attribute is scaled by 1.4 and the other two
        // checked attributes by 1.25 each.
        assertEquals(1.4D, scale(sarkaz, Attributes.f_22276_), 1.0E-9D);
        assertEquals(1.25D, scale(sarkaz, Attributes.f_22281_), 1.0E-9D);
        assertEquals(1.25D, scale(sarkaz, Attributes.f_22284_), 1.0E-9D);
        // Current health equals the raised max, so a mob that joins after scaling starts at full
        // health.
        assertEquals(sarkaz.m_21233_(), sarkaz.m_21223_(), 1.0E-4F);

        // A leader's health takes the extra step from level 4 on.
        Mob wither = spawn(EntityType.f_20496_);
        // Leader health takes both steps: 1.4 × 1.25 = 1.75.
        assertEquals(1.4D * 1.25D, scale(wither, Attributes.f_22276_), 1.0E-9D);
        // An elite's attack takes the extra step from level 7 on.
        Mob witherSkeleton = spawn(EntityType.f_20497_);
        assertEquals(1.4D, scale(witherSkeleton, Attributes.f_22276_), 1.0E-9D);
        // Elite attack takes both steps: 4 × 1.25 × 1.15 = 5.75.
        assertEquals(4.0D * 1.25D * 1.15D, witherSkeleton.m_21133_(Attributes.f_22281_), 1.0E-9D);
        Mob warden = spawn(EntityType.f_217015_);
        // Warden attack is 30 × 1.25 × 1.15 = 43.125, and its max health 500 × 1.4 × 1.25 = 875.
        assertEquals(30.0D * 1.25D * 1.15D, warden.m_21133_(Attributes.f_22281_), 1.0E-9D);
        assertEquals(500.0F * 1.4F * 1.25F, warden.m_21233_(), 1.0E-3F);

        // A mob outside the scaled tags keeps a scale of exactly 1.0 at level 10.
        Mob outsider = spawn(ModEntityTypes.TEST_SARKAZ.get());
        assertEquals(1.0D, scale(outsider, Attributes.f_22276_), 1.0E-9D);
        server.runCommand(TestGame.player(), SET + "0");
    }

    @Test
    void settingTheLevelRefreshesLoadedMobsAndKeepsTheirShareOfHealth() {
        IntegratedServer server = TestGame.server();
        // Level 0 first, so the zombie spawns at its unscaled max of 20.
        server.runCommand(TestGame.player(), SET + "0");
        Mob zombie = spawn(EntityType.f_20501_);
        assertEquals(20.0F, zombie.m_21233_());
        zombie.m_21153_(10.0F);

        server.runCommand(TestGame.player(), SET + "5");
        // Level 5 raises max health to 24, and the half-health zombie goes from 10 to 12, keeping
        // 50%.
        assertEquals(24.0F, zombie.m_21233_(), 1.0E-4F);
        assertEquals(12.0F, zombie.m_21223_(), 1.0E-4F);
        // Attack becomes 3 × 1.125 = 3.375 at level 5.
        assertEquals(3.0D * 1.125D, zombie.m_21133_(Attributes.f_22281_), 1.0E-9D);

        // Refreshing again replaces the modifiers instead of stacking them; level 0 removes them.
        server.runCommand(TestGame.player(), SET + "5");
        assertEquals(24.0F, zombie.m_21233_(), 1.0E-4F);
        // Back at level 0 the max is 20 again, and health returns to 10, still half.
        server.runCommand(TestGame.player(), SET + "0");
        assertEquals(20.0F, zombie.m_21233_(), 1.0E-4F);
        assertEquals(10.0F, zombie.m_21223_(), 1.0E-4F);
    }
}
