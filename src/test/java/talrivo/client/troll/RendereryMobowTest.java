/*
 * Checks that every mob renderer in the table actually poses its model for a live entity. moby
 * builds one argument pair per mob, registering the entity type on demand when fetching it throws
 * IllegalStateException. modelUstawiaSieDlaStanu then spawns the mob in a fresh client level,
 * ticks it, advances its walk animation, builds a render state and submits it. The test passes
 * when at least one model part's stored pose differs from its initial pose. A renderer that leaves
 * every part at rest fails, with the entity type as the message.
 */
package talrivo.client.troll;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Supplier;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import talrivo.client.bodvarr.BodvarrRenderer;
import talrivo.client.chaos.ChaosRenderer;
import talrivo.client.deathrattler.DeathrattlerRenderer;
import talrivo.client.minotaur.MinotaurRenderer;
import talrivo.client.nurgloth.NurglothRenderer;
import talrivo.client.psotka.KotolakModel;
import talrivo.client.psotka.KotolakRenderer;
import talrivo.client.psotka.PsotkaRenderer;
import talrivo.client.rasknitt.RasknittRenderer;
import talrivo.client.skarrik.SkarrikRenderer;
import talrivo.client.szczuroogr.SzczuroogrRenderer;
import talrivo.client.szczury.SzczurRenderer;
import talrivo.common.bodvarr.Bodvarr;
import talrivo.common.deathrattler.Deathrattler;
import talrivo.common.minotaur.Minotaur;
import talrivo.common.nurgloth.Nurgloth;
import talrivo.common.psotka.Miedziak;
import talrivo.common.psotka.Psotka;
import talrivo.common.rasknitt.Rasknitt;
import talrivo.common.skarrik.Skarrik;
import talrivo.common.szczuroogr.Szczuroogr;
import talrivo.common.szczury.Szczur;
import talrivo.common.troll.Troll;

class RendereryMobowTest {

    /**
     * An IllegalStateException from the type supplier is read as "not registered yet", so the
     * registration runs and the supplier is called a second time. If that second call still
     * throws, building the arguments fails. Registration runs only for rows whose lookup failed.
     */
    private static <T extends Mob> Arguments mob(Supplier<EntityType<? extends T>> typ, Runnable rejestruj,
            EntityRendererProvider<T> renderer) {
        try {
            typ.get();
        } catch (IllegalStateException e) {
            rejestruj.run();
        }
        return Arguments.of(typ.get(), renderer);
    }

    /**
     * Each row pairs a type getter, a registration and a renderer factory. Miedziak and both
     * Szczur rows use lambdas to pass an extra kind to the renderer constructor, and the FANATYK
     * kind is drawn by ChaosRenderer, not SzczurRenderer.
     */
    static Stream<Arguments> moby() {
        return Stream.of(
                mob(Troll::typ, Troll::zarejestruj, TrollRenderer::new),
                mob(Szczuroogr::typ, Szczuroogr::zarejestruj, SzczuroogrRenderer::new),
                mob(Deathrattler::typ, Deathrattler::zarejestruj, DeathrattlerRenderer::new),
                mob(Rasknitt::typ, Rasknitt::zarejestruj, RasknittRenderer::new),
                mob(Skarrik::typ, Skarrik::zarejestruj, SkarrikRenderer::new),
                mob(Minotaur::typ, Minotaur::zarejestruj, MinotaurRenderer::new),
                mob(Bodvarr::typ, Bodvarr::zarejestruj, BodvarrRenderer::new),
                mob(Nurgloth::typ, Nurgloth::zarejestruj, NurglothRenderer::new),
                mob(Psotka::typ, Psotka::zarejestruj, PsotkaRenderer::new),
                mob(Miedziak::typ, Miedziak::zarejestruj, k -> new KotolakRenderer(k, KotolakModel.Rodzaj.MIEDZIAK)),
                mob(() -> Szczur.typ(Szczur.Rodzaj.TARCZOWNIK), Szczur::zarejestruj, k -> new SzczurRenderer(k, Szczur.Rodzaj.TARCZOWNIK)),
                mob(() -> Szczur.typ(Szczur.Rodzaj.FANATYK), Szczur::zarejestruj, k -> new ChaosRenderer(k, Szczur.Rodzaj.FANATYK)));
    }

    @ParameterizedTest
    @MethodSource("moby")
    @SuppressWarnings({"unchecked", "rawtypes"})
    <T extends Mob> void modelUstawiaSieDlaStanu(EntityType<T> typ, EntityRendererProvider<T> dostawca) {
        // The mob must be in the level before ticking, or tickEntities would not advance it.
        ClientLevel swiat = new ClientLevel();
        T mob = typ.create(swiat, EntitySpawnReason.MOB_SUMMONED);
        swiat.addFreshEntity(mob);
        // Kilka tikow klienta odpala animacje bezczynnosci; krok chodu rusza nogami.
        for (int i = 0; i < 10; i++) swiat.tickEntities();
        // Ticking alone may not move the legs, so the walk animation gets a nonzero speed and one
        // update. Limb-swing code then has input to pose from.
        mob.walkAnimation.setSpeed(0.8f);
        mob.walkAnimation.update(0.8f, 1.0f);

        // The provider's type parameter cannot be tied to LivingEntityRenderer's here, hence the
        // raw casts and the suppressed warnings. A factory that returns some other renderer fails
        // with ClassCastException.
        LivingEntityRenderer renderer = (LivingEntityRenderer) dostawca.create(new EntityRendererProvider.Context());
        // 0.5f is the partial tick used to interpolate the state between the last two ticks.
        LivingEntityRenderState stan = (LivingEntityRenderState) renderer.createRenderState(mob, 0.5f);
        // The model is read only after submit, since submitting the state is what poses the model.
        // Reading it before would see only initial poses.
        renderer.submit(stan, new PoseStack(), new SubmitNodeCollector(), new CameraRenderState());

        // storePose snapshots each part's current transform, so any part moved away from its rest
        // pose makes anyMatch true.
        assertTrue(renderer.getModel().root().getAllParts()
                .anyMatch(p -> !p.storePose().equals(p.getInitialPose())), typ.toString());
    }
}
