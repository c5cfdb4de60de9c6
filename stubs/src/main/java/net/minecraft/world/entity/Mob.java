// Stand-in for net.minecraft.world.entity.Mob: AI mob with goal selectors, target, navigation and spawn data
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector(); // goalSelector
    public final GoalSelector f_21346_ = new GoalSelector(); // targetSelector
    protected int f_21364_; // xpReward
    protected LookControl lookControl;
    protected MoveControl f_21342_; // moveControl
    protected PathNavigation f_21344_; // navigation
    private final Sensing sensing;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private final Map<BlockPathTypes, Float> pathfindingMalus = new EnumMap<>(BlockPathTypes.class);
    @Nullable
    private LivingEntity target;
    private boolean persistenceRequired;
    private boolean noAi;
    private boolean aggressive;
    private boolean spawnCancelled;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.f_21342_ = new MoveControl(this);
        this.f_21344_ = this.m_6037_(level);
        this.sensing = new Sensing(this);
        if (level != null && !level.f_46443_) {
            this.m_8099_();
        }
    }

    protected void m_8099_() { // registerGoals
    }

    public static AttributeSupplier.Builder m_21552_() { // createMobAttributes
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0D).m_22266_(Attributes.f_22282_);
    }

    public static boolean m_217057_(EntityType<? extends Mob> type, LevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) { // checkMobSpawnRules
        return spawnType == MobSpawnType.SPAWNER || level.m_8055_(pos.m_7495_()).m_280555_();
    }

    protected PathNavigation m_6037_(Level level) { // createNavigation
        return new PathNavigation(this, level);
    }

    public LookControl m_21563_() { // getLookControl
        return this.lookControl;
    }

    public MoveControl m_21566_() { // getMoveControl
        return this.f_21342_;
    }

    public PathNavigation m_21573_() { // getNavigation
        return this.f_21344_;
    }

    public Sensing m_21574_() { // getSensing
        return this.sensing;
    }

    @Nullable
    public LivingEntity m_5448_() { // getTarget
        return this.target;
    }

    public void m_6710_(@Nullable LivingEntity target) { // setTarget: Forge lets LivingChangeTargetEvent change or veto it
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target, LivingChangeTargetEvent.LivingTargetType.MOB_TARGET);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        this.target = event.getNewTarget();
    }

    public void m_21561_(boolean aggressive) { // setAggressive
        this.aggressive = aggressive;
    }

    public void m_21557_(boolean noAi) { // setNoAi
        this.noAi = noAi;
    }

    public boolean m_21515_() { // isEffectiveAi
        return !this.m_9236_().f_46443_ && !this.noAi;
    }

    public void m_21530_() { // setPersistenceRequired
        this.persistenceRequired = true;
    }

    public boolean m_6785_(double distanceToClosestPlayer) { // removeWhenFarAway
        return true;
    }

    protected boolean m_8028_() { // shouldDespawnInPeaceful
        return false;
    }

    public boolean m_6573_(Player player) { // canBeLeashed
        // Always true here; Minecraft refuses mobs that are already leashed and hostile mobs.
        return true;
    }

    public void m_21409_(EquipmentSlot slot, float chance) { // setDropChance
        this.dropChances.put(slot, chance);
    }

    public void m_21441_(BlockPathTypes type, float malus) { // setPathfindingMalus
        this.pathfindingMalus.put(type, malus);
    }

    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
            @Nullable SpawnGroupData spawnGroupData, @Nullable CompoundTag dataTag) { // finalizeSpawn
        // Minecraft also adds a random follow-range bonus and may make the mob left-handed.
        return spawnGroupData;
    }

    public void setSpawnCancelled(boolean cancelled) {
        this.spawnCancelled = cancelled;
    }

    public boolean isSpawnCancelled() {
        return this.spawnCancelled;
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) { // mobInteract
        return InteractionResult.PASS;
    }

    public InteractionResult m_6096_(Player player, InteractionHand hand) { // interact
        // Minecraft first handles leashes and name tags; this stub skips both and runs only
        // mobInteract.
        return this.m_6071_(player, hand);
    }

    @Override
    public boolean m_7327_(Entity target) { // doHurtTarget
        AttributeInstance attack = this.m_21051_(Attributes.f_22281_);
        float damage = attack == null ? 0.0F : (float) attack.m_22135_();
        // Enchantment damage and knockback bonuses, fire aspect and the attacker's own slowdown
        // from Minecraft are left out.
        boolean hurt = target.m_6469_(this.m_269291_().m_269333_(this), damage);
        if (hurt) {
            AttributeInstance knockback = this.m_21051_(Attributes.f_22282_);
            if (knockback != null && knockback.m_22135_() > 0.0D && target instanceof LivingEntity living) {
                double yaw = Math.toRadians(this.m_146908_());
                living.m_147240_(knockback.m_22135_() * 0.5D, Math.sin(yaw), -Math.cos(yaw));
            }
            this.m_21335_(target);
        }
        return hurt;
    }

    @Override
    public int m_213860_() { // getExperienceReward
        return this.f_21364_;
    }

    @Override
    public void m_8107_() { // aiStep
        // Minecraft ticks these in serverAiStep, together with sensing and the jump control, and
        // alternates full and partial goal updates; here each call ticks every selector.
        if (this.m_21515_() && !this.m_21224_()) {
            this.f_21346_.m_25373_();
            this.f_21345_.m_25373_();
            this.f_21344_.tick();
            this.f_21342_.tick();
            this.lookControl.tick();
        }
        super.m_8107_();
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) { // dropCustomDeathLoot
        super.m_7472_(source, looting, recentlyHit);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = this.m_6844_(slot);
            float chance = this.dropChances.getOrDefault(slot, 0.085F);
            // Minecraft never drops items with Curse of Vanishing and randomly damages drops that
            // are not guaranteed; this stub does neither.
            if (!stack.m_41619_() && (chance > 1.0F || recentlyHit && this.f_19796_.m_188501_() < chance + looting * 0.01F)) {
                this.m_19983_(stack);
                this.m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        super.m_7380_(tag);
        // Unlike Minecraft, this stub does not save equipment, drop chances or the leash.
        tag.m_128379_("PersistenceRequired", this.persistenceRequired);
        tag.m_128379_("NoAI", this.noAi);
    }

    @Override
    public void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        super.m_7378_(tag);
        this.persistenceRequired = tag.m_128471_("PersistenceRequired");
        this.noAi = tag.m_128471_("NoAI");
    }
}
