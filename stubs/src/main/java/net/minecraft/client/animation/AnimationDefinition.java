// Plain stand-in for the game's (or its loader's) net.minecraft.client.animation.AnimationDefinition: only what TalriVo calls.
package net.minecraft.client.animation;

public record AnimationDefinition(float lengthInSeconds, boolean looping,
                                  java.util.Map<String, java.util.List<AnimationChannel>> boneAnimations) {
    /** Binds the channels to the parts of the tree that carry their names (a name with no part moves nothing). */
    public KeyframeAnimation bake(net.minecraft.client.model.geom.ModelPart root) {
        java.util.Map<String, net.minecraft.client.model.geom.ModelPart> poNazwie = new java.util.HashMap<>();
        zbierz(root, poNazwie);
        java.util.List<KeyframeAnimation.Wpis> wpisy = new java.util.ArrayList<>();
        boneAnimations.forEach((nazwa, kanaly) -> {
            net.minecraft.client.model.geom.ModelPart p = poNazwie.get(nazwa);
            if (p != null) {
                kanaly.forEach(k -> wpisy.add(new KeyframeAnimation.Wpis(p, k)));
            }
        });
        return new KeyframeAnimation(this, wpisy);
    }

    private static void zbierz(net.minecraft.client.model.geom.ModelPart p, java.util.Map<String, net.minecraft.client.model.geom.ModelPart> wynik) {
        p.children().forEach((n, d) -> {
            wynik.putIfAbsent(n, d);
            zbierz(d, wynik);
        });
    }

    public static final class Builder {
        private final float dlugosc;
        private boolean zapetlona;
        private final java.util.Map<String, java.util.List<AnimationChannel>> kosci = new java.util.LinkedHashMap<>();

        private Builder(float dlugosc) {
            this.dlugosc = dlugosc;
        }

        public static Builder withLength(float sekundy) {
            return new Builder(sekundy);
        }

        public Builder looping() {
            zapetlona = true;
            return this;
        }

        public Builder addAnimation(String kosc, AnimationChannel kanal) {
            kosci.computeIfAbsent(kosc, k -> new java.util.ArrayList<>()).add(kanal);
            return this;
        }

        public AnimationDefinition build() {
            return new AnimationDefinition(dlugosc, zapetlona, java.util.Map.copyOf(kosci));
        }
    }
}
