// Stand-in for net.minecraft.server.level.ServerLevel: a level run by the server (ticks entities and block entities)
package net.minecraft.server.level;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private static final StructureTemplateManager STRUCTURES = new StructureTemplateManager();
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final Path folder;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType dimensionType) {
        super(dimension, dimensionType, false);
        this.server = server;
        Path worldDir = server == null ? null : server.getWorldDir();
        this.folder = worldDir == null ? null : storageFolder(worldDir, dimension);
        this.dataStorage = new DimensionDataStorage(folder == null ? null : folder.resolve("data").toFile());
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        this(server, dimension, dimensionTypeOf(stemOf(dimension), dimension));
        JsonObject stem = stemOf(dimension);
        if (stem != null && stem.has("generator") && stem.getAsJsonObject("generator").has("settings")) {
            JsonObject settings = stem.getAsJsonObject("generator").getAsJsonObject("settings");
            if (settings.has("biome")) setDefaultBiome(ResourceKey.m_135785_(Registries.BIOME, new ResourceLocation(settings.get("biome").getAsString())));
        }
    }

    private static Path storageFolder(Path worldDir, ResourceKey<Level> dimension) { // DimensionType.getStorageFolder
        ResourceLocation id = dimension.location();
        return switch (id.toString()) {
            case "minecraft:overworld" -> worldDir;
            case "minecraft:the_nether" -> worldDir.resolve("DIM-1");
            case "minecraft:the_end" -> worldDir.resolve("DIM1");
            default -> worldDir.resolve("dimensions").resolve(id.m_135827_()).resolve(id.m_135815_());
        };
    }

    private static JsonObject stemOf(ResourceKey<Level> dimension) {
        String path = "data/" + dimension.location().m_135827_() + "/dimension/" + dimension.location().m_135815_() + ".json";
        try (InputStream in = ServerLevel.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static DimensionType dimensionTypeOf(JsonObject stem, ResourceKey<Level> dimension) {
        ResourceLocation typeId = stem != null && stem.has("type") ? new ResourceLocation(stem.get("type").getAsString()) : dimension.location();
        DimensionType type = RegistryAccess.BUILTIN.<DimensionType>m_175515_(Registries.f_256787_).get(typeId);
        return type != null ? type : DimensionType.DEFAULT;
    }

    @Override
    public MinecraftServer m_7654_() { // getServer
        return server;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    private ServerLevel overworld() {
        ServerLevel o = server == null ? null : server.m_129783_();
        return o == null ? this : o;
    }

    @Override
    public long m_46467_() { // getGameTime
        ServerLevel o = overworld();
        return o == this ? gameTime : o.m_46467_();
    }

    @Override
    public GameRules m_46469_() { // getGameRules
        ServerLevel o = overworld();
        return o == this ? super.m_46469_() : o.m_46469_();
    }

    @Override
    public Difficulty m_46791_() { // getDifficulty
        ServerLevel o = overworld();
        return o == this ? super.m_46791_() : o.m_46791_();
    }

    /**
     * Only game time, entities and block entities advance here; the game's level also ticks
     * weather, day time, chunks and scheduled block ticks.
     */
    public void tick(BooleanSupplier hasTimeLeft) {
        if (overworld() == this) {
            gameTime++;
        }
        tickEntities();
        tickBlockEntities();
    }

    @Override
    public boolean m_7967_(Entity entity) { // addFreshEntity: every player in the level sees every entity (no tracking range)
        if (!super.m_7967_(entity)) return false;
        for (Entity other : entities()) seenTogether(entity, other, true);
        return true;
    }

    @Override
    public void removeEntity(Entity entity) {
        super.removeEntity(entity);
        for (Entity other : entities()) seenTogether(entity, other, false);
    }

    private static void seenTogether(Entity entity, Entity other, boolean seen) {
        if (other == entity) return;
        if (other instanceof ServerPlayer player) {
            if (seen) startTracking(entity, player); else entity.m_6452_(player);
        }
        if (entity instanceof ServerPlayer player) {
            if (seen) startTracking(other, player); else other.m_6452_(player);
        }
    }

    private static void startTracking(Entity entity, ServerPlayer player) { // Forge posts StartTracking as the player starts seeing it
        entity.m_6457_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, entity));
    }

    public void addDuringTeleport(Entity entity) {
        m_7967_(entity);
    }

    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) {
        // The reason is ignored and the entity is only removed from the level; the game's version
        // passes the reason to the player's remove.
        removeEntity(player);
    }

    public DimensionDataStorage m_8895_() { // getDataStorage
        return dataStorage;
    }

    public void saveBlocks() { // what the game keeps in the level's region files, here blocks.dat: {Blocks: [{Pos, Name, Properties, BlockEntity}]}
        if (folder == null) return;
        ListTag list = new ListTag();
        blocks.forEach((pos, state) -> {
            CompoundTag tag = NbtUtils.m_129202_(state);
            tag.m_128356_("Pos", pos.m_121878_());
            BlockEntity be = m_7702_(pos);
            if (be != null) tag.m_128365_("BlockEntity", be.m_187482_());
            list.add(tag);
        });
        CompoundTag root = new CompoundTag();
        root.m_128365_("Blocks", list);
        try {
            folder.toFile().mkdirs();
            NbtIo.writeCompressed(root, folder.resolve("blocks.dat").toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void loadBlocks() { // the blocks and block entities saveBlocks wrote
        File file = folder == null ? null : folder.resolve("blocks.dat").toFile();
        if (file == null || !file.exists()) return;
        try {
            ListTag list = NbtIo.readCompressed(file).m_128437_("Blocks", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag tag = list.m_128728_(i);
                BlockPos pos = BlockPos.m_122022_(tag.m_128454_("Pos"));
                m_7731_(pos, NbtUtils.m_247651_(BuiltInRegistries.f_256975_.m_255303_(), tag), 2);
                BlockEntity be = m_7702_(pos);
                if (be != null) be.m_142466_(tag.m_128469_("BlockEntity"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public StructureTemplateManager m_215082_() { // getStructureManager
        // One manager is shared by every level of every server here; in the game each server owns
        // its own.
        return STRUCTURES;
    }

    public Entity m_8791_(UUID id) { // getEntity
        return getEntity(id);
    }

    public Iterable<Entity> m_8583_() { // getAllEntities
        return entities();
    }

    @Override
    public List<ServerPlayer> m_6907_() { // players
        return entities().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    private final List<ParticleOptions> sentParticles = new ArrayList<>();

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { // sendParticles: only recorded
        sentParticles.add(particle);
        // Always 0; the game's version returns how many players the particles were sent to.
        return 0;
    }

    public List<ParticleOptions> sentParticles() {
        return sentParticles;
    }
}
