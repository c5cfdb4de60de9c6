/*
 * Defines a glowing block whose m_7892_ hook, on the server only, deals 2 points of a custom
 * LATERANO_SKY damage to the entity it receives. The damage source is rebuilt on each call from
 * the level's registry. The properties set light level 12 and very large strength values. m_5939_
 * returns Shapes.m_83040_, and the two remaining hooks return the constants 1.0 and true.
 */
package com.gallevia.themassestravels.content.laterano.common.block;

import com.gallevia.themassestravels.common.damage.ModDamageTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class LateranoSkyBlock extends Block {
    /**
     * This is 2.0 health, one heart, before whatever reductions the damage system applies.
     */
    private static final float VOID_TOUCH_DAMAGE = 2.0F;

    public LateranoSkyBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283869_)
                .m_60913_(50.0F, 3_600_000.0F)
                .m_60918_(SoundType.f_56744_)
                .m_60953_(state -> 12)
                .m_60910_()
                .m_60955_());
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_();
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        super.m_7892_(state, level, pos, entity);
        // Guarded by level.f_46443_ being false. Damage is attempted on every call, so how often
        // it actually lands depends on how often the hook fires and on the entity's own damage
        // handling.
        if (!level.f_46443_) {
            entity.m_6469_(createLateranoSkyDamage(level), VOID_TOUCH_DAMAGE);
        }
    }

    @Override
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
        return 1.0F;
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    /**
     * Looks up the holder for ModDamageTypes.LATERANO_SKY through the given level's registry
     * access on every call rather than caching it, so the source always belongs to that level.
     */
    private static DamageSource createLateranoSkyDamage(Level level) {
        return new DamageSource(level.m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(ModDamageTypes.LATERANO_SKY));
    }
}
