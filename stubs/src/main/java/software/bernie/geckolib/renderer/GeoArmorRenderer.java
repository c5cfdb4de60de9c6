// Stand-in for software.bernie.geckolib.renderer.GeoArmorRenderer: armor model over a GeoModel (draws nothing)
package software.bernie.geckolib.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

@SuppressWarnings("rawtypes")
public class GeoArmorRenderer<T extends Item & GeoItem> extends HumanoidModel implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected Entity currentEntity;
    protected ItemStack currentStack;
    protected EquipmentSlot currentSlot;
    protected HumanoidModel<?> baseModel;

    public GeoArmorRenderer(GeoModel<T> model) {
        super(Minecraft.m_91087_().m_167973_().m_171103_(ModelLayers.f_171164_)); // PLAYER_INNER_ARMOR
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    @Override
    public long getInstanceId(T animatable) {
        return GeoItem.getId(currentStack);
    }

    public void prepForRender(Entity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> baseModel) {
        this.currentEntity = entity;
        this.currentStack = stack;
        this.currentSlot = slot;
        this.baseModel = baseModel;
    }

    public GeoBone getHeadBone() {
        return model.getBone("armorHead").orElse(null);
    }

    public void setBoneVisible(GeoBone bone, boolean visible) {
        if (bone != null) {
            bone.setHidden(!visible);
        }
    }

    /**
     * Only the head bone is made visible, and only for HEAD, in this stub, unlike GeckoLib, which
     * first hides every armor bone and then shows the bones that belong to the slot.
     */
    protected void applyBoneVisibilityBySlot(EquipmentSlot currentSlot) {
        if (currentSlot == EquipmentSlot.HEAD) {
            setBoneVisible(getHeadBone(), true);
        }
    }
}
