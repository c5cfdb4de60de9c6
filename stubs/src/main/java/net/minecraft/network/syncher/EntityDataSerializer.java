// Stand-in for net.minecraft.network.syncher.EntityDataSerializer: marks the value type of a synched field
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
