// Stand-in for net.minecraft.server.level.ServerPlayer: server-side player; records the messages sent to it
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import net.minecraft.commands.CommandSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player implements CommandSource {
    public ServerGamePacketListenerImpl f_8906_; // connection
    public final MinecraftServer f_8924_; // server
    private final PlayerAdvancements advancements;
    private final List<Component> receivedMessages = new ArrayList<>();
    public ContainerSynchronizer containerSynchronizer; // set for the player whose client runs in this process

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0.0F, profile);
        this.f_8924_ = server;
        this.advancements = new PlayerAdvancements(this);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); } // serverLevel
    public PlayerAdvancements m_8960_() { return advancements; } // getAdvancements

    /**
     * Unlike Minecraft, which sends the message to the player's client, this stub only appends it
     * to receivedMessages and ignores actionBar; sendSystemMessage below does the same.
     */
    public void m_5661_(Component message, boolean actionBar) { receivedMessages.add(message); } // displayClientMessage

    @Override
    public void sendSystemMessage(Component message) { receivedMessages.add(message); }

    @Override
    protected ItemCooldowns createItemCooldowns() { return new ServerItemCooldowns(this); }

    public void m_143399_(AbstractContainerMenu menu) { // initMenu
        if (containerSynchronizer != null) menu.setSynchronizer(containerSynchronizer);
    }

    /**
     * Unlike Minecraft, no close packet goes to the client: the open menu's removal hook runs and
     * the inventory menu becomes current again.
     */
    public void m_6915_() { // closeContainer
        f_36096_.m_6877_(this);
        f_36096_ = f_36095_;
    }

    public List<Component> receivedMessages() { return Collections.unmodifiableList(receivedMessages); }

    @Override
    public void m_8119_() { // tick
        super.m_8119_();
        if (f_36096_ != null) f_36096_.m_38946_();
    }

    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) { // teleportTo
        ServerLevel from = m_284548_();
        if (target != from) {
            ResourceKey<Level> fromKey = from.m_46472_();
            from.removePlayerImmediately(this, Entity.RemovalReason.CHANGED_DIMENSION);
            m_284535_(target);
            m_7678_(x, y, z, yRot, xRot);
            target.addDuringTeleport(this);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, fromKey, target.m_46472_()));
        } else if (f_8906_ != null) {
            f_8906_.m_9780_(x, y, z, yRot, xRot, Set.of());
        } else {
            m_7678_(x, y, z, yRot, xRot);
        }
    }
}
