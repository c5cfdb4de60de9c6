// Stand-in for net.minecraft.world.entity.player.Player: inventory, abilities, food, experience of a player
package net.minecraft.world.entity.player;

import net.minecraftforge.common.ForgeMod;
import com.mojang.authlib.GameProfile;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stat;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/**
 * Holds a player's inventory, abilities, food, cooldowns, stat counts and experience, maps
 * equipment slots onto the inventory, and saves them to NBT. Its tick posts Forge start and end
 * events around the cooldown update and the server-side food update.
 */
public abstract class Player extends LivingEntity {
    public int f_36078_; // experienceLevel
    public int f_36079_; // totalExperience
    public float f_36080_; // experienceProgress
    public final InventoryMenu f_36095_; // inventoryMenu
    public AbstractContainerMenu f_36096_; // containerMenu

    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = createItemCooldowns();
    private final Map<Stat<?>, Integer> stats = new HashMap<>();
    private final GameProfile gameProfile;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.f_20532_, level);
        this.m_20084_(gameProfile.getId());
        this.gameProfile = gameProfile;
        this.f_36095_ = new InventoryMenu(inventory, !level.f_46443_, this);
        this.f_36096_ = this.f_36095_;
        this.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_() + 1.0D, pos.m_123343_() + 0.5D, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder m_36340_() { // createAttributes
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0D).m_22268_(Attributes.f_22279_, 0.1D).m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_)
                .m_22266_(ForgeMod.BLOCK_REACH.get()).m_22266_(ForgeMod.ENTITY_REACH.get());
    }

    public GameProfile m_36316_() { return gameProfile; } // getGameProfile
    public Inventory m_150109_() { return inventory; } // getInventory
    public Abilities m_150110_() { return abilities; } // getAbilities
    public FoodData m_36324_() { return foodData; } // getFoodData
    public ItemCooldowns m_36335_() { return cooldowns; } // getCooldowns
    protected ItemCooldowns createItemCooldowns() { return new ItemCooldowns(); }
    public void m_6885_() { } // onUpdateAbilities
    public void m_5661_(Component message, boolean actionBar) { } // displayClientMessage

    /**
     * Skips Minecraft's spectator branch and its creative handling, which restores the held
     * stack's count after use.
     */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) { // interactOn: right click on an entity
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, entity);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        InteractionResult result = entity.m_6096_(this, hand);
        if (result.m_19077_()) return result;
        ItemStack stack = m_21120_(hand);
        return !stack.m_41619_() && entity instanceof LivingEntity living ? stack.m_41647_(this, living, hand) : InteractionResult.PASS;
    }
    /**
     * Reads the instabuild flag, whereas Minecraft leaves this method abstract for subclasses.
     */
    public boolean m_7500_() { return abilities.f_35937_; } // isCreative
    /**
     * Always false here, whereas in Minecraft this is abstract and follows the player's game mode.
     */
    @Override public boolean m_5833_() { return false; } // isSpectator
    public boolean m_36391_(boolean canAlwaysEat) { return abilities.f_35934_ || canAlwaysEat || foodData.m_38721_(); } // canEat

    @Override
    public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); } // getName

    /**
     * Returns the bare name, whereas Minecraft adds team formatting and hover and click events.
     */
    @Override
    public Component m_5446_() { return m_7755_(); } // getDisplayName

    /**
     * Lacks Minecraft's 0.4 eye height for the swimming, fall-flying and spin-attack poses.
     */
    @Override
    protected float m_6380_(Pose pose, EntityDimensions dimensions) { return pose == Pose.CROUCHING ? 1.27F : 1.62F; } // getStandingEyeHeight

    // equipment lives in the inventory
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) { // getItemBySlot
        return switch (slot.m_20743_()) {
            case HAND -> slot == EquipmentSlot.MAINHAND ? inventory.m_36056_() : inventory.f_35976_.get(0);
            case ARMOR -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { // setItemSlot
        if (slot == EquipmentSlot.MAINHAND) inventory.f_35974_.set(inventory.f_35977_, stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.f_35976_.set(0, stack);
        else inventory.f_35975_.set(slot.m_20749_(), stack);
    }

    @Override
    public Iterable<ItemStack> m_6168_() { return inventory.f_35975_; } // getArmorSlots

    @Override
    protected void m_6472_(DamageSource source, float amount) { // hurtArmor: each worn armour piece loses a quarter of the damage, at least 1
        if (amount <= 0.0F) return;
        int loss = Math.max(1, (int) (amount / 4.0F));
        for (ItemStack stack : inventory.f_35975_) {
            if (stack.m_41720_() instanceof ArmorItem && (!source.m_269533_(DamageTypeTags.f_268745_) || !stack.m_41720_().m_41475_())) {
                // The break callback is empty, so no break event is broadcast as Minecraft does.
                stack.m_41622_(loss, this, player -> { });
            }
        }
    }

    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); } // addItem

    /**
     * Ignores includeThrowerName and gives the item no throw motion, unlike Minecraft.
     */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) { // drop
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3D, m_20189_(), stack);
        item.m_32060_();
        if (captureDrops() != null) captureDrops().add(item);
        else if (m_9236_() instanceof ServerLevel level) level.m_7967_(item);
        return item;
    }

    public ItemStack m_6298_(ItemStack weapon) { // getProjectile
        if (!(weapon.m_41720_() instanceof ProjectileWeaponItem projectileWeapon)) return ItemStack.f_41583_;
        Predicate<ItemStack> held = projectileWeapon.m_6442_();
        if (held.test(m_21206_())) return m_21206_();
        if (held.test(m_21205_())) return m_21205_();
        Predicate<ItemStack> supported = projectileWeapon.m_6437_();
        for (ItemStack stack : inventory.f_35974_) {
            if (supported.test(stack)) return stack;
        }
        return abilities.f_35937_ ? new ItemStack(Items.f_42412_) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_5584_(Level level, ItemStack stack) { // eat
        FoodProperties food = stack.m_41720_().m_41473_();
        if (food != null) foodData.eat(food);
        return super.m_5584_(level, stack);
    }

    public void m_36246_(Stat<?> stat) { m_6278_(stat, 1); } // awardStat
    /**
     * Keeps counts in a map that getStat reads, whereas Minecraft's Player ignores stats and
     * ServerPlayer records them.
     */
    public void m_6278_(Stat<?> stat, int amount) { stats.merge(stat, amount, Integer::sum); } // awardStat
    public int getStat(Stat<?> stat) { return stats.getOrDefault(stat, 0); }

    // experience
    public int m_36323_() { // getXpNeededForNextLevel
        return f_36078_ >= 30 ? 112 + (f_36078_ - 30) * 9 : f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
    }

    public void m_6756_(int points) { // giveExperiencePoints
        f_36080_ += (float) points / m_36323_();
        f_36079_ = Math.max(0, Math.min(f_36079_ + points, Integer.MAX_VALUE));
        while (f_36080_ < 0.0F) {
            float over = f_36080_ * m_36323_();
            if (f_36078_ > 0) {
                m_6749_(-1);
                f_36080_ = 1.0F + over / m_36323_();
            } else {
                m_6749_(-1);
                f_36080_ = 0.0F;
            }
        }
        while (f_36080_ >= 1.0F) {
            f_36080_ = (f_36080_ - 1.0F) * m_36323_();
            m_6749_(1);
            f_36080_ /= m_36323_();
        }
    }

    public void m_6749_(int levels) { // giveExperienceLevels
        f_36078_ += levels;
        if (f_36078_ < 0) {
            f_36078_ = 0;
            f_36080_ = 0.0F;
            f_36079_ = 0;
        }
    }

    @Override
    public void m_8119_() { // tick
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        cooldowns.m_41518_();
        if (!m_9236_().f_46443_) foodData.m_38710_(this);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public void m_8107_() { // aiStep
        inventory.m_36044_();
        super.m_8107_();
    }

    @Override
    public boolean m_6673_(DamageSource source) { // isInvulnerableTo
        // Consults no game rules, whereas Minecraft checks the drowning, fall, fire and freeze
        // rules here.
        return super.m_6673_(source) || abilities.f_35934_ && !source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268738_);
    }

    @Override
    public boolean m_142066_() { return !abilities.f_35934_ && !m_5833_() && super.m_142066_(); } // canBeSeenAsEnemy

    @Override
    protected void m_5907_() { // dropEquipment
        // Drops everything regardless of the keepInventory rule and keeps vanishing-cursed items,
        // unlike Minecraft.
        for (List<ItemStack> list : List.of(inventory.f_35974_, inventory.f_35975_, inventory.f_35976_)) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).m_41619_()) m_36176_(list.get(i), true);
                list.set(i, ItemStack.f_41583_);
            }
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.m_36026_(new net.minecraft.nbt.ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        tag.m_128405_("XpLevel", f_36078_);
        tag.m_128350_("XpP", f_36080_);
        tag.m_128405_("XpTotal", f_36079_);
        foodData.m_38719_(tag);
        CompoundTag abilityTag = new CompoundTag();
        abilityTag.m_128379_("invulnerable", abilities.f_35934_);
        abilityTag.m_128379_("flying", abilities.f_35935_);
        abilityTag.m_128379_("mayfly", abilities.f_35936_);
        abilityTag.m_128379_("instabuild", abilities.f_35937_);
        abilityTag.m_128379_("mayBuild", abilities.f_35938_);
        tag.m_128365_("abilities", abilityTag);
    }

    @Override
    protected void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        super.m_7378_(tag);
        inventory.m_36035_(tag.m_128437_("Inventory", 10));
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        f_36078_ = tag.m_128451_("XpLevel");
        f_36080_ = tag.m_128457_("XpP");
        f_36079_ = tag.m_128451_("XpTotal");
        foodData.m_38715_(tag);
        if (tag.m_128425_("abilities", 10)) {
            CompoundTag abilityTag = tag.m_128469_("abilities");
            abilities.f_35934_ = abilityTag.m_128471_("invulnerable");
            abilities.f_35935_ = abilityTag.m_128471_("flying");
            abilities.f_35936_ = abilityTag.m_128471_("mayfly");
            abilities.f_35937_ = abilityTag.m_128471_("instabuild");
            abilities.f_35938_ = abilityTag.m_128471_("mayBuild");
        }
    }
}
