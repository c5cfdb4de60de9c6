// Stand-in for the torchesbecomesunlight mod: registers its three bosses (plain monsters) and its light and time items
package com.freefish.torchesbecomesunlight;

import com.freefish.torchesbecomesunlight.server.entity.GunKnightPatriotEntity;
import com.freefish.torchesbecomesunlight.server.entity.StandInBossEntity;
import com.freefish.torchesbecomesunlight.server.gameframework.entitysingleton.data.EntitySingletonSavedData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(TorchesBecomesUnlightMod.MOD_ID)
public class TorchesBecomesUnlightMod {
    public static final String MOD_ID = "torchesbecomesunlight";
    private static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    public static final RegistryObject<EntityType<StandInBossEntity>> FROST_NOVA = ENTITY_TYPES.register("frost_nova",
            () -> EntityType.Builder.<StandInBossEntity>m_20704_(StandInBossEntity::new, MobCategory.MONSTER).m_20699_(0.6F, 1.8F).m_20712_("frost_nova"));
    public static final RegistryObject<EntityType<StandInBossEntity>> PATRIOT = ENTITY_TYPES.register("patriot",
            () -> EntityType.Builder.<StandInBossEntity>m_20704_(StandInBossEntity::new, MobCategory.MONSTER).m_20699_(0.9F, 2.6F).m_20712_("patriot"));
    public static final RegistryObject<EntityType<GunKnightPatriotEntity>> GUN_KNIGHT_PATRIOT = ENTITY_TYPES.register("gun_knight_patriot",
            () -> EntityType.Builder.<GunKnightPatriotEntity>m_20704_(GunKnightPatriotEntity::new, MobCategory.MONSTER).m_20699_(0.9F, 2.6F).m_20712_("gun_knight_patriot"));

    public TorchesBecomesUnlightMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register("light", () -> new Item(new Item.Properties()));
        ITEMS.register("time", () -> new Item(new Item.Properties()));
        ENTITY_TYPES.register(modBus);
        ITEMS.register(modBus);
        modBus.addListener(this::onAttributes);
        MinecraftForge.EVENT_BUS.addListener(this::onJoin);
    }

    private void onAttributes(EntityAttributeCreationEvent event) {
        for (RegistryObject<? extends EntityType<? extends Mob>> type : java.util.List.of(FROST_NOVA, PATRIOT, GUN_KNIGHT_PATRIOT)) {
            event.put(type.get(), Mob.m_21552_().m_22268_(Attributes.f_22276_, 300.0D).m_22268_(Attributes.f_22281_, 8.0D).m_22265_());
        }
    }

    /** Each boss is a singleton: the level's record of its type follows the one that joined. */
    private void onJoin(EntityJoinLevelEvent event) {
        if (event.getLevel() instanceof ServerLevel level && event.getEntity() instanceof StandInBossEntity boss) {
            EntitySingletonSavedData.get(level).getManager().get(boss.m_6095_()).track(boss);
        }
    }
}
