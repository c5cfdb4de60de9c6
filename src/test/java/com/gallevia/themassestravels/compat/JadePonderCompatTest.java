/*
 * Tests the Jade tooltip plugins and the Ponder scenes by doing the host's part by hand. On the
 * Jade side, both plugins register into one shared common and client registration. For each
 * target, the server data providers fill a tag and the client components build a tooltip from it,
 * and texts captures the strings that tooltip draws. On the Ponder side, each storyboard is
 * programmed into a SceneBuilder, and titles and block changes are read from the recorded
 * instructions. Server data must always be appended before the client components read it.
 */
package com.gallevia.themassestravels.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.compat.jade.DarkJadePlugin;
import com.gallevia.themassestravels.compat.jade.RefineTruthJadePlugin;
import com.gallevia.themassestravels.content.combustion.common.service.CombustionService;
import com.gallevia.themassestravels.content.corrosion.common.service.CorrosionService;
import com.gallevia.themassestravels.content.dark.common.service.DarkService;
import com.gallevia.themassestravels.content.thought.common.block.RefineTruthBlock;
import com.gallevia.themassestravels.content.thought.common.block.entity.RefineTruthBlockEntity;
import com.gallevia.themassestravels.registry.ModBlocks;

import java.util.ArrayList;
import java.util.List;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.ui.IElement;
import snownee.jade.impl.BlockAccessorImpl;
import snownee.jade.impl.EntityAccessorImpl;
import snownee.jade.impl.Tooltip;
import snownee.jade.impl.WailaClientRegistration;
import snownee.jade.impl.WailaCommonRegistration;

/** The Jade plugins and the Ponder scenes, with both installed; the test does the host's part of each. */
class JadePonderCompatTest {
    /**
     * Shared by all tests and filled once in start, so providers and components are looked up here
     * rather than in Jade itself.
     */
    private static final WailaCommonRegistration COMMON = new WailaCommonRegistration();
    private static final WailaClientRegistration CLIENT = new WailaClientRegistration();

    @BeforeAll
    static void start() {
        TestGame.server("jade", "ponder");
        // Jade finds the @WailaPlugin classes and calls both registrations.
        for (IWailaPlugin plugin : List.<IWailaPlugin>of(new DarkJadePlugin(), new RefineTruthJadePlugin())) {
            // Both calls are needed: register adds the server data providers and registerClient
            // adds the tooltip components.
            plugin.register(COMMON);
            plugin.registerClient(CLIENT);
        }
    }

    @Test
    void aRevealedMobShowsItsDarkCombustionAndCorrosionGauges() {
        ServerLevel level = TestGame.player().m_284548_();
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6034_(0, 65, 0);
        level.m_7967_(zombie);
        int max = DarkService.getMaxDarkAbundance(zombie);
        // An undamaged mob shows no gauges; each gauge appears only once its damage type has been
        // applied.
        assertEquals(List.of(), entityTooltipTexts(zombie));

        DarkService.applyDarkDamage(zombie, 100);
        // The dark gauge is built from getMaxDarkAbundance, so its text follows whatever maximum
        // this mob has.
        assertEquals(List.of((max - 100) + " / " + max), entityTooltipTexts(zombie));
        CombustionService.applyCombustionDamage(zombie, 30);
        CorrosionService.applyCorrosionDamage(zombie, 40);
        // Combustion and corrosion use a fixed 1000: 1000 - 30 = 970 and 1000 - 40 = 960, listed
        // after the dark gauge in that order.
        assertEquals(List.of((max - 100) + " / " + max, "970 / 1000", "960 / 1000"), entityTooltipTexts(zombie));
    }

    @Test
    void theRefineTruthShowsItsCharge() {
        ServerLevel level = TestGame.player().m_284548_();
        BlockPos pos = new BlockPos(3, 65, 3);
        level.m_7731_(pos, ModBlocks.REFINE_TRUTH.get().m_49966_(), 3);
        RefineTruthBlockEntity blockEntity = (RefineTruthBlockEntity) level.m_7702_(pos);
        blockEntity.setCharge(250);

        CompoundTag data = new CompoundTag();
        BlockAccessorImpl onServer = new BlockAccessorImpl(level, TestGame.player(), data, level.m_8055_(pos), pos, blockEntity);
        // The same tag object is filled by the server providers and then handed to the client
        // accessor, so it stands in for the network sync.
        COMMON.getBlockDataProviders(blockEntity).forEach(provider -> provider.appendServerData(data, onServer));
        // The client has no block entity there yet, so the charge comes from the server data.
        BlockAccessorImpl onClient = new BlockAccessorImpl(level, TestGame.player(), data, level.m_8055_(pos), pos, null);
        Tooltip tooltip = new Tooltip();
        CLIENT.getBlockComponents(onClient.getBlock()).forEach(component -> component.appendTooltip(tooltip, onClient, null));
        // Only the start of the first text is checked, so anything after the number can change
        // freely.
        assertTrue(texts(tooltip).get(0).startsWith("250"), texts(tooltip).toString());
    }

    @Test
    void clientSetupAddsTheFiveRefineTruthScenes() {
        // Exactly one Ponder plugin must be indexed by the client setup of the started game.
        assertEquals(1, PonderIndex.getPlugins().size());
        PonderPlugin plugin = PonderIndex.getPlugins().get(0);
        assertEquals("sarkazs_furnace_side_fables", plugin.getModId());
        PonderSceneRegistrationHelper<ResourceLocation> helper = new PonderSceneRegistrationHelper<>();
        plugin.registerScenes(helper);
        assertEquals(5, helper.getStoryBoards().size());

        List<String> titles = new ArrayList<>();
        for (PonderSceneRegistrationHelper.StoryBoardEntry<ResourceLocation> entry : helper.getStoryBoards()) {
            assertEquals(List.of(new ResourceLocation("sarkazs_furnace_side_fables", "refine_truth")), entry.components());
            SceneBuilder scene = new SceneBuilder();
            entry.storyBoard().program(scene, new SceneBuildingUtil());
            // Each scene's title is taken as argument 1 of its first recorded instruction.
            titles.add((String) scene.getInstructions().get(0).args().get(1));
            // Only storyboards whose schematic path contains charge are replayed to check their
            // end state.
            if (entry.schematicPath().contains("charge")) {
                assertChargedAndLit(scene);
            }
        }
        // The five titles are checked in registration order.
        assertEquals(List.of("Using the Refine Truth", "Charging the Refine Truth", "Interpreting Thoughts",
                "Refine Truth - Experience", "Refine Truth - Rewards"), titles);
    }

    /**
     * Replays the scene's changes in instruction order onto a fresh block entity and the block's
     * default state. Each modifyBlockEntity consumer, taken from argument 2, runs on the block
     * entity, and each modifyBlock operator, taken from argument 1, replaces the state. The scene
     * must end at charge 1000 with LIT set.
     */
    @SuppressWarnings("unchecked")
    private static void assertChargedAndLit(SceneBuilder scene) {
        BlockState state = ModBlocks.REFINE_TRUTH.get().m_49966_();
        RefineTruthBlockEntity blockEntity = new RefineTruthBlockEntity(new BlockPos(0, 0, 0), state);
        for (SceneBuilder.Instruction instruction : scene.getInstructions()) {
            if (instruction.name().equals("modifyBlockEntity")) {
                ((java.util.function.Consumer<RefineTruthBlockEntity>) instruction.args().get(2)).accept(blockEntity);
            } else if (instruction.name().equals("modifyBlock")) {
                state = ((java.util.function.UnaryOperator<BlockState>) instruction.args().get(1)).apply(state);
            }
        }
        assertEquals(1000, blockEntity.getCharge());
        assertTrue(state.m_61143_(RefineTruthBlock.LIT));
    }

    /**
     * Builds one tooltip the way Jade would. The server providers fill a fresh tag through the
     * accessor, then the client components read that same accessor, so entries appear in the order
     * getEntityComponents returns them.
     */
    private static List<String> entityTooltipTexts(Zombie zombie) {
        CompoundTag data = new CompoundTag();
        EntityAccessorImpl accessor = new EntityAccessorImpl(zombie.m_9236_(), TestGame.player(), data, zombie);
        COMMON.getEntityDataProviders(zombie).forEach(provider -> provider.appendServerData(data, accessor));
        Tooltip tooltip = new Tooltip();
        CLIENT.getEntityComponents(zombie).forEach(component -> component.appendTooltip(tooltip, accessor, null));
        return texts(tooltip);
    }

    /** What each tooltip element draws as text. */
    private static List<String> texts(Tooltip tooltip) {
        List<String> drawn = new ArrayList<>();
        // A GuiGraphics whose m_280056_ records the string and draws nothing, so rendering yields
        // the texts in call order.
        GuiGraphics graphics = new GuiGraphics() {
            @Override
            public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
                drawn.add(text);
                return 0;
            }
        };
        // Lines are walked top to bottom and each element is rendered at 0, 0; elements that never
        // call m_280056_ add nothing.
        for (List<IElement> line : tooltip.getLines()) {
            line.forEach(element -> element.render(graphics, 0, 0, 0, 0));
        }
        return drawn;
    }
}
