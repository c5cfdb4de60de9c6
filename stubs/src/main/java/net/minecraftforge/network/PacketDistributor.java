// Stand-in for net.minecraftforge.network.PacketDistributor: resolves which players get a packet
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
    /**
     * This fixed radius within one level replaces Forge's chunk-map tracking, whose range depends
     * on entity type and view distance.
     */
    public static final double TRACKING_RANGE = 160.0D;

    /**
     * A null player yields no recipients here, whereas Forge fails when sending to a null player.
     */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT, p -> p == null ? List.of() : List.of(p));
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT, v -> allPlayers());
    /**
     * SERVER resolves to no players, whereas Forge sends such packets over the client's connection
     * to the server.
     */
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(NetworkDirection.PLAY_TO_SERVER, v -> List.of());
    public static final PacketDistributor<ResourceKey<Level>> DIMENSION = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT,
            dim -> allPlayers().stream().filter(p -> p.m_9236_().m_46472_() == dim || p.m_9236_().m_46472_().equals(dim)).toList());
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT, e -> tracking(e, false));
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT, e -> tracking(e, true));

    private final NetworkDirection direction;
    private final Function<T, List<ServerPlayer>> resolver;

    public PacketDistributor(NetworkDirection direction, Function<T, List<ServerPlayer>> resolver) {
        this.direction = direction;
        this.resolver = resolver;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(direction, () -> resolver.apply(input.get()));
    }

    public PacketTarget noArg() {
        return new PacketTarget(direction, () -> resolver.apply(null));
    }

    private static List<ServerPlayer> allPlayers() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server == null ? List.of() : new ArrayList<>(server.m_6846_().m_11314_());
    }

    private static List<ServerPlayer> tracking(Entity entity, boolean self) {
        List<ServerPlayer> out = new ArrayList<>();
        if (entity == null) return out;
        if (self && entity instanceof ServerPlayer sp) out.add(sp);
        if (entity.m_9236_() instanceof ServerLevel level) {
            for (ServerPlayer p : level.m_6907_()) {
                if (p != entity && p.m_20280_(entity) <= TRACKING_RANGE * TRACKING_RANGE) out.add(p);
            }
        }
        return out;
    }

    public static class PacketTarget {
        private final NetworkDirection direction;
        private final Supplier<List<ServerPlayer>> players;

        PacketTarget(NetworkDirection direction, Supplier<List<ServerPlayer>> players) {
            this.direction = direction;
            this.players = players;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        public List<ServerPlayer> getPlayers() {
            return players.get();
        }
    }
}
