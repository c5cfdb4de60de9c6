// Stand-in for net.minecraft.world.level.block.Blocks: the vanilla blocks the mod uses
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.FluidState;

/**
 * Only strength, collision, light and fluid are set; map colours, sounds and other Minecraft
 * settings stay at defaults, and water and lava are plain blocks.
 */
public class Blocks {
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().m_60910_().air())); // AIR
    public static final Block STONE = register("stone", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60999_()));
    public static final Block f_49990_ = register("water", new Block(Properties.m_284310_().m_60910_().m_60978_(100.0F).liquid(FluidState.WATER))); // WATER
    public static final Block f_49991_ = register("lava", new Block(Properties.m_284310_().m_60910_().m_60978_(100.0F).m_60953_(s -> 15).liquid(FluidState.LAVA))); // LAVA
    public static final Block f_50126_ = register("ice", new Block(Properties.m_284310_().m_60978_(0.5F))); // ICE
    public static final Block f_50322_ = register("anvil", new Block(Properties.m_284310_().m_60913_(5.0F, 1200.0F).m_60999_())); // ANVIL
    public static final Block f_50722_ = register("ancient_debris", new Block(Properties.m_284310_().m_60913_(30.0F, 1200.0F).m_60999_())); // ANCIENT_DEBRIS
    public static final Block f_50331_ = register("nether_quartz_ore", new Block(Properties.m_284310_().m_60913_(3.0F, 3.0F).m_60999_())); // NETHER_QUARTZ_ORE
    public static final Block f_50094_ = register("furnace", new FurnaceBlock(Properties.m_284310_().m_60913_(3.5F, 3.5F).m_60999_())); // FURNACE
    public static final Block f_50330_ = register("redstone_block", new Block(Properties.m_284310_().m_60913_(5.0F, 6.0F).m_60999_())); // REDSTONE_BLOCK

    private static Block register(String name, Block block) {
        return BuiltInRegistries.f_256975_.register(new ResourceLocation("minecraft", name), block);
    }
}
