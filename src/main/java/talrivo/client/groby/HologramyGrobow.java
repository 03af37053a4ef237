/*
 * Receives grave entries from the server and draws a floating countdown panel above each grave in
 * the current level. przyjmij merges each incoming list into the AKTYWNE map and drops any graves
 * that are no longer listed. rysuj runs per rendered frame: it fades each panel by distance and
 * rebuilds its cached drawing when needed. Both methods share the map and the remembered level,
 * and a level change discards all state.
 */
package talrivo.client.groby;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

import talrivo.client.hologramy.PanelSwiata;
import talrivo.common.network.groby.GrobyHologramyPayload;

/** Klient hologramów grobów: odbiera listę z serwera i rysuje nad każdym grobem
 *  panel z odliczaniem, przebudowywany tylko przy zmianie wyświetlanej sekundy. */
public final class HologramyGrobow {

    private HologramyGrobow() {}

    /** Odległość, z której hologram jest jeszcze widoczny. */
    private static final double ZASIEG = 32;
    /**
     * Wrapping width passed to PanelSwiata.linie when the text is split into lines.
     */
    private static final int SZEROKOSC = 200;

    private static final class Grob {
        final BlockPos pos;
        /**
         * Hash of position, nick and description, used to tell whether an entry with the same id
         * still describes the same grave.
         */
        final int odcisk;
        final String nick;
        final Component opis;
        long doKiedy;
        /**
         * -1 matches no real second, so the next frame rebuilds the drawing.
         */
        long sekundaRysunku = -1;
        PanelSwiata.Rysunek rysunek;

        Grob(BlockPos pos, int odcisk, String nick, Component opis, long doKiedy) {
            this.pos = pos;
            this.odcisk = odcisk;
            this.nick = nick;
            this.opis = opis;
            this.doKiedy = doKiedy;
        }
    }

    /**
     * Keyed by the server-side hologram id; only ids present in the latest payload survive.
     */
    private static final Map<Long, Grob> AKTYWNE = new HashMap<>();
    private static ClientLevel poziom;

    public static void przyjmij(GrobyHologramyPayload payload) {
        ClientLevel teraz = Minecraft.getInstance().level;
        if (teraz == null) return;
        // Entries from a previous level would point at wrong coordinates, so they are discarded.
        if (teraz != poziom) {
            AKTYWNE.clear();
            poziom = teraz;
        }
        long chwila = System.currentTimeMillis();
        Set<Long> obecne = new HashSet<>();
        for (var h : payload.hologramy()) {
            obecne.add(h.id());
            int odcisk = Objects.hash(h.pos().asLong(), h.nick(), h.opis());
            // The server sends remaining seconds; this converts them to an absolute wall-clock
            // deadline in milliseconds.
            long doKiedy = chwila + h.sekund() * 1000L;
            Grob stary = AKTYWNE.get(h.id());
            if (stary != null && stary.odcisk == odcisk) {
                // Ten sam grób: czas odświeżamy tylko przy różnicy ponad 3 s,
                // drobny dryft ignorujemy.
                if (Math.abs(stary.doKiedy - doKiedy) > 3000) {
                    stary.doKiedy = doKiedy;
                    // Forces a redraw with the corrected time.
                    stary.sekundaRysunku = -1;
                }
            } else {
                // New id or changed content: the old entry and its cached drawing are replaced.
                AKTYWNE.put(h.id(), new Grob(h.pos(), odcisk, h.nick(), h.opis(), doKiedy));
            }
        }
        // Removes graves missing from this payload, so each payload is treated as the full current
        // list.
        AKTYWNE.keySet().retainAll(obecne);
    }

    public static void wyczysc() {
        AKTYWNE.clear();
        poziom = null;
    }

    public static void rysuj(LevelRenderContext kontekst) {
        Minecraft mc = Minecraft.getInstance();
        // Skips drawing when the stored graves belong to a level other than the one now loaded.
        if (AKTYWNE.isEmpty() || mc.level == null || mc.level != poziom) return;
        long chwila = System.currentTimeMillis();
        for (Grob g : AKTYWNE.values()) {
            double x = g.pos.getX() + 0.5;
            double y = g.pos.getY() + 1.15;
            double z = g.pos.getZ() + 0.5;
            float alfa = PanelSwiata.zOdleglosci(kontekst, x, y, z, ZASIEG);
            if (alfa <= 0) continue;
            // Rounds remaining time up to whole seconds. For example, 1500 ms gives
            // (1500+999)/1000 = 2, and an expired -1500 ms gives -501/1000 = 0 and then stays 0.
            long sekunda = Math.max(0, (g.doKiedy - chwila + 999) / 1000);
            if (g.rysunek == null || sekunda != g.sekundaRysunku) {
                g.sekundaRysunku = sekunda;
                g.rysunek = PanelSwiata.zLinii(mc.font, PanelSwiata.linie(mc.font, tekst(g.nick, g.opis, sekunda), SZEROKOSC),
                        false, PanelSwiata.TLO, PanelSwiata.KONTUR);
            }
            PanelSwiata.rysuj(kontekst, x, y, z, g.rysunek, 0.55f,
                    PanelSwiata.doKamery(PanelSwiata.kamera(kontekst)), alfa);
        }
    }

    /**
     * Formats seconds as minutes and two-digit seconds, so 125 becomes "2:05" and 0 becomes
     * "0:00".
     */
    private static Component tekst(String nick, Component opis, long sekund) {
        return Component.empty()
                .append(Component.literal("✝ " + nick).withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD))
                .append("\n")
                .append(opis.copy().withStyle(ChatFormatting.WHITE))
                .append("\n")
                .append(Component.literal("Na pocztę za " + (sekund / 60) + ":" + String.format("%02d", sekund % 60))
                        .withStyle(ChatFormatting.GRAY));
    }
}
