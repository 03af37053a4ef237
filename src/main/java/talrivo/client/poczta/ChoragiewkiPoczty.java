/*
 * Keeps a client-side "mail waiting" flag on every mailbox block and tracks where mailboxes are.
 * When a PocztaCzekaPayload arrives, the flag is stored in czeka and written into the POCZTA
 * property of each mailbox in SKRZYNKI. Chunk loads scan for mailboxes, record them and queue
 * fixes for any whose flag differs, while chunk unloads drop them from SKRZYNKI only. ZNANE keeps
 * positions per dimension for the whole session and is published through the immutable znaneKopia
 * snapshot that znane reads. zarejestruj must run once before any of this works, and a disconnect
 * resets all state.
 */
package talrivo.client.poczta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

import talrivo.client.oczka.OczkaRozmow;
import talrivo.common.network.poczta.PocztaCzekaPayload;
import talrivo.common.network.poczta.PocztaNowaPayload;
import talrivo.common.poczta.SkrzynkaPocztowaBlock;

/**
 * Klienckie choragiewki skrzynek pocztowych: flaga POCZTA kazdej skrzynki
 * pokazuje, czy na gracza czeka poczta. Pamieta tez znane pozycje skrzynek
 * per wymiar.
 */
public final class ChoragiewkiPoczty {
    private ChoragiewkiPoczty() {
    }

    /**
     * Last value sent by the server; false until the first payload and again after a disconnect.
     */
    private static boolean czeka;
    /**
     * Positions of mailboxes in currently loaded chunks only; unlike ZNANE it shrinks on chunk
     * unload.
     */
    private static final Set<BlockPos> SKRZYNKI = new HashSet<>();
    // Znane pozycje skrzynek per wymiar, na czas sesji.
    private static final Map<String, Set<BlockPos>> ZNANE = new HashMap<>();
    // Niezmienna kopia ZNANE do odczytu bez dotykania surowego zbioru.
    private static volatile Map<String, List<BlockPos>> znaneKopia = Map.of();

    /**
     * The handlers queue their work with execute, so flag changes, counters and block rewrites run
     * as client tasks.
     */
    public static void zarejestruj() {
        ClientPlayNetworking.registerGlobalReceiver(PocztaCzekaPayload.TYPE,
                (payload, context) -> context.client().execute(() -> {
                    ustaw(payload.czeka());
                    OczkaRozmow.pocztaLiczniki(payload);
                }));
        ClientPlayNetworking.registerGlobalReceiver(PocztaNowaPayload.TYPE,
                (payload, context) -> context.client().execute(() -> OczkaRozmow.pocztaNowa(payload)));
        ClientChunkEvents.CHUNK_LOAD.register(ChoragiewkiPoczty::wczytany);
        ClientChunkEvents.CHUNK_UNLOAD.register(ChoragiewkiPoczty::zwolniony);
        // Everything is cleared because ZNANE is keyed only by dimension name, and positions from
        // one server would otherwise carry over to the next.
        ClientPlayConnectionEvents.DISCONNECT.register((obsluga, klient) -> klient.execute(() -> {
            czeka = false;
            SKRZYNKI.clear();
            ZNANE.clear();
            znaneKopia = Map.of();
        }));
    }

    /**
     * Podmienia flage POCZTA stanu skrzynki na kliencie i zapamietuje jej
     * pozycje; pozycja, na ktorej skrzynki juz nie ma, jest zapominana.
     */
    public static BlockState przerob(BlockPos p, BlockState state) {
        // immutable() is needed because the caller may pass a mutable position that it later
        // reuses, which would corrupt the hash sets.
        if (state.is(SkrzynkaPocztowaBlock.BLOK)) {
            SKRZYNKI.add(p.immutable());
            znana(p.immutable(), true);
            return state.setValue(SkrzynkaPocztowaBlock.POCZTA, czeka);
        }
        // Tanie wyjscie, gdy nie sledzimy zadnej skrzynki.
        if (!SKRZYNKI.isEmpty() && SKRZYNKI.remove(p)) {
            znana(p, false);   // skrzynki juz tu nie ma
        }
        return state;
    }

    /**
     * Example: chunk x=3, z=-2 gives x0=48 and z0=-32, and a section at section Y -4 gives y0=-64.
     */
    private static void wczytany(ClientLevel poziom, LevelChunk chunk) {
        LevelChunkSection[] sekcje = chunk.getSections();
        int x0 = chunk.getPos().x() << 4;
        int z0 = chunk.getPos().z() << 4;
        List<BlockPos> doZmiany = new ArrayList<>();
        // Zapomnij znane skrzynki tego chunka przed ponownym skanem.
        Set<BlockPos> znaneTu = ZNANE.get(poziom.dimension().identifier().toString());
        if (znaneTu != null && znaneTu.removeIf(p -> (p.getX() >> 4) == chunk.getPos().x()
                && (p.getZ() >> 4) == chunk.getPos().z())) {
            odswiezZnane();
        }
        for (int i = 0; i < sekcje.length; i++) {
            LevelChunkSection sekcja = sekcje[i];
            // maybeHas checks the section palette, so sections that cannot hold a mailbox skip the
            // 4096-block loop.
            if (sekcja == null || sekcja.hasOnlyAir()
                    || !sekcja.maybeHas(s -> s.is(SkrzynkaPocztowaBlock.BLOK))) {
                continue;
            }
            int y0 = SectionPos.sectionToBlockCoord(chunk.getSectionYFromSectionIndex(i));
            for (int y = 0; y < 16; y++) {
                for (int z = 0; z < 16; z++) {
                    for (int x = 0; x < 16; x++) {
                        BlockState stan = sekcja.getBlockState(x, y, z);
                        if (stan.is(SkrzynkaPocztowaBlock.BLOK)) {
                            BlockPos p = new BlockPos(x0 + x, y0 + y, z0 + z);
                            SKRZYNKI.add(p);
                            znana(p, true);
                            // Only positions with a mismatched flag are queued, and they are
                            // rewritten later as one client task rather than during the scan.
                            if (stan.getValue(SkrzynkaPocztowaBlock.POCZTA) != czeka) {
                                doZmiany.add(p);
                            }
                        }
                    }
                }
            }
        }
        if (!doZmiany.isEmpty()) {
            Minecraft.getInstance().execute(() -> doZmiany.forEach(p -> ustawJedna(poziom, p)));
        }
    }

    /**
     * Dopisuje lub usuwa pozycje w znanych skrzynkach biezacego wymiaru;
     * przy zmianie odswieza kopie.
     */
    private static void znana(BlockPos pozycja, boolean jest) {
        // The dimension comes from the current level, not from a parameter. With no level loaded,
        // nothing is recorded.
        ClientLevel poziom = Minecraft.getInstance().level;
        if (poziom == null) {
            return;
        }
        String wymiar = poziom.dimension().identifier().toString();
        // add returns true only for a new position. The removal branch checks contains first, via
        // an empty Set.of() default, so a dimension with no entry never reaches get(...).remove.
        boolean zmiana = jest
                ? ZNANE.computeIfAbsent(wymiar, k -> new HashSet<>()).add(pozycja)
                : ZNANE.getOrDefault(wymiar, Set.of()).contains(pozycja)
                        && ZNANE.get(wymiar).remove(pozycja);
        if (zmiana) {
            odswiezZnane();
        }
    }

    /**
     * The whole map is rebuilt on each change, so the cost grows with all known positions.
     * Assigning to the volatile field publishes a complete copy to readers.
     */
    private static void odswiezZnane() {
        Map<String, List<BlockPos>> kopia = new HashMap<>();
        ZNANE.forEach((w, s) -> kopia.put(w, List.copyOf(s)));
        znaneKopia = kopia;
    }

    /** Znane skrzynki wymiaru (z ostatniej kopii). */
    public static List<BlockPos> znane(ResourceKey<Level> wymiar) {
        return znaneKopia.getOrDefault(wymiar.identifier().toString(), List.of());
    }

    /**
     * Only SKRZYNKI is trimmed, so znane still reports mailboxes in unloaded chunks.
     */
    private static void zwolniony(ClientLevel poziom, LevelChunk chunk) {
        if (SKRZYNKI.isEmpty()) {
            return;
        }
        int cx = chunk.getPos().x();
        int cz = chunk.getPos().z();
        SKRZYNKI.removeIf(p -> (p.getX() >> 4) == cx && (p.getZ() >> 4) == cz);
    }

    /**
     * The loop works over a copy because ustawJedna may remove positions from SKRZYNKI while it
     * runs.
     */
    private static void ustaw(boolean nowy) {
        czeka = nowy;
        ClientLevel poziom = Minecraft.getInstance().level;
        if (poziom == null) {
            return;
        }
        for (BlockPos p : List.copyOf(SKRZYNKI)) {
            ustawJedna(poziom, p);
        }
    }

    /**
     * Drops positions that no longer hold a mailbox, and writes only when the flag actually
     * differs.
     */
    private static void ustawJedna(ClientLevel poziom, BlockPos p) {
        // Wywolywane i z ustaw, i z Minecraft.execute (zaleglosc z chunkow).
        // Swiat mogl sie zmienic miedzy zakolejkowaniem a wykonaniem:
        // nie dotykamy cudzego swiata.
        if (Minecraft.getInstance().level != poziom || !poziom.isLoaded(p)) {
            return;
        }
        BlockState stan = poziom.getBlockState(p);
        if (!stan.is(SkrzynkaPocztowaBlock.BLOK)) {
            SKRZYNKI.remove(p);
            return;
        }
        if (stan.getValue(SkrzynkaPocztowaBlock.POCZTA) != czeka) {
            // 18 = UPDATE_CLIENTS | UPDATE_KNOWN_SHAPE: bez aktualizacji sasiadow.
            poziom.setBlock(p, stan.setValue(SkrzynkaPocztowaBlock.POCZTA, czeka), 18);
        }
    }
}
