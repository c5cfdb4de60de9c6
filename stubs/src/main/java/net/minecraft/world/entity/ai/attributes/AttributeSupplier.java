// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeSupplier: default attribute instances of an entity type
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class AttributeSupplier {
    private final Map<Attribute, AttributeInstance> instances;

    public AttributeSupplier(Map<Attribute, AttributeInstance> instances) {
        // Map.copyOf keeps no insertion order, unlike the library's ImmutableMap copy, so
        // Builder(supplier) may re-add entries in another order.
        this.instances = Map.copyOf(instances);
    }

    public boolean m_22258_(Attribute attribute) { return instances.containsKey(attribute); } // hasAttribute

    public double m_22245_(Attribute attribute) { // getValue
        AttributeInstance instance = instances.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.m_22135_();
    }

    public AttributeInstance m_22250_(Consumer<AttributeInstance> onDirty, Attribute attribute) { // createInstance
        AttributeInstance template = instances.get(attribute);
        if (template == null) return null;
        AttributeInstance instance = new AttributeInstance(attribute, onDirty);
        instance.m_22102_(template);
        return instance;
    }

    public static Builder m_22244_() { return new Builder(); } // builder

    public static class Builder {
        private final Map<Attribute, AttributeInstance> builder = new LinkedHashMap<>();
        private boolean instanceFrozen;

        public Builder() {
        }

        public Builder(AttributeSupplier supplier) {
            builder.putAll(supplier.instances);
        }

        private AttributeInstance create(Attribute attribute) {
            AttributeInstance instance = new AttributeInstance(attribute, changed -> {
                if (instanceFrozen) throw new UnsupportedOperationException("Tried to change value for default attribute instance: " + attribute);
            });
            builder.put(attribute, instance);
            return instance;
        }

        public Builder m_22266_(Attribute attribute) { // add
            create(attribute);
            return this;
        }

        public Builder m_22268_(Attribute attribute, double value) { // add
            create(attribute).m_22100_(value);
            return this;
        }

        public boolean hasAttribute(Attribute attribute) {
            return builder.containsKey(attribute);
        }

        public void combine(Builder other) {
            builder.putAll(other.builder);
        }

        public AttributeSupplier m_22265_() { // build
            instanceFrozen = true;
            return new AttributeSupplier(builder);
        }
    }
}
