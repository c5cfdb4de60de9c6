// Stand-in for net.minecraftforge.network.simple.SimpleChannel: encodes, decodes and delivers messages
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;

/**
 * Stands in for Forge's networked channel with an in-process loop. Sent messages are encoded,
 * recorded as SentPacket entries, and handed straight to receive() on the calling thread; no
 * connection is used.
 */
public class SimpleChannel {
    public record MessageEntry<M>(int index, Class<M> type, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    public record SentPacket(NetworkDirection direction, ServerPlayer player, Object message, boolean delivered) {
    }

    private final ResourceLocation name;
    private final Supplier<String> protocolVersion;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Integer, MessageEntry<?>> byIndex = new LinkedHashMap<>();
    private final Map<Class<?>, MessageEntry<?>> byClass = new LinkedHashMap<>();
    private final List<SentPacket> sent = new ArrayList<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> protocolVersion, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.protocolVersion = protocolVersion;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public ResourceLocation getName() {
        return name;
    }

    public String getProtocolVersion() {
        return protocolVersion.get();
    }

    public boolean acceptsVersion(String version, boolean onClient) {
        return (onClient ? clientAcceptedVersions : serverAcceptedVersions).test(version);
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index) {
        return new MessageBuilder<>(this, type, index, null);
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, index, direction);
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
        registerMessage(index, type, encoder, decoder, consumer, Optional.empty());
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> consumer, Optional<NetworkDirection> direction) {
        if (index < 0 || index > 255) throw new IllegalArgumentException("Message index out of range: " + index);
        if (byIndex.containsKey(index)) throw new IllegalStateException("Duplicate message index " + index + " on channel " + name);
        if (byClass.containsKey(type)) throw new IllegalStateException("Duplicate message class " + type.getName() + " on channel " + name);
        MessageEntry<M> entry = new MessageEntry<>(index, type, direction.orElse(null), encoder, decoder, consumer);
        byIndex.put(index, entry);
        byClass.put(type, entry);
    }

    public int getMessageCount() {
        return byIndex.size();
    }

    public List<MessageEntry<?>> getMessages() {
        return List.copyOf(byIndex.values());
    }

    /**
     * Forge's SimpleChannel has no such method. It and clearSentPackets expose the stub's record
     * of every send, including those that were not delivered.
     */
    public List<SentPacket> getSentPackets() {
        return Collections.unmodifiableList(sent);
    }

    public void clearSentPackets() {
        sent.clear();
    }

    /**
     * Forge writes the packet to the server connection and handles it later on the other side.
     * This stub decodes and runs the handler at once, and only when
     * NetworkRegistry.getClientPlayer() is not null.
     */
    public <M> void sendToServer(M message) {
        ServerPlayer sender = NetworkRegistry.getClientPlayer();
        boolean delivered = sender != null;
        FriendlyByteBuf buf = encode(message);
        sent.add(new SentPacket(NetworkDirection.PLAY_TO_SERVER, sender, message, delivered));
        if (delivered) receive(buf, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            sendToServer(message);
            return;
        }
        FriendlyByteBuf buf = encode(message);
        // Forge sends to every target player's connection. Here each player is only recorded, and
        // the handler runs only for the one that is the same object as the client player; it gets
        // a fresh copy of the encoded bytes.
        for (ServerPlayer player : target.getPlayers()) {
            boolean delivered = player != null && player == NetworkRegistry.getClientPlayer();
            sent.add(new SentPacket(NetworkDirection.PLAY_TO_CLIENT, player, message, delivered));
            if (delivered) receive(new FriendlyByteBuf(buf.toByteArray()), NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M message) {
        MessageEntry<M> entry = (MessageEntry<M>) byClass.get(message.getClass());
        if (entry == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(entry.index() & 0xff);
        if (entry.encoder() != null) entry.encoder().accept(message, buf);
        return buf;
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(FriendlyByteBuf buf, NetworkDirection direction, ServerPlayer sender) {
        int index = buf.readUnsignedByte();
        MessageEntry<M> entry = (MessageEntry<M>) byIndex.get(index);
        if (entry == null) throw new IllegalStateException("Received invalid message index " + index + " on channel " + name);
        if (entry.direction() != null && entry.direction() != direction) return;
        M message = entry.decoder() == null ? null : entry.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        if (entry.consumer() != null) entry.consumer().accept(message, () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int index, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> value) {
            encoder = value;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> value) {
            decoder = value;
            return this;
        }

        public MessageBuilder<M> consumerNetworkThread(BiConsumer<M, Supplier<NetworkEvent.Context>> value) {
            consumer = value;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> value) {
            consumer = (msg, ctx) -> {
                ctx.get().enqueueWork(() -> value.accept(msg, ctx));
                ctx.get().setPacketHandled(true);
            };
            return this;
        }

        public void add() {
            channel.registerMessage(index, type, encoder, decoder, consumer, Optional.ofNullable(direction));
        }
    }
}
