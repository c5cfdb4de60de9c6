// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeMap: an entity's live attribute instances
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import com.google.common.collect.Multimap;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Set<AttributeInstance> dirtyAttributes = new HashSet<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    private void onAttributeModified(AttributeInstance instance) {
        if (instance.m_22099_().m_22086_()) dirtyAttributes.add(instance);
    }

    public Set<AttributeInstance> m_22145_() { return dirtyAttributes; } // getDirtyAttributes

    public AttributeInstance m_22146_(Attribute attribute) { // getInstance
        return attributes.computeIfAbsent(attribute, a -> supplier.m_22250_(this::onAttributeModified, a));
    }

    public boolean m_22171_(Attribute attribute) { // hasAttribute
        return attributes.get(attribute) != null || supplier.m_22258_(attribute);
    }

    public double m_22181_(Attribute attribute) { // getValue
        AttributeInstance instance = attributes.get(attribute);
        return instance != null ? instance.m_22135_() : supplier.m_22245_(attribute);
    }

    public Collection<AttributeInstance> m_22170_() { // getSyncableAttributes
        return attributes.values().stream().filter(i -> i.m_22099_().m_22086_()).toList();
    }

    public void m_22161_(Multimap<Attribute, AttributeModifier> modifiers) { // removeAttributeModifiers
        modifiers.asMap().forEach((attribute, list) -> {
            AttributeInstance instance = attributes.get(attribute);
            if (instance != null) list.forEach(m -> instance.m_22120_(m.m_22209_()));
        });
    }

    public void m_22178_(Multimap<Attribute, AttributeModifier> modifiers) { // addTransientAttributeModifiers
        modifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = m_22146_(attribute);
            if (instance != null) {
                instance.m_22120_(modifier.m_22209_());
                instance.m_22118_(modifier);
            }
        });
    }
}
