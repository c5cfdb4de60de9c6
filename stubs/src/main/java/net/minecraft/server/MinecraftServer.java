// Stand-in for net.minecraft.server.MinecraftServer: integrated server with levels, players, commands and a task queue
package net.minecraft.server;

import com.mojang.logging.LogUtils;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ClasspathResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;
import org.slf4j.Logger;

public class MinecraftServer implements CommandSource, Executor {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final ResourceManager resourceManager = new ClasspathResourceManager("data");
    private final Queue<TickTask> pendingTasks = new ConcurrentLinkedQueue<>();
    private final List<Component> systemMessages = new ArrayList<>();
    private ServerAdvancementManager advancements;
    private int tickCount;
    private boolean running = true;

    public void createLevels(Function<ResourceKey<Level>, ServerLevel> factory) {
        Set<ResourceLocation> ids = new LinkedHashSet<>();
        ids.add(new ResourceLocation("minecraft", "overworld"));
        ids.add(new ResourceLocation("minecraft", "the_nether"));
        ids.add(new ResourceLocation("minecraft", "the_end"));
        for (ResourceLocation file : resourceManager.listResources("dimension", id -> id.m_135815_().endsWith(".json")).keySet()) {
            String path = file.m_135815_();
            ids.add(new ResourceLocation(file.m_135827_(), path.substring("dimension/".length(), path.length() - ".json".length())));
        }
        for (ResourceLocation id : ids) {
            ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, id);
            if (!levels.containsKey(key)) levels.put(key, factory.apply(key));
        }
    }

    public void addLevel(ServerLevel level) {
        levels.put(level.m_46472_(), level);
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) { // getLevel
        return levels.get(key);
    }

    public ServerLevel m_129783_() { // overworld
        for (Map.Entry<ResourceKey<Level>, ServerLevel> e : levels.entrySet()) {
            if (e.getKey().location().toString().equals("minecraft:overworld")) return e.getValue();
        }
        // With no overworld the first level is returned here; the game's server looks up only the
        // overworld key and returns null when it is missing.
        return levels.isEmpty() ? null : levels.values().iterator().next();
    }

    public Iterable<ServerLevel> m_129785_() { // getAllLevels
        return Collections.unmodifiableCollection(new ArrayList<>(levels.values()));
    }

    public Set<ResourceKey<Level>> levelKeys() {
        return levels.keySet();
    }

    public Path getWorldDir() {
        // Always null, so levels get no folder and save nothing; the game's server returns its
        // world's save folder.
        return null;
    }

    public PlayerList m_6846_() { // getPlayerList
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public ResourceManager m_177941_() { // getResourceManager
        return resourceManager;
    }

    public ServerAdvancementManager m_129889_() { // getAdvancements
        if (advancements == null) {
            advancements = new ServerAdvancementManager();
            advancements.load(resourceManager);
        }
        return advancements;
    }

    public int m_129921_() { // getTickCount
        return tickCount;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILTIN;
    }

    public boolean isDedicatedServer() {
        // Always false here, as for the integrated server; the game's dedicated server returns
        // true.
        return false;
    }

    public boolean isRunning() {
        return running;
    }

    public void halt() {
        running = false;
    }

    public CommandSourceStack createCommandSourceStack() {
        ServerLevel overworld = m_129783_();
        // Always placed at the origin; the game's server places its source at the overworld's
        // spawn point.
        return new CommandSourceStack(this, Vec3.f_82478_, overworld, 4, "Server", Component.m_237113_("Server"), this, null);
    }

    @Override
    public void sendSystemMessage(Component message) {
        systemMessages.add(message);
        LOGGER.info(message.getString());
    }

    public List<Component> getSystemMessages() {
        return systemMessages;
    }

    @Override
    public void execute(Runnable task) {
        m_6937_(new TickTask(tickCount, task));
    }

    public CompletableFuture<Void> submit(Runnable task) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        execute(() -> {
            try {
                task.run();
                future.complete(null);
            } catch (Throwable t) {
                future.completeExceptionally(t);
            }
        });
        return future;
    }

    public void m_6937_(TickTask task) { // tell
        pendingTasks.add(task);
    }

    public int getPendingTasksCount() {
        return pendingTasks.size();
    }

    public void runAllTasks() {
        int n = pendingTasks.size();
        for (int i = 0; i < n; i++) {
            TickTask task = pendingTasks.poll();
            if (task == null) break;
            if (task.getTick() > tickCount) {
                pendingTasks.add(task);
            } else {
                task.run();
            }
        }
    }

    public void tickServer(BooleanSupplier haveTime) {
        tickCount++;
        // Queued tasks run here at the start of each tick; the game's server runs them while it
        // waits between ticks.
        runAllTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, haveTime, this));
        tickChildren(haveTime);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, haveTime, this));
    }

    protected void tickChildren(BooleanSupplier haveTime) {
        for (ServerLevel level : m_129785_()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level, haveTime));
            level.tick(haveTime);
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level, haveTime));
        }
    }
}
