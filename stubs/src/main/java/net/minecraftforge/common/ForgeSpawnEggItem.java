// Stand-in for net.minecraftforge.common.ForgeSpawnEggItem: spawn egg whose entity type is supplied lazily
package net.minecraftforge.common;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class ForgeSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<? extends Mob>> typeSupplier;
    private final int backgroundColor;
    private final int highlightColor;

    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Item.Properties properties) {
        super(properties);
        this.typeSupplier = type;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
    }

    /**
     * The tag is ignored here; Forge first uses an entity id stored in it.
     */
    public EntityType<?> getType(CompoundTag tag) {
        return typeSupplier.get();
    }

    public int getColor(int tintIndex) {
        return tintIndex == 0 ? backgroundColor : highlightColor;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) { // useOn
        Level level = context.m_43725_();
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.SUCCESS;
        ItemStack stack = context.m_43722_();
        // Always spawns above the clicked block, while vanilla eggs offset by the clicked face.
        BlockPos pos = context.m_8083_().m_7494_(); // above
        Entity entity = getType(stack.m_41783_()).m_20615_(serverLevel);
        if (entity == null) return InteractionResult.FAIL;
        entity.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, 0.0F, 0.0F); // moveTo
        serverLevel.m_7967_(entity); // addFreshEntity
        Player player = context.m_43723_();
        if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { // use
        // Only passes here, while vanilla spawn eggs also spawn on a targeted liquid.
        return InteractionResultHolder.m_19098_(player.m_21120_(hand)); // pass
    }
}
