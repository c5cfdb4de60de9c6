// Stand-in for net.minecraft.world.food.FoodProperties: nutrition and saturation of a food item
package net.minecraft.world.food;

public class FoodProperties {
    private final int nutrition;
    private final float saturationModifier;
    private final boolean canAlwaysEat;

    FoodProperties(int nutrition, float saturationModifier, boolean canAlwaysEat) {
        this.nutrition = nutrition;
        this.saturationModifier = saturationModifier;
        this.canAlwaysEat = canAlwaysEat;
    }

    public int m_38744_() { return nutrition; } // getNutrition
    public float m_38745_() { return saturationModifier; } // getSaturationModifier
    public boolean m_38747_() { return canAlwaysEat; } // canAlwaysEat

    /**
     * Unlike the game's builder, this one has no meat or fast-food flag and attaches no effects,
     * so the food it builds gives only nutrition and saturation.
     */
    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;

        public Builder m_38760_(int nutrition) { // nutrition
            this.nutrition = nutrition;
            return this;
        }

        public Builder m_38758_(float saturationModifier) { // saturationMod
            this.saturationModifier = saturationModifier;
            return this;
        }

        public Builder m_38765_() { // alwaysEat
            this.canAlwaysEat = true;
            return this;
        }

        public FoodProperties m_38767_() { // build
            return new FoodProperties(nutrition, saturationModifier, canAlwaysEat);
        }
    }
}
