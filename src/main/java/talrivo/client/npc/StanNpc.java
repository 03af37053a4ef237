package talrivo.client.npc;

import talrivo.common.npc.RodzajNpc;

/**
 * Dodatkowe dane NPC w stanie renderowania.
 */
public interface StanNpc {

    /** Rodzaj NPC albo null. */
    RodzajNpc talrivo$rodzajNpc();

    /** Identyfikator NPC. */
    int talrivo$idNpc();

    /** Czy NPC jest pod celownikiem. */
    boolean talrivo$wycelowanyNpc();

    /** Ustawia wszystkie dane NPC naraz. */
    void talrivo$ustawNpc(RodzajNpc rodzaj, int id, boolean wycelowany);
}
