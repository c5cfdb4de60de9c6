// Stand-in for net.minecraft.client.renderer.DimensionSpecialEffects: a dimension's sky and fog settings
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.Vec3;

public abstract class DimensionSpecialEffects {
    /** The effects registered through Forge's RegisterDimensionSpecialEffectsEvent, by a dimension type's effects id. */
    public static final Map<ResourceLocation, DimensionSpecialEffects> EFFECTS = new HashMap<>();
    private final float cloudLevel;
    private final boolean hasGround;
    private final SkyType skyType;
    private final boolean forceBrightLightmap;
    private final boolean constantAmbientLight;

    public DimensionSpecialEffects(float cloudLevel, boolean hasGround, SkyType skyType,
            boolean forceBrightLightmap, boolean constantAmbientLight) {
        this.cloudLevel = cloudLevel;
        this.hasGround = hasGround;
        this.skyType = skyType;
        this.forceBrightLightmap = forceBrightLightmap;
        this.constantAmbientLight = constantAmbientLight;
    }

    /**
     * The map starts empty in this stub, so every id gives null until registered, while
     * Minecraft's map starts with the overworld, nether and end effects.
     */
    public static DimensionSpecialEffects m_108876_(DimensionType type) { // forType
        return EFFECTS.get(type.effectsLocation());
    }

    public abstract Vec3 m_5927_(Vec3 fogColor, float brightness); // getBrightnessDependentFogColor

    public abstract boolean m_5781_(int x, int z); // isFoggyAt

    public enum SkyType {
        NONE, NORMAL, END
    }
}
