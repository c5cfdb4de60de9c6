// Stand-in for net.minecraft.world.item.context.UseOnContext: an item used on a block face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    private final BlockHitResult hitResult;
    private final Level level;
    private final ItemStack itemStack;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hitResult) {
        this(player.m_9236_(), player, hand, player.m_21120_(hand), hitResult);
    }

    public UseOnContext(Level level, Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        this.player = player;
        this.hand = hand;
        this.hitResult = hitResult;
        this.itemStack = itemStack;
        this.level = level;
    }

    protected final BlockHitResult m_43718_() { // getHitResult
        return hitResult;
    }

    public BlockPos m_8083_() { // getClickedPos
        return hitResult.getBlockPos();
    }

    public Direction m_43719_() { // getClickedFace
        return hitResult.getDirection();
    }

    public Vec3 m_43720_() { // getClickLocation
        return hitResult.m_82450_();
    }

    public boolean m_43721_() { // isInside
        return hitResult.isInside();
    }

    public ItemStack m_43722_() { // getItemInHand
        return itemStack;
    }

    public Player m_43723_() { // getPlayer
        return player;
    }

    public InteractionHand m_43724_() { // getHand
        return hand;
    }

    public Level m_43725_() { // getLevel
        return level;
    }

    public Direction m_8125_() { // getHorizontalDirection
        return player == null ? Direction.NORTH : Direction.fromYRot(player.m_146908_());
    }

    public boolean m_7078_() { // isSecondaryUseActive
        return player != null && player.m_6144_();
    }

    public float m_7074_() { // getRotation
        return player == null ? 0.0F : player.m_146908_();
    }
}
