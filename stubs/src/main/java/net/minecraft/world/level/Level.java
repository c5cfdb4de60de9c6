// Stand-in for net.minecraft.world.level.Level: blocks, block entities and entities of one dimension
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public abstract class Level implements LevelAccessor {
    public final boolean f_46443_; // isClientSide
    public final RandomSource f_46441_ = RandomSource.m_216327_(); // random
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();
    private final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final Map<Long, ResourceKey<Biome>> biomes = new HashMap<>();
    private final WorldBorder worldBorder = new WorldBorder();
    private final GameRules gameRules = new GameRules();
    private ResourceKey<Biome> defaultBiome = Biomes.PLAINS;
    private Difficulty difficulty = Difficulty.NORMAL;
    private BlockPos sharedSpawnPos = new BlockPos(0, 64, 0);
    private RegistryAccess registryAccess = RegistryAccess.BUILTIN;
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean isClientSide) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.f_46443_ = isClientSide;
    }

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this(dimension, DimensionType.DEFAULT, isClientSide);
    }

    public ResourceKey<Level> m_46472_() { // dimension
        return dimension;
    }

    public DimensionType dimensionType() {
        return dimensionType;
    }

    @Override
    public boolean m_5776_() { // isClientSide
        return f_46443_;
    }

    @Override
    public MinecraftServer m_7654_() { // getServer
        return null;
    }

    public RegistryAccess m_9598_() { // registryAccess
        return registryAccess;
    }

    @Override
    public int getHeight() {
        return dimensionType.height();
    }

    @Override
    public int m_141937_() { // getMinBuildHeight
        return dimensionType.minY();
    }

    public long m_46467_() { // getGameTime
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public GameRules m_46469_() { // getGameRules
        return gameRules;
    }

    @Override
    public Difficulty m_46791_() { // getDifficulty
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    @Override
    public RandomSource m_213780_() { // getRandom
        return f_46441_;
    }

    public BlockPos m_220360_() { // getSharedSpawnPos
        return sharedSpawnPos;
    }

    public void setDefaultSpawnPos(BlockPos pos) {
        this.sharedSpawnPos = pos.m_7949_();
    }

    public WorldBorder m_6857_() { // getWorldBorder
        return worldBorder;
    }

    // Blocks

    @Override
    public BlockState m_8055_(BlockPos pos) { // getBlockState
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    @Override
    public FluidState m_6425_(BlockPos pos) { // getFluidState
        return m_8055_(pos).getFluidState();
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { // setBlock
        if (isOutsideBuildHeight(pos.m_123342_())) return false;
        BlockPos key = pos.m_7949_();
        BlockState old = m_8055_(key);
        if (old == state) return false;
        if (state.m_60795_()) blocks.remove(key);
        else blocks.put(key, state);
        BlockEntity be = blockEntities.get(key);
        if (be != null && (old.m_60734_() != state.m_60734_() || !state.hasBlockEntity())) {
            removeBlockEntity(key);
            be = null;
        }
        if (state.hasBlockEntity()) {
            if (be == null) {
                BlockEntity created = ((EntityBlock) state.m_60734_()).m_142194_(key, state);
                if (created != null) setBlockEntity(created);
            } else {
                be.setBlockState(state);
            }
        }
        // Only flag 2 acts here, and only through the empty sendBlockUpdated. Vanilla also runs
        // neighbour updates for flag 1, lighting, and the blocks' place and remove callbacks.
        if ((flags & 2) != 0) m_7260_(key, old, state, flags);
        return true;
    }

    @Override
    public boolean m_7471_(BlockPos pos, boolean isMoving) { // removeBlock
        FluidState fluid = m_6425_(pos);
        // Only the two fluid constants map to blocks here; vanilla builds the block from the fluid
        // state, so flowing fluid keeps its level.
        BlockState replacement = fluid == FluidState.WATER ? Blocks.f_49990_.m_49966_() : fluid == FluidState.LAVA ? Blocks.f_49991_.m_49966_() : Blocks.f_50016_.m_49966_();
        return m_7731_(pos, replacement, 3 | (isMoving ? 64 : 0));
    }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) { // sendBlockUpdated
    }

    public void blockEntityChanged(BlockPos pos) {
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) { // getBlockEntity
        BlockEntity be = blockEntities.get(pos);
        return be == null || be.isRemoved() ? null : be;
    }

    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.m_58899_();
        // A position whose block has no block entity drops the call silently; vanilla logs a
        // warning.
        if (!m_8055_(pos).hasBlockEntity()) return;
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) old.setRemoved();
        be.setLevel(this);
        be.clearRemoved();
        be.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    public Map<BlockPos, BlockEntity> blockEntities() {
        return Collections.unmodifiableMap(blockEntities);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickBlockEntities() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.isRemoved()) continue;
            BlockState state = m_8055_(be.m_58899_());
            if (state.m_60734_() instanceof EntityBlock block) {
                BlockEntityTicker ticker = block.m_142354_(this, state, (BlockEntityType) be.getType());
                if (ticker != null) ticker.tick(this, be.m_58899_(), state, be);
            }
        }
    }

    // Chunks and biomes

    public LevelChunk m_6325_(int x, int z) { // getChunk
        // Chunks appear empty on first request here; vanilla loads or generates them.
        return chunks.computeIfAbsent(ChunkPos.asLong(x, z), k -> new LevelChunk(this, new ChunkPos(x, z)));
    }

    @Override
    public ChunkAccess m_46865_(BlockPos pos) { // getChunk
        return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) { // getBiome
        // Biomes are kept per chunk column, with a default for unset chunks. Vanilla stores one
        // biome per 4x4x4 cell, so height makes no difference here.
        ResourceKey<Biome> key = biomes.getOrDefault(ChunkPos.asLong(pos.m_123341_() >> 4, pos.m_123343_() >> 4), defaultBiome);
        return BuiltInRegistries.registry(Registries.BIOME).m_246971_(key);
    }

    public void setBiome(ChunkPos chunk, ResourceKey<Biome> biome) {
        ensureBiome(biome);
        biomes.put(chunk.toLong(), biome);
    }

    public void setDefaultBiome(ResourceKey<Biome> biome) {
        ensureBiome(biome);
        this.defaultBiome = biome;
    }

    private static void ensureBiome(ResourceKey<Biome> biome) {
        if (!BuiltInRegistries.registry(Registries.BIOME).containsKey(biome.location())) BuiltInRegistries.registry(Registries.BIOME).register(biome.location(), new Biome());
    }

    // Entities

    @Override
    public boolean m_7967_(Entity entity) { // addFreshEntity
        // Duplicates are caught by numeric id here, and a repeated UUID replaces the old map
        // entry. Vanilla rejects an entity whose UUID is already present.
        if (entity.m_213877_() || entitiesById.containsKey(entity.m_19879_())) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entitiesById.put(entity.m_19879_(), entity);
        entitiesByUuid.put(entity.m_20148_(), entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        if (entitiesById.remove(entity.m_19879_()) != null) {
            entitiesByUuid.remove(entity.m_20148_(), entity);
            MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
        }
    }

    public Entity m_6815_(int id) { // getEntity
        Entity e = entitiesById.get(id);
        return e == null || e.m_213877_() ? null : e;
    }

    public Entity getEntity(UUID id) {
        Entity e = entitiesByUuid.get(id);
        return e == null || e.m_213877_() ? null : e;
    }

    public List<Entity> entities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entitiesById.values()) if (!e.m_213877_()) out.add(e);
        return out;
    }

    @Override
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> predicate) { // getEntities
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities()) {
            if (e != except && e.m_20191_().m_82381_(box) && (predicate == null || predicate.test(e))) out.add(e);
        }
        return out;
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) { // getEntitiesOfClass
        List<T> out = new ArrayList<>();
        for (Entity e : entities()) {
            if (type.isInstance(e) && e.m_20191_().m_82381_(box)) {
                T t = type.cast(e);
                if (predicate == null || predicate.test(t)) out.add(t);
            }
        }
        return out;
    }

    @Override
    public List<? extends Player> m_6907_() { // players
        return entities().stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
    }

    public void tickEntities() {
        for (Entity e : new ArrayList<>(entitiesById.values())) {
            if (!e.m_213877_()) {
                e.m_8119_();
                if (!e.m_213877_()) checkInsideBlocks(e);
            }
            if (e.m_213877_()) removeEntity(e);
        }
    }

    private void checkInsideBlocks(Entity entity) {
        AABB box = entity.m_20191_();
        for (int x = (int) Math.floor(box.f_82288_ + 1.0E-7D); x <= (int) Math.floor(box.f_82291_ - 1.0E-7D); x++)
            for (int y = (int) Math.floor(box.f_82289_ + 1.0E-7D); y <= (int) Math.floor(box.f_82292_ - 1.0E-7D); y++)
                for (int z = (int) Math.floor(box.f_82290_ + 1.0E-7D); z <= (int) Math.floor(box.f_82293_ - 1.0E-7D); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = blocks.get(pos);
                    if (state != null && !entity.m_213877_()) state.entityInside(this, pos, entity);
                }
    }

    /**
     * Nothing is sent here; a vanilla server passes the event to clients tracking the entity.
     */
    public void m_7605_(Entity entity, byte event) { // broadcastEntityEvent
    }

    // Particles do nothing here; played sounds are only recorded

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { // addParticle
    }

    private final List<SoundEvent> playedSounds = new ArrayList<>();

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { // playSound
        // The sound is only recorded, never played to players.
        playedSounds.add(sound);
    }

    public List<SoundEvent> playedSounds() {
        return playedSounds;
    }

    /**
     * This coordinate form neither plays nor records the sound, so it never shows up in
     * playedSounds.
     */
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { // playSound
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + dimension.location() + "]";
    }
}
