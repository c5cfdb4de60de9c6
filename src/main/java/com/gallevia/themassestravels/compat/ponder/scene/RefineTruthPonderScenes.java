/*
 * Defines five Ponder storyboards for the refine_truth component: usage, charging, crafting,
 * experience cost and pair rewards. Each scene lays out a base plate and reveals the core block
 * with showSection. It then alternates overlay text, item entities, success effects and idle
 * waits, so the order of the idle calls is the timeline. Every wait goes through idleTicks and
 * every text or control lifetime through showTicks, both scaled by SCENE_PACE, so changing the
 * pace retimes all scenes together. Item outcomes are staged by acting on input entities through
 * their links and spawning output items above the core.
 */
package com.gallevia.themassestravels.compat.ponder.scene;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.thought.common.block.RefineTruthBlock;
import com.gallevia.themassestravels.content.thought.common.block.entity.RefineTruthBlockEntity;
import com.gallevia.themassestravels.registry.ModBlocks;
import com.gallevia.themassestravels.registry.ModItems;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.EntityElement;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class RefineTruthPonderScenes {
    /**
     * Storyboard ids, each used both to register its storyboard and as that scene's title id.
     * Keeping one string per scene keeps the two in step.
     */
    private static final String USAGE = "refine_truth_usage";
    private static final String CHARGE = "refine_truth_charge";
    private static final String CRAFT = "refine_truth_craft";
    private static final String EXPERIENCE = "refine_truth_experience";
    private static final String REWARDS = "refine_truth_rewards";
    // Multiplier applied to all base tick durations of the scenes
    private static final double SCENE_PACE = 0.595;
    /**
     * Text lifetimes are this many ticks shorter than the idle of the same base; see showTicks.
     */
    private static final int TEXT_FADE_TICKS = 10;
    /**
     * Base length of the first half of each always-yielding pair in rewards, before the output
     * item appears.
     */
    private static final int PAIR_PHASE_TICKS = 30;

    private RefineTruthPonderScenes() {
    }

    /**
     * Scales a base duration by SCENE_PACE and rounds it to the nearest tick: 80 gives 47.6, so
     * 48; 15 gives 8.925, so 9. Math.round on a double returns a long, hence the cast.
     */
    private static int idleTicks(final int baseTicks) {
        return (int) Math.round(baseTicks * SCENE_PACE);
    }

    /**
     * Lifetime for text whose base is then idled in full. For example, 80 gives 48 - 10 = 38 and
     * 50 gives 30 - 10 = 20. Bases of 15 or less scale below 10 and give a negative value.
     */
    private static int showTicks(final int baseLifetimeTicks) {
        return idleTicks(baseLifetimeTicks) - TEXT_FADE_TICKS;
    }

    /**
     * All five storyboards attach to the single component id refine_truth, in this order.
     */
    public static void register(final PonderSceneRegistrationHelper<ResourceLocation> helper) {
        helper.forComponents(TheMassesTravelsMod.id("refine_truth"))
                .addStoryBoard(USAGE, RefineTruthPonderScenes::usage)
                .addStoryBoard(CHARGE, RefineTruthPonderScenes::charge)
                .addStoryBoard(CRAFT, RefineTruthPonderScenes::craft)
                .addStoryBoard(EXPERIENCE, RefineTruthPonderScenes::experience)
                .addStoryBoard(REWARDS, RefineTruthPonderScenes::rewards);
    }

    private static void usage(final SceneBuilder scene, final SceneBuildingUtil util) {
        scene.title(USAGE, "Using the Refine Truth");
        // A 3-by-3 plate puts the core at (1, 1, 1) in its center.
        scene.configureBasePlate(0, 0, 3);
        scene.showBasePlate();

        final BlockPos core = new BlockPos(1, 1, 1);
        scene.world().showSection(util.select().position(core), Direction.DOWN);
        // idleTicks(15) = 9 ticks for the block to appear before the text.
        scene.idle(idleTicks(15));

        // The text lasts showTicks(80) = 38 ticks, inside the 48-tick idle that follows.
        scene.overlay().showText(showTicks(80))
                .text("This mod includes the Refine Truth, used to interpret thoughts")
                .pointAt(util.vector().centerOf(core))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(idleTicks(80));
        // The camera turn is followed by 18 ticks before the scene is marked finished.
        scene.rotateCameraY(35);
        scene.idle(idleTicks(30));
        scene.markAsFinished();
    }

    private static void charge(final SceneBuilder scene, final SceneBuildingUtil util) {
        scene.title(CHARGE, "Charging the Refine Truth");
        // A 5-by-5 plate with the core at its center, (2, 1, 2).
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();

        final BlockPos core = new BlockPos(2, 1, 2);
        scene.world().showSection(util.select().position(core), Direction.DOWN);
        scene.idle(idleTicks(10));

        // Places a loose Soul Spirit Matter item at the x = 0 edge and a Soul Spirit Block at the
        // x = 4 edge, the two charging materials the text names.
        scene.world().createItemEntity(util.vector().of(0.5, 1.5, 2.5), Vec3.f_82478_, new ItemStack(ModItems.SOUL_SPIRIT_MATTER.get()));
        scene.world().setBlock(new BlockPos(4, 1, 2), ModBlocks.SOUL_SPIRIT_BLOCK.get().m_49966_(), false);
        scene.idle(idleTicks(20));

        scene.overlay().showText(showTicks(90))
                .text("Sneak + right-click with Soul Spirit Matter or a Soul Spirit Block to charge it")
                .pointAt(util.vector().centerOf(core))
                .placeNearTarget()
                .attachKeyFrame();
        // The control hint lasts showTicks(70) = 32 ticks, ending before the 44-tick text from
        // showTicks(90). Both run during the 54-tick idle below.
        scene.overlay().showControls(util.vector().topOf(core), Pointing.DOWN, showTicks(70))
                .whileSneaking()
                .rightClick()
                .withItem(new ItemStack(ModItems.SOUL_SPIRIT_MATTER.get()));
        scene.idle(idleTicks(90));

        // After the wait, the block entity's charge is set to 1000, the maximum the Jade element
        // shows. The state is then changed along RefineTruthBlock.LIT, before the success effect,
        // so the block looks charged when the green text appears.
        scene.world().modifyBlockEntity(core, RefineTruthBlockEntity.class, blockEntity -> blockEntity.setCharge(1000));
        scene.world().modifyBlock(core, state -> state.m_61124_(RefineTruthBlock.LIT, true), false);
        scene.effects().indicateSuccess(core);

        scene.overlay().showText(showTicks(70))
                .text("Once charged, it is ready to interpret")
                .colored(PonderPalette.GREEN)
                .pointAt(util.vector().centerOf(core));
        // Waits idleTicks(80) = 48 ticks although the text was given only showTicks(70) = 32,
        // leaving 16 ticks after it ends.
        scene.idle(idleTicks(80));
        scene.markAsFinished();
    }

    private static void craft(final SceneBuilder scene, final SceneBuildingUtil util) {
        scene.title(CRAFT, "Interpreting Thoughts");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();

        final BlockPos core = new BlockPos(2, 1, 2);
        scene.world().showSection(util.select().position(core), Direction.DOWN);
        scene.idle(idleTicks(10));

        // The links are kept so that the two inputs, one on each side of the core, can be acted on
        // after the explanation.
        final ElementLink<EntityElement> petal = scene.world().createItemEntity(util.vector().of(1.5, 1.5, 2.5), Vec3.f_82478_, new ItemStack(ModItems.THOUGHT_WHITE_PETAL.get()));
        final ElementLink<EntityElement> deed = scene.world().createItemEntity(util.vector().of(3.5, 1.5, 2.5), Vec3.f_82478_, new ItemStack(ModItems.THOUGHT_BLANK_DEED.get()));
        scene.idle(idleTicks(20));

        scene.overlay().showText(showTicks(80))
                .text("Put a Pure White Petal and a Blank Deed together")
                .pointAt(util.vector().centerOf(core))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(idleTicks(80));
        // The inputs are acted on only after the 48-tick idle. The Oath of Babel item then appears
        // above the core at y 2.25, together with the success effect.
        scene.world().modifyEntity(petal, entity -> entity.m_146870_());
        scene.world().modifyEntity(deed, entity -> entity.m_146870_());
        scene.world().createItemEntity(util.vector().of(2.5, 2.25, 2.5), Vec3.f_82478_, new ItemStack(ModItems.BABELS_OATH.get()));
        scene.effects().indicateSuccess(core);

        // This text points at (2.5, 2.5, 2.5), just above the spawned output item rather than at
        // the block center.
        scene.overlay().showText(showTicks(90))
                .text("...and they become the Oath of Babel")
                .colored(PonderPalette.OUTPUT)
                .pointAt(util.vector().of(2.5, 2.5, 2.5))
                .placeNearTarget();
        scene.idle(idleTicks(90));
        scene.rotateCameraY(-30);
        scene.idle(idleTicks(30));
        scene.markAsFinished();
    }

    private static void experience(final SceneBuilder scene, final SceneBuildingUtil util) {
        scene.title(EXPERIENCE, "Refine Truth - Experience");
        scene.configureBasePlate(0, 0, 3);
        scene.showBasePlate();

        // Smaller 3-by-3 layout, so the core sits at (1, 1, 1).
        final BlockPos core = new BlockPos(1, 1, 1);
        scene.world().showSection(util.select().position(core), Direction.DOWN);
        scene.idle(idleTicks(10));

        // Two Conceptions flank the core at x 0.5 and 2.5, one block on each side.
        final ElementLink<EntityElement> leftConception = scene.world().createItemEntity(util.vector().of(0.5, 1.5, 1.5), Vec3.f_82478_, new ItemStack(ModItems.THOUGHT_CONCEPTION.get()));
        final ElementLink<EntityElement> rightConception = scene.world().createItemEntity(util.vector().of(2.5, 1.5, 1.5), Vec3.f_82478_, new ItemStack(ModItems.THOUGHT_CONCEPTION.get()));
        scene.idle(idleTicks(20));

        scene.overlay().showText(showTicks(90))
                .text("Two Conceptions interpreted together cost no experience levels")
                .pointAt(util.vector().centerOf(core))
                .placeNearTarget()
                .attachKeyFrame();
        // The hint shows a plain right-click with no sneak, unlike the charging scene.
        scene.overlay().showControls(util.vector().topOf(core), Pointing.DOWN, showTicks(70))
                .rightClick()
                .withItem(new ItemStack(ModItems.THOUGHT_CONCEPTION.get()));
        scene.idle(idleTicks(90));
        scene.world().modifyEntity(leftConception, entity -> entity.m_146870_());
        scene.world().modifyEntity(rightConception, entity -> entity.m_146870_());
        // The output spawns at y 2.25 above the core once both input links have been acted on.
        scene.world().createItemEntity(util.vector().of(1.5, 2.25, 1.5), Vec3.f_82478_, new ItemStack(ModItems.EXPERIENCE_VALUE.get()));
        scene.effects().indicateSuccess(core);

        scene.overlay().showText(showTicks(80))
                .text("It always yields an Experience Orb, worth 1 level when used")
                .colored(PonderPalette.GREEN)
                .pointAt(util.vector().centerOf(core))
                .placeNearTarget();
        scene.idle(idleTicks(80));
        scene.rotateCameraY(-30);
        scene.idle(idleTicks(30));
        scene.markAsFinished();
    }

    private static void rewards(final SceneBuilder scene, final SceneBuildingUtil util) {
        scene.title(REWARDS, "Refine Truth - Rewards");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();

        final BlockPos core = new BlockPos(2, 1, 2);
        scene.world().showSection(util.select().position(core), Direction.DOWN);
        scene.idle(idleTicks(10));

        // First pair, two different Last Wish items. Unlike the other scenes, the items and text
        // appear together with no idle between them.
        final ElementLink<EntityElement> wishA = scene.world().createItemEntity(util.vector().of(1.5, 1.5, 2.5), Vec3.f_82478_, new ItemStack(ModItems.THOUGHT_SPROUTING_HANDLE.get()));
        final ElementLink<EntityElement> wishB = scene.world().createItemEntity(util.vector().of(3.5, 1.5, 2.5), Vec3.f_82478_, new ItemStack(ModItems.THOUGHT_FRIENDS_LAUGHTER.get()));
        // The text lives showTicks(70) = 32 ticks, spanning both halves of the pair phase below.
        scene.overlay().showText(showTicks(70))
                .text("Last Wish + Last Wish always yields a collectible")
                .pointAt(util.vector().centerOf(core))
                .placeNearTarget()
                .attachKeyFrame();
        // First half: idleTicks(30) = 18 ticks before the inputs give way to the output.
        scene.idle(idleTicks(PAIR_PHASE_TICKS));
        scene.world().modifyEntity(wishA, entity -> entity.m_146870_());
        scene.world().modifyEntity(wishB, entity -> entity.m_146870_());
        final ElementLink<EntityElement> collectible = scene.world().createItemEntity(util.vector().of(2.5, 2.25, 2.5), Vec3.f_82478_, new ItemStack(ModItems.THE_RETURN.get()));
        scene.effects().indicateSuccess(core);
        // The second half is idleTicks(70) - idleTicks(30) = 42 - 18 = 24 ticks. Subtracting the
        // two rounded values makes the halves always sum to exactly idleTicks(70) = 42, which is
        // the text's 32 ticks plus TEXT_FADE_TICKS.
        scene.idle(idleTicks(70) - idleTicks(PAIR_PHASE_TICKS));
        // The output entity is acted on before the next pair spawns in the same spots.
        scene.world().modifyEntity(collectible, entity -> entity.m_146870_());

        // The second pair repeats the same timing with two Inspiration items and a Shield output.
        final ElementLink<EntityElement> inspirationA = scene.world().createItemEntity(util.vector().of(1.5, 1.5, 2.5), Vec3.f_82478_, new ItemStack(ModItems.THOUGHT_TAKE_FOOD.get()));
        final ElementLink<EntityElement> inspirationB = scene.world().createItemEntity(util.vector().of(3.5, 1.5, 2.5), Vec3.f_82478_, new ItemStack(ModItems.THOUGHT_WALL_BUILDING.get()));
        scene.overlay().showText(showTicks(70))
                .text("Inspiration + Inspiration always yields a Shield")
                .colored(PonderPalette.GREEN)
                .pointAt(util.vector().centerOf(core))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(idleTicks(PAIR_PHASE_TICKS));
        scene.world().modifyEntity(inspirationA, entity -> entity.m_146870_());
        scene.world().modifyEntity(inspirationB, entity -> entity.m_146870_());
        final ElementLink<EntityElement> shield = scene.world().createItemEntity(util.vector().of(2.5, 2.25, 2.5), Vec3.f_82478_, new ItemStack(ModItems.THOUGHT_SHIELD.get()));
        scene.effects().indicateSuccess(core);
        scene.idle(idleTicks(70) - idleTicks(PAIR_PHASE_TICKS));
        scene.world().modifyEntity(shield, entity -> entity.m_146870_());

        // Mixed pairs: the text lives showTicks(50) = 20 ticks inside a 30-tick idle. No output
        // entity is spawned; only the success effect plays.
        final ElementLink<EntityElement> wishC = scene.world().createItemEntity(util.vector().of(1.5, 1.5, 2.5), Vec3.f_82478_, new ItemStack(ModItems.THOUGHT_SPROUTING_HANDLE.get()));
        final ElementLink<EntityElement> inspirationC = scene.world().createItemEntity(util.vector().of(3.5, 1.5, 2.5), Vec3.f_82478_, new ItemStack(ModItems.THOUGHT_TAKE_FOOD.get()));
        scene.overlay().showText(showTicks(50))
                .text("Last Wish + Inspiration: 1/3 collectible, otherwise a Shield")
                .pointAt(util.vector().centerOf(core))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(idleTicks(50));
        scene.world().modifyEntity(wishC, entity -> entity.m_146870_());
        scene.world().modifyEntity(inspirationC, entity -> entity.m_146870_());
        scene.effects().indicateSuccess(core);

        // Same layout and timing as the pair above, this time Conception with Last Wish.
        final ElementLink<EntityElement> conceptionD = scene.world().createItemEntity(util.vector().of(1.5, 1.5, 2.5), Vec3.f_82478_, new ItemStack(ModItems.THOUGHT_CONCEPTION.get()));
        final ElementLink<EntityElement> wishD = scene.world().createItemEntity(util.vector().of(3.5, 1.5, 2.5), Vec3.f_82478_, new ItemStack(ModItems.THOUGHT_SPROUTING_HANDLE.get()));
        scene.overlay().showText(showTicks(50))
                .text("Conception + Last Wish: 1/2 collectible, otherwise a Shield")
                .pointAt(util.vector().centerOf(core))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(idleTicks(50));
        scene.world().modifyEntity(conceptionD, entity -> entity.m_146870_());
        scene.world().modifyEntity(wishD, entity -> entity.m_146870_());
        scene.effects().indicateSuccess(core);

        // The last mixed pair, followed by a camera turn and 18 ticks before the end.
        final ElementLink<EntityElement> conceptionE = scene.world().createItemEntity(util.vector().of(1.5, 1.5, 2.5), Vec3.f_82478_, new ItemStack(ModItems.THOUGHT_CONCEPTION.get()));
        final ElementLink<EntityElement> inspirationE = scene.world().createItemEntity(util.vector().of(3.5, 1.5, 2.5), Vec3.f_82478_, new ItemStack(ModItems.THOUGHT_TAKE_FOOD.get()));
        scene.overlay().showText(showTicks(50))
                .text("Conception + Inspiration: 1/10 collectible, otherwise a Shield")
                .pointAt(util.vector().centerOf(core))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(idleTicks(50));
        scene.world().modifyEntity(conceptionE, entity -> entity.m_146870_());
        scene.world().modifyEntity(inspirationE, entity -> entity.m_146870_());
        scene.effects().indicateSuccess(core);
        scene.rotateCameraY(-30);
        scene.idle(idleTicks(30));
        scene.markAsFinished();
    }
}
