/*
 * Registers five block entity types in Forge's registry, each bound to exactly one block from
 * ModBlocks and built lazily in its supplier. The suppliers call get() on ModBlocks entries, so
 * they rely on blocks being registered before block entity types, which is the order Forge uses.
 * Every builder is finished through m_58966_ with a null argument.
 */
package com.gallevia.themassestravels.registry;

import com.gallevia.themassestravels.content.amiya.common.block.entity.AllOrNothingBlockEntity;
import com.gallevia.themassestravels.content.originium.common.block.entity.OriginiumAltarBlockEntity;
import com.gallevia.themassestravels.content.originium.common.block.entity.OriginiumIceCrystalBlockEntity;
import com.gallevia.themassestravels.content.thought.common.block.entity.RefineTruthBlockEntity;
import com.gallevia.themassestravels.content.timetriumph.common.block.entity.TimeTriumphBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlockEntities {
    /**
     * Same namespace as ModBlocks, and each id here matches the id of its block one to one.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "sarkazs_furnace_side_fables");

    public static final RegistryObject<BlockEntityType<RefineTruthBlockEntity>> REFINE_TRUTH = BLOCK_ENTITY_TYPES.register("refine_truth",
            () -> BlockEntityType.Builder.m_155273_(RefineTruthBlockEntity::new, ModBlocks.REFINE_TRUTH.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<AllOrNothingBlockEntity>> ALL_OR_NOTHING = BLOCK_ENTITY_TYPES.register("all_or_nothing",
            () -> BlockEntityType.Builder.m_155273_(AllOrNothingBlockEntity::new, ModBlocks.ALL_OR_NOTHING.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<OriginiumAltarBlockEntity>> ORIGINIUM_ALTAR = BLOCK_ENTITY_TYPES.register("originium_altar",
            () -> BlockEntityType.Builder.m_155273_(OriginiumAltarBlockEntity::new, ModBlocks.ORIGINIUM_ALTAR.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<OriginiumIceCrystalBlockEntity>> ORIGINIUM_ICE_CRYSTAL = BLOCK_ENTITY_TYPES.register("originium_ice_crystal",
            () -> BlockEntityType.Builder.m_155273_(OriginiumIceCrystalBlockEntity::new, ModBlocks.ORIGINIUM_ICE_CRYSTAL.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<TimeTriumphBlockEntity>> TIME_TRIUMPH = BLOCK_ENTITY_TYPES.register("time_triumph",
            () -> BlockEntityType.Builder.m_155273_(TimeTriumphBlockEntity::new, ModBlocks.TIME_TRIUMPH.get()).m_58966_(null));

    private ModBlockEntities() {
    }
}
