/*
 * Checks that a render state made by a renderer carries its entity's id, which is read through the
 * StanNpc cast. The test passes wGrze to Ladowarka by class and method name. wGrze builds a player
 * with id 4242, gets its state from a NoopRenderer at partial tick 0, and compares the id.
 */
package talrivo.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.mixin.Ladowarka;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

import talrivo.client.npc.StanNpc;

/** Runs through the host's loader, where the renderer hands its state to the plates (PlakietkiMixin). */
class PlakietkaNpcTest {

    @Test
    void rendererStateCarriesTheEntityForThePlates() throws Exception {
        Ladowarka.nowa(System.out).uruchom(PlakietkaNpcTest.class.getName(), "wGrze");
    }

    static void wGrze() {
        Player byt = new Player(new ClientLevel());
        byt.setId(4242);
        EntityRenderState stan = new NoopRenderer<Player>(new EntityRendererProvider.Context()).createRenderState(byt, 0);
        assertEquals(4242, ((StanNpc) stan).talrivo$idNpc());
    }
}
