/*
 * Defines a block with FACING and LIT states that owns a RefineTruthBlockEntity, returns
 * RenderShape.INVISIBLE and uses a full-cube shape. On placement a Charge value in the item's tag
 * is copied into the block entity; on drop the block entity's remaining charge is written back
 * into each REFINE_TRUTH item, so the charge carries across break and re-place. Use opens the
 * block entity's screen for a ServerPlayer only when EraService.canUseRefineTruth allows it. A
 * ticker calling tickServer is handed out only when level.f_46443_ is false and the type matches.
 */
package com.gallevia.themassestravels.content.thought.common.block;

import com.gallevia.themassestravels.content.era.common.service.EraService;
import com.gallevia.themassestravels.content.thought.common.block.entity.RefineTruthBlockEntity;
import com.gallevia.themassestravels.registry.ModBlockEntities;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public final class RefineTruthBlock extends BaseEntityBlock {
    /**
     * Both properties are registered in m_7926_ and given defaults in the constructor; any
     * property added to the state has to be registered there too.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;
    /**
     * One shared full cube, returned for every state whatever its FACING.
     */
    private static final VoxelShape SHAPE = Shapes.m_83144_();

    public RefineTruthBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state faces NORTH with LIT false; the placement state then replaces FACING.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(LIT, false));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // INVISIBLE keeps the block model from being drawn, so what shows comes from a block
        // entity renderer.
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public boolean m_7923_(BlockState state) {
        return true;
    }

    @Override
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
        return 1.0F;
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // Runs only when level.f_46443_ is false and the block entity at pos is of this type.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof RefineTruthBlockEntity blockEntity) {
            // Without a Charge key the block entity keeps the charge it started with; a stored
            // value such as 5 is copied before syncLitBlockState runs, so the sync sees the new
            // charge.
            if (stack.m_41782_() && stack.m_41783_().m_128441_("Charge")) {
                blockEntity.setCharge(stack.m_41783_().m_128451_("Charge"));
            }
            blockEntity.syncLitBlockState();
        }
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        List<ItemStack> drops = super.m_49635_(state, builder);
        // The block entity comes from the loot parameters, so drops built without one get no
        // Charge tag.
        if (builder.m_287159_(LootContextParams.f_81462_) instanceof RefineTruthBlockEntity blockEntity) {
            int remaining = blockEntity.getCharge();
            // Every matching stack gets the same remaining value, and 0 is written too, so a
            // re-placed block with Charge 0 has setCharge(0) called.
            for (ItemStack drop : drops) {
                if (drop.m_150930_(ModItems.REFINE_TRUTH.get())) {
                    drop.m_41784_().m_128405_("Charge", remaining);
                }
            }
        }
        return drops;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, LIT);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // When level.f_46443_ is set, this returns SUCCESS at once; the era check and screen
        // opening happen only in the other branch.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (level.m_7702_(pos) instanceof RefineTruthBlockEntity blockEntity && player instanceof ServerPlayer serverPlayer) {
            // A blocked player gets only the translated message (passed to m_5661_ with true) and
            // CONSUME, so no screen opens.
            if (!EraService.canUseRefineTruth(serverPlayer)) {
                serverPlayer.m_5661_(
                        Component.m_237115_("message.sarkazs_furnace_side_fables.era.philosophy_refine_blocked"),
                        true
                );
                return InteractionResult.CONSUME;
            }
            // blockEntity acts as the menu provider, and pos is written as extra data for the
            // client side of the screen.
            NetworkHooks.openScreen(serverPlayer, blockEntity, pos);
        }
        // CONSUME is returned even when the block entity is missing or of another type, or the
        // player is not a ServerPlayer.
        return InteractionResult.CONSUME;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new RefineTruthBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is given when level.f_46443_ is set, so tickServer runs only in the other kind
        // of level.
        if (level.f_46443_) {
            return null;
        }
        // The lambda's cast to RefineTruthBlockEntity relies on this type equality check; any
        // other type gets null.
        return type == ModBlockEntities.REFINE_TRUTH.get()
                ? (tickLevel, tickPos, tickState, tickEntity) -> ((RefineTruthBlockEntity) tickEntity).tickServer()
                : null;
    }
}
