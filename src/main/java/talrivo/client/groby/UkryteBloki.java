/*
 * Finds non-full gravestones and inactive maze portals near the player and outlines them each
 * tick. tik decides what to look for from the items in both hands and clears everything when
 * neither item is held. A countdown limits the full scan to one run every CO_TIKOW ticks. Between
 * scans the cached box lists are redrawn unchanged, and each scan replaces both lists.
 */
package talrivo.client.groby;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.gizmos.GizmoStyle;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.phys.AABB;

import talrivo.common.groby.NagrobekBlock;
import talrivo.common.labirynt.PortalLabiryntuBlock;

/** Obrysy niepełnych nagrobków i nieaktywnych portali labiryntu wokół gracza,
 *  renderowane gdy gracz trzyma w ręce ich przedmiot.
 *
 *  Sekcje kawałków wokół gracza są skanowane co CO_TIKOW tików; sekcje,
 *  w których szukanego bloku na pewno nie ma (wskaźnik maybeHas), są pomijane. */
public final class UkryteBloki {

    private UkryteBloki() {}

    private static final int NAGROBEK = 0xFFD8D8D8;
    private static final int PORTAL = 0xFF9B6BFF;
    /**
     * Reach in blocks, checked horizontally per block and vertically per section.
     */
    private static final int ZASIEG = 24;
    private static final int CO_TIKOW = 10;

    private static List<AABB> nagrobki = List.of();
    private static List<AABB> portale = List.of();
    /**
     * Ticks left until the next scan.
     */
    private static int odliczanie;

    public static void tik(Minecraft klient) {
        if (klient.player == null || klient.level == null) return;
        ItemStack reka = klient.player.getMainHandItem();
        ItemStack druga = klient.player.getOffhandItem();
        boolean szukajNagrobkow = reka.is(NagrobekBlock.PRZEDMIOT) || druga.is(NagrobekBlock.PRZEDMIOT);
        boolean szukajPortali = reka.is(PortalLabiryntuBlock.PRZEDMIOT) || druga.is(PortalLabiryntuBlock.PRZEDMIOT);
        if (!szukajNagrobkow && !szukajPortali) {
            nagrobki = List.of();
            portale = List.of();
            // Reset to 0 so the first tick with the item held again scans at once, since 0
            // decremented is -1.
            odliczanie = 0;
            return;
        }
        if (--odliczanie <= 0) {
            odliczanie = CO_TIKOW;
            // The scan only runs for the kinds currently searched, so a kind not searched ends
            // with an empty list.
            skanuj(klient.level, klient.player.blockPosition(), szukajNagrobkow, szukajPortali);
        }
        for (AABB ramka : nagrobki) {
            Gizmos.cuboid(ramka, GizmoStyle.strokeAndFill(NAGROBEK, 2f, NAGROBEK & 0x28FFFFFF)).setAlwaysOnTop();
        }
        for (AABB ramka : portale) {
            Gizmos.cuboid(ramka, GizmoStyle.strokeAndFill(PORTAL, 2f, PORTAL & 0x28FFFFFF)).setAlwaysOnTop();
        }
    }

    private static void skanuj(ClientLevel poziom, BlockPos srodek, boolean szukajNagrobkow, boolean szukajPortali) {
        List<AABB> noweNagrobki = new ArrayList<>();
        List<AABB> nowePortale = new ArrayList<>();
        // The arithmetic shift floors toward negative infinity. For x = 5 this gives (5-24)>>4 =
        // -2 up to 29>>4 = 1, so chunks -2 to 1.
        for (int cx = (srodek.getX() - ZASIEG) >> 4; cx <= (srodek.getX() + ZASIEG) >> 4; cx++) {
            for (int cz = (srodek.getZ() - ZASIEG) >> 4; cz <= (srodek.getZ() + ZASIEG) >> 4; cz++) {
                // With load set to false, chunks that are not loaded come back as null and are
                // skipped.
                LevelChunk chunk = poziom.getChunkSource().getChunk(cx, cz, ChunkStatus.FULL, false);
                if (chunk == null) continue;
                LevelChunkSection[] sekcje = chunk.getSections();
                for (int s = 0; s < sekcje.length; s++) {
                    LevelChunkSection sekcja = sekcje[s];
                    if (sekcja.hasOnlyAir()) continue;
                    // maybeHas checks the section's palette, and a false result lets the section
                    // skip the 4096-block loop.
                    boolean saNagrobki = szukajNagrobkow && sekcja.maybeHas(stan -> stan.is(NagrobekBlock.BLOK));
                    boolean saPortale = szukajPortali && sekcja.maybeHas(stan -> stan.is(PortalLabiryntuBlock.BLOK));
                    if (!saNagrobki && !saPortale) continue;
                    // Turns the section index into a section Y coordinate, then shifts it into the
                    // section's lowest block Y.
                    int y0 = chunk.getSectionYFromSectionIndex(s) << 4;
                    // Drops whole sections outside the vertical reach. Blocks inside a kept
                    // section are not filtered by height.
                    if (y0 > srodek.getY() + ZASIEG || y0 + 15 < srodek.getY() - ZASIEG) continue;
                    for (int y = 0; y < 16; y++) {
                        for (int z = 0; z < 16; z++) {
                            for (int x = 0; x < 16; x++) {
                                BlockState stan = sekcja.getBlockState(x, y, z);
                                // getValue is reached only after stan.is confirms the block, so
                                // the property exists on that state.
                                boolean nagrobek = saNagrobki && stan.is(NagrobekBlock.BLOK) && !stan.getValue(NagrobekBlock.PELNY);
                                boolean portal = saPortale && stan.is(PortalLabiryntuBlock.BLOK) && !stan.getValue(PortalLabiryntuBlock.AKTYWNY);
                                if (!nagrobek && !portal) continue;
                                BlockPos pos = new BlockPos((cx << 4) + x, y0 + y, (cz << 4) + z);
                                // Keeps blocks in a square of side 2*ZASIEG+1 around the player,
                                // not a circle.
                                if (Math.abs(pos.getX() - srodek.getX()) > ZASIEG
                                        || Math.abs(pos.getZ() - srodek.getZ()) > ZASIEG) continue;
                                (nagrobek ? noweNagrobki : nowePortale).add(new AABB(pos).inflate(0.02));
                            }
                        }
                    }
                }
            }
        }
        // Whole new lists are assigned, so tik never sees a half-filled list.
        nagrobki = noweNagrobki;
        portale = nowePortale;
    }
}
