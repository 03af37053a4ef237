// Plain stand-in for the game's consumable item component: how long using it takes and how it looks.
package net.minecraft.world.item.component;

/**
 * Unlike the game's component, it has no sound or on-consume effects.
 */
public record Consumable(float consumeSeconds, String animation) {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private float sekundy = 1.6f;
        private String animacja = "eat";

        public Builder consumeSeconds(float s) {
            sekundy = s;
            return this;
        }

        public Builder animation(String a) {
            animacja = a;
            return this;
        }

        public Consumable build() {
            return new Consumable(sekundy, animacja);
        }
    }
}
