// Stand-in for net.minecraft.world.entity.LivingEntity: health, attributes, effects, equipment, damage through Forge events
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LootingLevelEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);
    private static final TagKey<DamageType> BYPASSES_COOLDOWN = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("bypasses_cooldown"));
    protected static final EntityDataAccessor<Byte> DATA_LIVING_ENTITY_FLAGS = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135027_);

    public boolean f_20890_; // dead
    public float f_20900_, f_20901_, f_20902_; // xxa, yya, zza
    public boolean f_20899_; // jumping
    public boolean f_20911_; // swinging
    public InteractionHand f_20912_; // swingingArm
    public int f_20913_; // swingTime
    public float f_20920_, f_20921_; // oAttackAnim, attackAnim
    public int f_20916_, f_20917_; // hurtTime, hurtDuration
    public int f_20919_; // deathTime
    public float f_20883_, f_20884_; // yBodyRot, yBodyRotO
    public float f_20885_, f_20886_; // yHeadRot, yHeadRotO
    public float f_20898_; // lastHurt
    public final WalkAnimationState f_267362_ = new WalkAnimationState(); // walkAnimation

    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float absorptionAmount;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private Player lastHurtByPlayer;
    private int lastHurtByPlayerTime;
    private Entity lastHurtMob;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand useItemHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            equipment.put(slot, ItemStack.f_41583_);
            lastEquipment.put(slot, ItemStack.f_41583_);
        }
        this.m_21153_(this.m_21233_());
        this.f_20883_ = this.m_146908_();
    }

    public static AttributeSupplier.Builder m_21183_() { // createLivingAttributes
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    @Override
    protected void m_8097_() { // defineSynchedData
        // Only health and the flag byte are synced here; Minecraft also syncs effect colour and
        // ambience, arrow and stinger counts and sleeping position.
        this.f_19804_.m_135372_(DATA_HEALTH_ID, 1.0F);
        this.f_19804_.m_135372_(DATA_LIVING_ENTITY_FLAGS, (byte) 0);
    }

    @Override
    protected void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        // Unlike Minecraft, this stub does not save attributes, active effects or the hurt
        // timestamp.
        tag.m_128350_("Health", m_21223_());
        tag.m_128350_("AbsorptionAmount", absorptionAmount);
        tag.m_128405_("HurtTime", f_20916_);
        tag.m_128405_("DeathTime", f_20919_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        if (tag.m_128425_("Health", 99)) m_21153_(tag.m_128457_("Health"));
        m_7911_(tag.m_128457_("AbsorptionAmount"));
        f_20916_ = tag.m_128451_("HurtTime");
        f_20919_ = tag.m_128451_("DeathTime");
    }

    // attributes
    public AttributeMap m_21204_() { return attributes; } // getAttributes
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); } // getAttribute
    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); } // getAttributeValue

    public double m_21172_(Attribute attribute) { // getAttributeBaseValue
        AttributeInstance instance = attributes.m_22146_(attribute);
        return instance != null ? instance.m_22115_() : attribute.m_22082_();
    }

    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); } // getArmorValue

    // health
    public float m_21223_() { return this.f_19804_.m_135370_(DATA_HEALTH_ID); } // getHealth
    public void m_21153_(float health) { this.f_19804_.m_135381_(DATA_HEALTH_ID, Math.max(0.0F, Math.min(health, m_21233_()))); } // setHealth
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); } // getMaxHealth
    public boolean m_21224_() { return m_21223_() <= 0.0F; } // isDeadOrDying
    @Override public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; } // isAlive
    public float m_6103_() { return absorptionAmount; } // getAbsorptionAmount
    public void m_7911_(float amount) { absorptionAmount = Math.max(0.0F, amount); } // setAbsorptionAmount

    public void m_5634_(float amount) { // heal
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount <= 0.0F) return;
        float health = m_21223_();
        if (health > 0.0F) m_21153_(health + amount);
    }

    // damage
    @Override
    public boolean m_6469_(DamageSource source, float amount) { // hurt
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        if (source.m_269533_(DamageTypeTags.f_268745_) && m_21023_(MobEffects.f_19607_)) return false;
        // Shield blocking and hurt sounds from Minecraft's version do not happen here.
        f_267362_.m_267771_(1.5F);
        if (this.f_19802_ > 10 && !source.m_269533_(BYPASSES_COOLDOWN)) {
            if (amount <= f_20898_) return false;
            m_6475_(source, amount - f_20898_);
            f_20898_ = amount;
        } else {
            f_20898_ = amount;
            this.f_19802_ = 20;
            m_6475_(source, amount);
            f_20917_ = 10;
            f_20916_ = f_20917_;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) m_6703_(living);
        if (attacker instanceof Player player) {
            lastHurtByPlayer = player;
            lastHurtByPlayerTime = 100;
        }
        m_5834_();
        if (attacker != null && !source.m_269533_(DamageTypeTags.f_268490_)) {
            double dx = attacker.m_20185_() - m_20185_();
            double dz = attacker.m_20189_() - m_20189_();
            if (dx * dx + dz * dz > 1.0E-8D) m_147240_(0.4D, dx, dz);
        }
        // Minecraft first lets a totem of undying cancel the death; this stub goes straight to
        // die.
        if (m_21224_()) m_6667_(source);
        return true;
    }

    protected void m_6475_(DamageSource source, float amount) { // actuallyHurt
        if (m_6673_(source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return;
        amount = hurt.getAmount();
        if (amount <= 0.0F) return;
        amount = m_21161_(source, amount);
        amount = m_6515_(source, amount);
        float afterAbsorption = Math.max(amount - m_6103_(), 0.0F);
        m_7911_(m_6103_() - (amount - afterAbsorption));
        LivingDamageEvent damage = new LivingDamageEvent(this, source, afterAbsorption);
        if (MinecraftForge.EVENT_BUS.post(damage)) return;
        afterAbsorption = damage.getAmount();
        if (afterAbsorption != 0.0F) m_21153_(m_21223_() - afterAbsorption);
    }

    protected float m_21161_(DamageSource source, float amount) { // getDamageAfterArmorAbsorb
        if (source.m_269533_(DamageTypeTags.f_268490_)) return amount;
        m_6472_(source, amount);
        return CombatRules.m_19272_(amount, m_21230_(), (float) m_21133_(Attributes.f_22285_));
    }

    protected void m_6472_(DamageSource source, float amount) { } // hurtArmor

    /**
     * Only the resistance effect lowers damage here; Minecraft also subtracts protection
     * enchantments.
     */
    protected float m_6515_(DamageSource source, float amount) { // getDamageAfterMagicAbsorb
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance != null && !source.m_269533_(DamageTypeTags.f_268738_)) {
            amount = Math.max(amount * (25 - (resistance.m_19564_() + 1) * 5) / 25.0F, 0.0F);
        }
        return amount;
    }

    public void m_6667_(DamageSource source) { // die
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || f_20890_) return;
        // Minecraft also awards kill score to the killer and may place a wither rose; neither
        // happens here.
        f_20890_ = true;
        if (!m_9236_().f_46443_) m_6668_(source);
        m_9236_().m_7605_(this, (byte) 3);
        m_20124_(Pose.DYING);
    }

    protected void m_6668_(DamageSource source) { // dropAllDeathLoot
        // Looting starts at 0 here; Forge starts from the killer's looting enchantment before
        // posting the event.
        LootingLevelEvent looting = new LootingLevelEvent(this, source, 0);
        MinecraftForge.EVENT_BUS.post(looting);
        int lootingLevel = looting.getLootingLevel();
        boolean recentlyHit = lastHurtByPlayerTime > 0;
        Collection<ItemEntity> drops = new ArrayList<>();
        Collection<ItemEntity> previous = captureDrops(drops);
        // Unlike Minecraft, this stub consults no loot table and no doMobLoot game rule, and drops
        // no experience.
        if (m_6125_()) {
            m_7472_(source, lootingLevel, recentlyHit);
        }
        m_5907_();
        captureDrops(previous);
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, lootingLevel, recentlyHit)) && m_9236_() instanceof ServerLevel level) {
            drops.forEach(level::m_7967_);
        }
    }

    protected boolean m_6125_() { return true; } // shouldDropLoot
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) { } // dropCustomDeathLoot
    protected void m_5907_() { } // dropEquipment
    public int m_213860_() { return 0; } // getExperienceReward

    protected void m_6153_() { // tickDeath
        f_20919_++;
        if (f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) {
            m_9236_().m_7605_(this, (byte) 60);
            m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    @Override
    public void m_6074_() { m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE); } // kill

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) { // causeFallDamage
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        MobEffectInstance jump = m_21124_(MobEffects.f_19603_);
        float reduction = jump == null ? 0.0F : jump.m_19564_() + 1;
        // Unlike Minecraft, entity types tagged as immune to fall damage are not exempt here, and
        // no fall sounds play.
        int damage = (int) Math.ceil((event.getDistance() - 3.0F - reduction) * event.getDamageMultiplier());
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    public void m_147240_(double strength, double x, double z) { // knockback
        // Forge's LivingKnockBackEvent is not posted, so handlers cannot change or cancel the
        // knockback.
        strength *= 1.0D - m_21133_(Attributes.f_22278_);
        if (strength <= 0.0D) return;
        this.f_19812_ = true;
        Vec3 motion = m_20184_();
        Vec3 push = new Vec3(x, 0.0D, z).m_82541_().m_82490_(strength);
        m_20334_(motion.f_82479_ / 2.0D - push.f_82479_, m_20096_() ? Math.min(0.4D, motion.f_82480_ / 2.0D + strength) : motion.f_82480_, motion.f_82481_ / 2.0D - push.f_82481_);
    }

    public LivingEntity m_21188_() { return lastHurtByMob; } // getLastHurtByMob

    public void m_6703_(LivingEntity mob) { // setLastHurtByMob
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = this.f_19797_;
    }

    public int m_21213_() { return lastHurtByMobTimestamp; } // getLastHurtByMobTimestamp
    public Entity m_21214_() { return lastHurtMob; } // getLastHurtMob
    public void m_21335_(Entity target) { lastHurtMob = target; } // setLastHurtMob

    public LivingEntity m_21232_() { // getKillCredit
        if (lastHurtByPlayer != null) return lastHurtByPlayer;
        return lastHurtByMob;
    }

    public boolean m_7327_(Entity target) { // doHurtTarget
        m_21335_(target);
        return false;
    }

    /**
     * Minecraft also refuses player targets on Peaceful difficulty; this stub does not.
     */
    public boolean m_6779_(LivingEntity target) { return target.m_142066_(); } // canAttack
    public boolean m_142066_() { return !m_20147_() && m_6084_(); } // canBeSeenAsEnemy
    public boolean m_5789_() { return true; } // attackable
    public MobType m_6336_() { return MobType.f_21640_; } // getMobType
    /**
     * Always false here; Minecraft checks the block at the entity's feet for climbable blocks.
     */
    public boolean m_6147_() { return false; } // onClimbable
    public boolean m_21255_() { return m_21156_(7); } // isFallFlying
    @Override public RandomSource m_217043_() { return this.f_19796_; } // getRandom

    public boolean m_142582_(Entity other) { // hasLineOfSight
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = new Vec3(m_20185_(), m_20188_(), m_20189_());
        Vec3 to = new Vec3(other.m_20185_(), other.m_20188_(), other.m_20189_());
        if (to.m_82554_(from) > 128.0D) return false;
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    // effects
    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); } // getActiveEffects
    public Map<MobEffect, MobEffectInstance> m_21221_() { return activeEffects; } // getActiveEffectsMap
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); } // hasEffect
    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); } // getEffect
    public boolean m_7292_(MobEffectInstance instance) { return m_147207_(instance, null); } // addEffect

    public boolean m_147207_(MobEffectInstance instance, Entity source) { // addEffect
        if (!m_7301_(instance)) return false;
        MobEffectInstance old = activeEffects.get(instance.m_19544_());
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, instance, source));
        if (old == null) {
            activeEffects.put(instance.m_19544_(), instance);
            instance.m_19544_().m_6385_(this, attributes, instance.m_19564_());
            return true;
        }
        int oldAmplifier = old.m_19564_();
        if (old.m_19558_(instance)) {
            old.m_19544_().m_6386_(this, attributes, oldAmplifier);
            old.m_19544_().m_6385_(this, attributes, old.m_19564_());
            return true;
        }
        return false;
    }

    public boolean m_7301_(MobEffectInstance instance) { // canBeAffected
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, instance);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() != Event.Result.DEFAULT) return event.getResult() == Event.Result.ALLOW;
        MobEffect effect = instance.m_19544_();
        return m_6336_() != MobType.f_21641_ || effect != MobEffects.f_19605_ && effect != MobEffects.f_19614_;
    }

    public boolean m_21195_(MobEffect effect) { // removeEffect
        if (MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect, activeEffects.get(effect)))) return false;
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed == null) return false;
        effect.m_6386_(this, attributes, removed.m_19564_());
        return true;
    }

    public boolean m_21219_() { // removeAllEffects
        boolean any = false;
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) any |= m_21195_(effect);
        return any;
    }

    /**
     * Effect particles and the invisibility and glowing updates from Minecraft's version are not
     * done here.
     */
    protected void m_21217_() { // tickEffects
        Iterator<Map.Entry<MobEffect, MobEffectInstance>> it = activeEffects.entrySet().iterator();
        List<MobEffectInstance> expired = new ArrayList<>();
        try {
            while (it.hasNext()) {
                MobEffectInstance instance = it.next().getValue();
                if (!instance.m_19552_(this) && !m_9236_().f_46443_) expired.add(instance);
            }
        } catch (java.util.ConcurrentModificationException ignored) {
            // an effect's tick changed the effects; the game ends this tick's pass the same way
        }
        for (MobEffectInstance instance : expired) {
            if (!MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, instance)) && activeEffects.remove(instance.m_19544_(), instance)) {
                instance.m_19544_().m_6386_(this, attributes, instance.m_19564_());
            }
        }
    }

    // equipment
    public Iterable<ItemStack> m_6168_() { // getArmorSlots
        return List.of(m_6844_(EquipmentSlot.FEET), m_6844_(EquipmentSlot.LEGS), m_6844_(EquipmentSlot.CHEST), m_6844_(EquipmentSlot.HEAD));
    }

    /**
     * Minecraft leaves slot storage abstract for subclasses; this stub stores every slot in an
     * EnumMap.
     */
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.get(slot); } // getItemBySlot
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); } // setItemSlot
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; } // getMainArm
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); } // getMainHandItem
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); } // getOffhandItem

    public ItemStack m_21120_(InteractionHand hand) { // getItemInHand
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) { // setItemInHand
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public void m_21190_(InteractionHand hand) { // broadcastBreakEvent
        m_9236_().m_7605_(this, (byte) (hand == InteractionHand.MAIN_HAND ? 47 : 48));
    }

    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack previous = lastEquipment.get(slot);
            ItemStack current = m_6844_(slot);
            if (!ItemStack.m_41728_(previous, current)) {
                MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, previous, current));
                // This uses the item's default modifiers, not the stack-level ones Minecraft
                // reads, so modifiers stored on a stack are ignored.
                if (!previous.m_41619_()) attributes.m_22161_(previous.m_41720_().m_7167_(slot));
                if (!current.m_41619_()) attributes.m_22178_(current.m_41720_().m_7167_(slot));
                lastEquipment.put(slot, current.m_41777_());
            }
        }
    }

    // using items
    public boolean m_6117_() { return !useItem.m_41619_(); } // isUsingItem
    public ItemStack m_21211_() { return useItem; } // getUseItem
    public int m_21212_() { return useItemRemaining; } // getUseItemRemainingTicks
    public InteractionHand m_7655_() { return useItemHand; } // getUsedItemHand

    public void m_6672_(InteractionHand hand) { // startUsingItem
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        LivingEntityUseItemEvent.Start event = new LivingEntityUseItemEvent.Start(this, stack, stack.m_41779_());
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        // Living flags 1 and 2 are not set here, so clients are not told about the item use as
        // they are in Minecraft.
        useItem = stack;
        useItemHand = hand;
        useItemRemaining = event.getDuration();
    }

    private void updatingUsingItem() {
        if (!m_6117_()) return;
        if (!ItemStack.m_41728_(m_21120_(useItemHand), useItem)) {
            m_5810_();
            return;
        }
        LivingEntityUseItemEvent.Tick event = new LivingEntityUseItemEvent.Tick(this, useItem, useItemRemaining);
        useItemRemaining = MinecraftForge.EVENT_BUS.post(event) ? -1 : event.getDuration();
        if (useItemRemaining > 0) useItem.m_41720_().m_5929_(m_9236_(), this, useItem, useItemRemaining);
        // Minecraft does not complete items that act on release, and it also plays use effects;
        // this stub completes any item.
        if (--useItemRemaining == 0 && !m_9236_().f_46443_) m_8095_();
    }

    protected void m_8095_() { // completeUsingItem
        ItemStack before = useItem.m_41777_();
        ItemStack result = useItem.m_41720_().m_5922_(useItem, m_9236_(), this);
        LivingEntityUseItemEvent.Finish event = new LivingEntityUseItemEvent.Finish(this, before, useItemRemaining, result);
        MinecraftForge.EVENT_BUS.post(event);
        m_21008_(useItemHand, event.getResultStack());
        m_5810_();
    }

    public void m_21253_() { // releaseUsingItem
        if (!useItem.m_41619_() && !MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Stop(this, useItem, useItemRemaining))) {
            useItem.m_41720_().m_5551_(useItem, m_9236_(), this, useItemRemaining);
        }
        m_5810_();
    }

    public void m_5810_() { // stopUsingItem
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    public ItemStack m_5584_(Level level, ItemStack stack) { // eat
        // The food sounds and the food's mob effects from Minecraft's eat are not applied here.
        if (stack.m_41614_() && !(this instanceof Player player && player.m_150110_().f_35937_)) stack.m_41774_(1);
        return stack;
    }

    // flags and swinging
    protected boolean m_21156_(int flag) { return (this.f_19804_.m_135370_(DATA_LIVING_ENTITY_FLAGS) & flag) != 0; }

    protected void m_21155_(int flag, boolean value) { // setLivingEntityFlag
        byte flags = this.f_19804_.m_135370_(DATA_LIVING_ENTITY_FLAGS);
        this.f_19804_.m_135381_(DATA_LIVING_ENTITY_FLAGS, (byte) (value ? flags | flag : flags & ~flag));
    }

    public void m_6674_(InteractionHand hand) { m_21011_(hand, false); } // swing

    public void m_21011_(InteractionHand hand, boolean updateSelf) { // swing
        // Minecraft also restarts a swing past its halfway point and sends the swing to clients;
        // this stub does neither.
        if (!f_20911_ || f_20913_ < 0) {
            f_20913_ = -1;
            f_20911_ = true;
            f_20912_ = hand;
        }
    }

    // rotation
    @Override public void m_5618_(float yBodyRot) { f_20883_ = yBodyRot; } // setYBodyRot
    @Override public void m_5616_(float yHeadRot) { f_20885_ = yHeadRot; } // setYHeadRot
    @Override public float m_6080_() { return f_20885_; } // getYHeadRot

    // ticking and movement
    @Override
    public void m_8119_() { // tick
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        updatingUsingItem();
        if (!m_9236_().f_46443_) detectEquipmentUpdates();
        // Minecraft runs aiStep only while the entity is not removed, then turns body and head
        // toward the movement; neither happens here.
        m_8107_();
    }

    @Override
    public void m_6075_() { // baseTick
        f_20920_ = f_20921_;
        f_20886_ = f_20885_;
        f_20884_ = f_20883_;
        super.m_6075_();
        if (f_20916_ > 0) f_20916_--;
        if (m_21224_()) m_6153_();
        if (lastHurtByPlayerTime > 0) lastHurtByPlayerTime--;
        else lastHurtByPlayer = null;
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || this.f_19797_ - lastHurtByMobTimestamp > 100)) lastHurtByMob = null;
        m_21217_();
    }

    public void m_8107_() { // aiStep
        Vec3 motion = m_20184_();
        m_20334_(Math.abs(motion.f_82479_) < 0.003D ? 0.0D : motion.f_82479_, Math.abs(motion.f_82480_) < 0.003D ? 0.0D : motion.f_82480_,
                Math.abs(motion.f_82481_) < 0.003D ? 0.0D : motion.f_82481_);
        if (m_21224_()) {
            // Nothing here acts on the jumping flag; Minecraft jumps from the ground when the flag
            // is set.
            f_20899_ = false;
            f_20900_ = 0.0F;
            f_20902_ = 0.0F;
        }
        Vec3 input = new Vec3(f_20900_, f_20901_, f_20902_);
        if (m_6688_() instanceof Player rider && m_6084_()) { // travelRidden: the rider's input steers
            input = m_274312_(rider, input);
            m_274498_(rider, input);
        }
        m_7023_(input);
        if (!m_9236_().f_46443_) m_6138_();
        // Swing length is fixed at 6 ticks here; Minecraft lengthens or shortens it with Haste and
        // Mining Fatigue.
        if (f_20911_ && ++f_20913_ >= 6) {
            f_20913_ = 0;
            f_20911_ = false;
        }
        f_20921_ = f_20913_ / 6.0F;
    }

    protected void m_6138_() { // pushEntities
        // Minecraft also enforces the maxEntityCramming game rule by hurting crowded mobs; this
        // stub only pushes.
        for (Entity other : m_9236_().m_6249_(this, m_20191_(), e -> e.m_6094_() && !m_20365_(e))) m_7324_(other);
    }

    protected void m_7324_(Entity other) { other.m_7334_(this); } // doPush

    public void m_7023_(Vec3 input) { // travel
        // Ground speed and friction use a fixed 0.546 rather than the friction of the block below,
        // as Minecraft uses. Water, lava, elytra flight, levitation and slow falling are not
        // handled.
        float speed = m_20096_() ? (float) m_21133_(Attributes.f_22279_) * 0.21600002F / (0.546F * 0.546F * 0.546F) : 0.02F;
        m_19920_(speed, input);
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 motion = m_20184_();
        double dy = motion.f_82480_;
        if (!m_20068_() && !m_20096_()) dy -= 0.08D;
        float friction = m_20096_() ? 0.546F : 0.91F;
        m_20334_(motion.f_82479_ * friction, dy * 0.98D, motion.f_82481_ * friction);
        m_267651_(false);
    }

    protected Vec3 m_274312_(Player rider, Vec3 input) { return input; } // getRiddenInput
    protected void m_274498_(Player rider, Vec3 input) { } // tickRidden

    public void m_267651_(boolean includeHeight) { // calculateEntityAnimation
        double dx = m_20185_() - this.f_19790_;
        double dy = includeHeight ? m_20186_() - this.f_19791_ : 0.0D;
        double dz = m_20189_() - this.f_19792_;
        f_267362_.m_267566_((float) Math.min(Math.sqrt(dx * dx + dy * dy + dz * dz) * 4.0D, 1.0D), 0.4F);
    }

    @Override public boolean m_6087_() { return !m_213877_(); } // isPickable
    @Override public boolean m_6094_() { return m_6084_() && !m_5833_(); } // isPushable
}
