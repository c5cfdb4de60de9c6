// Stand-in for net.minecraftforge.network.NetworkEvent: packet arrival and its handling context
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    private final Supplier<Context> source;

    public NetworkEvent(Supplier<Context> source) {
        this.source = source;
    }

    public Supplier<Context> getSource() {
        return source;
    }

    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        public CompletableFuture<Void> enqueueWork(Runnable work) {
            // Runs the work at once on the calling thread and returns a completed future, whereas
            // Forge hands it to the main thread's task queue.
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean handled) {
            packetHandled = handled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }
    }
}
