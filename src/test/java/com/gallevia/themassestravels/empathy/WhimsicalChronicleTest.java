/*
 * Drives the chronicle item's screen in the test game and checks what it draws and how clicks on
 * it behave. A GuiGraphics subclass records each drawn text with its key, resolved string,
 * arguments and position, and each drawn texture with its location. Assertions look up drawn items
 * by key suffix and click at the recorded positions. The first test opens the screen by using the
 * held item, checks the drawn values, flips both config toggles and opens the codex. The second
 * feeds the client inspiration state directly and checks the remaining-time text. Each test closes
 * the screen and puts back the state it changed.
 */
package com.gallevia.themassestravels.empathy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.client.config.ModClientConfig;
import com.gallevia.themassestravels.content.dark.common.service.DarkService;
import com.gallevia.themassestravels.content.empathy.client.screen.WhimsicalChronicleScreen;
import com.gallevia.themassestravels.content.empathy.common.thought.ThoughtLoadService;
import com.gallevia.themassestravels.content.imaginedentity.client.screen.ImaginedEntityCodexScreen;
import com.gallevia.themassestravels.content.thought.client.state.ActiveInspirationClientState;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class WhimsicalChronicleTest {
    /**
     * One recorded draw call; for a texture, key holds the texture location string, and text and
     * args are empty.
     */
    private record Drawn(String key, String text, List<Object> args, int x, int y) {
    }

    /** Records the texts and textures the screen draws. */
    private static final class RecordingGraphics extends GuiGraphics {
        final List<Drawn> texts = new ArrayList<>();
        final List<Drawn> blits = new ArrayList<>();

        /**
         * The cast assumes every text the screen draws this way is a MutableComponent; any other
         * kind fails the test with a ClassCastException. The call still reaches the superclass, so
         * drawing and the returned value are unchanged.
         */
        @Override
        public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
            MutableComponent c = (MutableComponent) text;
            texts.add(new Drawn(c.getKey(), c.getString(), List.of(c.getArgs()), x, y));
            return super.m_280614_(font, text, x, y, color, shadow);
        }

        /**
         * The superclass is not called here, so textures are recorded but not drawn.
         */
        @Override
        public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
            blits.add(new Drawn(texture.toString(), "", List.of(), x, y));
        }

        /**
         * Returns the first recorded text whose key ends with the suffix, skipping null keys; if
         * none matches it throws with the whole list, so a bare call also works as an assertion
         * that the text was drawn.
         */
        Drawn text(String keySuffix) {
            return texts.stream().filter(d -> d.key() != null && d.key().endsWith(keySuffix)).findFirst().orElseThrow(() -> new AssertionError(keySuffix + " not drawn in " + texts));
        }
    }

    /**
     * A fresh recorder on each call keeps positions from earlier frames out of the result; the
     * screen is rendered with mouse at 0,0 and partial tick 0.
     */
    private static RecordingGraphics render(Minecraft minecraft) {
        RecordingGraphics graphics = new RecordingGraphics();
        minecraft.f_91080_.m_88315_(graphics, 0, 0, 0.0F);
        return graphics;
    }

    /**
     * Passes the current screen the point one pixel right of and below the recorded position, with
     * button 0, and requires a true result.
     */
    private static void click(Minecraft minecraft, Drawn at) {
        assertTrue(minecraft.f_91080_.m_6375_(at.x() + 1, at.y() + 1, 0));
    }

    @Test
    void rightClickingTheChronicleOpensItsScreenWhichShowsTheStateTogglesAndOpensTheCodex() {
        ServerPlayer player = TestGame.player();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WHIMSICAL_CHRONICLE.get()));
        // With a full 1000, 250 dark damage should leave the dark abundance at 750/1000, while
        // combustion and corrosion stay at 1000/1000 below.
        DarkService.applyDarkDamage(player, 250.0D);
        TestGame.server().tick();
        Minecraft minecraft = Minecraft.m_91087_();

        assertEquals(InteractionResult.SUCCESS, minecraft.f_91072_.useItem(minecraft.f_91074_, InteractionHand.MAIN_HAND));
        assertInstanceOf(WhimsicalChronicleScreen.class, minecraft.f_91080_);

        RecordingGraphics graphics = render(minecraft);
        assertEquals("750/1000", graphics.text(".dark_abundance").text());
        assertEquals("1000/1000", graphics.text(".combustion_abundance").text());
        assertEquals("1000/1000", graphics.text(".corrosion_abundance").text());
        // The thought load is compared as the text's format argument, taken from the server
        // player's snapshot, not as the drawn string.
        assertEquals(List.of(ThoughtLoadService.snapshot(player).currentLoad()), graphics.text(".thought_load_value").args());
        graphics.text("whimsical_chronicle.none");

        // The current values are read first so the test works whichever way they start: it clicks
        // the label for the current state and then expects the opposite one.
        boolean hudsHidden = ModClientConfig.statusHudsHidden();
        boolean particlesHidden = ModClientConfig.collectibleParticlesHidden();
        click(minecraft, graphics.text(hudsHidden ? ".hud_hidden" : ".hud_visible"));
        click(minecraft, graphics.text(particlesHidden ? ".particles_hidden" : ".particles_visible"));
        assertNotEquals(hudsHidden, ModClientConfig.statusHudsHidden());
        assertNotEquals(particlesHidden, ModClientConfig.collectibleParticlesHidden());
        // A new frame is needed because the old recorder still holds the labels drawn before the
        // toggles changed.
        graphics = render(minecraft);
        graphics.text(hudsHidden ? ".hud_visible" : ".hud_hidden");
        graphics.text(particlesHidden ? ".particles_visible" : ".particles_hidden");

        // The codex icon is a texture, not a text, so it is found among the recorded textures by
        // path suffix.
        Drawn codexIcon = graphics.blits.stream().filter(d -> d.key().endsWith("chronicle/collectibles.png")).findFirst().orElseThrow();
        click(minecraft, codexIcon);
        assertInstanceOf(ImaginedEntityCodexScreen.class, minecraft.f_91080_);
        minecraft.m_91152_(null);
        // The original toggle values are written back so the config is left as the test found it.
        ModClientConfig.setStatusHudsHidden(hudsHidden);
        ModClientConfig.setCollectibleParticlesHidden(particlesHidden);
    }

    @Test
    void theActiveInspirationShowsItsRemainingSecondsRoundedUpOrThatItWasUsed() {
        TestGame.server();
        Minecraft minecraft = Minecraft.m_91087_();
        ItemStack inspiration = new ItemStack(ModItems.WHIMSICAL_CHRONICLE.get());
        minecraft.m_91152_(new WhimsicalChronicleScreen());

        // Read as ticks at 20 per second, 21 gives 1.05 seconds, rounded up to 2, and 20 gives
        // exactly 1; true in the third call switches the line to the used message.
        ActiveInspirationClientState.apply(inspiration, 21, false);
        assertEquals(List.of(2), render(minecraft).text(".remaining_time").args());
        ActiveInspirationClientState.apply(inspiration, 20, false);
        assertEquals(List.of(1), render(minecraft).text(".remaining_time").args());
        ActiveInspirationClientState.apply(inspiration, 0, true);
        render(minecraft).text(".inspiration_used");

        // An empty stack with no time and not used resets the client state for later tests.
        ActiveInspirationClientState.apply(ItemStack.f_41583_, 0, false);
        minecraft.m_91152_(null);
    }
}
