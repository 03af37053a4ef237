/*
 * Adds NPC and pet data to every entity render state. It implements StanNpc and StanZwierzaka, so
 * other code can cast a render state to either interface to set and read the data. The fields are
 * plain storage: each getter returns what the matching setter last stored. Until set, they hold
 * null, 0 and false.
 */
package talrivo.mixin.client;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import talrivo.client.npc.StanNpc;
import talrivo.client.zwierzaki.StanZwierzaka;
import talrivo.common.network.zwierzaki.ZwierzakiWidokPayload;
import talrivo.common.npc.RodzajNpc;

/**
 * Dodatkowe dane w stanie renderu bytu: rodzaj NPC, jego id, czy jest
 * wycelowany, oraz wpis zwierzaka.
 */
@Mixin(EntityRenderState.class)
public class StanNpcMixin implements StanNpc, StanZwierzaka {

    @Unique
    private RodzajNpc talrivo$rodzaj;
    @Unique
    private int talrivo$id;
    @Unique
    private boolean talrivo$wycelowany;
    /**
     * Stays null until talrivo$ustawZwierzaka stores an entry.
     */
    @Unique
    private ZwierzakiWidokPayload.Wpis talrivo$zwierzak;

    @Override
    public ZwierzakiWidokPayload.Wpis talrivo$zwierzak() {
        return talrivo$zwierzak;
    }

    @Override
    public void talrivo$ustawZwierzaka(ZwierzakiWidokPayload.Wpis wpis) {
        talrivo$zwierzak = wpis;
    }

    @Override
    public RodzajNpc talrivo$rodzajNpc() {
        return talrivo$rodzaj;
    }

    @Override
    public int talrivo$idNpc() {
        return talrivo$id;
    }

    @Override
    public boolean talrivo$wycelowanyNpc() {
        return talrivo$wycelowany;
    }

    /**
     * Sets all three NPC fields in one call, so kind, id and the targeted flag always come from
     * the same update.
     */
    @Override
    public void talrivo$ustawNpc(RodzajNpc rodzaj, int id, boolean wycelowany) {
        talrivo$rodzaj = rodzaj;
        talrivo$id = id;
        talrivo$wycelowany = wycelowany;
    }
}
