// Stand-in for net.minecraft.client.server.IntegratedServer: single-player server running beside the client in one process
package net.minecraft.client.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.loading.StandInModLoader;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.server.ServerLifecycleHooks;

public class IntegratedServer extends MinecraftServer {
    private final Path gameDir;
    private final Map<ResourceLocation, JsonObject> lootTableJson = new LinkedHashMap<>();
    private final Map<ResourceLocation, LootTable> lootTables = new HashMap<>();
    private final Map<UUID, Integer> opLevels = new HashMap<>();
    private final Map<ServerPlayer, Connection> connections = new LinkedHashMap<>();
    private ServerPlayer clientPlayer;
    private final List<Packet<ClientGamePacketListener>> clientPackets = new ArrayList<>(); // the client handles them on its tick

    protected IntegratedServer(Path gameDir) {
        this.gameDir = gameDir;
    }

    /**
     * Builds and loads everything synchronously on the calling thread, whereas Minecraft's
     * integrated server runs on a thread of its own.
     */
    public static IntegratedServer start(Path gameDir) {
        IntegratedServer server = new IntegratedServer(gameDir);
        server.registryAccess().m_175515_(Registries.f_268580_);
        server.registryAccess().m_175515_(Registries.f_256787_);
        TagLoader.ensureLoaded();
        server.loadLootTables();
        server.m_129889_();
        server.createLevels(key -> new ServerLevel(server, key));
        boolean saved = server.loadLevelData();
        BlockPos spawn = server.m_129783_().m_220360_();
        // A new world gets only a 16-by-16 stone floor around spawn, and no world generator runs
        // here, unlike Minecraft.
        if (!saved) for (int dx = -8; dx < 8; dx++) for (int dz = -8; dz < 8; dz++) server.m_129783_().m_7731_(spawn.m_7918_(dx, 0, dz), Blocks.STONE.m_49966_(), 2); // a new world's terrain
        for (ServerLevel level : server.m_129785_()) level.loadBlocks();
        for (ResourceLocation file : server.m_177941_().listResources("structures", id -> id.m_135815_().endsWith(".nbt")).keySet()) {
            String path = file.m_135815_();
            server.m_129783_().m_215082_().m_230359_(new ResourceLocation(file.m_135827_(), path.substring("structures/".length(), path.length() - ".nbt".length())));
        }
        StandInModLoader.loadServerConfigs(server.getWorldDir());
        ServerLifecycleHooks.setCurrentServer(server);
        for (ServerLevel level : server.m_129785_()) MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        return server;
    }

    public Path getGameDir() {
        return gameDir;
    }

    @Override
    public Path getWorldDir() {
        return gameDir.resolve("saves").resolve("world");
    }

    private boolean loadLevelData() { // level.dat: the game time the last stop saved; false for a new world
        File file = getWorldDir().resolve("level.dat").toFile();
        if (!file.exists()) return false;
        try {
            // Only the game time is read back, whereas Minecraft's level.dat restores many more
            // world settings.
            m_129783_().setGameTime(NbtIo.readCompressed(file).m_128469_("Data").m_128454_("Time"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return true;
    }

    private void saveLevelData() { // level.dat as {Data: {Time}}; the other levels share the overworld's time
        CompoundTag data = new CompoundTag();
        data.m_128356_("Time", m_129783_().m_46467_());
        CompoundTag root = new CompoundTag();
        root.m_128365_("Data", data);
        try {
            getWorldDir().toFile().mkdirs();
            NbtIo.writeCompressed(root, getWorldDir().resolve("level.dat").toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void loadLootTables() {
        for (Map.Entry<ResourceLocation, Resource> e : m_177941_().listResources("loot_tables", id -> id.m_135815_().endsWith(".json")).entrySet()) {
            String path = e.getKey().m_135815_();
            ResourceLocation id = new ResourceLocation(e.getKey().m_135827_(), path.substring("loot_tables/".length(), path.length() - ".json".length()));
            try (Reader reader = e.getValue().openAsReader()) {
                lootTableJson.put(id, JsonParser.parseReader(reader).getAsJsonObject());
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
    }

    public LootTable getLootTable(ResourceLocation id) {
        return lootTables.computeIfAbsent(id, key -> {
            JsonObject json = lootTableJson.get(key);
            if (json == null) return LootTable.f_79105_;
            LootTableLoadEvent event = new LootTableLoadEvent(key, LootTable.fromJson(json));
            return MinecraftForge.EVENT_BUS.post(event) ? LootTable.f_79105_ : event.getTable();
        });
    }

    public int getProfilePermissions(GameProfile profile) {
        return opLevels.getOrDefault(profile.getId(), 0);
    }

    public void setProfilePermissions(GameProfile profile, int level) {
        opLevels.put(profile.getId(), level);
    }

    public CommandSourceStack createCommandSourceStack(ServerPlayer player) {
        return new CommandSourceStack(player, getProfilePermissions(player.m_36316_()));
    }

    public ServerPlayer login(String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        setProfilePermissions(profile, 2);
        ServerLevel level = m_129783_();
        ServerPlayer player = new ServerPlayer(this, level, profile);
        Connection connection = new Connection();
        connections.put(player, connection);
        m_6846_().placeNewPlayer(connection, player);
        level.m_7967_(player);
        if (clientPlayer == null) {
            clientPlayer = player;
            Minecraft mc = Minecraft.m_91087_();
            ClientPacketListener listener = new ClientPacketListener();
            listener.addPlayerInfo(new PlayerInfo(profile, false));
            mc.setConnection(listener);
            MultiPlayerGameMode gameMode = new MultiPlayerGameMode(mc);
            gameMode.setRoute(new MenuRoute(player));
            mc.f_91072_ = gameMode;
            NetworkRegistry.setClientPlayer(player);
            NetworkHooks.clientScreenOpener = MenuScreens::openFromNetwork;
            player.containerSynchronizer = new ClientMenuSync();
            // Packets for the client are queued in memory and handled on the client's next tick,
            // instead of crossing a network connection as they do in Minecraft.
            connection.setReceiver(packet -> clientPackets.add((Packet<ClientGamePacketListener>) packet));
            joinClientLevel(mc, player);
            player.m_143399_(player.f_36095_); // initInventoryMenu
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(mc.f_91074_, connection));
        } else {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        }
        return player;
    }

    private void joinClientLevel(Minecraft mc, ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        ClientLevel clientLevel = new MirrorLevel(level);
        clientLevel.setGameTime(level.m_46467_());
        LocalPlayer local = new LocalPlayer(clientLevel, player.m_36316_());
        local.m_20234_(player.m_19879_()); // the client's player carries the server player's entity id
        mc.m_91156_(clientLevel);
        mc.f_91074_ = local;
        mc.m_91118_(null);
        syncClientPlayer(player, local);
        clientLevel.m_7967_(local);
    }

    /**
     * Copies the server player's state straight onto the client player on each tick, where
     * Minecraft sends packets for it.
     */
    private static void syncClientPlayer(ServerPlayer player, LocalPlayer local) {
        local.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        local.m_21153_(player.m_21223_());
        local.m_150109_().f_35977_ = player.m_150109_().f_35977_;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (!ItemStack.m_41728_(local.m_150109_().m_8020_(i), player.m_150109_().m_8020_(i))) local.m_150109_().m_6836_(i, player.m_150109_().m_8020_(i).m_41777_());
        }
        local.m_20242_(player.m_20068_()); // the no-gravity flag of the entity data
        local.m_150110_().f_35935_ = player.m_150110_().f_35935_; // flying, as the abilities packet carries it
        local.m_21221_().clear(); // the player's effects, as the effect packets carry them
        for (MobEffectInstance effect : player.m_21220_()) local.m_21221_().put(effect.m_19544_(), new MobEffectInstance(effect));
    }

    public ServerPlayer getClientPlayer() {
        return clientPlayer;
    }

    public int runCommand(ServerPlayer player, String command) {
        return getCommands().performPrefixedCommand(createCommandSourceStack(player), command);
    }

    public void tick() {
        // Always reports time left, whereas Minecraft's server answers false once the tick's time
        // budget is used up.
        BooleanSupplier haveTime = () -> true;
        tickServer(haveTime);
        tickClient(haveTime);
    }

    private void tickClient(BooleanSupplier haveTime) {
        Minecraft mc = Minecraft.m_91087_();
        if (clientPlayer != null && mc.f_91074_ != null) {
            if (mc.f_91073_ == null || mc.f_91073_.m_46472_() != clientPlayer.m_284548_().m_46472_()) joinClientLevel(mc, clientPlayer);
            mc.f_91073_.setGameTime(clientPlayer.m_284548_().m_46467_());
            syncClientPlayer(clientPlayer, mc.f_91074_);
            clientPackets.forEach(packet -> packet.handle(mc.m_91403_()));
            clientPackets.clear();
        }
        if (clientPlayer != null && mc.f_91073_ != null) trackEntities(clientPlayer.m_284548_(), mc.f_91073_);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        mc.tick();
        ClientLevel level = mc.f_91073_;
        if (level != null && !mc.m_91104_()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.CLIENT, TickEvent.Phase.START, level, haveTime));
            level.tickEntities();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.CLIENT, TickEvent.Phase.END, level, haveTime));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** What the server's entity tracking sends the client: each entity (players aside) added, moved, its changed data, removed. */
    private static void trackEntities(ServerLevel source, ClientLevel client) {
        for (Entity entity : source.entities()) {
            // Other players are skipped here, whereas Minecraft tracks them to the client too.
            if (entity instanceof Player) continue;
            Entity copy = client.m_6815_(entity.m_19879_());
            boolean added = copy == null;
            if (added) {
                copy = entity.m_6095_().m_20615_(client);
                if (copy == null) continue;
                copy.m_20234_(entity.m_19879_());
                copy.m_20084_(entity.m_20148_());
            }
            copy.m_7678_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity.m_146908_(), entity.m_146909_());
            // Entity data is copied on every tick whatever the distance, whereas Minecraft only
            // tracks entities within view range.
            copy.f_19804_.m_135356_(entity.f_19804_.m_135378_(added));
            if (added) client.m_7967_(copy);
        }
        for (Entity copy : client.entities()) {
            if (!(copy instanceof Player) && source.m_6815_(copy.m_19879_()) == null) copy.m_142467_(Entity.RemovalReason.DISCARDED);
        }
    }

    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        m_6846_().remove(player);
        player.m_284548_().removePlayerImmediately(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        Connection connection = connections.remove(player);
        if (player == clientPlayer) {
            Minecraft mc = Minecraft.m_91087_();
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(mc.f_91074_, connection));
            mc.f_91074_ = null;
            mc.f_91072_ = null;
            mc.m_91118_(null);
            mc.m_91156_(null);
            mc.setConnection(null);
            NetworkRegistry.setClientPlayer(null);
            clientPlayer = null;
        }
    }

    public void stop() {
        for (ServerPlayer player : new ArrayList<>(m_6846_().m_11314_())) logout(player);
        for (ServerLevel level : m_129785_()) level.m_8895_().m_78151_();
        for (ServerLevel level : m_129785_()) level.saveBlocks();
        saveLevelData();
        for (ServerLevel level : m_129785_()) MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        halt();
        if (ServerLifecycleHooks.getCurrentServer() == this) ServerLifecycleHooks.setCurrentServer(null);
    }

    private static class MirrorLevel extends ClientLevel {
        private final ServerLevel source;

        MirrorLevel(ServerLevel source) {
            super(source.m_46472_(), source.dimensionType());
            this.source = source;
        }

        /**
         * Reads the server's block state directly, where Minecraft's client level keeps its own
         * chunk copies filled by packets.
         */
        @Override
        public BlockState m_8055_(BlockPos pos) { // getBlockState: the client's copy of the server's chunks
            return source.m_8055_(pos);
        }

        @Override
        public BlockEntity m_7702_(BlockPos pos) { // getBlockEntity: the client's copy of the server's block entities
            return source.m_7702_(pos);
        }
    }

    /** Carries the server menu's slot, carried-stack and data changes to the client's menu of the same id. */
    private static final class ClientMenuSync implements ContainerSynchronizer {
        private static AbstractContainerMenu clientMenu(AbstractContainerMenu serverMenu) {
            LocalPlayer local = Minecraft.m_91087_().f_91074_;
            return local != null && local.f_36096_ != null && local.f_36096_.f_38840_ == serverMenu.f_38840_ ? local.f_36096_ : null;
        }

        @Override
        public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
            AbstractContainerMenu client = clientMenu(menu);
            // Writes straight into the client's menu instead of sending a container packet, and
            // drops changes for a menu id that the client does not have open.
            if (client != null && slot < client.f_38839_.size()) client.m_38853_(slot).m_5852_(stack);
        }

        @Override
        public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
            AbstractContainerMenu client = clientMenu(menu);
            if (client != null) client.m_142503_(stack);
        }

        @Override
        public void sendDataChange(AbstractContainerMenu menu, int id, int value) {
            AbstractContainerMenu client = clientMenu(menu);
            if (client != null) client.m_38855_(id, value);
        }
    }

    private record MenuRoute(ServerPlayer player) implements MultiPlayerGameMode.ServerRoute {
        private AbstractContainerMenu menu(int containerId) {
            AbstractContainerMenu menu = player.f_36096_;
            return menu != null && menu.f_38840_ == containerId ? menu : null;
        }

        @Override
        public void buttonClick(int containerId, int buttonId) {
            AbstractContainerMenu menu = menu(containerId);
            // Unlike Minecraft's handler, there is no still-valid check and no broadcast of
            // changes here.
            if (menu != null) menu.m_6366_(player, buttonId);
        }

        @Override
        public void slotClick(int containerId, int slotId, int button, ClickType clickType) {
            AbstractContainerMenu menu = menu(containerId);
            // Unlike Minecraft's server handler, there is no spectator, still-valid or slot-index
            // check and no broadcast of changes afterwards.
            if (menu != null) menu.m_150399_(slotId, button, clickType, player);
        }

        @Override
        public void closeContainer(int containerId) {
            if (menu(containerId) != null) player.m_6915_();
        }

        @Override
        public void useItem(InteractionHand hand) {
            if (player.m_36335_().m_41519_(player.m_21120_(hand).m_41720_())) return; // PASS while the item cools down
            if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand))) return;
            // Unlike Minecraft's server, there is no spectator check, and a creative player's
            // stack count is not restored after use.
            player.m_21008_(hand, player.m_21120_(hand).m_41682_(player.m_9236_(), player, hand).m_19095_());
        }
    }
}
