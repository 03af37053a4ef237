// Plain stand-in for the game's (or its loader's) net.minecraft.client.animation.KeyframeAnimation: only what TalriVo calls.
package net.minecraft.client.animation;

public class KeyframeAnimation {
    record Wpis(net.minecraft.client.model.geom.ModelPart czesc, AnimationChannel kanal) {
    }

    private final AnimationDefinition definicja;
    private final java.util.List<Wpis> wpisy;

    KeyframeAnimation(AnimationDefinition definicja, java.util.List<Wpis> wpisy) {
        this.definicja = definicja;
        this.wpisy = wpisy;
    }

    /** Adds the pose at the state's running time, when the state has started. */
    public void apply(net.minecraft.world.entity.AnimationState stan, float wiekTikow) {
        apply(stan, wiekTikow, 1.0f);
    }

    public void apply(net.minecraft.world.entity.AnimationState stan, float wiekTikow, float predkosc) {
        if (stan.isStarted()) {
            apply((long) (stan.getTimeInMillis(wiekTikow) * predkosc), 1.0f);
        }
    }

    /** Adds each channel's value at the time (wrapped when looping) to its part. */
    public void apply(long milisekundy, float skala) {
        float sek = milisekundy / 1000.0f;
        if (definicja.looping() && definicja.lengthInSeconds() > 0) {
            sek %= definicja.lengthInSeconds();
        }
        org.joml.Vector3f wynik = new org.joml.Vector3f();
        for (Wpis w : wpisy) {
            Keyframe[] k = w.kanal().keyframes();
            if (k.length == 0) {
                continue;
            }
            int b = 0;
            while (b < k.length - 1 && k[b].timestamp() < sek) {
                b++;
            }
            int a = Math.max(0, b - 1);
            float rozpietosc = k[b].timestamp() - k[a].timestamp();
            float t = rozpietosc > 0 ? Math.max(0.0f, Math.min(1.0f, (sek - k[a].timestamp()) / rozpietosc)) : 0.0f;
            if (sek >= k[k.length - 1].timestamp()) {
                a = b = k.length - 1;
                t = 0.0f;
            }
            k[b].interpolation().apply(wynik, t, k, a, b, skala);
            w.kanal().target().apply(w.czesc(), wynik);
        }
    }
}
