/*
 * Holds per-frame copies of the boss's ten animation states, written by
 * PomiotRenderer.extractRenderState and read by PomiotModel.setupAnim alongside the inherited walk
 * and look fields.
 */
package talrivo.client.pomiot;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.AnimationState;

/**
 * RenderState dla PomiotRenderer: kopie stanow animacji bossa.
 */
public class PomiotStan extends LivingEntityRenderState {
    /**
     * Fields are final and reused; each frame overwrites their contents through copyFrom.
     */
    public final AnimationState bezczynnosc = new AnimationState();
    public final AnimationState ryk = new AnimationState();
    public final AnimationState kombo = new AnimationState();
    public final AnimationState walniecie = new AnimationState();
    public final AnimationState zamach = new AnimationState();
    public final AnimationState chwyt = new AnimationState();
    public final AnimationState trzyma = new AnimationState();
    public final AnimationState rzut = new AnimationState();
    public final AnimationState ogluszenie = new AnimationState();
    public final AnimationState macka = new AnimationState();
}
