// Stand-in for net.minecraft.commands.arguments.EntityArgument: entity / player target argument
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private final boolean single;
    private final boolean playersOnly;

    protected EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    public static EntityArgument m_91449_() { // entity
        return new EntityArgument(true, false);
    }

    public static EntityArgument m_91460_() { // entities
        return new EntityArgument(false, false);
    }

    public static EntityArgument m_91466_() { // player
        return new EntityArgument(true, true);
    }

    public static EntityArgument m_91470_() { // players
        return new EntityArgument(false, true);
    }

    public static Entity m_91452_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException { // getEntity
        return context.getArgument(name, EntitySelector.class).findSingleEntity(context.getSource());
    }

    public static Collection<? extends Entity> m_91461_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException { // getEntities
        List<? extends Entity> found = context.getArgument(name, EntitySelector.class).findEntities(context.getSource());
        if (found.isEmpty()) throw new CommandSyntaxException("No entity was found");
        return found;
    }

    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException { // getPlayers
        List<ServerPlayer> found = context.getArgument(name, EntitySelector.class).findPlayers(context.getSource());
        if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
        return found;
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException { // getPlayer
        return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        EntitySelector selector;
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (!reader.canRead() || "spaer".indexOf(reader.peek()) < 0) {
                reader.setCursor(start);
                throw reader.error("Unknown selector type");
            }
            char kind = reader.read();
            // Any '[' after the selector letter fails here, while Minecraft parses bracketed
            // options such as limit or type.
            if (reader.canRead() && reader.peek() == '[') throw reader.error("Selector options are not supported");
            selector = new EntitySelector(kind, null, playersOnly);
            if (playersOnly && kind == 'e') {
                reader.setCursor(start);
                throw reader.error("Only players may be affected by this command, but the provided selector includes entities");
            }
        } else {
            String name = reader.readUnquotedString();
            if (name.isEmpty()) throw reader.error("Invalid name or UUID");
            selector = new EntitySelector((char) 0, name, playersOnly);
        }
        if (single && selector.allowsMany()) {
            reader.setCursor(start);
            // The entity wording is used even for player arguments, whereas Minecraft gives a
            // player-specific "only one player" message in that case.
            throw reader.error("Only one entity is allowed, but the provided selector allows more than one");
        }
        return selector;
    }
}
