/*
 * Block item drawn through GeckoLib, whose model, texture and animation locations come from path
 * strings given to the constructor. The fields are resolved once and exposed through accessors.
 * The item registers itself as a synced singleton animatable, and it supplies a
 * GeoBlockItemRenderer through its client extensions. Subclasses add animation by overriding
 * registerControllers.
 */
package com.gallevia.themassestravels.content.common.item;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.client.render.item.GeoBlockItemRenderer;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * 通用的几何方块物品基类。
 * <p>
 * 它使用通用方块几何渲染器 GeoBlockItemRenderer 来渲染物品。
 * <p>
 * 子类只需要在构造函数中指定模型、贴图和动画的路径。
 */
public class GeoBlockItem extends BlockItem implements GeoItem {
    /**
     * A field initializer runs before the constructor body, so the cache already exists when
     * registerSyncedAnimatable is called.
     */
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    private final ResourceLocation modelResource;
    private final ResourceLocation textureResource;
    private final ResourceLocation animationResource;

    public GeoBlockItem(
            Block block,
            Item.Properties properties,
            String modelPath,
            String texturePath,
            String animationPath) {
        super(block, properties);

        // Each path becomes a ResourceLocation through TheMassesTravelsMod.id; the fields are
        // final, so the locations cannot change after construction.
        this.modelResource = TheMassesTravelsMod.id(modelPath);
        this.textureResource = TheMassesTravelsMod.id(texturePath);
        this.animationResource = TheMassesTravelsMod.id(animationPath);

        // Registration comes last, after every field is set, and runs once for each constructed
        // instance, subclasses included.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    public ResourceLocation modelResource() {
        return modelResource;
    }

    public ResourceLocation textureResource() {
        return textureResource;
    }

    public ResourceLocation animationResource() {
        return animationResource;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // 默认不注册任何动画控制器。
        // 子类如需动画，可以重写这个方法并添加自己的 Controller。
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        // Always returns the single cache created with this item.
        return animationCache;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The renderer is created on the first getCustomRenderer call rather than in
        // initializeClient, and that instance is reused on every later call.
        consumer.accept(new IClientItemExtensions() {
            private GeoBlockItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new GeoBlockItemRenderer();
                }

                return renderer;
            }
        });
    }
}
