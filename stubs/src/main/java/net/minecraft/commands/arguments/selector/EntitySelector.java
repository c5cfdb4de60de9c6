// Stand-in for net.minecraft.commands.arguments.selector.EntitySelector: parsed @s/@p/@a/@e/@r or name/UUID target
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntitySelector {
    private final char kind; // 's', 'p', 'a', 'e', 'r', or 0 for a name / UUID
    private final String name;
    private final boolean playersOnly;

    public EntitySelector(char kind, String name, boolean playersOnly) {
        this.kind = kind;
        this.name = name;
        this.playersOnly = playersOnly;
    }

    public boolean allowsMany() {
        return kind == 'a' || kind == 'e';
    }

    public boolean includesEntities() {
        return kind == 'e' || kind == 's' || (kind == 0 && !playersOnly);
    }

    public List<? extends Entity> findEntities(CommandSourceStack source) {
        MinecraftServer server = source.m_81377_();
        List<Entity> out = new ArrayList<>();
        switch (kind) {
            case 's' -> {
                Entity e = source.m_81373_();
                if (e != null && (!playersOnly || e instanceof ServerPlayer)) out.add(e);
            }
            case 'p' -> {
                Vec3 pos = source.getPosition();
                source.m_81372_().m_6907_().stream()
                    .min(Comparator.comparingDouble((ServerPlayer p) -> p.m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_)))
                    .ifPresent(out::add);
            }
            case 'r' -> {
                List<ServerPlayer> all = new ArrayList<>(server.m_6846_().m_11314_());
                if (!all.isEmpty()) {
                    Collections.shuffle(all);
                    out.add(all.get(0));
                }
            }
            case 'a' -> out.addAll(server.m_6846_().m_11314_());
            case 'e' -> {
                for (ServerLevel level : server.m_129785_()) {
                    for (Entity e : level.m_8583_()) if (e.m_6084_()) out.add(e);
                }
            }
            default -> {
                ServerPlayer player = server.m_6846_().getPlayerByName(name);
                if (player != null) {
                    out.add(player);
                } else {
                    UUID id = parseUuid(name);
                    if (id != null) {
                        for (ServerLevel level : server.m_129785_()) {
                            Entity e = level.m_8791_(id);
                            if (e != null && (!playersOnly || e instanceof ServerPlayer)) {
                                out.add(e);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return out;
    }

    public Entity findSingleEntity(CommandSourceStack source) throws CommandSyntaxException {
        List<? extends Entity> found = findEntities(source);
        if (found.isEmpty()) throw new CommandSyntaxException("No entity was found");
        if (found.size() > 1) throw new CommandSyntaxException("Only one entity is allowed, but the provided selector allows more than one");
        return found.get(0);
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : findEntities(source)) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> found = findPlayers(source);
        if (found.size() != 1) throw new CommandSyntaxException("No player was found");
        return found.get(0);
    }

    private static UUID parseUuid(String s) {
        try {
            return UUID.fromString(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
