// Stand-in for net.minecraft.network.Connection: one side's packet link, keeps what was sent
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.network.protocol.Packet;

public class Connection {
    private final List<Packet<?>> sent = new ArrayList<>();
    private Consumer<Packet<?>> receiver;

    public void setReceiver(Consumer<Packet<?>> receiver) {
        this.receiver = receiver;
    }

    /**
     * Only records the packet and hands it at once to the receiver in this stub, unlike Minecraft,
     * which encodes it onto a network channel.
     */
    public void send(Packet<?> packet) {
        sent.add(packet);
        if (receiver != null) receiver.accept(packet);
    }

    public List<Packet<?>> getSentPackets() {
        return sent;
    }
}
