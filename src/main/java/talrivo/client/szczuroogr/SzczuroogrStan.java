/*
 * Carries the six keyframe animation states, which the renderer copies from the entity each frame
 * and SzczuroogrModel applies.
 */
package talrivo.client.szczuroogr;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.AnimationState;

/** Klatkowy stan animacji dla renderera szczuroogra. */
public class SzczuroogrStan extends LivingEntityRenderState {
    public final AnimationState bezczynnosc = new AnimationState();
    public final AnimationState grzmot = new AnimationState();
    public final AnimationState seria = new AnimationState();
    public final AnimationState skok = new AnimationState();
    public final AnimationState ryk = new AnimationState();
    public final AnimationState szal = new AnimationState();
}
