/*
 * Iron-tier pickaxe with a damage bonus of 8 and a speed modifier of -3.2 that is rendered through
 * GeckoLib. It keeps one animatable cache for the Item instance and registers itself as a synced
 * singleton animatable. It adds no animation controllers and hands the client an
 * IronHammerItemRenderer created on first request.
 */
package com.gallevia.themassestravels.content.weapon.common.item;

import com.gallevia.themassestravels.content.weapon.client.render.IronHammerItemRenderer;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class IronHammerItem extends PickaxeItem implements GeoItem {
    /**
     * Built from this Item, so the cache belongs to the single shared Item instance rather than to
     * any stack.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public IronHammerItem(Item.Properties properties) {
        super(Tiers.IRON, 8, -3.2F, properties);
        // Registration happens in the constructor, right after the superclass sets up the tier
        // values.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    /**
     * Left empty, so no animation controllers are added.
     */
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
            private IronHammerItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is built only when a custom renderer is first requested, and the
                // same one is reused afterwards.
                if (renderer == null) {
                    renderer = new IronHammerItemRenderer();
                }
                return renderer;
            }
        });
    }
}
