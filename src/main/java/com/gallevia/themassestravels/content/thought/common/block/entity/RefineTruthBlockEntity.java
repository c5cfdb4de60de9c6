/*
 * Block entity holding a charge from 0 to 1000, starting full, that consumeCharge spends and that
 * addCharge or items inserted through the exposed item handler refill. Each server-side change
 * marks the entity for saving, flags a block update so clients load the new charge from the update
 * packet, and sets the block's LIT property to whether any charge remains. The menu and the
 * insertion handler both act on this same instance, and a GeckoLib controller loops an idle
 * animation.
 */
package com.gallevia.themassestravels.content.thought.common.block.entity;

import com.gallevia.themassestravels.content.thought.common.block.RefineTruthBlock;
import com.gallevia.themassestravels.content.thought.common.menu.RefineTruthMenu;
import com.gallevia.themassestravels.content.thought.common.service.RefineTruthChargeService;
import com.gallevia.themassestravels.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class RefineTruthBlockEntity extends BlockEntity implements MenuProvider, GeoBlockEntity {
    /**
     * NBT key for the charge in both the saved data and the client update tag.
     */
    public static final String TAG_CHARGE = "Charge";

    private static final String TAG_LEGACY_REMAINING_USES = "RemainingUses";

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    private final RefineTruthChargeInventory chargeInventory = new RefineTruthChargeInventory();
    /**
     * Not final because invalidateCaps leaves this optional invalid for good, so reviveCaps has to
     * replace it with a fresh one over the same inventory.
     */
    private LazyOptional<IItemHandler> chargeInventoryOptional = LazyOptional.of(() -> this.chargeInventory);
    /**
     * New entities start full, and load also falls back to 1000 when the tag has no charge key.
     */
    private int charge = 1000;

    public RefineTruthBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.REFINE_TRUTH.get(), pos, blockState);
    }

    /**
     * Title of the menu screen, taken from a translation key.
     */
    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.sarkazs_furnace_side_fables.refine_truth");
    }

    /**
     * The menu is given this block entity itself, not a copy of its charge.
     */
    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        return new RefineTruthMenu(containerId, inventory, this);
    }

    public int getCharge() {
        return this.charge;
    }

    public boolean hasCharge() {
        return this.charge > 0;
    }

    public void setCharge(int value) {
        // Clamps into 0..1000, so 1200 becomes 1000 and -50 becomes 0, then marks the entity for
        // saving. It sends nothing to clients and leaves LIT alone. consumeCharge, addCharge or
        // the next tickServer call handle those.
        this.charge = Math.max(0, Math.min(1000, value));
        this.m_6596_();
    }

    public void consumeCharge(int cost) {
        // Calls on the client do nothing, so the client learns the new charge only from the
        // server's update packet.
        if (this.f_58857_ == null || this.f_58857_.f_46443_) {
            return;
        }

        // A negative cost counts as zero, so this can only lower the charge. For example, 1000
        // with cost 30 gives 970, and cost 2000 stops at 0.
        this.setCharge(this.charge - Math.max(0, cost));
        // Flags the position for a client update, which sends the packet from m_58483_ so clients
        // load the new charge.
        this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 3);
        this.syncLitBlockState();
    }

    public void addCharge(int amount) {
        // Unlike consumeCharge, the clamp runs on either side, but only the server sends the
        // update and adjusts LIT. For example, 950 plus 100 stops at 1000.
        this.setCharge(this.charge + Math.max(0, amount));
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 3);
            this.syncLitBlockState();
        }
    }

    /**
     * Re-checks LIT on each call, which catches charge changes made through setCharge or load that
     * did not touch the block state.
     */
    public void tickServer() {
        this.syncLitBlockState();
    }

    public void syncLitBlockState() {
        if (this.f_58857_ == null || this.f_58857_.f_46443_) {
            return;
        }

        BlockState state = this.f_58857_.m_8055_(this.f_58858_);
        // Stops if the block here is no longer a RefineTruthBlock, since that state has no LIT
        // property to read or set.
        if (!(state.m_60734_() instanceof RefineTruthBlock)) {
            return;
        }

        boolean lit = this.charge > 0;
        // Writes only when LIT differs, so repeated calls cost no block update while the state
        // already matches.
        if (state.m_61143_(RefineTruthBlock.LIT) != lit) {
            this.f_58857_.m_7731_(this.f_58858_, state.m_61124_(RefineTruthBlock.LIT, lit), 3);
        }
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Answers for any side, including null, with the same one-slot insertion handler. Every
        // other capability goes to the base class.
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return this.chargeInventoryOptional.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        this.chargeInventoryOptional.invalidate();
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        this.chargeInventoryOptional = LazyOptional.of(() -> this.chargeInventory);
    }

    /**
     * One-slot handler that only takes refill items. It never holds a stack, so accepted items
     * become charge at once and nothing can be extracted.
     */
    private final class RefineTruthChargeInventory implements IItemHandler {
        private static final int SLOT_COUNT = 1;

        @Override
        public int getSlots() {
            return SLOT_COUNT;
        }

        @NotNull
        @Override
        public ItemStack getStackInSlot(int slot) {
            // Always reports an empty slot, because accepted items are not stored.
            return ItemStack.f_41583_;
        }

        @NotNull
        @Override
        public ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
            // Empty stacks come back unchanged without asking the refill service.
            if (stack.m_41619_()) {
                return stack;
            }

            // On success one item is consumed and the rest is returned; otherwise the stack is
            // refused untouched.
            if (RefineTruthChargeService.tryMachineRefill(RefineTruthBlockEntity.this, stack, simulate)) {
                // Returns a copy one smaller, so a stack of 16 comes back as 15 and the caller's
                // stack is left as it was. simulate is passed on to the service.
                return stack.m_255036_(stack.m_41613_() - 1);
            }

            return stack;
        }

        @NotNull
        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            return ItemStack.f_41583_;
        }

        @Override
        public int getSlotLimit(int slot) {
            // This is only the reported limit, since insertItem takes at most one item per call.
            return 64;
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // Uses the same service as insertItem: a stack is valid when its refill amount is
            // above zero.
            return RefineTruthChargeService.refillAmountFor(stack) > 0;
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_(TAG_CHARGE, this.charge);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);

        // Stored values are clamped as in setCharge, so 1500 loads as 1000. Here the entity is not
        // marked for saving and LIT is not changed.
        if (tag.m_128441_(TAG_CHARGE)) {
            this.charge = Math.max(0, Math.min(1000, tag.m_128451_(TAG_CHARGE)));
        } else {
            this.charge = 1000;
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        // Sends the full saved data without position metadata, so the client receives the charge
        // under TAG_CHARGE.
        return this.m_187482_();
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket pkt) {
        // Runs the packet's tag through the same load as saved data, so the client's charge is
        // clamped in the same way.
        this.m_142466_(pkt.m_131708_());
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named idle, with no transition ticks, that loops the idle animation
        // whatever the charge.
        controllers.add(new AnimationController<>(this, "idle", 0, state -> state.setAndContinue(RawAnimation.begin().thenLoop("idle"))));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }
}
