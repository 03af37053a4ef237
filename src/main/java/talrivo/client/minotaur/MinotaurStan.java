/*
 * Render data for one Minotaur frame: the living-entity fields plus eight AnimationState objects,
 * which MinotaurRenderer.extractRenderState fills from the entity and MinotaurModel.setupAnim uses
 * to apply the matching keyframe animations.
 */
package talrivo.client.minotaur;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.AnimationState;

/**
 * Stan renderowania Minotaura z ośmioma animacjami, każda z własnym AnimationState.
 */
public class MinotaurStan extends LivingEntityRenderState {
    public final AnimationState bezczynnosc = new AnimationState();
    public final AnimationState ryk = new AnimationState();
    public final AnimationState kombo = new AnimationState();
    public final AnimationState szarza = new AnimationState();
    public final AnimationState ogluszenie = new AnimationState();
    public final AnimationState rogi = new AnimationState();
    public final AnimationState wir = new AnimationState();
    public final AnimationState tupniecie = new AnimationState();
}
