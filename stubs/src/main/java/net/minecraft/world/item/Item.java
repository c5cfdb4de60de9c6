// Stand-in for net.minecraft.world.item.Item: an item type and its overridable behaviour.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    public static final Map<Block, Item> f_41373_ = new HashMap<>(); // BY_BLOCK
    private final int maxStackSize;
    private final int maxDamage;
    private final boolean fireResistant;
    private final Rarity rarity;
    private final FoodProperties foodProperties;
    private final Item craftingRemainingItem;
    private final boolean canRepair;
    private Holder.Reference<Item> builtInRegistryHolder;
    private String descriptionId;
    private Object renderProperties;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.fireResistant = properties.isFireResistant;
        this.rarity = properties.rarity;
        this.foodProperties = properties.foodProperties;
        this.craftingRemainingItem = properties.craftingRemainingItem;
        this.canRepair = properties.canRepair;
        initClient();
    }

    private void initClient() {
        // Runs on every side here, unlike Forge, which calls initializeClient only on the client
        // and not during data generation.
        initializeClient(extensions -> this.renderProperties = extensions);
    }

    public Object getRenderPropertiesInternal() {
        return renderProperties;
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    }

    @Override
    public Item m_5456_() { // asItem
        return this;
    }

    /**
     * Built lazily from the Forge registry key, unlike Minecraft, which creates the holder when
     * the item is constructed; an unregistered item gets a fresh uncached holder keyed to
     * minecraft:air on each call.
     */
    public Holder.Reference<Item> m_204114_() { // builtInRegistryHolder
        if (builtInRegistryHolder == null) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
            Holder.Reference<Item> holder = new Holder.Reference<>(ResourceKey.m_135785_(Registries.f_256913_,
                    id == null ? new ResourceLocation("minecraft", "air") : id));
            holder.bindValue(this);
            if (id == null) {
                return holder;
            }
            builtInRegistryHolder = holder;
        }
        return builtInRegistryHolder;
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { // use
        ItemStack stack = player.m_21120_(hand);
        // Starts eating without checking whether the player can eat, unlike Minecraft, which fails
        // the use when the player is not hungry and the food is not always edible.
        if (m_41472_()) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(stack);
        }
        return InteractionResultHolder.m_19098_(stack);
    }

    public InteractionResult m_6225_(UseOnContext context) { // useOn
        return InteractionResult.PASS;
    }

    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) { // finishUsingItem
        return m_41472_() ? entity.m_5584_(level, stack) : stack;
    }

    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) { // releaseUsing
    }

    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingTicks) { // onUseTick
    }

    public int m_8105_(ItemStack stack) { // getUseDuration
        // Every food takes 32 ticks here, unlike Minecraft, where fast food takes 16.
        return m_41472_() ? 32 : 0;
    }

    public UseAnim m_6164_(ItemStack stack) { // getUseAnimation
        return m_41472_() ? UseAnim.EAT : UseAnim.NONE;
    }

    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) { // interactLivingEntity
        return InteractionResult.PASS;
    }

    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { // hurtEnemy
        return false;
    }

    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity entity) { // mineBlock
        return false;
    }

    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) { // inventoryTick
    }

    public void m_7836_(ItemStack stack, Level level, Player player) { // onCraftedBy
    }

    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) { // appendHoverText
    }

    public String m_5524_() { // getDescriptionId
        if (descriptionId == null) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
            // An unregistered item gives item.unregistered here, while Minecraft's defaulted item
            // registry yields the air key.
            descriptionId = id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }

    public String m_5671_(ItemStack stack) { // getDescriptionId
        return m_5524_();
    }

    public Component m_7626_(ItemStack stack) { // getName
        return Component.m_237115_(m_5671_(stack));
    }

    public Component m_41466_() { // getDescription
        return Component.m_237115_(m_5524_());
    }

    public Rarity m_41460_(ItemStack stack) { // getRarity
        if (!stack.m_41793_()) {
            return rarity;
        }
        return rarity == Rarity.COMMON || rarity == Rarity.UNCOMMON ? Rarity.RARE : rarity == Rarity.RARE ? Rarity.EPIC : rarity;
    }

    public boolean m_5812_(ItemStack stack) { // isFoil
        return stack.m_41793_();
    }

    public boolean m_142095_() { // canFitInsideContainerItems
        return true;
    }

    public boolean m_6832_(ItemStack toRepair, ItemStack repair) { // isValidRepairItem
        return false;
    }

    public boolean m_8120_(ItemStack stack) { // isEnchantable
        return getMaxStackSize(stack) == 1 && m_41465_();
    }

    public int m_6473_() { // getEnchantmentValue
        return 0;
    }

    public boolean m_142522_(ItemStack stack) { // isBarVisible
        return stack.m_41768_();
    }

    public int m_142158_(ItemStack stack) { // getBarWidth
        int max = stack.m_41776_();
        return max <= 0 ? 0 : Math.round(13.0F - stack.m_41773_() * 13.0F / max);
    }

    public int m_142159_(ItemStack stack) { // getBarColor
        int max = stack.m_41776_();
        // Blends red and green linearly, unlike Minecraft, which picks an HSV hue from the
        // fraction left; at half durability this gives 0x808000 where Minecraft gives bright
        // yellow.
        float left = max <= 0 ? 1.0F : Math.max(0.0F, (max - (float) stack.m_41773_()) / max);
        int red = Math.round(255 * (1.0F - left));
        int green = Math.round(255 * left);
        return red << 16 | green << 8;
    }

    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) { // getDefaultAttributeModifiers
        return ImmutableMultimap.of();
    }

    public boolean m_41475_() { // isFireResistant
        return fireResistant;
    }

    public boolean m_41472_() { // isEdible
        return foodProperties != null;
    }

    public FoodProperties m_41473_() { // getFoodProperties
        return foodProperties;
    }

    public int m_41459_() { // getMaxStackSize
        return maxStackSize;
    }

    public int m_41462_() { // getMaxDamage
        return maxDamage;
    }

    public boolean m_41465_() { // canBeDepleted
        return maxDamage > 0;
    }

    public Item m_41469_() { // getCraftingRemainingItem
        return craftingRemainingItem;
    }

    public boolean m_41470_() { // hasCraftingRemainingItem
        return craftingRemainingItem != null;
    }

    public int getMaxStackSize(ItemStack stack) {
        return m_41459_();
    }

    public int getMaxDamage(ItemStack stack) {
        return m_41462_();
    }

    public boolean isDamageable(ItemStack stack) {
        return m_41465_();
    }

    public boolean isRepairable(ItemStack stack) {
        return canRepair && isDamageable(stack);
    }

    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        return enchantment.f_44672_.m_7454_(stack.m_41720_());
    }

    public boolean isBookEnchantable(ItemStack stack, ItemStack book) {
        return true;
    }

    public boolean onEntitySwing(ItemStack stack, LivingEntity entity) {
        return false;
    }

    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        return null;
    }

    public FoodProperties getFoodProperties(ItemStack stack, LivingEntity entity) {
        return m_41473_();
    }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? getClass().getSimpleName() : id.m_135815_();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Item craftingRemainingItem;
        Rarity rarity = Rarity.COMMON;
        FoodProperties foodProperties;
        boolean isFireResistant;
        boolean canRepair = true;

        public Properties m_41489_(FoodProperties food) { // food
            this.foodProperties = food;
            return this;
        }

        public Properties m_41487_(int maxStackSize) { // stacksTo
            if (maxDamage > 0) {
                throw new RuntimeException("Unable to have damage AND stack.");
            }
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties m_41499_(int maxDamage) { // defaultDurability
            return this.maxDamage == 0 ? m_41503_(maxDamage) : this;
        }

        public Properties m_41503_(int maxDamage) { // durability
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        public Properties m_41495_(Item item) { // craftRemainder
            this.craftingRemainingItem = item;
            return this;
        }

        public Properties m_41497_(Rarity rarity) { // rarity
            this.rarity = rarity;
            return this;
        }

        public Properties m_41486_() { // fireResistant
            this.isFireResistant = true;
            return this;
        }

        public Properties setNoRepair() {
            this.canRepair = false;
            return this;
        }
    }
}
