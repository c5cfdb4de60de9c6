// Stand-in for net.minecraft.tags.BlockTags: vanilla block tags
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> f_13038_ = create("beds"); // BEDS
    public static final TagKey<Block> f_144262_ = create("coal_ores"); // COAL_ORES
    public static final TagKey<Block> f_144264_ = create("copper_ores"); // COPPER_ORES
    public static final TagKey<Block> f_144259_ = create("diamond_ores"); // DIAMOND_ORES
    public static final TagKey<Block> f_144263_ = create("emerald_ores"); // EMERALD_ORES
    public static final TagKey<Block> f_13043_ = create("gold_ores"); // GOLD_ORES
    public static final TagKey<Block> f_144258_ = create("iron_ores"); // IRON_ORES
    public static final TagKey<Block> f_144261_ = create("lapis_ores"); // LAPIS_ORES
    public static final TagKey<Block> f_13106_ = create("logs"); // LOGS
    public static final TagKey<Block> f_144260_ = create("redstone_ores"); // REDSTONE_ORES

    private static TagKey<Block> create(String name) {
        return TagKey.m_203882_(Registries.BLOCK, new ResourceLocation("minecraft", name));
    }
}
