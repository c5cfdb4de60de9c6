// Stand-in for net.minecraft.server.level.ServerLevel.
package net.minecraft.server.level;

public class ServerLevel {
}
