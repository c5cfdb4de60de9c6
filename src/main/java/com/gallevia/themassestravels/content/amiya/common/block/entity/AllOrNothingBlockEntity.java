/*
 * Drives a ritual altar block entity through charge, ritual and summon phases, all advanced on the
 * server by serverTick. Charge counts up one per tick to CHARGE_DURATION_TICKS while no linked
 * Amiya is alive. Given a full charge and an ending item, tryBeginRitual spends the charge and
 * starts a short countdown. When the countdown ends, summonAmiya removes the altar block and
 * spawns the boss at its spot. The boss carries the altar's packed position in its persistent
 * data, so onSummonedAmiyaDefeated can put the block back and reset it to zero charge. Every state
 * change goes through syncState so the client's animation controller can choose its animation from
 * the synced fields.
 */
package com.gallevia.themassestravels.content.amiya.common.block.entity;

import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaBossEntity;
import com.gallevia.themassestravels.content.dimension.common.EndlessRestDimensionService;
import com.gallevia.themassestravels.registry.ModBlockEntities;
import com.gallevia.themassestravels.registry.ModEntityTypes;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * All or Nothing 祭坛，负责充能、仪式动画与 Amiya 唤醒。
 */
public final class AllOrNothingBlockEntity extends BlockEntity implements GeoBlockEntity {
    /**
     * Charge needed before a ritual can start; 1200 ticks is one minute at the normal 20 ticks per
     * second. It is public so other code can compare against it.
     */
    public static final int CHARGE_DURATION_TICKS = 1200;
    /**
     * Length of the ritual countdown; the summon happens on the tick it reaches zero.
     */
    private static final int RITUAL_DURATION_TICKS = 55;
    private static final String TAG_CHARGE_TICKS = "ChargeTicks";
    private static final String TAG_RITUAL_TICKS = "RitualTicks";
    private static final String TAG_BOSS_UUID = "BossUuid";
    private static final String TAG_INITIALIZED = "Initialized";
    private static final String TAG_RITUAL_MULTIPLIER = "RitualMultiplier";
    private static final String TAG_RITUAL_PLAYER_UUID = "RitualPlayerUuid";
    /**
     * Key in the summoned boss's persistent data that holds the altar position packed as a long;
     * its presence marks a boss as summoned by an altar.
     */
    public static final String ALTAR_POSITION_KEY = "TheMassesTravelsAllOrNothingAltar";

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    private int chargeTicks;
    private int ritualTicks;
    /**
     * Boss strength factor chosen by the item used to start the ritual; never below 1.0 after
     * loading.
     */
    private float ritualMultiplier = 1.0F;
    /**
     * Set once the Endless Rest auto-fill has run or the altar was reset after a defeat, so the
     * auto-fill fires at most once per altar.
     */
    private boolean initialized;
    @Nullable
    private UUID bossUuid;
    @Nullable
    private UUID ritualPlayerUuid;

    public AllOrNothingBlockEntity(BlockPos position, BlockState state) {
        super(ModBlockEntities.ALL_OR_NOTHING.get(), position, state);
    }

    /**
     * Ticker entry point; does nothing on a client level.
     */
    public static void serverTick(Level level, BlockPos position, BlockState state, AllOrNothingBlockEntity altar) {
        if (level instanceof ServerLevel serverLevel) {
            altar.tickServer(serverLevel);
        }
    }

    /** 尝试开始仪式；只有满充能、无活 Amiya 且持有结局物品时成功。 */
    public boolean tryBeginRitual(Player player, InteractionHand hand) {
        // The auto-fill is repeated here as well as in tickServer, so an interaction in Endless
        // Rest before the first tick already sees a full charge.
        if (!this.initialized && this.f_58857_ instanceof ServerLevel serverLevel && EndlessRestDimensionService.isEndlessRest(serverLevel)) {
            this.initializeFullyCharged();
        }
        ItemStack heldItem = player.m_21120_(hand);
        // Any other item returns false, so the interaction is not handled here.
        if (!isEndingItem(heldItem)) {
            return false;
        }

        boolean bossActive = this.f_58857_ instanceof ServerLevel serverLevel && this.hasActiveAmiya(serverLevel);
        // All three gates must pass: full charge, no countdown already running, and no living
        // linked boss. Starting resets charge to zero, so charge refills only after the boss is
        // gone.
        if (this.chargeTicks >= CHARGE_DURATION_TICKS && this.ritualTicks <= 0 && !bossActive) {
            this.chargeTicks = 0;
            this.ritualTicks = RITUAL_DURATION_TICKS;
            this.ritualMultiplier = endingMultiplierFor(heldItem);
            this.ritualPlayerUuid = player.m_20148_();
            this.syncState();
            return true;
        }
        // Holding an ending item always returns true, even when the altar is not ready, so in that
        // case the unready message is the only outcome.
        player.m_5661_(Component.m_237115_("message.sarkazs_furnace_side_fables.all_or_nothing.unready"), true);
        return true;
    }

    public boolean isCharged() {
        return this.chargeTicks >= CHARGE_DURATION_TICKS;
    }

    public boolean isPerformingRitual() {
        return this.ritualTicks > 0;
    }

    /** Instant return is blocked while any living Amiya still exists. */
    public boolean tryReturnToOverworld(net.minecraft.server.level.ServerPlayer player) {
        // Returns false off the server, while this altar's linked boss lives, or while any living
        // Amiya exists in any loaded level, linked or not.
        if (!(this.f_58857_ instanceof ServerLevel level)
                || this.hasActiveAmiya(level)
                || anyAmiyaExists(player)) {
            return false;
        }
        ServerLevel overworld = player.f_8924_.m_129783_();
        BlockPos spawn = overworld.m_220360_();
        // Teleports to the overworld spawn position, centred on the block by the +0.5 offsets,
        // keeping the player's current rotation.
        player.m_8999_(overworld, spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5,
            player.m_146908_(), player.m_146909_());
        return true;
    }

    /** Scans every loaded level for a living Amiya. */
    private static boolean anyAmiyaExists(net.minecraft.server.level.ServerPlayer player) {
        // The box spans the full horizontal world range and a wide height band, so the query
        // covers every loaded Amiya in a level.
        net.minecraft.world.phys.AABB searchBounds = new net.minecraft.world.phys.AABB(
            -30_000_000, -2048, -30_000_000, 30_000_000, 2048, 30_000_000);
        for (ServerLevel serverLevel : player.f_8924_.m_129785_()) {
            if (!serverLevel.m_6443_(AmiyaBossEntity.class, searchBounds, LivingEntity::m_6084_).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private void tickServer(ServerLevel level) {
        // On the first server tick in Endless Rest the charge fills instantly; elsewhere the altar
        // starts empty and charges normally.
        if (!this.initialized && EndlessRestDimensionService.isEndlessRest(level)) {
            this.chargeTicks = CHARGE_DURATION_TICKS;
            this.initialized = true;
            this.syncState();
        }

        // While the countdown runs, charging and boss checks are skipped. For example, a ritual
        // started at 55 reaches zero on the 55th tick and summons then.
        if (this.ritualTicks > 0) {
            this.ritualTicks--;
            if (this.ritualTicks == 0) {
                this.summonAmiya(level);
            }
            return;
        }

        // Charge is frozen while the linked boss is alive; this call also clears a stale boss
        // UUID.
        if (this.hasActiveAmiya(level)) {
            return;
        }
        if (this.chargeTicks < CHARGE_DURATION_TICKS) {
            this.chargeTicks++;
            // Syncing only when full avoids a block update every tick; the client sees the charge
            // jump to full, which is all its animation choice needs.
            if (this.chargeTicks == CHARGE_DURATION_TICKS) {
                this.syncState();
            }
        }
    }

    /**
     * Marks the altar initialized so tickServer's auto-fill does not run again.
     */
    public void initializeFullyCharged() {
        this.chargeTicks = CHARGE_DURATION_TICKS;
        this.initialized = true;
        this.syncState();
    }

    private void summonAmiya(ServerLevel level) {
        AmiyaBossEntity amiya = ModEntityTypes.AMIYA.get().m_20615_(level);
        // If the entity cannot be created, the ritual is still spent: charge resets and the altar
        // stays in place without a boss.
        if (amiya == null) {
            this.chargeTicks = 0;
            this.syncState();
            return;
        }

        // Clears the altar block so the boss stands in its place; onSummonedAmiyaDefeated restores
        // it.
        level.m_7731_(this.f_58858_, Blocks.f_50016_.m_49966_(), Block.UPDATE_ALL);
        // The spawn point is the block's horizontal centre just above the block, passed to the
        // boss's own placement logic.
        amiya.moveToSafeSpawn(new Vec3(this.f_58858_.m_123341_() + 0.5D, this.f_58858_.m_123342_() + 1.01D, this.f_58858_.m_123343_() + 0.5D));
        amiya.configureEndingVariant(this.ritualMultiplier);
        // Store the altar position on the summon so its defeat can restore the altar.
        amiya.getPersistentData().m_128356_(ALTAR_POSITION_KEY, this.f_58858_.m_121878_());
        level.m_7967_(amiya);
        // The advancement goes only to the ritual starter, and only if they are online when the
        // countdown ends.
        if (this.ritualPlayerUuid != null) {
            net.minecraft.server.level.ServerPlayer summoner =
                level.m_7654_().m_6846_().m_11259_(this.ritualPlayerUuid);
            if (summoner != null) {
                com.gallevia.themassestravels.common.advancement.ModAdvancementService.grant(
                    summoner, "story/amiya_summoned");
            }
        }
        this.ritualPlayerUuid = null;
        this.bossUuid = amiya.m_20148_();
        this.syncState();
    }

    /**
     * ENDING_BODY gives 3.0 and ENDING_REALITY gives 4.8; any other item, including
     * ENDING_SKELETON which isEndingItem also accepts, gives the base 1.0.
     */
    private static float endingMultiplierFor(ItemStack stack) {
        if (stack.m_150930_(ModItems.ENDING_BODY.get())) {
            return 3.0F;
        }
        if (stack.m_150930_(ModItems.ENDING_REALITY.get())) {
            return 4.8F;
        }
        return 1.0F;
    }

    /**
     * Looks the UUID up only in the given level. A missing or dead entity clears the UUID and
     * syncs, so this check also changes state.
     */
    private boolean hasActiveAmiya(ServerLevel level) {
        if (this.bossUuid == null) {
            return false;
        }
        if (level.m_8791_(this.bossUuid) instanceof AmiyaBossEntity amiya && amiya.m_6084_()) {
            return true;
        }
        this.bossUuid = null;
        this.syncState();
        return false;
    }

    private static boolean isEndingItem(ItemStack stack) {
        return stack.m_150930_(ModItems.ENDING_REALITY.get())
            || stack.m_150930_(ModItems.ENDING_SKELETON.get())
            || stack.m_150930_(ModItems.ENDING_BODY.get());
    }

    /** Restores and resets the altar linked to a defeated summoned Amiya. */
    public static void onSummonedAmiyaDefeated(AmiyaBossEntity amiya) {
        // Client-side bosses and bosses without the altar key are ignored, so only altar-summoned
        // bosses restore anything.
        if (!(amiya.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        CompoundTag data = amiya.getPersistentData();
        if (!data.m_128441_(ALTAR_POSITION_KEY)) {
            return;
        }
        BlockPos altarPos = BlockPos.m_122022_(data.m_128454_(ALTAR_POSITION_KEY));
        // The altar was replaced by air on summon; put it back.
        if (level.m_46859_(altarPos)) {
            level.m_7731_(altarPos, com.gallevia.themassestravels.registry.ModBlocks.ALL_OR_NOTHING.get().m_49966_(), Block.UPDATE_ALL);
        }
        BlockEntity blockEntity = level.m_7702_(altarPos);
        if (blockEntity instanceof AllOrNothingBlockEntity altar) {
            altar.bossUuid = null;
            altar.chargeTicks = 0;
            // Keeping initialized true stops the Endless Rest auto-fill, so after a defeat the
            // altar must recharge for the full duration.
            altar.initialized = true;
            altar.syncState();
        }
        // Removing the key makes a repeated defeat callback do nothing.
        data.m_128473_(ALTAR_POSITION_KEY);
    }

    /**
     * Marks the entity for saving and sends a block update with an unchanged state so clients
     * receive the new fields.
     */
    private void syncState() {
        this.m_6596_();
        if (this.f_58857_ != null) {
            this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), Block.UPDATE_ALL);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_(TAG_CHARGE_TICKS, this.chargeTicks);
        tag.m_128405_(TAG_RITUAL_TICKS, this.ritualTicks);
        tag.m_128350_(TAG_RITUAL_MULTIPLIER, this.ritualMultiplier);
        tag.m_128379_(TAG_INITIALIZED, this.initialized);
        if (this.bossUuid != null) {
            tag.m_128362_(TAG_BOSS_UUID, this.bossUuid);
        }
        if (this.ritualPlayerUuid != null) {
            tag.m_128362_(TAG_RITUAL_PLAYER_UUID, this.ritualPlayerUuid);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Clamps keep loaded values in range: a stored charge of 5000 becomes 1200 and a negative
        // one becomes 0, and a missing multiplier reads as 0 and becomes 1.0.
        this.chargeTicks = Math.max(0, Math.min(CHARGE_DURATION_TICKS, tag.m_128451_(TAG_CHARGE_TICKS)));
        this.ritualTicks = Math.max(0, Math.min(RITUAL_DURATION_TICKS, tag.m_128451_(TAG_RITUAL_TICKS)));
        this.ritualMultiplier = Math.max(1.0F, tag.m_128457_(TAG_RITUAL_MULTIPLIER));
        this.initialized = tag.m_128471_(TAG_INITIALIZED);
        // Absent UUID tags set the fields to null rather than leaving stale values.
        this.bossUuid = tag.m_128403_(TAG_BOSS_UUID) ? tag.m_128342_(TAG_BOSS_UUID) : null;
        this.ritualPlayerUuid = tag.m_128403_(TAG_RITUAL_PLAYER_UUID) ? tag.m_128342_(TAG_RITUAL_PLAYER_UUID) : null;
    }

    @Override
    public CompoundTag m_5995_() {
        return this.m_187482_();
    }

    @org.jetbrains.annotations.Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        // The client applies synced data through the same load path, so the same clamping applies
        // there.
        this.m_142466_(tag);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Picks the animation from synced state: the one-shot "happend" during the ritual, then a
        // looping "idle" when charged or "default" while charging.
        controllers.add(new AnimationController<>(this, "state", 0, state -> {
            if (this.isPerformingRitual()) {
                return state.setAndContinue(RawAnimation.begin().thenPlay("happend"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop(this.isCharged() ? "idle" : "default"));
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return this.getUpdatePacket();
    }
}
