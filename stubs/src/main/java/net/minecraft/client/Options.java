// Stand-in for net.minecraft.client.Options.
package net.minecraft.client;

public class Options {
}
