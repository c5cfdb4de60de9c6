/*
 * Drives the mod's HUD layers on the shared test server and client. Each test changes state on the
 * server side, such as backpack contents, abundances, armour, eras or boss events. It then ticks
 * the server so the sync packets reach the client, renders through RecordingGraphics, and compares
 * the recorded blits and texts with the expected textures, positions, frames and colours. The
 * server, player and client are shared by every test, so reset puts back everything a test may
 * change before the next one runs. Expected coordinates are offsets from the scaled window size,
 * which is read once for each test instance.
 */
package com.gallevia.themassestravels.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.client.config.ModClientConfig;
import com.gallevia.themassestravels.content.combustion.common.service.CombustionService;
import com.gallevia.themassestravels.content.corrosion.common.service.CorrosionService;
import com.gallevia.themassestravels.content.dark.common.service.DarkService;
import com.gallevia.themassestravels.content.era.common.EraStage;
import com.gallevia.themassestravels.content.era.common.EraType;
import com.gallevia.themassestravels.content.era.common.service.EraService;
import com.gallevia.themassestravels.content.thought.common.service.ThoughtBackpackService;
import com.gallevia.themassestravels.content.vitals.common.VitalsService;
import com.gallevia.themassestravels.registry.ModEntityTypes;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The HUD as the client draws it, after the server's state reached the client through its sync packets. */
class HudOverlayTest {
    private final IntegratedServer server = TestGame.server();
    private final ServerPlayer player = TestGame.player();
    private final Minecraft minecraft = Minecraft.m_91087_();
    /**
     * Scaled screen width and height. The expected HUD positions below are built from these, so a
     * test would drift if the window size changed during the run.
     */
    private final int width = minecraft.m_91268_().m_85445_();
    private final int height = minecraft.m_91268_().m_85446_();

    /**
     * Every test shares one player and one client, so each piece of state a test may touch is
     * cleared here. That covers the open screen, the client option at f_92062_, the camera, the
     * mod's HUD config, the era, the thought backpack, the three abundances with their reveal
     * flags, and the inventory.
     */
    @BeforeEach
    void reset() {
        minecraft.m_91152_(null);
        minecraft.f_91066_.f_92062_ = false;
        minecraft.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        ModClientConfig.setStatusHudsHidden(false);
        ModClientConfig.resetHudPositions();
        EraService.clear(player, false);
        player.getPersistentData().m_128473_("TheMassesTravelsThoughtBackpack");
        for (String tag : List.of("Dark", "Combustion", "Corrosion")) {
            player.getPersistentData().m_128473_("TheMassesTravels" + tag + "Abundance");
        }
        player.getPersistentData().m_128473_("TheMassesTravelsDarkHudRevealed");
        player.getPersistentData().m_128473_("TheMassesTravelsCombustionJadeRevealed");
        player.getPersistentData().m_128473_("TheMassesTravelsCorrosionJadeRevealed");
        // The dark state is synced explicitly once its tags are removed, and the tick below then
        // lets the remaining syncs run before any test renders.
        DarkService.syncPlayer(player);
        player.m_150109_().m_6211_();
        tick(1);
    }

    /**
     * Runs the integrated server directly, one game tick per loop pass. That tick is also what
     * carries server state across to the client-side HUD.
     */
    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    /**
     * Replaces the whole thought backpack with a fresh container holding only count enemy blood in
     * slot 0. It saves that to the player and ticks once so the new load reaches the client.
     */
    private void carryEnemyBlood(int count) {
        SimpleContainer backpack = new SimpleContainer(ThoughtBackpackService.SLOT_COUNT);
        backpack.m_6836_(0, new ItemStack(ModItems.THOUGHT_ENEMY_BLOOD.get(), count));
        ThoughtBackpackService.saveContainer(player, backpack);
        tick(1);
    }

    @Test
    void thoughtLoadHudShowsLoadStateBarAndMarkers() {
        carryEnemyBlood(4); // 20 of critical 18, blockage 27: turbulent
        RecordingGraphics hud = RecordingGraphics.renderGui();

        // The load HUD sits at the bottom left, at x = 6 and y = height - 38, and the 16x16 state
        // icon is inset one pixel from that corner.
        int x = 6;
        int y = height - 38;
        assertEquals(List.of(new RecordingGraphics.Blit("thought_load_turbulent.png", x + 1, y + 1, 16, 16, 0, 0)),
                hud.of("thought_load_turbulent.png"));
        RecordingGraphics.Text load = hud.text("20");
        assertNotNull(load, hud.texts.toString());
        assertEquals(0xFFD4B64D, load.color());
        // The bar is drawn as two blits, a background and then the fill. The fill scales the load
        // against the blockage value over 50 pixels: 50 * 20 / 27 = 1000 / 27 = 37 in integer
        // division.
        List<RecordingGraphics.Blit> bar = hud.of("thought_load_bar_yellow.png");
        assertEquals(2, bar.size());
        assertEquals(50 * 20 / 27, bar.get(1).width());
        // One marker is drawn for each threshold, critical at 18 and blockage at 27, whichever of
        // the two triangle textures each marker uses, and each threshold is also drawn as a text
        // label.
        assertEquals(2, hud.of("thought_load_critical_triangle.png").size() + hud.of("thought_load_blockage_triangle.png").size());
        assertNotNull(hud.text("18"));
        assertNotNull(hud.text("27"));

        // The bar is hidden either by the client option at f_92062_ or by the mod's own status-HUD
        // switch. The option is set back before the switch is tried, so one cannot mask the other.
        minecraft.f_91066_.f_92062_ = true;
        assertTrue(RecordingGraphics.renderGui().of("thought_load_bar_yellow.png").isEmpty());
        minecraft.f_91066_.f_92062_ = false;
        ModClientConfig.setStatusHudsHidden(true);
        assertTrue(RecordingGraphics.renderGui().of("thought_load_bar_yellow.png").isEmpty());
    }

    @Test
    void anEmptyLoadDrawsNoFillAndTheBlockageMarkerOnlyAboveCritical() {
        // With nothing carried, the green bar is drawn only once, so no fill blit is added, and
        // exactly one blockage triangle is drawn.
        RecordingGraphics hud = RecordingGraphics.renderGui();
        assertEquals(1, hud.of("thought_load_bar_green.png").size());
        assertEquals(1, hud.of("thought_load_blockage_triangle.png").size());
    }

    @Test
    void darkFireAndWaterIconsPickTheirFrameOnceRevealed() {
        // Before any damage, the reveal tags cleared in reset leave both overlays drawing nothing.
        assertTrue(RecordingGraphics.renderOverlay("dark_hud").blits.isEmpty());
        assertTrue(RecordingGraphics.renderOverlay("elemental_hud").blits.isEmpty());

        int max = DarkService.getMaxDarkAbundance(player);
        // Each apply call must report success. The amounts chosen here decide the frames checked
        // below.
        assertTrue(DarkService.applyDarkDamage(player, max / 2.0D));
        assertTrue(CombustionService.applyCombustionDamage(player, 250.0D));
        assertTrue(CorrosionService.applyCorrosionDamage(player, 999.0D));
        tick(1);

        // The dark icon is a strip of 20 frames, each 16 pixels wide. Frames lost are the lost
        // share of the maximum, scaled to 20 and rounded up, and the frame drawn is 20 - lost. For
        // example, losing exactly half gives lost = ceil(10.0) = 10 and u = (20 - 10) * 16 = 160.
        int lost = (int) Math.ceil((max - DarkService.getDarkAbundance(player)) * 20.0D / max);
        // The dark icon is drawn 143 pixels left of the screen centre and 19 above the bottom
        // edge.
        assertEquals(List.of(new RecordingGraphics.Blit("dark.png", width / 2 - 143, height - 19, 16, 16, (20 - lost) * 16, 0)),
                RecordingGraphics.renderOverlay("dark_hud").blits);
        RecordingGraphics elemental = RecordingGraphics.renderOverlay("elemental_hud");
        // Fire shows frame 15 (u = 240) after 250 combustion damage, and water shows frame 0 after
        // 999 corrosion damage. Water is placed 32 pixels further left than the dark icon.
        assertEquals(15 * 16, elemental.of("fire.png").get(0).u());
        assertEquals(0.0F, elemental.of("water.png").get(0).u());
        assertEquals(width / 2 - 143 - 32, elemental.of("water.png").get(0).x());
    }

    @Test
    void vitalsHudShowsLifeAndShieldAfterTheirSync() {
        // Giving one point of shield must succeed, and the tick carries life and shield to the
        // client before rendering.
        assertTrue(VitalsService.tryGiveShield(player, 1, "test"));
        tick(1);
        RecordingGraphics hud = RecordingGraphics.renderGui();
        // Life is one text of the form current/max. If it is missing, the recorded texts are
        // printed as the failure message.
        assertNotNull(hud.text(VitalsService.targetLife(player) + "/" + VitalsService.maxTargetLife(player)), hud.texts.toString());
        assertNotNull(hud.text(Integer.toString(VitalsService.shield(player))));
        assertEquals(1, hud.of("vitals_shield.png").size());
    }

    @Test
    void wuzhouOrbsShowWithTheFullSet() {
        wear(ModItems.WUZHOU_HELMET.get(), ModItems.WUZHOU_CHESTPLATE.get(), ModItems.WUZHOU_LEGGINGS.get(), null);
        // Three pieces without boots draw no wuzhou_orbs texture of any count.
        assertTrue(RecordingGraphics.renderGui().blits.stream().noneMatch(b -> b.texture().startsWith("wuzhou_orbs")));

        wear(ModItems.WUZHOU_HELMET.get(), ModItems.WUZHOU_CHESTPLATE.get(), ModItems.WUZHOU_LEGGINGS.get(), ModItems.WUZHOU_BOOTS.get());
        // The orb count is written straight into persistent data and ticked so it syncs. With 2
        // orbs, the 57x15 texture wuzhou_orbs_2.png is drawn 29 pixels right of centre and 62
        // above the bottom.
        player.getPersistentData().m_128405_("TheMassesTravelsWuzhouOrbs", 2);
        tick(1);
        assertEquals(List.of(new RecordingGraphics.Blit("wuzhou_orbs_2.png", width / 2 + 29, height - 62, 57, 15, 0, 0)),
                RecordingGraphics.renderGui().of("wuzhou_orbs_2.png"));
        // Removed here because reset does not clear this tag.
        player.getPersistentData().m_128473_("TheMassesTravelsWuzhouOrbs");
    }

    @Test
    void finaleFlightBarShowsWithTwoOrThreePiecesOnly() {
        wear(ModItems.FINALE_HELMET.get(), ModItems.FINALE_CHESTPLATE.get(), null, null);
        // Two finale pieces draw tutu_tiao.png in three blits, and the third is 50 pixels wide.
        // The full set of four draws none of them.
        List<RecordingGraphics.Blit> bar = RecordingGraphics.renderGui().of("tutu_tiao.png");
        assertEquals(3, bar.size());
        assertEquals(50, bar.get(2).width());

        wear(ModItems.FINALE_HELMET.get(), ModItems.FINALE_CHESTPLATE.get(), ModItems.FINALE_LEGGINGS.get(), ModItems.FINALE_BOOTS.get());
        assertTrue(RecordingGraphics.renderGui().of("tutu_tiao.png").isEmpty());
    }

    /**
     * Sets all four armour slots at once, putting the empty stack wherever null is passed so that
     * pieces from an earlier call are taken off. It then ticks so the equipment reaches the
     * client. Each non-null argument is cast to Item, so any other type throws ClassCastException.
     */
    private void wear(Object head, Object chest, Object legs, Object feet) {
        Object[] items = {head, chest, legs, feet};
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        for (int i = 0; i < 4; i++) {
            player.m_8061_(slots[i], items[i] == null ? ItemStack.f_41583_ : new ItemStack((net.minecraft.world.item.Item) items[i]));
        }
        tick(1);
    }

    @Test
    void ancestorLauncherReplacesTheCrosshairInFirstPerson() {
        player.m_150109_().m_6836_(0, new ItemStack(ModItems.ANCESTOR_LAUNCHER.get()));
        tick(1);
        RecordingGraphics hud = new RecordingGraphics();
        // post returns true when a listener cancelled the event. The vanilla crosshair layer is
        // cancelled, while the hotbar layer is left alone.
        assertTrue(MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(minecraft.m_91268_(), hud, 0.0F, VanillaGuiOverlay.CROSSHAIR.type())));
        assertFalse(MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(minecraft.m_91268_(), hud, 0.0F, VanillaGuiOverlay.HOTBAR.type())));
        // The replacement is drawn on the post-render event as a 16x16 texture centred at ((width
        // - 16) / 2, (height - 16) / 2).
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(minecraft.m_91268_(), hud, 0.0F));
        assertEquals(List.of(new RecordingGraphics.Blit("ancestor_launcher_crosshair.png", (width - 16) / 2, (height - 16) / 2, 16, 16, 0, 0)), hud.blits);

        // In third person the vanilla crosshair is no longer cancelled.
        minecraft.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        assertFalse(MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(minecraft.m_91268_(), hud, 0.0F, VanillaGuiOverlay.CROSSHAIR.type())));
    }

    @Test
    void eraPopupFadesInHoldsAndUsesTheBakaLayout() {
        EraService.enter(player, EraType.DISASTER, EraStage.PEAK);
        tick(1);
        // Entering an era starts the popup. Text 1's alpha rises over 8 ticks, so after 1 tick it
        // is 0x20, which is 32, one eighth of 256, and after 8 ticks it is fully opaque.
        RecordingGraphics popup = RecordingGraphics.renderOverlay("era_popup");
        assertEquals(1, popup.blits.size()); // the logo
        assertEquals(0x20C74F4F, popup.texts.get(1).color()); // 1 of 8 fade-in ticks
        tick(7);
        popup = RecordingGraphics.renderOverlay("era_popup");
        assertEquals(0xFFC74F4F, popup.texts.get(1).color());
        // Text 0's y is recorded in a space scaled by 1.05, so the expected value divides the
        // screen position by 1.05 and rounds. The disaster layout puts the text 32 above height /
        // 2 + 8, and the baka layout puts it 18 below.
        assertEquals(Math.round((height / 2 + 8 - 32) / 1.05F), popup.texts.get(0).y());
        // After 64 more ticks, 72 in all, the popup draws no text.
        tick(64);
        assertTrue(RecordingGraphics.renderOverlay("era_popup").texts.isEmpty());

        // A second era restarts the popup, and 8 ticks again bring its text to full alpha.
        EraService.enter(player, EraType.BAKA, EraStage.FORMATION);
        tick(8);
        popup = RecordingGraphics.renderOverlay("era_popup");
        assertEquals(Math.round((height / 2 + 8 + 18) / 1.05F), popup.texts.get(0).y());
        assertEquals(0xFF59C36A, popup.texts.get(1).color());
    }

    @Test
    void paradoxHidesTheHudUnlessAScreenOrThePopupShows() {
        // With every era entered, the HUD stays visible on the first tick while the popup shows,
        // and 80 ticks later the whole pre-render event is cancelled. Opening any screen lifts the
        // cancel.
        EraService.enterAllEras(player, EraStage.PEAK, 0L);
        tick(1);
        assertFalse(RecordingGraphics.renderGui().cancelled);
        tick(80);
        assertTrue(RecordingGraphics.renderGui().cancelled);
        minecraft.m_91152_(new Screen(Component.m_237113_("any")) {
        });
        assertFalse(RecordingGraphics.renderGui().cancelled);
    }

    @Test
    void amiyaBossBarReplacesOnlyAmiyasVanillaBar() {
        // A server boss event named after a freshly created Amiya entity, set to half progress.
        ServerBossEvent amiya = new ServerBossEvent(ModEntityTypes.AMIYA.get().m_20615_(player.m_9236_()).m_5446_(),
                BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
        amiya.m_142711_(0.5F);
        RecordingGraphics hud = new RecordingGraphics();
        CustomizeGuiOverlayEvent.BossEventProgress event = new CustomizeGuiOverlayEvent.BossEventProgress(
                minecraft.m_91268_(), hud, 0.0F, amiya, (width - 182) / 2, 12, 19);
        // The listener cancels the vanilla bar and draws its own 176x21 frame, centred at y 12. It
        // then draws a fill 9 pixels lower whose width is progress times 176, here 0.5 * 176 = 88,
        // taken from v 22. It also raises the increment to 28.
        assertTrue(MinecraftForge.EVENT_BUS.post(event));
        int left = (width - 176) / 2;
        assertEquals(List.of(new RecordingGraphics.Blit("amiya_bossbar.png", left, 12, 176, 21, 0, 0),
                new RecordingGraphics.Blit("amiya_bossbar.png", left, 21, 88, 3, 0, 22)), hud.blits);
        assertEquals(amiya.m_18861_().getString(), hud.texts.get(0).text());
        assertEquals(28, event.getIncrement());

        // Any other boss bar is left to vanilla: the event is not cancelled and nothing is
        // recorded.
        ServerBossEvent other = new ServerBossEvent(Component.m_237113_("Wither"), BossEvent.BossBarColor.PURPLE,
                BossEvent.BossBarOverlay.PROGRESS);
        RecordingGraphics plain = new RecordingGraphics();
        assertFalse(MinecraftForge.EVENT_BUS.post(new CustomizeGuiOverlayEvent.BossEventProgress(
                minecraft.m_91268_(), plain, 0.0F, other, 0, 12, 19)));
        assertTrue(plain.blits.isEmpty());
    }
}
