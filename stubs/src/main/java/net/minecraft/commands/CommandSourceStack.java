// Stand-in for net.minecraft.commands.CommandSourceStack: who runs a command, where, with which rights
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final CommandSource source;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 position, ServerLevel level, int permissionLevel, String textName,
                              Component displayName, MinecraftServer server, Entity entity) {
        this.source = source;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
    }

    public CommandSourceStack(Entity entity, int permissionLevel) {
        this(CommandSource.NULL, entity.m_20182_(), (ServerLevel) entity.m_9236_(), permissionLevel,
            entity instanceof Player p ? p.m_36316_().getName() : entity.getClass().getSimpleName(),
            Component.m_237113_(entity instanceof Player p ? p.m_36316_().getName() : entity.getClass().getSimpleName()),
            entity.m_20194_(), entity);
    }

    public CommandSourceStack withPermission(int permission) {
        return new CommandSourceStack(source, position, level, permission, textName, displayName, server, entity);
    }

    public CommandSourceStack withEntity(Entity newEntity) {
        return new CommandSourceStack(source, position, level, permissionLevel, textName, displayName, server, newEntity);
    }

    public MinecraftServer m_81377_() { // getServer
        return server;
    }

    public ServerLevel m_81372_() { // getLevel
        return level;
    }

    public Entity m_81373_() { // getEntity
        return entity;
    }

    public Vec3 getPosition() {
        return position;
    }

    public String getTextName() {
        return textName;
    }

    public Component getDisplayName() {
        return displayName;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public boolean m_6761_(int level) { // hasPermission
        return permissionLevel >= level;
    }

    public ServerPlayer getPlayer() {
        return entity instanceof ServerPlayer p ? p : null;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /**
     * A ServerPlayer entity gets the message through m_5661_ whatever its CommandSource accepts;
     * in Minecraft the message always goes to the CommandSource, after its acceptsSuccess or
     * acceptsFailure check.
     */
    private void deliver(Component message, boolean success) {
        if (entity instanceof ServerPlayer p) {
            p.m_5661_(message, false);
        } else if (success ? source.acceptsSuccess() : source.acceptsFailure()) {
            source.sendSystemMessage(message);
        }
    }

    /**
     * allowLogging is ignored here, unlike Minecraft, where true also relays the success message
     * to operators when the source informs admins.
     */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) { // sendSuccess
        deliver(message.get(), true);
    }

    public void m_81352_(Component message) { // sendFailure
        deliver(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED), false);
    }
}
