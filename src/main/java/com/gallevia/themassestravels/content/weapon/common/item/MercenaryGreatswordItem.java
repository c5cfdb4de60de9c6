/*
 * Iron-tier sword with 3 damage and -2.4 speed modifiers. GeckoLib treats it as a synced singleton
 * animatable, and the client draws it through a custom item renderer.
 */
package com.gallevia.themassestravels.content.weapon.common.item;

import com.gallevia.themassestravels.client.render.item.MercenaryGreatswordItemRenderer;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Iron-tier sword with the vanilla sword's modifiers, drawn by a GeckoLib renderer.
 */
public final class MercenaryGreatswordItem extends SwordItem implements GeoItem {
    /**
     * Animation state store that GeckoLib reads through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public MercenaryGreatswordItem(Item.Properties properties) {
        super(Tiers.IRON, 3, -2.4F, properties);
        // Registers this item with GeckoLib's synced singleton animatables once, at construction.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private MercenaryGreatswordItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is created on the first request and reused afterwards, so it is
                // only built once the client first asks to draw the item.
                if (renderer == null) {
                    renderer = new MercenaryGreatswordItemRenderer();
                }
                return renderer;
            }
        });
    }
}
