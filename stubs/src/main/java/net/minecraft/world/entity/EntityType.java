// Stand-in for net.minecraft.world.entity.EntityType: factory, category and size of an entity kind
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<Arrow> f_20548_ = Builder.<Arrow>m_20704_(Arrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20702_(4).m_20717_(20).m_20712_("arrow"); // ARROW
    /**
     * The builder chain here sets no fire immunity, so m_20672_ gives false for this type and for
     * the warden, wither and wither skeleton types below, unlike the game, which builds all four
     * as fire-immune.
     */
    public static final EntityType<EnderDragon> f_20565_ = Builder.<EnderDragon>m_20704_(EnderDragon::new, MobCategory.MONSTER).m_20699_(16.0F, 8.0F).m_20702_(10).m_20712_("ender_dragon"); // ENDER_DRAGON
    public static final EntityType<ItemEntity> f_20461_ = Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(6).m_20717_(20).m_20712_("item"); // ITEM
    public static final EntityType<Skeleton> f_20524_ = Builder.<Skeleton>m_20704_(Skeleton::new, MobCategory.MONSTER).m_20699_(0.6F, 1.99F).m_20702_(8).m_20712_("skeleton"); // SKELETON
    public static final EntityType<Warden> f_217015_ = Builder.<Warden>m_20704_(Warden::new, MobCategory.MONSTER).m_20699_(0.9F, 2.9F).m_20702_(16).m_20712_("warden"); // WARDEN
    public static final EntityType<WitherBoss> f_20496_ = Builder.<WitherBoss>m_20704_(WitherBoss::new, MobCategory.MONSTER).m_20699_(0.9F, 3.5F).m_20702_(10).m_20712_("wither"); // WITHER
    public static final EntityType<WitherSkeleton> f_20497_ = Builder.<WitherSkeleton>m_20704_(WitherSkeleton::new, MobCategory.MONSTER).m_20699_(0.7F, 2.4F).m_20702_(8).m_20712_("wither_skeleton"); // WITHER_SKELETON
    public static final EntityType<Zombie> f_20501_ = Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20702_(8).m_20712_("zombie"); // ZOMBIE
    public static final EntityType<Player> f_20532_ = Builder.<Player>m_20710_(MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20702_(32).m_20717_(2).m_20712_("player"); // PLAYER
    /** The vanilla types above by id, which the loader registers as the game does. */
    public static final Map<String, EntityType<?>> BY_ID = new LinkedHashMap<>();

    static {
        for (java.lang.reflect.Field field : EntityType.class.getFields()) {
            if (field.getType() == EntityType.class && java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                try {
                    EntityType<?> type = (EntityType<?>) field.get(null);
                    BY_ID.put("minecraft:" + type.builtName, type);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final int clientTrackingRange;
    private final int updateInterval;
    private final boolean fireImmune;
    private final String builtName;

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, int clientTrackingRange, int updateInterval, boolean fireImmune, String builtName) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
        this.fireImmune = fireImmune;
        this.builtName = builtName;
    }

    /**
     * This calls the factory directly, with no check of the level's enabled features, unlike the
     * game, which gives null for a type that is not enabled in that level.
     */
    public T m_20615_(Level level) { return factory.m_20721_(this, level); } // create

    public static Optional<Entity> m_20642_(CompoundTag tag, Level level) { // create
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(tag.m_128461_("id")));
        // An unknown id gives an empty result and logs no warning, unlike the game, which logs the
        // id of the entity it skips.
        if (type == null) return Optional.empty();
        Entity entity = type.m_20615_(level);
        if (entity == null) return Optional.empty();
        entity.m_20258_(tag);
        return Optional.of(entity);
    }

    public MobCategory m_20674_() { return category; } // getCategory
    public EntityDimensions m_20680_() { return dimensions; } // getDimensions
    public float m_20678_() { return dimensions.f_20377_; } // getWidth
    public float m_20679_() { return dimensions.f_20378_; } // getHeight
    public boolean m_20672_() { return fireImmune; } // fireImmune
    public int m_20681_() { return clientTrackingRange; } // clientTrackingRange
    public int m_20682_() { return updateInterval; } // updateInterval

    public boolean m_204039_(TagKey<EntityType<?>> tag) { // is
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return key != null && TagLoader.contains(tag, key);
    }

    @Override
    public String toString() {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return key != null ? key.toString() : builtName;
    }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level); // create
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private int clientTrackingRange = 5;
        private int updateInterval = 3;
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); } // of
        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) { return new Builder<>((type, level) -> null, category); } // createNothing

        public Builder<T> m_20699_(float width, float height) { // sized
            dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        public Builder<T> m_20719_() { // fireImmune
            fireImmune = true;
            return this;
        }

        public Builder<T> m_20702_(int range) { // clientTrackingRange
            clientTrackingRange = range;
            return this;
        }

        public Builder<T> m_20717_(int interval) { // updateInterval
            updateInterval = interval;
            return this;
        }

        public EntityType<T> m_20712_(String id) { // build
            return new EntityType<>(factory, category, dimensions, clientTrackingRange, updateInterval, fireImmune, id);
        }
    }
}
