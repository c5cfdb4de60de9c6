/*
 * Defines a carpet block that gives living entities a short DREAMING effect, exempting entity
 * types in the forge:bosses tag. Placement goes through m_5573_, which keeps the superclass's
 * state only if m_7898_ accepts the position. m_7898_ looks only at the block below. One shape
 * hook returns a thin slab raised above the block floor, and the other returns Shapes.m_83040_.
 */
package com.gallevia.themassestravels.content.laterano.common.block;

import com.gallevia.themassestravels.registry.ModMobEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class DreamBrickCarpetBlock extends CarpetBlock {
    /**
     * In block units, 2/64 = 0.03125 and 6/64 = 0.09375, so SHAPE is a full-width slab 1/16 thick
     * that starts 1/32 above the block's floor.
     */
    private static final double BOTTOM_Y = 2.0D / 64.0D;
    private static final double TOP_Y = 6.0D / 64.0D;
    private static final VoxelShape SHAPE = Shapes.m_83048_(0.0D, BOTTOM_Y, 0.0D, 1.0D, TOP_Y, 1.0D);
    /**
     * 60 ticks is 3 seconds at 20 ticks per second. The effect is re-added on every qualifying
     * call, so it runs out about 3 seconds after the calls stop.
     */
    private static final int DREAM_DURATION_TICKS = 60;
    private static final TagKey<EntityType<?>> FORGE_BOSSES =
            TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge", "bosses"));

    public DreamBrickCarpetBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60978_(0.2F)
                .m_60910_()
                .m_60955_());
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return !level.m_46859_(pos.m_7495_());
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockState state = super.m_5573_(context);
        // The method returns null both when the superclass returns null and when m_7898_ rejects
        // the clicked position, so the position check runs before any state is accepted.
        return state != null && m_7898_(state, context.m_43725_(), context.m_8083_()) ? state : null;
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        super.m_7892_(state, level, pos, entity);
        // Nothing happens unless level.f_46443_ is false and the entity is a LivingEntity whose
        // m_6084_ is true; other entities fall through with only the superclass behavior.
        if (!level.f_46443_ && entity instanceof LivingEntity livingEntity && livingEntity.m_6084_()) {
            // The boss tag is checked before the effect is built, so entity types in forge:bosses
            // never receive DREAMING from this block.
            if (livingEntity.m_6095_().m_204039_(FORGE_BOSSES)) {
                return;
            }
            // Amplifier 0 and the three boolean flags are fixed, so every affected entity gets an
            // identical instance each time.
            livingEntity.m_7292_(new MobEffectInstance(ModMobEffects.DREAMING.get(), DREAM_DURATION_TICKS, 0, false, true, true));
        }
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_();
    }
}
