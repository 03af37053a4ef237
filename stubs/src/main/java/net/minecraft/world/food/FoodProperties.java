// Plain stand-in for the game's (or its loader's) net.minecraft.world.food.FoodProperties: only what TalriVo calls.
package net.minecraft.world.food;

/** What eating gives: hunger points, saturation, and whether it can be eaten when full. */
public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat) {
    public static final class Builder {
        private int punkty;
        private float nasycenie;
        private boolean zawsze;

        public Builder nutrition(int n) {
            punkty = n;
            return this;
        }

        /** Saturation is nutrition × modifier × 2. */
        public Builder saturationModifier(float m) {
            nasycenie = m;
            return this;
        }

        public Builder alwaysEdible() {
            zawsze = true;
            return this;
        }

        public FoodProperties build() {
            return new FoodProperties(punkty, punkty * nasycenie * 2.0f, zawsze);
        }
    }
}
