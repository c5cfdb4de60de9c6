/*
 * Lists the era types. Each has an id that builds its translation keys and logo texture path, the
 * pixel width and height of that texture, and a natural weight value. byId maps an id string back
 * to its type.
 */
package com.gallevia.themassestravels.content.era.common;

import com.gallevia.themassestravels.TheMassesTravelsMod;

import net.minecraft.resources.ResourceLocation;

public enum EraType {
    /**
     * The last argument is the natural weight. Eight types share 10, while PARADOX and BAKA have
     * 2. The middle pair is the logo size in pixels.
     */
    DISASTER("disaster", 85, 57, 10),
    DEMON_KING("demon_king", 86, 58, 10),
    SUFFERING("suffering", 91, 51, 10),
    FINANCIAL("financial", 88, 56, 10),
    WONDER("wonder", 91, 54, 10),
    CROWDED("crowded", 83, 54, 10),
    PHILOSOPHY("philosophy", 82, 56, 10),
    PROSPERITY("prosperity", 92, 55, 10),
    PARADOX("paradox", 83, 49, 2),
    BAKA("baka", 32, 32, 2);

    private final String id;
    private final int textureWidth;
    private final int textureHeight;
    private final int naturalWeight;

    EraType(String id, int textureWidth, int textureHeight, int naturalWeight) {
        this.id = id;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
        this.naturalWeight = naturalWeight;
    }

    public String id() {
        return id;
    }

    public String translationKey() {
        return "era.sarkazs_furnace_side_fables." + id;
    }

    /**
     * Appends .intro to the base key; for WONDER this gives
     * era.sarkazs_furnace_side_fables.wonder.intro.
     */
    public String introTranslationKey() {
        return translationKey() + ".intro";
    }

    /**
     * Returns true for every type. logoTexture() builds a path from any id, for example
     * textures/gui/era/crowded.png for CROWDED, resolved through TheMassesTravelsMod.id.
     */
    public boolean hasLogo() {
        return true;
    }

    public ResourceLocation logoTexture() {
        return TheMassesTravelsMod.id("textures/gui/era/" + id + ".png");
    }

    public int textureWidth() {
        return textureWidth;
    }

    public int textureHeight() {
        return textureHeight;
    }

    public int naturalWeight() {
        return naturalWeight;
    }

    /**
     * Linear scan over values() comparing ids. It returns null when nothing matches, including for
     * a null id.
     */
    public static EraType byId(String id) {
        for (EraType type : values()) {
            if (type.id.equals(id)) {
                return type;
            }
        }
        return null;
    }
}
