// Stand-in for net.createmod.ponder.api.scene.SceneBuilder: records a scene's instructions
package net.createmod.ponder.api.scene;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;
import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.EntityElement;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Every call is only recorded as an Instruction; the library's builder schedules instructions that
 * play the scene.
 */
public class SceneBuilder {
    private final List<Instruction> instructions = new ArrayList<>();
    private final World world = new World();
    private final Overlay overlay = new Overlay();
    private final Effects effects = new Effects();

    public List<Instruction> getInstructions() {
        return instructions;
    }

    private void record(String name, Object... args) {
        instructions.add(new Instruction(name, List.of(args)));
    }

    public World world() {
        return world;
    }

    public Overlay overlay() {
        return overlay;
    }

    public Effects effects() {
        return effects;
    }

    public void title(String sceneId, String title) {
        record("title", sceneId, title);
    }

    public void configureBasePlate(int xOffset, int zOffset, int basePlateSize) {
        record("configureBasePlate", xOffset, zOffset, basePlateSize);
    }

    public void showBasePlate() {
        record("showBasePlate");
    }

    public void idle(int ticks) {
        record("idle", ticks);
    }

    public void rotateCameraY(float degrees) {
        record("rotateCameraY", degrees);
    }

    public void markAsFinished() {
        record("markAsFinished");
    }

    public record Instruction(String name, List<Object> args) {
    }

    public final class World {
        public void showSection(SceneBuildingUtil.Selection selection, Direction fadeInDirection) {
            record("showSection", selection, fadeInDirection);
        }

        public ElementLink<EntityElement> createItemEntity(Vec3 location, Vec3 motion, ItemStack stack) {
            ElementLink<EntityElement> link = new ElementLink<>();
            record("createItemEntity", link, location, motion, stack);
            return link;
        }

        public void setBlock(BlockPos pos, BlockState state, boolean spawnParticles) {
            record("setBlock", pos, state, spawnParticles);
        }

        public <T extends BlockEntity> void modifyBlockEntity(BlockPos pos, Class<T> type, Consumer<T> modifier) {
            record("modifyBlockEntity", pos, type, modifier);
        }

        public void modifyBlock(BlockPos pos, UnaryOperator<BlockState> modifier, boolean spawnParticles) {
            record("modifyBlock", pos, modifier, spawnParticles);
        }

        public void modifyEntity(ElementLink<EntityElement> link, Consumer<Entity> modifier) {
            record("modifyEntity", link, modifier);
        }
    }

    public final class Overlay {
        public TextBuilder showText(int duration) {
            TextBuilder builder = new TextBuilder(duration);
            record("showText", builder);
            return builder;
        }

        public InputBuilder showControls(Vec3 pos, Pointing direction, int duration) {
            InputBuilder builder = new InputBuilder(pos, direction, duration);
            record("showControls", builder);
            return builder;
        }
    }

    public final class Effects {
        public void indicateSuccess(BlockPos pos) {
            record("indicateSuccess", pos);
        }
    }

    public static final class TextBuilder {
        private final int duration;
        private String text;
        private Vec3 pointAt;
        private boolean placeNearTarget;
        private boolean keyFrame;
        private PonderPalette colour = PonderPalette.WHITE;

        private TextBuilder(int duration) {
            this.duration = duration;
        }

        public TextBuilder text(String text) {
            this.text = text;
            return this;
        }

        public TextBuilder pointAt(Vec3 vec) {
            this.pointAt = vec;
            return this;
        }

        public TextBuilder placeNearTarget() {
            this.placeNearTarget = true;
            return this;
        }

        public TextBuilder attachKeyFrame() {
            this.keyFrame = true;
            return this;
        }

        public TextBuilder colored(PonderPalette colour) {
            this.colour = colour;
            return this;
        }

        public int getDuration() {
            return duration;
        }

        public String getText() {
            return text;
        }

        public Vec3 getPointAt() {
            return pointAt;
        }

        public boolean isPlacedNearTarget() {
            return placeNearTarget;
        }

        public boolean hasKeyFrame() {
            return keyFrame;
        }

        public PonderPalette getColour() {
            return colour;
        }
    }

    public static final class InputBuilder {
        private final Vec3 pos;
        private final Pointing direction;
        private final int duration;
        private boolean sneaking;
        private boolean rightClick;
        private ItemStack item;

        private InputBuilder(Vec3 pos, Pointing direction, int duration) {
            this.pos = pos;
            this.direction = direction;
            this.duration = duration;
        }

        public InputBuilder whileSneaking() {
            this.sneaking = true;
            return this;
        }

        public InputBuilder rightClick() {
            this.rightClick = true;
            return this;
        }

        public InputBuilder withItem(ItemStack stack) {
            this.item = stack;
            return this;
        }

        public Vec3 getPos() {
            return pos;
        }

        public Pointing getDirection() {
            return direction;
        }

        public int getDuration() {
            return duration;
        }

        public boolean isSneaking() {
            return sneaking;
        }

        public boolean isRightClick() {
            return rightClick;
        }

        public ItemStack getItem() {
            return item;
        }
    }
}
