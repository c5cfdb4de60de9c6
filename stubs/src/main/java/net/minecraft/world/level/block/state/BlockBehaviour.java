// Stand-in for net.minecraft.world.level.block.state.BlockBehaviour: overridable block behaviour and properties
package net.minecraft.world.level.block.state;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
    }

    public Properties properties() {
        return properties;
    }

    public RenderShape m_7514_(BlockState state) { // getRenderShape
        return RenderShape.MODEL;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { // getShape
        return Shapes.m_83144_();
    }

    /**
     * Unlike Minecraft, this stub parses a JSON file from the classpath at
     * data/<namespace>/loot_tables/blocks/<path>.json on every call and returns an empty list when
     * none exists; Minecraft instead takes the table from the server's loaded loot data.
     */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { // getCollisionShape
        return hasCollision ? state.getShape(level, pos) : Shapes.m_83040_();
    }

    public boolean m_7923_(BlockState state) { // useShapeForLightOcclusion
        return false;
    }

    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) { // getShadeBrightness
        return state.isCollisionShapeFullBlock(level, pos) ? 0.2F : 1.0F;
    }

    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { // canSurvive
        return true;
    }

    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) { // entityInside
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { // use
        return InteractionResult.PASS;
    }

    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) { // getDrops
        ResourceLocation id = BuiltInRegistries.f_256975_.getKey(state.m_60734_());
        String path = "data/" + id.m_135827_() + "/loot_tables/blocks/" + id.m_135815_() + ".json";
        try (InputStream in = BlockBehaviour.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return List.of();
            LootTable table = LootTable.fromJson(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            return table.m_287195_(builder.m_287286_(LootContextParams.f_81461_, state).create());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Taken from the properties, whereas Minecraft's default is always the empty fluid and liquid
     * blocks override it.
     */
    public FluidState getFluidState(BlockState state) {
        return properties.fluid;
    }

    public static class Properties {
        MapColor mapColor = MapColor.NONE;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean isAir;
        boolean requiresCorrectToolForDrops;
        float destroyTime;
        float explosionResistance;
        SoundType soundType = SoundType.f_56716_;
        ToIntFunction<BlockState> lightEmission = state -> 0;
        FluidState fluid = FluidState.EMPTY;

        public static Properties m_284310_() { // of
            return new Properties();
        }

        public static Properties m_60926_(BlockBehaviour block) { // copy
            Properties src = block.properties, p = new Properties();
            p.mapColor = src.mapColor;
            p.hasCollision = src.hasCollision;
            p.canOcclude = src.canOcclude;
            p.isAir = src.isAir;
            p.requiresCorrectToolForDrops = src.requiresCorrectToolForDrops;
            p.destroyTime = src.destroyTime;
            p.explosionResistance = src.explosionResistance;
            p.soundType = src.soundType;
            p.lightEmission = src.lightEmission;
            p.fluid = src.fluid;
            return p;
        }

        public Properties m_284180_(MapColor color) { // mapColor
            mapColor = color;
            return this;
        }

        public Properties m_60910_() { // noCollission
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        public Properties m_60955_() { // noOcclusion
            canOcclude = false;
            return this;
        }

        public Properties m_60999_() { // requiresCorrectToolForDrops
            requiresCorrectToolForDrops = true;
            return this;
        }

        public Properties m_60918_(SoundType sound) { // sound
            soundType = sound;
            return this;
        }

        public Properties m_60913_(float destroyTime, float explosionResistance) { // strength
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties m_60978_(float strength) { // strength
            return m_60913_(strength, strength);
        }

        public Properties m_60953_(ToIntFunction<BlockState> light) { // lightLevel
            lightEmission = light;
            return this;
        }

        public Properties air() {
            isAir = true;
            return this;
        }

        public Properties liquid(FluidState fluid) {
            this.fluid = fluid;
            return this;
        }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<net.minecraft.world.level.block.state.properties.Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        public Block m_60734_() { // getBlock
            return owner;
        }

        public boolean m_60713_(Block block) { // is
            return owner == block;
        }

        public boolean m_204336_(TagKey<Block> tag) { // is
            return TagLoader.contains(tag, BuiltInRegistries.f_256975_.getKey(owner));
        }

        public boolean m_60795_() { // isAir
            return owner.properties().isAir;
        }

        /**
         * Decided from the air, collision and fluid flags only; Minecraft uses whether the state
         * counts as solid and excludes cobwebs and bamboo saplings.
         */
        public boolean m_280555_() { // blocksMotion
            return !m_60795_() && owner.properties().hasCollision && getFluidState().m_76178_();
        }

        public FluidState getFluidState() {
            return owner.getFluidState(asState());
        }

        public boolean hasBlockEntity() {
            return owner instanceof EntityBlock;
        }

        public VoxelShape getShape(BlockGetter level, BlockPos pos) {
            return owner.m_5940_(asState(), level, pos, CollisionContext.empty());
        }

        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
            return owner.m_5939_(asState(), level, pos, context);
        }

        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
            return getCollisionShape(level, pos, CollisionContext.empty());
        }

        /**
         * True only when one box alone spans the unit cube; Minecraft compares the whole shape
         * with a full block.
         */
        public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
            List<AABB> boxes = getCollisionShape(level, pos).toAabbs();
            return boxes.stream().anyMatch(b -> b.f_82288_ <= 0 && b.f_82289_ <= 0 && b.f_82290_ <= 0 && b.f_82291_ >= 1 && b.f_82292_ >= 1 && b.f_82293_ >= 1);
        }

        /**
         * Looks for one collision box that covers the face; Minecraft tests the block's support
         * shape as a whole.
         */
        public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) { // isFaceSturdy
            for (AABB b : getCollisionShape(level, pos).toAabbs()) {
                boolean coversFace = switch (face.getAxis()) {
                    case X -> b.f_82289_ <= 0 && b.f_82292_ >= 1 && b.f_82290_ <= 0 && b.f_82293_ >= 1 && (face == Direction.EAST ? b.f_82291_ >= 1 : b.f_82288_ <= 0);
                    case Y -> b.f_82288_ <= 0 && b.f_82291_ >= 1 && b.f_82290_ <= 0 && b.f_82293_ >= 1 && (face == Direction.UP ? b.f_82292_ >= 1 : b.f_82289_ <= 0);
                    case Z -> b.f_82288_ <= 0 && b.f_82291_ >= 1 && b.f_82289_ <= 0 && b.f_82292_ >= 1 && (face == Direction.SOUTH ? b.f_82293_ >= 1 : b.f_82290_ <= 0);
                };
                if (coversFace) return true;
            }
            return false;
        }

        public boolean canSurvive(LevelReader level, BlockPos pos) {
            return owner.m_7898_(asState(), level, pos);
        }

        public void entityInside(Level level, BlockPos pos, Entity entity) {
            owner.m_7892_(asState(), level, pos, entity);
        }

        public InteractionResult use(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return owner.m_6227_(asState(), level, hit.getBlockPos(), player, hand, hit);
        }

        public List<ItemStack> getDrops(LootParams.Builder builder) {
            return owner.m_49635_(asState(), builder);
        }

        protected abstract BlockState asState();
    }
}
