/*
 * Defines a GeckoLib armor piece of the JUEZHE material whose properties get Rarity.EPIC through
 * m_41497_ and an m_41486_ call. It registers no animation controllers, keeps one per-instance
 * animation cache and returns one texture path for every slot. It lets JuezheArmorClientExtensions
 * set up client rendering only on the client. Attribute modifiers and tooltip come unchanged from
 * ArmorItem.
 */
package com.gallevia.themassestravels.content.armor.common.item;

import com.gallevia.themassestravels.content.armor.client.JuezheArmorClientExtensions;
import com.gallevia.themassestravels.content.armor.common.ModArmorMaterials;

import java.util.function.Consumer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.DistExecutor;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class JuezheArmorItem extends ArmorItem implements GeoItem {
    /**
     * Created once per item with this item as the animatable; getAnimatableInstanceCache returns
     * this same object.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public JuezheArmorItem(Type type) {
        super(ModArmorMaterials.JUEZHE, type, new Properties()
                .m_41497_(Rarity.EPIC)
                .m_41486_());
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        return "sarkazs_furnace_side_fables:textures/models/armor/juezhe.png";
    }

    /**
     * Adds no controllers, so nothing drives an animation for this item.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The double supplier defers loading JuezheArmorClientExtensions until the client dist
        // check passes.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> JuezheArmorClientExtensions.register(consumer));
    }
}
