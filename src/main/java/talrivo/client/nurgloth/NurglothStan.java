/*
 * Carries per-frame data from the entity to NurglothModel and NurglothRenderer: one clock per
 * keyframe animation, filled by copyFrom, plus the action code, the shield flag and the
 * visibility.
 */
package talrivo.client.nurgloth;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.AnimationState;

/**
    Stan renderu Nurglotha: zegary animacji, bieżąca akcja, tarcza
    i widoczność.
 */
public class NurglothStan extends LivingEntityRenderState {
    public final AnimationState bezczynnosc = new AnimationState();
    public final AnimationState ryk = new AnimationState();
    public final AnimationState kosa = new AnimationState();
    public final AnimationState teleport = new AnimationState();
    public final AnimationState wir = new AnimationState();
    public final AnimationState erupcja = new AnimationState();
    public final AnimationState horda = new AnimationState();
    public final AnimationState zejscie = new AnimationState();

    /**
     * Codes 1 to 5, 7 and 8 select an arm track, and code 3 also enables the teleport fade.
     */
    public byte akcja;
    /**
     * When true, the shield swirl layer is drawn.
     */
    public boolean tarcza;

    // skala modelu i cienia, 1 = w pełni widoczny
    public float widocznosc = 1f;
}
