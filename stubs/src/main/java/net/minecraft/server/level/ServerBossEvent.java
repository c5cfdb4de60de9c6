// Stand-in for net.minecraft.server.level.ServerBossEvent.
package net.minecraft.server.level;

public class ServerBossEvent {
}
