// Stand-in for net.minecraft.world.entity.ai.attributes.Attribute: a named value with a default
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private boolean syncable;

    protected Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    public double m_22082_() { return defaultValue; } // getDefaultValue
    public boolean m_22086_() { return syncable; } // isClientSyncable
    public double m_6740_(double value) { return value; } // sanitizeValue
    public String m_22087_() { return descriptionId; } // getDescriptionId

    public Attribute m_22084_(boolean syncable) { // setSyncable
        this.syncable = syncable;
        return this;
    }

    @Override public String toString() { return descriptionId; }
}
