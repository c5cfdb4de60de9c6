/*
 * Reads an item stack's tag to detect particular Tetra-style materials and improvements. Material
 * checks look at every tag key ending in "_material" and compare the last path segment of its
 * string value. Improvement checks count int-typed keys that have a positive value and whose text
 * after the last colon contains the improvement key. The Finale and Wuchou helpers combine these
 * two counts, and isModularItem only tests for an "id" key. A null stack, a stack for which
 * m_41619_ is true, or a stack with no tag gives zero or false in every method.
 */
package com.gallevia.themassestravels.compat.tetra;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class TetraCompat {
    private static final String MODULAR_IDENTIFIER_KEY = "id";
    private static final String MATERIAL_KEY_SUFFIX = "_material";

    public static final String FINALE_RESONANCE_MATERIAL_KEY = "finale_resonance";
    public static final String WUCHOU_INGOT_MATERIAL_KEY = "wuchou_ingot";
    public static final String FINALE_REFUSAL_IMPROVEMENT_KEY = "finale_refusal";
    public static final String THOUGHT_CORRECTION_IMPROVEMENT_KEY = "thought_correction";

    private TetraCompat() {
    }

    public static boolean isFinaleResonanceWeapon(ItemStack stack) {
        return hasMaterial(stack, FINALE_RESONANCE_MATERIAL_KEY);
    }

    public static boolean isWuchouIngotWeapon(ItemStack stack) {
        return hasMaterial(stack, WUCHOU_INGOT_MATERIAL_KEY);
    }

    /**
     * Counts matching keys, not their summed values: "a:finale_refusal" at 3 and
     * "b:finale_refusal" at 1 give 2. The match is a substring search after the last colon, so a
     * key with no colon is never counted.
     */
    public static int improvementCount(ItemStack stack, String improvementKey) {
        CompoundTag tag = stack == null || stack.m_41619_() ? null : stack.m_41783_();
        if (tag == null) {
            return 0;
        }
        int count = 0;
        for (String key : tag.m_128431_()) {
            int colon = key.lastIndexOf(':');
            if (colon < 0 || key.indexOf(improvementKey, colon + 1) < 0) {
                continue;
            }
            // 3 is the int tag type
            if (tag.m_128435_(key) != 3) {
                continue;
            }
            if (tag.m_128451_(key) > 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * True when any part uses the resonance material, or when at least one matching improvement
     * key has a positive value.
     */
    public static boolean hasFinaleRefusalTrait(ItemStack stack) {
        return isFinaleResonanceWeapon(stack)
                || improvementCount(stack, FINALE_REFUSAL_IMPROVEMENT_KEY) > 0;
    }

    /**
     * Takes the larger of the two counts rather than their sum: two wuchou_ingot parts plus one
     * thought_correction improvement give 2, not 3.
     */
    public static int wuchouTraitCount(ItemStack stack) {
        return Math.max(
                materialCount(stack, WUCHOU_INGOT_MATERIAL_KEY),
                improvementCount(stack, THOUGHT_CORRECTION_IMPROVEMENT_KEY));
    }

    public static boolean hasWuchouTrait(ItemStack stack) {
        return wuchouTraitCount(stack) > 0;
    }

    public static int materialCount(ItemStack stack, String materialKey) {
        CompoundTag tag = stack == null || stack.m_41619_() ? null : stack.m_41783_();
        if (tag == null) {
            return 0;
        }
        int count = 0;
        for (String key : tag.m_128431_()) {
            if (!key.endsWith(MATERIAL_KEY_SUFFIX)) {
                continue;
            }
            // For example, "blade_material" holding "metal/wuchou_ingot" yields "wuchou_ingot",
            // while a value with no slash is compared whole; each matching key adds one.
            String variantKey = tag.m_128461_(key);
            int slash = variantKey.lastIndexOf('/');
            String material = slash < 0 ? variantKey : variantKey.substring(slash + 1);
            if (materialKey.equals(material)) {
                count++;
            }
        }
        return count;
    }

    public static boolean hasMaterial(ItemStack stack, String materialKey) {
        return materialCount(stack, materialKey) > 0;
    }

    public static boolean isModularItem(ItemStack stack) {
        CompoundTag tag = stack == null || stack.m_41619_() ? null : stack.m_41783_();
        return tag != null && tag.m_128441_(MODULAR_IDENTIFIER_KEY);
    }
}
