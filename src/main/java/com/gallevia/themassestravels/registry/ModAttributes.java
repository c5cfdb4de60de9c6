/*
 * Registers six ranged attributes in Forge's attribute registry and attaches all of them to one
 * entity type when the attribute modification event fires. Each one defaults to 0 and is bounded
 * to 0 through 1024 by RangedAttribute. The DeferredRegister has to be registered on the mod event
 * bus before the handler runs, since the handler calls get() on every RegistryObject.
 */
package com.gallevia.themassestravels.registry;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModAttributes {
    /**
     * The namespace here is used for every registry id and is repeated in every translation key
     * below, so changing it renames all six.
     */
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES,
            "sarkazs_furnace_side_fables");
    /**
     * All six entries share the same default, bounds and m_22084_(true) call, differing only in
     * name and key.
     */
    public static final RegistryObject<Attribute> DARK_RESISTANCE = ATTRIBUTES.register("dark_resistance",
            () -> new RangedAttribute("attribute.sarkazs_furnace_side_fables.dark_resistance", 0.0D, 0.0D, 1024.0D)
                    .m_22084_(true));
    public static final RegistryObject<Attribute> MAGIC_RESISTANCE = ATTRIBUTES.register("magic_resistance",
            () -> new RangedAttribute("attribute.sarkazs_furnace_side_fables.magic_resistance", 0.0D, 0.0D, 1024.0D)
                    .m_22084_(true));
    public static final RegistryObject<Attribute> COMBUSTION_RESISTANCE = ATTRIBUTES.register("combustion_resistance",
            () -> new RangedAttribute("attribute.sarkazs_furnace_side_fables.combustion_resistance", 0.0D, 0.0D, 1024.0D)
                    .m_22084_(true));
    public static final RegistryObject<Attribute> CORROSION_RESISTANCE = ATTRIBUTES.register("corrosion_resistance",
            () -> new RangedAttribute("attribute.sarkazs_furnace_side_fables.corrosion_resistance", 0.0D, 0.0D, 1024.0D)
                    .m_22084_(true));
    public static final RegistryObject<Attribute> ELEMENTAL_RESISTANCE = ATTRIBUTES.register("elemental_resistance",
            () -> new RangedAttribute("attribute.sarkazs_furnace_side_fables.elemental_resistance", 0.0D, 0.0D, 1024.0D)
                    .m_22084_(true));
    public static final RegistryObject<Attribute> THOUGHT_LOAD_LIMIT = ATTRIBUTES.register("thought_load_limit",
            () -> new RangedAttribute("attribute.sarkazs_furnace_side_fables.thought_load_limit", 0.0D, 0.0D, 1024.0D)
                    .m_22084_(true));

    private ModAttributes() {
    }

    /**
     * Expects to be subscribed to EntityAttributeModificationEvent; run before the attributes are
     * registered, the get() calls fail.
     */
    public static void onEntityAttributeModification(EntityAttributeModificationEvent event) {
        // Every attribute goes to the same entity type; other types do not gain them through this
        // handler. A new attribute above needs a matching add here or that entity type lacks it.
        event.add(EntityType.f_20532_, DARK_RESISTANCE.get());
        event.add(EntityType.f_20532_, MAGIC_RESISTANCE.get());
        event.add(EntityType.f_20532_, COMBUSTION_RESISTANCE.get());
        event.add(EntityType.f_20532_, CORROSION_RESISTANCE.get());
        event.add(EntityType.f_20532_, ELEMENTAL_RESISTANCE.get());
        event.add(EntityType.f_20532_, THOUGHT_LOAD_LIMIT.get());
    }
}
