/*
 * Supplies the client-side sky, cloud and fog rendering rules for the dimension whose effects ID
 * is time_triumph.
 */
package com.gallevia.themassestravels.content.timetriumph.client;

import com.gallevia.themassestravels.TheMassesTravelsMod;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public final class TimeTriumphDimensionEffects extends DimensionSpecialEffects {
    public static final ResourceLocation EFFECTS_ID = TheMassesTravelsMod.id("time_triumph");

    public TimeTriumphDimensionEffects() {
        // The NaN cloud height turns clouds off. The dimension also gets no ground flag, a normal
        // sky, and neither a forced bright lightmap nor constant ambient light.
        super(Float.NaN, false, SkyType.NORMAL, false, false);
    }

    @Override
    public Vec3 m_5927_(Vec3 fogColor, float brightness) {
        // The brightness is mapped onto 0.06 to 1.0 so the fog never goes fully black. For
        // example, brightness 0 gives 0.06 and brightness 0.5 gives 0.53.
        float scale = brightness * 0.94F + 0.06F;
        // The same factor scales each colour component, so the fog's hue is kept and only its
        // brightness changes.
        return fogColor.m_82542_(scale, scale, scale);
    }

    @Override
    public boolean m_5781_(int x, int z) {
        return false;
    }
}
