// Stand-in for net.minecraftforge.event.entity.EntityAttributeModificationEvent: extra attributes for existing types
package net.minecraftforge.event.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeModificationEvent extends Event {
    public record Addition(Attribute attribute, Double value) {
    }

    private final List<EntityType<? extends LivingEntity>> types;
    private final Map<EntityType<? extends LivingEntity>, List<Addition>> additions = new LinkedHashMap<>();

    public EntityAttributeModificationEvent(List<EntityType<? extends LivingEntity>> types) {
        this.types = types;
    }

    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute, double value) {
        additions.computeIfAbsent(entityType, k -> new ArrayList<>()).add(new Addition(attribute, value));
    }

    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute) {
        additions.computeIfAbsent(entityType, k -> new ArrayList<>()).add(new Addition(attribute, null));
    }

    /**
     * This stub checks only the additions made through this event. Forge's version also counts
     * attributes already in the type's default supplier.
     */
    public boolean has(EntityType<? extends LivingEntity> entityType, Attribute attribute) {
        return additions.getOrDefault(entityType, List.of()).stream().anyMatch(a -> a.attribute() == attribute);
    }

    public List<EntityType<? extends LivingEntity>> getTypes() {
        return Collections.unmodifiableList(types);
    }

    public Map<EntityType<? extends LivingEntity>, List<Addition>> getAdditions() {
        return Collections.unmodifiableMap(additions);
    }
}
