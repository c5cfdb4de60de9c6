// Stand-in for net.minecraft.world.item.Items: the vanilla items the mod names.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

public class Items {
    public static final Map<String, Item> BY_ID = new LinkedHashMap<>();
    public static final Item f_41852_ = register("air", new Item(new Item.Properties())); // AIR
    /**
     * Ice and the redstone block are plain items here, unlike Minecraft, where they are block
     * items.
     */
    public static final Item f_41980_ = register("ice", new Item(new Item.Properties())); // ICE
    public static final Item f_42153_ = register("redstone_block", new Item(new Item.Properties())); // REDSTONE_BLOCK
    public static final Item f_42411_ = register("bow", new BowItem(new Item.Properties().m_41503_(384))); // BOW
    public static final Item f_42412_ = register("arrow", new ArrowItem(new Item.Properties())); // ARROW
    public static final Item f_42413_ = register("coal", new Item(new Item.Properties())); // COAL
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties())); // IRON_INGOT
    public static final Item f_42418_ = register("netherite_ingot", new Item(new Item.Properties().m_41486_())); // NETHERITE_INGOT
    public static final Item f_42446_ = register("bucket", new Item(new Item.Properties().m_41487_(16))); // BUCKET
    /**
     * Water and lava buckets are plain items here, unlike Minecraft, where they are bucket items.
     */
    public static final Item f_42447_ = register("water_bucket", new Item(new Item.Properties().m_41495_(f_42446_).m_41487_(1))); // WATER_BUCKET
    public static final Item f_42448_ = register("lava_bucket", new Item(new Item.Properties().m_41495_(f_42446_).m_41487_(1))); // LAVA_BUCKET
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties())); // EMERALD
    public static final Item f_42690_ = register("enchanted_book", new EnchantedBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON))); // ENCHANTED_BOOK
    public static final Item f_42747_ = register("totem_of_undying", new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON))); // TOTEM_OF_UNDYING

    private static Item register(String name, Item item) {
        BY_ID.put("minecraft:" + name, item);
        return item;
    }
}
