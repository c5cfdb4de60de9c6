/*
 * Menu for a refining block. The player moves eligible thoughts from a stored thought backpack
 * into two input slots, and takeResult turns the pair into either a fixed item (a locked recipe
 * found by resolveLockedRecipe) or a reward rolled by RefineTruthRewardService, paying with block
 * charge and, unless the pair is two conceptions or f_35937_ is set, experience. refreshData and
 * refreshResult recompute five synced data slots, the visible backpack grid and rewardOutcome
 * whenever refineSlots reports m_6596_ or m_38946_ runs. takeResult only succeeds against the
 * rewardOutcome the last refreshResult left. A rolled reward can instead become a two-option flash
 * held in the pending fields until selectFlashReward picks one, and m_6877_ picks at random if
 * none was chosen before returning any inputs.
 */
package com.gallevia.themassestravels.content.thought.common.menu;

import com.gallevia.themassestravels.content.era.common.service.EraService;
import com.gallevia.themassestravels.content.imaginedentity.common.RefineTruthCollectible;
import com.gallevia.themassestravels.content.thought.common.ThoughtType;
import com.gallevia.themassestravels.content.thought.common.block.entity.RefineTruthBlockEntity;
import com.gallevia.themassestravels.content.thought.common.item.AbstractThoughtItem;
import com.gallevia.themassestravels.content.thought.common.service.RefineTruthChargeService;
import com.gallevia.themassestravels.content.thought.common.service.RefineTruthRewardService;
import com.gallevia.themassestravels.content.thought.common.service.ThoughtBackpackService;
import com.gallevia.themassestravels.content.thought.common.service.ThoughtShieldService;
import com.gallevia.themassestravels.registry.ModItems;
import com.gallevia.themassestravels.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class RefineTruthMenu extends AbstractContainerMenu {
    /**
     * Compared with player.f_36078_ and passed negated to m_6749_ after a successful refine,
     * except for a conception pair or when m_150110_().f_35937_ is set.
     */
    public static final int EXPERIENCE_COST = 3;

    /**
     * Backpack entries shown at once, laid out as 5 rows of 9 by addThoughtBackpackSlots; eligible
     * thoughts past the 45th get no visible slot.
     */
    private static final int VISIBLE_THOUGHT_SLOT_COUNT = 45;
    private final Player player;
    private final ContainerLevelAccess access;
    private final RefineTruthBlockEntity blockEntity;
    /**
     * Display container rebuilt by refreshVisibleThoughtSlots; its ThoughtBackpackSlot wrappers
     * return false from both overrides.
     */
    private final SimpleContainer visibleThoughtSlots = new SimpleContainer(VISIBLE_THOUGHT_SLOT_COUNT);
    /**
     * Maps a visible index to the real backpack slot, -1 where unused, and stays valid only until
     * the next refreshVisibleThoughtSlots re-packs it. Example: if backpack slots 0 and 2 hold
     * refine thoughts and slot 1 does not, entries read 0 and 2, then -1 for the rest.
     */
    private final int[] visibleToBackpackSlot = new int[VISIBLE_THOUGHT_SLOT_COUNT];
    /**
     * The two refine inputs, index 0 left and 1 right.
     */
    private final SimpleContainer refineSlots = new SimpleContainer(2) {
        @Override
        public void m_6596_() {
            // Calls super first, then refreshResult, so any change to the inputs recomputes
            // rewardOutcome and resultKind.
            super.m_6596_();
            refreshResult();
        }
    };
    /**
     * Always emptied; refreshResult never previews the reward here.
     */
    private final ResultContainer resultSlots = new ResultContainer();
    /**
     * lastWishCount and charge mirror backpack and block values, canCraft and recipeLocked hold 0
     * or 1, and resultKind holds a RewardOutcome ordinal.
     */
    private final DataSlot lastWishCount = DataSlot.m_39401_();
    private final DataSlot charge = DataSlot.m_39401_();
    private final DataSlot canCraft = DataSlot.m_39401_();
    private final DataSlot resultKind = DataSlot.m_39401_();
    private final DataSlot recipeLocked = DataSlot.m_39401_();
    private final BlockPos blockPos;

    /**
     * Outcome from the last refreshResult; takeResult refuses while it is NONE.
     */
    private RewardOutcome rewardOutcome = RewardOutcome.NONE;
    /**
     * Set by a successful takeResult, cleared by confirmResult once no flash choice is pending,
     * and by m_6877_.
     */
    private boolean pendingUseConsumption;
    /**
     * The two flash candidates and their tiers, filled by grantRolledReward and cleared by
     * selectFlashReward; a non-empty pendingFlashFirst means a choice is outstanding.
     */
    private ItemStack pendingFlashFirst = ItemStack.f_41583_;
    private ItemStack pendingFlashSecond = ItemStack.f_41583_;
    private int pendingFlashFirstTier;
    private int pendingFlashSecondTier;

    public RefineTruthMenu(int containerId, Inventory inventory, RefineTruthBlockEntity blockEntity) {
        super(ModMenus.REFINE_TRUTH.get(), containerId);
        this.player = inventory.f_35978_;
        this.blockEntity = blockEntity;
        this.blockPos = blockEntity.m_58899_();
        this.access = ContainerLevelAccess.m_39289_(inventory.f_35978_.m_9236_(), blockPos);

        // Slot order gives menu indices 0 and 1 to the inputs, 2 to the result, and 3 to 47 to the
        // 45 backpack slots.
        this.m_38897_(new InputSlot(this.refineSlots, 0, 57, 134));
        this.m_38897_(new InputSlot(this.refineSlots, 1, 165, 134));
        // Placed at -1000,-1000, away from the coordinates of every other slot.
        this.m_38897_(new ResultSlot(this.resultSlots, 0, -1000, -1000));

        addThoughtBackpackSlots();

        // Registered in this fixed order; fromNetwork goes through this same constructor, so both
        // sides register alike.
        m_38895_(lastWishCount);
        m_38895_(charge);
        m_38895_(canCraft);
        m_38895_(resultKind);
        m_38895_(recipeLocked);
        // Filled only after the slots and data slots exist, since refreshData writes to both.
        clearVisibleMapping();
        refreshData();
        refreshResult();
    }

    /**
     * Reads the block position from the buffer and requires a RefineTruthBlockEntity there;
     * anything else throws IllegalStateException naming the position.
     */
    public static RefineTruthMenu fromNetwork(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        BlockPos blockPos = buffer.m_130135_();
        BlockEntity blockEntity = inventory.f_35978_.m_9236_().m_7702_(blockPos);
        if (blockEntity instanceof RefineTruthBlockEntity refineTruthBlockEntity) {
            return new RefineTruthMenu(containerId, inventory, refineTruthBlockEntity);
        }
        throw new IllegalStateException("Missing refine truth block entity at " + blockPos);
    }

    public boolean m_6875_(Player player) {
        // Checked through m_38889_ with the access position and the block the block entity
        // currently reports.
        return m_38889_(access, player, blockEntity.m_58900_().m_60734_());
    }

    public ItemStack m_7648_(Player player, int slotIndex) {
        // Returns an empty stack for every slot index.
        return ItemStack.f_41583_;
    }

    /* ================================================================
       核心逻辑
       ================================================================ */

    @Override
    public void m_38946_() {
        // Both refreshes run before delegating to the superclass, so it sees current data-slot
        // values.
        refreshData();
        refreshResult();
        super.m_38946_();
    }

    /* ================================================================
       公共查询方法
       ================================================================ */

    public int getLastWishCount() {
        // These getters read the synced DataSlots rather than recomputing from the block or
        // backpack.
        return lastWishCount.m_6501_();
    }

    public int getCharge() {
        return charge.m_6501_();
    }

    public boolean canRefine() {
        return canCraft.m_6501_() == 1;
    }

    public ItemStack getLeftInput() {
        return refineSlots.m_8020_(0);
    }

    public ItemStack getRightInput() {
        return refineSlots.m_8020_(1);
    }

    public int getRelicWeight() {
        // Reports 0 unless hasTierDistributionPreview holds, so a locked recipe or a conception
        // pair shows no weights.
        if (!hasTierDistributionPreview()) {
            return 0;
        }
        return rewardWeights().collectibleWeight();
    }

    public int getShieldWeight() {
        if (!hasTierDistributionPreview()) {
            return 0;
        }
        return rewardWeights().shieldWeight();
    }

    public boolean isRecipeLocked() {
        return recipeLocked.m_6501_() == 1;
    }

    public boolean hasCeaseInput() {
        // True when either input is THOUGHT_CEASE, which resolveLockedRecipe always treats as
        // INVALID.
        return refineSlots.m_8020_(0).m_150930_(ModItems.THOUGHT_CEASE.get())
                || refineSlots.m_8020_(1).m_150930_(ModItems.THOUGHT_CEASE.get());
    }

    public boolean hasSalvationConflict() {
        // With no cease input, INVALID can only come from THOUGHT_SALVATION paired with anything
        // but THOUGHT_CONCEPTION.
        return resolveLockedRecipe(refineSlots.m_8020_(0), refineSlots.m_8020_(1)) == LockedRecipe.INVALID
                && !hasCeaseInput();
    }

    public boolean hasTierDistributionPreview() {
        // Needs both inputs filled, not a conception pair, no locked recipe and a positive total
        // weight.
        if (!hasRecipeInputs() || hidesProbabilityPreview()) {
            return false;
        }
        LockedRecipe lockedRecipe = resolveLockedRecipe(refineSlots.m_8020_(0), refineSlots.m_8020_(1));
        return lockedRecipe == LockedRecipe.NONE && rewardWeights().totalWeight() > 0;
    }

    public int getTierChancePercent(int tier) {
        if (!hasTierDistributionPreview()) {
            return 0;
        }
        return tierDistribution().percentage(tier);
    }

    /* ================================================================
       输入/输出操作
       ================================================================ */

    public void tryPlaceThoughtFromBackpack(int backpackSlot) {
        // The argument is a visible grid index, turned into a backpack slot through
        // visibleToBackpackSlot; an unmapped or out-of-range index yields -1 and fails the bounds
        // check.
        int realBackpackSlot = resolveBackpackSlot(backpackSlot);
        SimpleContainer backpack = ThoughtBackpackService.getContainer(player);
        if (realBackpackSlot < 0 || realBackpackSlot >= backpack.m_6643_()) {
            return;
        }
        ItemStack source = backpack.m_8020_(realBackpackSlot);
        // The backpack may have changed since the mapping was built, so the stack is checked again
        // here.
        if (!isRefineThought(source)) {
            return;
        }
        // Fills the first empty input, left before right; when both are full nothing moves.
        for (int index = 0; index < refineSlots.m_6643_(); index++) {
            if (refineSlots.m_8020_(index).m_41619_()) {
                refineSlots.m_6836_(index, source.m_255036_(1));
                source.m_41774_(1);
                if (source.m_41619_()) {
                    backpack.m_6836_(realBackpackSlot, ItemStack.f_41583_);
                }
                // Saved after the change so the backpack service holds the reduced stack.
                ThoughtBackpackService.saveContainer(player, backpack);
                refreshData();
                return;
            }
        }
    }

    public void tryReturnInput(int inputSlot) {
        if (inputSlot < 0 || inputSlot >= refineSlots.m_6643_()) {
            return;
        }
        ItemStack stack = refineSlots.m_8020_(inputSlot);
        if (stack.m_41619_()) {
            return;
        }
        ItemStack returning = stack.m_41777_();
        // The input slot is cleared only when insertThought reports success; otherwise the stack
        // stays where it is.
        if (ThoughtBackpackService.insertThought(player, returning)) {
            refineSlots.m_6836_(inputSlot, ItemStack.f_41583_);
            refreshData();
        }
    }

    public CraftResult takeResult(ServerPlayer serverPlayer) {
        // rewardOutcome comes from the latest refreshResult, so the menu must have refreshed since
        // the inputs last changed. Each failed check here returns failed() with inputs, experience
        // and charge untouched.
        if (!canRefine() || rewardOutcome == RewardOutcome.NONE) {
            return CraftResult.failed();
        }
        if (!blockEntity.hasCharge()) {
            return CraftResult.failed();
        }

        boolean conceptionPair = isConceptionPair(refineSlots.m_8020_(0), refineSlots.m_8020_(1));
        // Experience is required only outside a conception pair and when f_35937_ is clear.
        if (!conceptionPair && !serverPlayer.m_150110_().f_35937_
                && serverPlayer.f_36078_ < EXPERIENCE_COST) {
            return CraftResult.failed();
        }

        // Locked recipes grant a fixed item at tier 0, which grantItemReward resolves to a display
        // tier; NONE falls through to a roll.
        LockedRecipe recipe = resolveLockedRecipe(refineSlots.m_8020_(0), refineSlots.m_8020_(1));
        CraftResult result = switch (recipe) {
            case INVALID -> CraftResult.failed();
            case DESPAIR_TO_SALVATION -> grantItemReward(serverPlayer, new ItemStack(ModItems.THOUGHT_SALVATION.get()));
            case SALVATION_TO_CEASE -> grantItemReward(serverPlayer, new ItemStack(ModItems.THOUGHT_CEASE.get()));
            case ALIEN_KIN_TO_SEA_OF_FIRE -> grantItemReward(serverPlayer, new ItemStack(ModItems.THOUGHT_SEA_OF_FIRE.get()));
            case WORD_TO_GATHERING -> grantItemReward(serverPlayer, new ItemStack(ModItems.THOUGHT_GATHERING.get()));
            case EXCAVATION_TO_MARCH -> grantItemReward(serverPlayer, new ItemStack(ModItems.THOUGHT_MARCH.get()));
            case TAKE_FOOD_TO_CULTIVATION -> grantItemReward(serverPlayer, new ItemStack(ModItems.THOUGHT_CULTIVATION.get()));
            case PLUNDER_TO_INVASION -> grantItemReward(serverPlayer, new ItemStack(ModItems.THOUGHT_INVASION.get()));
            case REST_TO_SLEEP -> grantItemReward(serverPlayer, new ItemStack(ModItems.THOUGHT_SLEEP.get()));
            case CULTIVATION_AND_INVASION_TO_RISE_AND_FALL ->
                    grantItemReward(serverPlayer, new ItemStack(ModItems.THOUGHT_RISE_AND_FALL.get()));
            case BLANK_DEED_AND_WHITE_PETAL_TO_BABELS_OATH ->
                    grantItemReward(serverPlayer, new ItemStack(ModItems.BABELS_OATH.get()));
            case NONE -> grantRolledReward(serverPlayer);
        };
        if (!result.success()) {
            return CraftResult.failed();
        }

        // Experience is taken only after a successful grant, so a failed grant costs nothing.
        if (!conceptionPair && !serverPlayer.m_150110_().f_35937_) {
            serverPlayer.m_6749_(-EXPERIENCE_COST);
        }
        pendingUseConsumption = true;
        // A flash result has granted nothing yet; its charge is taken in selectFlashReward for the
        // chosen tier.
        if (!result.flash()) {
            blockEntity.consumeCharge(RefineTruthChargeService.costForTier(result.tier()));
        }
        EraService.onRefineTruthUsed(serverPlayer);
        // Both inputs are cleared whole, whatever their counts.
        consumeRefineInputs();
        refreshData();
        refreshResult();
        return result;
    }

    public CraftResult selectFlashReward(ServerPlayer serverPlayer, int selectedIndex) {
        // Index 1 selects the second candidate; any other value selects the first.
        ItemStack selected = selectedIndex == 1 ? pendingFlashSecond : pendingFlashFirst;
        int tier = selectedIndex == 1 ? pendingFlashSecondTier : pendingFlashFirstTier;
        if (selected.m_41619_()) {
            return CraftResult.failed();
        }
        // Both candidates are cleared before granting, so a repeated call finds them empty and
        // fails, and the unchosen one is discarded.
        pendingFlashFirst = ItemStack.f_41583_;
        pendingFlashSecond = ItemStack.f_41583_;
        pendingFlashFirstTier = 0;
        pendingFlashSecondTier = 0;
        CraftResult granted = grantItemReward(serverPlayer, selected, tier);
        // Charge is spent for the chosen candidate's tier; for example, choosing an alternate at
        // tier 3 passes 3 to costForTier.
        if (granted.success()) {
            blockEntity.consumeCharge(RefineTruthChargeService.costForTier(tier));
        }
        return granted;
    }

    public void confirmResult(ServerPlayer serverPlayer) {
        // Does nothing until a takeResult has succeeded and any flash choice is settled.
        if (!pendingUseConsumption) {
            return;
        }
        if (!pendingFlashFirst.m_41619_() || !pendingFlashSecond.m_41619_()) {
            return;
        }
        pendingUseConsumption = false;
        refreshData();
    }

    /**
     * Each non-empty input goes to the backpack first; if the stack is still non-empty after
     * insertThought it goes to m_36356_, then to m_36176_ if that returns false, and the slot is
     * cleared in every case.
     */
    public void returnRefineInputs() {
        for (int index = 0; index < refineSlots.m_6643_(); index++) {
            ItemStack stack = refineSlots.m_8020_(index);
            if (stack.m_41619_()) {
                continue;
            }
            ItemStack returning = stack.m_41777_();
            ThoughtBackpackService.insertThought(player, returning);
            if (!returning.m_41619_() && !player.m_36356_(returning)) {
                player.m_36176_(returning, false);
            }
            refineSlots.m_6836_(index, ItemStack.f_41583_);
        }
        refreshData();
        refreshResult();
    }

    /**
     * Clears both inputs and the result slot without checking counts.
     */
    public void consumeRefineInputs() {
        refineSlots.m_6836_(0, ItemStack.f_41583_);
        refineSlots.m_6836_(1, ItemStack.f_41583_);
        resultSlots.m_6836_(0, ItemStack.f_41583_);
    }

    /* ================================================================
       关闭时归还
       ================================================================ */

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // Only outside f_46443_ and with a choice open, one candidate is picked at random before
        // inputs are returned.
        if (!player.m_9236_().f_46443_ && player instanceof ServerPlayer serverPlayer && !pendingFlashFirst.m_41619_()) {
            selectFlashReward(serverPlayer, serverPlayer.m_217043_().m_188499_() ? 1 : 0);
        }
        pendingUseConsumption = false;
        returnRefineInputs();
    }

    /* ================================================================
       槽位
       ================================================================ */

    private void addThoughtBackpackSlots() {
        // Grid origin; columns are 21 apart and rows 25 apart, so slot 10 (row 1, column 1) sits
        // at 238,40.
        int startX = 217;
        int startY = 15;
        for (int row = 0; row < 5; row++) {
            for (int column = 0; column < 9; column++) {
                int slotIndex = row * 9 + column;
                m_38897_(new ThoughtBackpackSlot(visibleThoughtSlots, slotIndex, startX + column * 21, startY + row * 25));
            }
        }
    }

    private void refreshData() {
        // Order: wish count, charge, visible grid, then canCraft; computeCanCraft also writes
        // recipeLocked.
        lastWishCount.m_6422_(ThoughtBackpackService.countThoughtsByType(player, ThoughtType.LAST_WISH));
        charge.m_6422_(blockEntity.getCharge());
        refreshVisibleThoughtSlots();
        canCraft.m_6422_(computeCanCraft() ? 1 : 0);
    }

    private boolean computeCanCraft() {
        // Returns false with no charge or a missing input. recipeLocked becomes 1 for INVALID or
        // for an unlocked pair whose total weight is not positive, and 0 otherwise. The last check
        // needs a conception pair, f_35937_, or f_36078_ of at least EXPERIENCE_COST.
        if (!blockEntity.hasCharge()) {
            return false;
        }
        if (!hasRecipeInputs()) {
            recipeLocked.m_6422_(0);
            return false;
        }
        LockedRecipe lockedRecipe = resolveLockedRecipe(refineSlots.m_8020_(0), refineSlots.m_8020_(1));
        if (lockedRecipe == LockedRecipe.INVALID) {
            recipeLocked.m_6422_(1);
            return false;
        }
        recipeLocked.m_6422_(0);
        // An unlocked pair with no positive weight has nothing to roll, so it shows as locked.
        if (lockedRecipe == LockedRecipe.NONE && rewardWeights().totalWeight() <= 0) {
            recipeLocked.m_6422_(1);
            return false;
        }
        return !refineSlots.m_8020_(0).m_41619_() && !refineSlots.m_8020_(1).m_41619_()
                && (isConceptionPair(refineSlots.m_8020_(0), refineSlots.m_8020_(1))
                || player.m_150110_().f_35937_
                || player.f_36078_ >= EXPERIENCE_COST);
    }

    private void refreshResult() {
        // resultKind gets the ordinal: NONE 0, ITEM 1, SHIELD 2. A locked recipe is ITEM; an
        // unlocked pair is SHIELD only when collectibleWeight is 0 or less, otherwise ITEM.
        if (!computeCanCraft()) {
            rewardOutcome = RewardOutcome.NONE;
            resultKind.m_6422_(rewardOutcome.ordinal());
            resultSlots.m_6836_(0, ItemStack.f_41583_);
            return;
        }
        LockedRecipe lockedRecipe = resolveLockedRecipe(refineSlots.m_8020_(0), refineSlots.m_8020_(1));
        if (lockedRecipe != LockedRecipe.NONE) {
            rewardOutcome = RewardOutcome.ITEM;
        } else {
            RefineTruthRewardService.RewardWeights weights = rewardWeights();
            if (weights.collectibleWeight() <= 0) {
                rewardOutcome = RewardOutcome.SHIELD;
            } else if (weights.shieldWeight() <= 0) {
                rewardOutcome = RewardOutcome.ITEM;
            } else {
                rewardOutcome = RewardOutcome.ITEM;
            }
        }
        resultKind.m_6422_(rewardOutcome.ordinal());
        // 结果槽不预览掉落物品
        resultSlots.m_6836_(0, ItemStack.f_41583_);
    }

    private static boolean isRefineThought(ItemStack stack) {
        // Only LAST_WISH, INSPIRATION and CONCEPTION thoughts pass; items that are not
        // AbstractThoughtItem are rejected.
        if (stack.m_41720_() instanceof AbstractThoughtItem thoughtItem) {
            return thoughtItem.thoughtType() == ThoughtType.LAST_WISH
                    || thoughtItem.thoughtType() == ThoughtType.INSPIRATION
                    || thoughtItem.thoughtType() == ThoughtType.CONCEPTION;
        }
        return false;
    }

    private void refreshVisibleThoughtSlots() {
        // Packs eligible backpack stacks into visible slots in backpack order, stopping at 45
        // entries or the end of the backpack.
        clearVisibleMapping();
        SimpleContainer backpack = ThoughtBackpackService.getContainer(player);
        int visibleIndex = 0;
        for (int backpackSlot = 0; backpackSlot < backpack.m_6643_() && visibleIndex < VISIBLE_THOUGHT_SLOT_COUNT; backpackSlot++) {
            ItemStack stack = backpack.m_8020_(backpackSlot);
            if (!isRefineThought(stack)) {
                continue;
            }
            visibleThoughtSlots.m_6836_(visibleIndex, stack.m_41777_());
            visibleToBackpackSlot[visibleIndex] = backpackSlot;
            visibleIndex++;
        }
    }

    private void clearVisibleMapping() {
        for (int index = 0; index < VISIBLE_THOUGHT_SLOT_COUNT; index++) {
            visibleThoughtSlots.m_6836_(index, ItemStack.f_41583_);
            visibleToBackpackSlot[index] = -1;
        }
    }

    private int resolveBackpackSlot(int visibleSlot) {
        // Out-of-range visible indices map to -1, as do unused ones.
        if (visibleSlot < 0 || visibleSlot >= visibleToBackpackSlot.length) {
            return -1;
        }
        return visibleToBackpackSlot[visibleSlot];
    }

    public static boolean isConceptionPair(ItemStack left, ItemStack right) {
        return left.m_150930_(ModItems.THOUGHT_CONCEPTION.get())
                && right.m_150930_(ModItems.THOUGHT_CONCEPTION.get());
    }

    /**
     * 两个构想组合时不展示各层次掉落概率。
     */
    public boolean hidesProbabilityPreview() {
        return isConceptionPair(refineSlots.m_8020_(0), refineSlots.m_8020_(1));
    }

    private CraftResult grantRolledReward(ServerPlayer serverPlayer) {
        // Two conceptions always yield EXPERIENCE_VALUE at tier 3; on success, a random float
        // below 0.0325 sets the display tier to 325, otherwise 3, while the real tier stays 3.
        if (refineSlots.m_8020_(0).m_150930_(ModItems.THOUGHT_CONCEPTION.get())
                && refineSlots.m_8020_(1).m_150930_(ModItems.THOUGHT_CONCEPTION.get())) {
            CraftResult granted = grantItemReward(serverPlayer, new ItemStack(ModItems.EXPERIENCE_VALUE.get()), 3);
            if (granted.success()) {
                int displayTier = serverPlayer.m_217043_().m_188501_() < 0.0325F ? 325 : 3;
                return CraftResult.itemWithDisplay(3, displayTier, granted.stack());
            }
            return granted;
        }
        // Other pairs roll through RefineTruthRewardService; an empty roll fails, and a SHIELD
        // roll succeeds only if ThoughtShieldService grants that tier.
        RefineTruthRewardService.RolledReward rolledReward = RefineTruthRewardService.rollReward(
                serverPlayer,
                refineSlots.m_8020_(0),
                refineSlots.m_8020_(1)
        );
        if (rolledReward.isEmpty()) {
            return CraftResult.failed();
        }
        if (rolledReward.type() == RefineTruthRewardService.RewardType.SHIELD) {
            if (!ThoughtShieldService.grantShield(serverPlayer, rolledReward.tier())) {
                return CraftResult.failed();
            }
            return CraftResult.shieldResult(rolledReward.tier());
        }

        // 15% 概率展示两件候选：原层次一件，另一件为原层次或 +1 层（最高 4）。
        // 玩家选哪件 = 颁发哪件；未选中的直接丢弃。
        if (serverPlayer.m_217043_().m_188500_() < 0.15) {
            // Example: a rolled tier of 4 gives base 4 and alternate 4 on either branch; a rolled
            // tier of 0 gives base 1 and alternate 1 or 2.
            int baseTier = Math.max(1, rolledReward.tier());
            int alternateTier = Math.min(4, baseTier + (serverPlayer.m_217043_().m_188499_() ? 0 : 1));
            ItemStack alternate = RefineTruthRewardService.rollCollectibleOfTier(serverPlayer, alternateTier);
            // With no alternate of that tier, the flash is skipped and the original reward is
            // granted directly.
            if (!alternate.m_41619_()) {
                // Nothing is granted here; the candidates wait in the pending fields for
                // selectFlashReward.
                pendingFlashFirst = rolledReward.stack().m_41777_();
                pendingFlashSecond = alternate;
                pendingFlashFirstTier = baseTier;
                pendingFlashSecondTier = alternateTier;
                return CraftResult.flash(baseTier, pendingFlashFirst, alternateTier, pendingFlashSecond);
            }
        }

        return grantItemReward(serverPlayer, rolledReward.stack(), rolledReward.tier());
    }

    private CraftResult grantItemReward(ServerPlayer serverPlayer, ItemStack rewardStack) {
        // Tier 0 makes resolveDisplayTier take the rarity from the item itself.
        return grantItemReward(serverPlayer, rewardStack, 0);
    }

    private CraftResult grantItemReward(ServerPlayer serverPlayer, ItemStack rewardStack, int tier) {
        // An empty stack fails. A thought reward must fit in the backpack or the whole grant
        // fails; other items go to m_36356_ and fall back to m_36176_, so they always reach the
        // success result.
        if (rewardStack.m_41619_()) {
            return CraftResult.failed();
        }
        if (rewardStack.m_41720_() instanceof AbstractThoughtItem) {
            if (!ThoughtBackpackService.insertThought(serverPlayer, rewardStack.m_41777_())) {
                return CraftResult.failed();
            }
        } else if (!serverPlayer.m_36356_(rewardStack.m_41777_())) {
            serverPlayer.m_36176_(rewardStack, false);
        }
        return CraftResult.item(resolveDisplayTier(rewardStack, tier), rewardStack);
    }

    private static int resolveDisplayTier(ItemStack rewardStack, int tier) {
        // A positive tier wins; otherwise AbstractThoughtItem rarityLevel, then
        // RefineTruthCollectible majorRarity, else the tier as given. Example: a locked recipe
        // passes 0, so a thought reward shows its rarityLevel.
        if (tier > 0) {
            return tier;
        }
        if (rewardStack.m_41720_() instanceof AbstractThoughtItem thought) {
            return thought.rarityLevel();
        }
        if (rewardStack.m_41720_() instanceof RefineTruthCollectible collectible) {
            return collectible.majorRarity();
        }
        return tier;
    }

    private RefineTruthRewardService.RewardWeights rewardWeights() {
        // Reads the current inputs on each call, so the weights follow any slot change.
        return RefineTruthRewardService.getRewardWeights(refineSlots.m_8020_(0), refineSlots.m_8020_(1));
    }

    private RefineTruthRewardService.TierDistribution tierDistribution() {
        return RefineTruthRewardService.getTierDistribution(refineSlots.m_8020_(0), refineSlots.m_8020_(1));
    }

    /**
     * Ordinals travel through resultKind, so reordering these constants changes what the synced
     * value means.
     */
    private enum RewardOutcome {
        NONE,
        ITEM,
        SHIELD
    }

    /**
     * Inputs accept only stacks that isRefineThought allows.
     */
    private static final class InputSlot extends Slot {
        private InputSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return isRefineThought(stack);
        }
    }

    /**
     * Both overrides return false for every stack and player.
     */
    private static final class ResultSlot extends Slot {
        private ResultSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return false;
        }

        @Override
        public boolean m_8010_(Player player) {
            return false;
        }

    }

    /**
     * Shows entries of visibleThoughtSlots; both overrides return false, and placing a thought
     * goes through tryPlaceThoughtFromBackpack, which edits the real backpack.
     */
    private static final class ThoughtBackpackSlot extends Slot {
        private ThoughtBackpackSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return false;
        }

        @Override
        public boolean m_8010_(Player player) {
            return false;
        }

    }

    private boolean hasRecipeInputs() {
        // Both inputs must be non-empty.
        return !refineSlots.m_8020_(0).m_41619_() && !refineSlots.m_8020_(1).m_41619_();
    }

    private static LockedRecipe resolveLockedRecipe(ItemStack left, ItemStack right) {
        // Order matters: CEASE in either slot is INVALID; DESPAIR or SALVATION beside CONCEPTION,
        // either way round, gives a fixed item; any other SALVATION pair is INVALID; then matching
        // doubles, the two mixed pairs, and last the chief-crown pairs. Example: SALVATION plus
        // CONCEPTION gives SALVATION_TO_CEASE, but SALVATION plus REST is INVALID.
        if (left.m_150930_(ModItems.THOUGHT_CEASE.get()) || right.m_150930_(ModItems.THOUGHT_CEASE.get())) {
            return LockedRecipe.INVALID;
        }
        boolean leftConception = left.m_150930_(ModItems.THOUGHT_CONCEPTION.get());
        boolean rightConception = right.m_150930_(ModItems.THOUGHT_CONCEPTION.get());
        if ((left.m_150930_(ModItems.THOUGHT_DESPAIR.get()) && rightConception)
                || (right.m_150930_(ModItems.THOUGHT_DESPAIR.get()) && leftConception)) {
            return LockedRecipe.DESPAIR_TO_SALVATION;
        }
        if ((left.m_150930_(ModItems.THOUGHT_SALVATION.get()) && rightConception)
                || (right.m_150930_(ModItems.THOUGHT_SALVATION.get()) && leftConception)) {
            return LockedRecipe.SALVATION_TO_CEASE;
        }
        if (left.m_150930_(ModItems.THOUGHT_SALVATION.get()) || right.m_150930_(ModItems.THOUGHT_SALVATION.get())) {
            return LockedRecipe.INVALID;
        }
        if (left.m_150930_(ModItems.THOUGHT_ALIEN_KIN.get())
                && right.m_150930_(ModItems.THOUGHT_ALIEN_KIN.get())) {
            return LockedRecipe.ALIEN_KIN_TO_SEA_OF_FIRE;
        }
        if (left.m_150930_(ModItems.THOUGHT_WORD.get())
                && right.m_150930_(ModItems.THOUGHT_WORD.get())) {
            return LockedRecipe.WORD_TO_GATHERING;
        }
        if (left.m_150930_(ModItems.THOUGHT_EXCAVATION.get())
                && right.m_150930_(ModItems.THOUGHT_EXCAVATION.get())) {
            return LockedRecipe.EXCAVATION_TO_MARCH;
        }
        if (left.m_150930_(ModItems.THOUGHT_TAKE_FOOD.get())
                && right.m_150930_(ModItems.THOUGHT_TAKE_FOOD.get())) {
            return LockedRecipe.TAKE_FOOD_TO_CULTIVATION;
        }
        if (left.m_150930_(ModItems.THOUGHT_PLUNDER.get())
                && right.m_150930_(ModItems.THOUGHT_PLUNDER.get())) {
            return LockedRecipe.PLUNDER_TO_INVASION;
        }
        if (left.m_150930_(ModItems.THOUGHT_REST.get())
                && right.m_150930_(ModItems.THOUGHT_REST.get())) {
            return LockedRecipe.REST_TO_SLEEP;
        }
        if (left.m_150930_(ModItems.THOUGHT_CULTIVATION.get()) && right.m_150930_(ModItems.THOUGHT_INVASION.get())
                || right.m_150930_(ModItems.THOUGHT_CULTIVATION.get()) && left.m_150930_(ModItems.THOUGHT_INVASION.get())) {
            return LockedRecipe.CULTIVATION_AND_INVASION_TO_RISE_AND_FALL;
        }
        if (left.m_150930_(ModItems.THOUGHT_BLANK_DEED.get()) && right.m_150930_(ModItems.THOUGHT_WHITE_PETAL.get())
                || right.m_150930_(ModItems.THOUGHT_BLANK_DEED.get()) && left.m_150930_(ModItems.THOUGHT_WHITE_PETAL.get())) {
            return LockedRecipe.BLANK_DEED_AND_WHITE_PETAL_TO_BABELS_OATH;
        }
        // Reached only after every exact pair failed, so a crown never overrides those.
        LockedRecipe crownRecipe = resolveChiefCrownRecipe(left, right);
        if (crownRecipe != LockedRecipe.NONE) {
            return crownRecipe;
        }
        return LockedRecipe.NONE;
    }

    private static LockedRecipe resolveChiefCrownRecipe(ItemStack left, ItemStack right) {
        // Takes the stack beside a THOUGHT_CHIEF_CROWN. With two crowns, other is the second crown
        // and matches nothing, giving NONE; with no crown, other is empty and NONE returns.
        ItemStack other = left.m_150930_(ModItems.THOUGHT_CHIEF_CROWN.get())
                ? right
                : right.m_150930_(ModItems.THOUGHT_CHIEF_CROWN.get()) ? left : ItemStack.f_41583_;
        if (other.m_41619_()) {
            return LockedRecipe.NONE;
        }
        if (other.m_150930_(ModItems.THOUGHT_ALIEN_KIN.get())) {
            return LockedRecipe.ALIEN_KIN_TO_SEA_OF_FIRE;
        }
        if (other.m_150930_(ModItems.THOUGHT_WORD.get())) {
            return LockedRecipe.WORD_TO_GATHERING;
        }
        if (other.m_150930_(ModItems.THOUGHT_EXCAVATION.get())) {
            return LockedRecipe.EXCAVATION_TO_MARCH;
        }
        if (other.m_150930_(ModItems.THOUGHT_TAKE_FOOD.get())) {
            return LockedRecipe.TAKE_FOOD_TO_CULTIVATION;
        }
        if (other.m_150930_(ModItems.THOUGHT_PLUNDER.get())) {
            return LockedRecipe.PLUNDER_TO_INVASION;
        }
        if (other.m_150930_(ModItems.THOUGHT_REST.get())) {
            return LockedRecipe.REST_TO_SLEEP;
        }
        // Crown plus either CULTIVATION or INVASION gives RISE_AND_FALL.
        if (other.m_150930_(ModItems.THOUGHT_CULTIVATION.get()) || other.m_150930_(ModItems.THOUGHT_INVASION.get())) {
            return LockedRecipe.CULTIVATION_AND_INVASION_TO_RISE_AND_FALL;
        }
        return LockedRecipe.NONE;
    }

    /**
     * NONE means roll a reward and INVALID means the pair is refused; every other constant names a
     * fixed output.
     */
    private enum LockedRecipe {
        NONE,
        DESPAIR_TO_SALVATION,
        SALVATION_TO_CEASE,
        ALIEN_KIN_TO_SEA_OF_FIRE,
        WORD_TO_GATHERING,
        EXCAVATION_TO_MARCH,
        TAKE_FOOD_TO_CULTIVATION,
        PLUNDER_TO_INVASION,
        REST_TO_SLEEP,
        CULTIVATION_AND_INVASION_TO_RISE_AND_FALL,
        BLANK_DEED_AND_WHITE_PETAL_TO_BABELS_OATH,
        INVALID
    }

    /**
     * success false means nothing was granted; shield marks a shield tier with an empty stack;
     * flash carries two candidates in stack and alternateStack; displayTier differs from tier only
     * through itemWithDisplay.
     */
    public record CraftResult(boolean success, boolean shield, int tier, int displayTier, ItemStack stack,
                              boolean flash, int alternateTier, ItemStack alternateStack) {
        public static CraftResult failed() {
            return new CraftResult(false, false, 0, 0, ItemStack.f_41583_, false, 0, ItemStack.f_41583_);
        }

        public static CraftResult shieldResult(int tier) {
            return new CraftResult(true, true, tier, tier, ItemStack.f_41583_, false, 0, ItemStack.f_41583_);
        }

        public static CraftResult item(int tier, ItemStack stack) {
            return new CraftResult(true, false, tier, tier, stack.m_41777_(), false, 0, ItemStack.f_41583_);
        }

        public static CraftResult itemWithDisplay(int tier, int displayTier, ItemStack stack) {
            return new CraftResult(true, false, tier, displayTier, stack.m_41777_(), false, 0, ItemStack.f_41583_);
        }

        public static CraftResult flash(int tier, ItemStack stack, int alternateTier, ItemStack alternateStack) {
            return new CraftResult(true, false, tier, tier, stack.m_41777_(), true, alternateTier, alternateStack.m_41777_());
        }
    }
}
