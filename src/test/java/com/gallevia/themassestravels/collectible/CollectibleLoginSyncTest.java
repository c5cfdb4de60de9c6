package com.gallevia.themassestravels.collectible;

import static com.gallevia.themassestravels.collectible.CollectibleUnlockTest.use;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.client.state.CollectibleTooltipClientState;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Its own class: it logs the shared player out; its own player's data is saved under its own name. */
class CollectibleLoginSyncTest {
    @Test
    void loggingInAgainRefillsTheCodexAndTooltips() {
        ServerPlayer reader = TestGame.server().login("CodexReader");
        use(reader, ModItems.FIRST_AID_KIT.get());
        // Logging out saves this player's codex records under "CodexReader"; the second login
        // below reads them back.
        TestGame.server().logout(reader);
        TestGame.server().logout(TestGame.player()); // so the next login is the client's player
        // With the client state empty, the check can pass only if the login sends the records
        // again.
        CollectibleTooltipClientState.replace(List.of()); // the new client knows nothing yet

        TestGame.server().login("CodexReader");

        assertTrue(CollectibleTooltipClientState.isUsed(ForgeRegistries.ITEMS.getKey(ModItems.FIRST_AID_KIT.get())));
    }
}
