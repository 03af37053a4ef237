package talrivo.client.deathrattler;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.AnimationState;

import talrivo.client.rasknitt.RasknittStan;

/**
 * Stan renderowania Deathrattlera.
 */
public class DeathrattlerStan extends LivingEntityRenderState {

    /**
     * One state per keyframe animation in the model, copied from the entity every frame in
     * extractRenderState.
     */
    public final AnimationState bezczynnosc = new AnimationState();
    public final AnimationState ogien = new AnimationState();
    public final AnimationState cios = new AnimationState();
    public final AnimationState zamach = new AnimationState();
    public final AnimationState szarza = new AnimationState();
    public final AnimationState ogluszenie = new AnimationState();
    public final AnimationState ryk = new AnimationState();
    public final AnimationState bokPrawo = new AnimationState();
    public final AnimationState bokLewo = new AnimationState();
    public final AnimationState minigun = new AnimationState();

    /** Kat obrotu luf w stopniach; 0 gdy miniguny nie dzialaja. */
    public float katLuf;

    /** Skala jezdzca; 0 gdy nikt nie siedzi w siodle. */
    public float skalaJezdzca;

    /** Stan renderowania jezdzca. */
    public final RasknittStan jezdziec =
            new RasknittStan();
}
