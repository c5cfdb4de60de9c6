/*
 * Tests, on the integrated server and its client, how the Endless Odd Key moves a player into
 * Endless Rest, what the arrival popup does, and what happens on leaving. useKey and scrollIsHeld
 * are shared steps: the first gives the player the key, uses it and runs 40 ticks, and the second
 * checks whether the popup is still swallowing input. Every test uses the same TestGame player and
 * levels. For that reason some tests first move the player to the overworld so the key starts from
 * a known place, and one moves the player back there at the end.
 */
package com.gallevia.themassestravels.dimension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.content.amiya.common.block.entity.AllOrNothingBlockEntity;
import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaBossEntity;
import com.gallevia.themassestravels.content.dimension.common.EndlessRestDimensionKeys;
import com.gallevia.themassestravels.content.dimension.common.TimeTriumphDimensionKeys;
import com.gallevia.themassestravels.content.timetriumph.client.TimeTriumphDimensionEffects;
import com.gallevia.themassestravels.registry.ModBlocks;
import com.gallevia.themassestravels.registry.ModEntityTypes;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

/** The Endless Odd Key, the arrival popup and leaving Endless Rest. */
class EndlessRestTest {
    private static void useKey(IntegratedServer server, ServerPlayer player) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ENDLESS_ODD_KEY.get()));
        player.m_21205_().m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        // Forty ticks give the teleport and the building of the resting place time to finish
        // before callers check the result.
        TimeTriumphTest.ticks(server, 40);
    }

    /**
     * Forge's post returns true only when a listener cancelled the event, so true here means the
     * popup is holding scroll input.
     */
    private static boolean scrollIsHeld() {
        return MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(1.0D, false, false, false, 0.0D, 0.0D));
    }

    @Test
    void theKeyBuildsTheRestingPlaceOnceAndTheFirstArrivalHoldsInputUntilAClick() {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = TestGame.player();
        ServerLevel endlessRest = server.m_129880_(EndlessRestDimensionKeys.LEVEL);
        useKey(server, player);

        assertEquals(endlessRest, player.m_9236_());
        // The key lands the player at the centre of block 0,80,0, and the altar block is expected
        // five blocks away along negative z at 0,80,-5.
        assertEquals(new Vec3(0.5, 80, 0.5), player.m_20182_());
        assertTrue(player.m_36335_().m_41519_(ModItems.ENDLESS_ODD_KEY.get()));
        BlockPos altar = new BlockPos(0, 80, -5);
        assertEquals(ModBlocks.ALL_OR_NOTHING.get(), endlessRest.m_8055_(altar).m_60734_());

        // The popup holds input until a left click, then fades out in a few ticks.
        assertTrue(scrollIsHeld());
        // Mouse button 0 with action 1 is a left press; it is expected to be cancelled as well, as
        // the click that dismisses the popup.
        assertTrue(MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(0, 1, 0)));
        // Six ticks cover the fade after the click, after which scrolling passes through again.
        TimeTriumphTest.ticks(server, 6);
        assertFalse(scrollIsHeld());

        // Already there: only the message.
        int before = player.receivedMessages().size();
        TimeTriumphTest.ticks(server, 20);
        useKey(server, player);
        List<Component> messages = player.receivedMessages();
        assertEquals(List.of("You are already in Endless Rest"),
                messages.subList(before, messages.size()).stream().map(Component::getString).toList());

        // Coming back: the template is not placed again, and the popup showed only the first time.
        endlessRest.m_7731_(altar, Blocks.f_50016_.m_49966_(), 3);
        player.m_8999_(server.m_129783_(), 0.5, 65, 0.5, 0, 0);
        useKey(server, player);
        assertEquals(endlessRest, player.m_9236_());
        assertTrue(endlessRest.m_46859_(altar));
        // False here shows the popup did not come back on a later arrival.
        assertFalse(scrollIsHeld());
    }

    @Test
    void theKeyUsedAgainWhileItCoolsDownIsRefusedOnBothSides() {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = TestGame.player();
        Minecraft minecraft = Minecraft.m_91087_();
        // The player starts in the overworld, and this time the key is used through the client's
        // useItem, so the request goes through the client to the server.
        player.m_8999_(server.m_129783_(), 0.5, 65, 0.5, 0, 0);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ENDLESS_ODD_KEY.get()));
        TimeTriumphTest.ticks(server, 20);
        minecraft.f_91072_.useItem(minecraft.f_91074_, InteractionHand.MAIN_HAND);
        TimeTriumphTest.ticks(server, 40);
        assertEquals(server.m_129880_(EndlessRestDimensionKeys.LEVEL), player.m_9236_());

        // A second client use during the cooldown must return PASS, and both the client and the
        // server copy of the player are checked, so the refusal holds on both sides.
        assertEquals(InteractionResult.PASS, minecraft.f_91072_.useItem(minecraft.f_91074_, InteractionHand.MAIN_HAND));
        assertFalse(minecraft.f_91074_.m_6117_());
        assertFalse(player.m_6117_());
        // Returns the player to the overworld so later tests do not start inside Endless Rest.
        player.m_8999_(server.m_129783_(), 0.5, 65, 0.5, 0, 0);
    }

    @Test
    void theSkyAndFogFollowTheClientsLevel() {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = TestGame.player();
        // Looks up the client effects registered for Time Triumph's dimension type, then checks
        // its outputs for fixed inputs: 0.53 on the first colour component within 1e-6, and false
        // for the call at 0,0.
        DimensionSpecialEffects timeTriumph = DimensionSpecialEffects.m_108876_(
                server.m_129880_(TimeTriumphDimensionKeys.LEVEL).dimensionType());
        assertTrue(timeTriumph instanceof TimeTriumphDimensionEffects);
        assertEquals(0.53, timeTriumph.m_5927_(new Vec3(1, 1, 1), 0.5F).f_82479_, 1.0E-6);
        assertFalse(timeTriumph.m_5781_(0, 0));

        player.m_8999_(server.m_129783_(), 0.5, 65, 0.5, 0, 0);
        server.tick();
        // In the overworld the posted red of 0.25 comes back unchanged; inside Endless Rest it
        // differs, so the fog follows the level the client is in.
        assertEquals(0.25F, fogRed());
        player.m_8999_(server.m_129880_(EndlessRestDimensionKeys.LEVEL), 0.5, 80, 0.5, 0, 0);
        server.tick();
        assertNotEquals(0.25F, fogRed());
    }

    private static float fogRed() {
        // Posts a fog colour event with 0.25 in every channel and no camera or renderer, so only a
        // listener that reacts to the current level can change red.
        ViewportEvent.ComputeFogColor event = new ViewportEvent.ComputeFogColor(null, null, 0.0F, 0.25F, 0.25F, 0.25F);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getRed();
    }

    @Test
    void anAltarPutBackInEndlessRestAfterItsAmiyaFallsStartsWithoutCharge() {
        IntegratedServer server = TestGame.server();
        ServerLevel endlessRest = server.m_129880_(EndlessRestDimensionKeys.LEVEL);
        BlockPos altar = new BlockPos(20, 90, 20);
        AmiyaBossEntity amiya = ModEntityTypes.AMIYA.get().m_20615_(endlessRest);
        amiya.m_6034_(20.5, 90, 26.5);
        // The persistent tag links this boss to the altar at 20,90,20 through the packed long of
        // that position; this link is what the altar is put back from when the boss dies.
        amiya.getPersistentData().m_128356_("TheMassesTravelsAllOrNothingAltar", altar.m_121878_());
        endlessRest.m_7967_(amiya);

        // After the boss is killed, 15 ticks let the altar be put back; the block entity there
        // must be an AllOrNothingBlockEntity that is not charged.
        amiya.m_6074_();
        TimeTriumphTest.ticks(server, 15);
        AllOrNothingBlockEntity restored = assertInstanceOf(AllOrNothingBlockEntity.class, endlessRest.m_7702_(altar));
        assertFalse(restored.isCharged());
    }

    @Test
    void theLastPlayerLeavingEndlessRestResetsTheAltarsSummons() {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = TestGame.player();
        ServerLevel endlessRest = server.m_129880_(EndlessRestDimensionKeys.LEVEL);
        player.m_8999_(endlessRest, 0.5, 80, 0.5, 0, 0);
        AmiyaBossEntity amiya = ModEntityTypes.AMIYA.get().m_20615_(endlessRest);
        amiya.m_6034_(0.5, 80, 6.5);
        amiya.getPersistentData().m_128356_("TheMassesTravelsAllOrNothingAltar", new BlockPos(0, 80, -5).m_121878_());
        endlessRest.m_7967_(amiya);

        // Moving the only player out leaves Endless Rest empty, and the linked boss must be
        // removed at once, with no ticks in between.
        player.m_8999_(server.m_129783_(), 0.5, 65, 0.5, 0, 0);
        assertTrue(amiya.m_213877_());
    }
}
