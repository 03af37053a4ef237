/*
 * Per-frame render state for Psotka: the base living-entity data plus one AnimationState per
 * animation, filled by PsotkaRenderer and read by PsotkaModel.setupAnim.
 */
package talrivo.client.psotka;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.AnimationState;

public class PsotkaStan extends LivingEntityRenderState {

    public final AnimationState bezczynnosc = new AnimationState();
    public final AnimationState wezwanie = new AnimationState();
    public final AnimationState zal = new AnimationState();
    public final AnimationState koniec = new AnimationState();
    public final AnimationState oburzenie = new AnimationState();
}
