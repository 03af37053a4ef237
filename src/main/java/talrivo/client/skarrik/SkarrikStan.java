/*
 * Per-frame render data for the Skarrik: which weapon it holds and one AnimationState for each
 * keyframe animation. SkarrikRenderer.extractRenderState fills it and SkarrikModel.setupAnim reads
 * it.
 */
package talrivo.client.skarrik;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.AnimationState;

/**
 * Stan renderowania Skarrika: broń i osobny stan każdej animacji.
 */
public class SkarrikStan extends LivingEntityRenderState {

    /**
     * True while the Skarrik uses the spear. It hides both swords and the back pole, shows the
     * spear and stops the arm swing while walking.
     */
    public boolean wlocznia;

    /**
     * The fields are final and created once, so the renderer copies into these same objects each
     * frame instead of replacing them.
     */
    public final AnimationState bezczynnosc = new AnimationState();
    public final AnimationState postawa = new AnimationState();

    public final AnimationState dowodzenie = new AnimationState();
    public final AnimationState kombo = new AnimationState();
    public final AnimationState skok = new AnimationState();
    public final AnimationState unik = new AnimationState();
    public final AnimationState zmiana = new AnimationState();
    public final AnimationState ryk = new AnimationState();
    public final AnimationState wezwanie = new AnimationState();
    public final AnimationState pchniecie = new AnimationState();
    public final AnimationState zamiatanie = new AnimationState();
    public final AnimationState cios = new AnimationState();
    public final AnimationState wir = new AnimationState();
}
