/*
 * Binds renderers to this mod's block entity types and entity types while the client builds its
 * renderer tables. Each line pairs a type read from ModBlockEntities or ModEntityTypes with a
 * renderer constructor reference. The event keeps that reference as a factory and calls it later
 * with its own context, so no renderer is built here. Calling .get() on the registered types needs
 * their registration to have run first, which is why this runs inside the renderer event and not
 * in a static initializer. Block entity renderers are bound first, then entity renderers. Each
 * type appears once, so each type has exactly one renderer bound here.
 */
package com.gallevia.themassestravels.client.event;

import com.gallevia.themassestravels.client.render.AmiyaBoltRenderer;
import com.gallevia.themassestravels.client.render.AmiyaBossRenderer;
import com.gallevia.themassestravels.client.render.AmiyaFinaleToolRenderer;
import com.gallevia.themassestravels.client.render.AmiyaSpreadingWillRenderer;
import com.gallevia.themassestravels.client.render.AmiyaWillZoneRenderer;
import com.gallevia.themassestravels.client.render.BanishedBlackCoffinRenderer;
import com.gallevia.themassestravels.client.render.BeaconOfYesteryearRenderer;
import com.gallevia.themassestravels.client.render.DominusAfterimageRenderer;
import com.gallevia.themassestravels.client.render.KuilongBossRenderer;
import com.gallevia.themassestravels.client.render.LastBitOfCreativityRenderer;
import com.gallevia.themassestravels.client.render.MercyVisionBoltRenderer;
import com.gallevia.themassestravels.client.render.SarkazCrossbowmanRenderer;
import com.gallevia.themassestravels.client.render.SarkazGreatswordsmanRenderer;
import com.gallevia.themassestravels.client.render.SpecialBeaconOfYesteryearRenderer;
import com.gallevia.themassestravels.client.render.SpecialTuoshengLianzuoRenderer;
import com.gallevia.themassestravels.client.render.TestSarkazRenderer;
import com.gallevia.themassestravels.client.render.TheresisSwordWaveRenderer;
import com.gallevia.themassestravels.client.render.TuoshengLianzuoRenderer;
import com.gallevia.themassestravels.client.render.YingxiaoSlashRenderer;
import com.gallevia.themassestravels.content.amiya.client.render.AllOrNothingBlockRenderer;
import com.gallevia.themassestravels.content.amiya.client.render.AmiyaPortalBoltRenderer;
import com.gallevia.themassestravels.content.amiya.client.render.AmiyaPortalRenderer;
import com.gallevia.themassestravels.content.laterano.client.render.SakotaUpliftRenderer;
import com.gallevia.themassestravels.content.originium.client.render.OriginiumAltarBlockRenderer;
import com.gallevia.themassestravels.content.originium.client.render.OriginiumIceCrystalBlockRenderer;
import com.gallevia.themassestravels.content.soulspirit.client.render.FocusedSoulRemnantRenderer;
import com.gallevia.themassestravels.content.thought.client.render.RefineTruthBlockRenderer;
import com.gallevia.themassestravels.content.timetriumph.client.render.TimeTriumphBlockRenderer;
import com.gallevia.themassestravels.content.weapon.client.render.AncestorLauncherProjectileRenderer;
import com.gallevia.themassestravels.content.weapon.client.render.MercenaryCrossbowBoltRenderer;
import com.gallevia.themassestravels.registry.ModBlockEntities;
import com.gallevia.themassestravels.registry.ModEntityTypes;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The MOD bus delivers the registration event. Dist.CLIENT keeps this class, and with it every
 * renderer class it references, from loading on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientEntityRendererRegistry {
    private ClientEntityRendererRegistry() {
    }

    /**
     * Any new entity type or block entity type that needs a visible renderer must get a matching
     * line here.
     */
    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // 中文说明：方块实体与实体渲染器统一在客户端专属事件里注册。
        event.registerBlockEntityRenderer(ModBlockEntities.REFINE_TRUTH.get(), RefineTruthBlockRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.ALL_OR_NOTHING.get(), AllOrNothingBlockRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.ORIGINIUM_ALTAR.get(), OriginiumAltarBlockRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.ORIGINIUM_ICE_CRYSTAL.get(), OriginiumIceCrystalBlockRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.TIME_TRIUMPH.get(), TimeTriumphBlockRenderer::new);
        // From here on every call binds an entity type, and each renderer constructor must accept
        // the context object the event passes in.
        event.registerEntityRenderer(ModEntityTypes.BANISHED_BLACK_COFFIN.get(), BanishedBlackCoffinRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.BEACON_OF_YESTERYEAR.get(), BeaconOfYesteryearRenderer::new);
        // The special beacon type has its own renderer class, separate from the plain beacon
        // above.
        event.registerEntityRenderer(ModEntityTypes.BEACON_OF_YESTERYEAR_SPECIAL.get(), SpecialBeaconOfYesteryearRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.AMIYA.get(), AmiyaBossRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.AMIYA_BOLT.get(), AmiyaBoltRenderer::new);
        // The portal and portal bolt renderers come from the amiya content package, unlike the
        // other Amiya renderers, which sit in the shared render package.
        event.registerEntityRenderer(ModEntityTypes.AMIYA_PORTAL.get(), AmiyaPortalRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.AMIYA_PORTAL_BOLT.get(), AmiyaPortalBoltRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.AMIYA_WILL_ZONE.get(), AmiyaWillZoneRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.AMIYA_SPREADING_WILL.get(), AmiyaSpreadingWillRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.AMIYA_FINALE_TOOL.get(), AmiyaFinaleToolRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.LAST_BIT_OF_CREATIVITY.get(), LastBitOfCreativityRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.KUILONG.get(), KuilongBossRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.SAKOTA_UPLIFT.get(), SakotaUpliftRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.TUOSHENG_LIANZUO.get(), TuoshengLianzuoRenderer::new);
        // As with the beacon, the special variant uses a renderer class of its own.
        event.registerEntityRenderer(ModEntityTypes.TUOSHENG_LIANZUO_SPECIAL.get(), SpecialTuoshengLianzuoRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.TEST_SARKAZ.get(), TestSarkazRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.SARKAZ_GREATSWORDSMAN.get(), SarkazGreatswordsmanRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.SARKAZ_CROSSBOWMAN.get(), SarkazCrossbowmanRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.DOMINUS_AFTERIMAGE.get(), DominusAfterimageRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.THERESIS_SWORD_WAVE.get(), TheresisSwordWaveRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.YINGXIAO_SLASH.get(), YingxiaoSlashRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.MERCY_VISION_BOLT.get(), MercyVisionBoltRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.FOCUSED_SOUL_REMNANT.get(), FocusedSoulRemnantRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.ANCESTOR_LAUNCHER_PROJECTILE.get(), AncestorLauncherProjectileRenderer::new);
        // A type left out of this list gets no renderer bound here.
        event.registerEntityRenderer(ModEntityTypes.MERCENARY_CROSSBOW_BOLT.get(), MercenaryCrossbowBoltRenderer::new);
    }

}
