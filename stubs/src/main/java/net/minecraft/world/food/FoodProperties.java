// Stand-in for net.minecraft.world.food.FoodProperties.
package net.minecraft.world.food;

public class FoodProperties {
}
