/*
 * Spawn egg for a Mob type that, when the player's m_6144_() is true, skips the inherited spawning
 * and creates a SpecialTuoshengLianzuoEntity through summonSpecial. The block-use path and the
 * held-use path each work out a spawn position and pass it, with the stack, to summonSpecial. That
 * method spawns only on the server, sets the owner and rotation from the player, and takes one
 * item unless the player's ability flag is set. In every other case both paths defer to
 * ForgeSpawnEggItem.
 */
package com.gallevia.themassestravels.content.tuoshenglianzuo.common.item;

import com.gallevia.themassestravels.content.tuoshenglianzuo.common.entity.SpecialTuoshengLianzuoEntity;
import com.gallevia.themassestravels.registry.ModEntityTypes;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeSpawnEggItem;

public class TuoshengLianzuoSpawnEggItem extends ForgeSpawnEggItem {
    public TuoshengLianzuoSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Item.Properties properties) {
        super(type, backgroundColor, highlightColor, properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        if (player != null && player.m_6144_()) {
            // The spawn point is the context position converted by Vec3.m_82539_ and then raised
            // by 1.01 on y, so the entity starts just above that point.
            Vec3 pos = Vec3.m_82539_(context.m_8083_()).m_82520_(0.0D, 1.01D, 0.0D);
            return summonSpecial(context.m_43725_(), player, pos, context.m_43722_());
        }
        return super.m_6225_(context);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (player.m_6144_()) {
            Vec3 look = player.m_20154_();
            // Moves two units along the first and third components of the look vector and ignores
            // its vertical part. For example, look (0.6, -0.5, 0.8) from (10, 64, 10) gives (11.2,
            // 64, 11.6).
            Vec3 pos = player.m_20182_().m_82520_(look.f_82479_ * 2.0D, 0.0D, look.f_82481_ * 2.0D);
            InteractionResult result = summonSpecial(level, player, pos, player.m_21120_(hand));
            // If summonSpecial's result does not pass m_19077_ (for example FAIL), the inherited
            // handling runs as well.
            if (result.m_19077_()) {
                return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.m_5776_());
            }
        }
        return super.m_7203_(level, player, hand);
    }

    private static InteractionResult summonSpecial(Level level, @Nullable Player player, Vec3 pos, ItemStack stack) {
        // The ServerLevel cast below depends on this early return: client calls report success
        // without spawning anything.
        if (level.f_46443_) {
            return InteractionResult.m_19078_(true);
        }
        SpecialTuoshengLianzuoEntity lotus = ModEntityTypes.TUOSHENG_LIANZUO_SPECIAL.get()
                .m_20615_((ServerLevel) level);
        // If creation yields null, FAIL is returned before the stack is touched.
        if (lotus == null) {
            return InteractionResult.FAIL;
        }
        // A null player gives an entity with no owner and zero yaw.
        if (player != null) {
            lotus.setLotusOwner(player.m_20148_());
            lotus.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, player.m_146908_(), 0.0F);
        } else {
            lotus.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0.0F, 0.0F);
        }
        level.m_7967_(lotus);
        // A null player always costs one item; otherwise the item is kept only when the
        // m_150110_().f_35937_ flag is set.
        if (player == null || !player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }
}
