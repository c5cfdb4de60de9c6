// Stand-in for net.minecraftforge.common.util.NonNullConsumer: consumer of non-null values
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullConsumer<T> {
    void accept(T value);
}
