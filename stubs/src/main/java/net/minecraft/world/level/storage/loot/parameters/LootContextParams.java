// Stand-in for net.minecraft.world.level.storage.loot.parameters.LootContextParams: the loot parameter keys.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Holds only seven of the game's keys; others, such as direct_killer_entity, last_damage_player
 * and explosion_radius, are absent.
 */
public class LootContextParams {
    public static final LootContextParam<Entity> f_81455_ = create("this_entity"); // THIS_ENTITY
    public static final LootContextParam<Entity> f_81458_ = create("killer_entity"); // KILLER_ENTITY
    public static final LootContextParam<DamageSource> f_81457_ = create("damage_source"); // DAMAGE_SOURCE
    public static final LootContextParam<Vec3> f_81460_ = create("origin"); // ORIGIN
    public static final LootContextParam<BlockState> f_81461_ = create("block_state"); // BLOCK_STATE
    public static final LootContextParam<BlockEntity> f_81462_ = create("block_entity"); // BLOCK_ENTITY
    public static final LootContextParam<ItemStack> f_81463_ = create("tool"); // TOOL

    private static <T> LootContextParam<T> create(String name) {
        return new LootContextParam<>(new ResourceLocation("minecraft", name));
    }
}
