/*
 * Registers the mod's eight blocks in Forge's block registry under the sarkazs_furnace_side_fables
 * namespace, each built lazily inside its supplier. Six have their BlockBehaviour properties built
 * here, either fresh or copied from a vanilla block and then overridden, and all six set a sound;
 * two custom blocks supply their own properties through no-argument constructors. ModBlockEntities
 * looks up five of these entries by field, so renaming or removing one breaks its block entity
 * type.
 */
package com.gallevia.themassestravels.registry;

import com.gallevia.themassestravels.content.amiya.common.block.AllOrNothingBlock;
import com.gallevia.themassestravels.content.laterano.common.block.DreamBrickCarpetBlock;
import com.gallevia.themassestravels.content.laterano.common.block.LateranoSkyBlock;
import com.gallevia.themassestravels.content.originium.common.block.OriginiumAltarBlock;
import com.gallevia.themassestravels.content.originium.common.block.OriginiumIceCrystalBlock;
import com.gallevia.themassestravels.content.thought.common.block.RefineTruthBlock;
import com.gallevia.themassestravels.content.timetriumph.common.block.TimeTriumphBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "sarkazs_furnace_side_fables");

    /**
     * Plain Block with no custom class; its m_60953_ function returns 8 for every state.
     */
    public static final RegistryObject<Block> SOUL_SPIRIT_BLOCK = BLOCKS.register("soul_spirit_block",
            () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283869_)
                    .m_60913_(3.0F, 6.0F)
                    .m_60918_(SoundType.f_56716_)
                    .m_60999_()
                    .m_60953_(state -> 8)));

    /**
     * Properties start as a copy of a vanilla block before the overrides. The state function reads
     * RefineTruthBlock.LIT and returns 13 when it is true and 0 otherwise, so every state of this
     * block must carry that property.
     */
    public static final RegistryObject<Block> REFINE_TRUTH = BLOCKS.register("refine_truth",
            () -> new RefineTruthBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50322_)
                    .m_60955_()
                    .m_60978_(5.0F)
                    .m_60918_(SoundType.f_56749_)
                    .m_60999_()
                    .m_60953_(state -> state.m_61143_(RefineTruthBlock.LIT) ? 13 : 0)));

    /**
     * Takes -1 and 3,600,000 through m_60913_, far outside the pairs used by the other entries,
     * and sets no m_60953_ function.
     */
    public static final RegistryObject<Block> ALL_OR_NOTHING = BLOCKS.register("all_or_nothing",
            () -> new AllOrNothingBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50322_)
                    .m_60955_()
                    .m_60913_(-1.0F, 3_600_000.0F)
                    .m_60918_(SoundType.f_56749_)
                    .m_60999_()));

    /**
     * Same m_60913_ pair of 50 and 1200 as the ice crystal; they differ only in map color, sound
     * and the state function's constant, 7 here.
     */
    public static final RegistryObject<Block> ORIGINIUM_ALTAR = BLOCKS.register("originium_altar",
            () -> new OriginiumAltarBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283772_)
                    .m_60955_()
                    .m_60913_(50.0F, 1200.0F)
                    .m_60999_()
                    .m_60918_(SoundType.f_56742_)
                    .m_60953_(state -> 7)));

    /**
     * Shares the altar's m_60913_ pair, with constant 11 from its state function.
     */
    public static final RegistryObject<Block> ORIGINIUM_ICE_CRYSTAL = BLOCKS.register("originium_ice_crystal",
            () -> new OriginiumIceCrystalBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283869_)
                    .m_60955_()
                    .m_60913_(50.0F, 1200.0F)
                    .m_60999_()
                    .m_60918_(SoundType.f_154654_)
                    .m_60953_(state -> 11)));

    /**
     * Sets a single value through m_60978_ and, unlike the other five, makes no m_60999_ call.
     */
    public static final RegistryObject<Block> TIME_TRIUMPH = BLOCKS.register("time_triumph",
            () -> new TimeTriumphBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283832_)
                    .m_60955_()
                    .m_60978_(1.5F)
                    .m_60918_(SoundType.f_154654_)
                    .m_60953_(state -> 7)));

    /**
     * Constructor references: these two blocks define their own properties, so nothing is
     * configured here.
     */
    public static final RegistryObject<Block> LATERANO_SKY = BLOCKS.register("laterano_sky", LateranoSkyBlock::new);
    public static final RegistryObject<Block> DREAM_BRICK_CARPET = BLOCKS.register("dream_brick_carpet", DreamBrickCarpetBlock::new);

    private ModBlocks() {
    }
}
