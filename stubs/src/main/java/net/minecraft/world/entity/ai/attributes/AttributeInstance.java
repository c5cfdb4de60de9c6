// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeInstance: base value plus modifiers
package net.minecraft.world.entity.ai.attributes;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

public class AttributeInstance {
    private final Attribute attribute;
    private final Consumer<AttributeInstance> onDirty;
    private final Map<AttributeModifier.Operation, Set<AttributeModifier>> byOperation = new EnumMap<>(AttributeModifier.Operation.class);
    private final Map<UUID, AttributeModifier> byId = new LinkedHashMap<>();
    private final Set<AttributeModifier> permanent = new HashSet<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute;
        this.onDirty = onDirty;
        this.baseValue = attribute.m_22082_();
        for (AttributeModifier.Operation op : AttributeModifier.Operation.values()) byOperation.put(op, new LinkedHashSet<>());
    }

    public Attribute m_22099_() { return attribute; } // getAttribute
    public double m_22115_() { return baseValue; } // getBaseValue

    public void m_22100_(double value) { // setBaseValue
        if (value != baseValue) {
            baseValue = value;
            onDirty.accept(this);
        }
    }

    public Set<AttributeModifier> m_22104_(AttributeModifier.Operation operation) { return byOperation.get(operation); } // getModifiers
    public AttributeModifier m_22111_(UUID id) { return byId.get(id); } // getModifier
    public boolean m_22109_(AttributeModifier modifier) { return byId.get(modifier.m_22209_()) != null; } // hasModifier

    public void m_22118_(AttributeModifier modifier) { // addTransientModifier
        if (byId.putIfAbsent(modifier.m_22209_(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        byOperation.get(modifier.m_22217_()).add(modifier);
        onDirty.accept(this);
    }

    public void m_22125_(AttributeModifier modifier) { // addPermanentModifier
        m_22118_(modifier);
        permanent.add(modifier);
    }

    public void m_22130_(AttributeModifier modifier) { // removeModifier
        byOperation.get(modifier.m_22217_()).remove(modifier);
        byId.remove(modifier.m_22209_());
        permanent.remove(modifier);
        onDirty.accept(this);
    }

    public void m_22120_(UUID id) { // removeModifier
        AttributeModifier modifier = byId.get(id);
        if (modifier != null) m_22130_(modifier);
    }

    /**
     * Recomputes on every call, while Minecraft's class caches the result until a change marks it
     * dirty; both give the same number.
     */
    public double m_22135_() { // getValue
        double value = baseValue;
        for (AttributeModifier m : byOperation.get(AttributeModifier.Operation.ADDITION)) value += m.m_22218_();
        double result = value;
        for (AttributeModifier m : byOperation.get(AttributeModifier.Operation.MULTIPLY_BASE)) result += value * m.m_22218_();
        for (AttributeModifier m : byOperation.get(AttributeModifier.Operation.MULTIPLY_TOTAL)) result *= 1.0D + m.m_22218_();
        return attribute.m_6740_(result);
    }

    public void m_22102_(AttributeInstance other) { // replaceFrom
        baseValue = other.baseValue;
        byId.clear();
        permanent.clear();
        byOperation.values().forEach(Set::clear);
        // Copying goes through addTransientModifier, so onDirty fires once per copied modifier and
        // again below, while Minecraft's replaceFrom copies the maps directly and fires it once.
        other.byId.values().forEach(this::m_22118_);
        permanent.addAll(other.permanent);
        onDirty.accept(this);
    }
}
