/*
 * Feeds plots, mines, the arena and the world-border area from DzialkiKlienta into the Xaero world
 * map. Every query first checks the claim dimension, then takes colours from
 * KoloryPodswietlenia.chunk and the highlit test from KoloryPodswietlenia.cokolwiek, which agree
 * case by case. podpis builds tooltips in the same priority as the colours: plot, mine, arena,
 * border.
 */
package talrivo.client.xaero;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import talrivo.client.dzialki.DzialkiKlienta;
import talrivo.client.dzialki.WpisDzialki;

import xaero.map.highlight.ChunkHighlighter;

/**
 * Podswietlenie dzialek, kopalni, areny i granicy swiata na Xaero Mapie.
 * Tooltip ma wersje krotka (subtle) i pelna (blunt).
 */
public final class PodswietlenieMapy extends ChunkHighlighter {

    public PodswietlenieMapy() {
        super(true);
    }

    @Override
    public boolean regionHasHighlights(ResourceKey<Level> wymiar, int wrx, int wrz) {
        // A region is worth scanning if there are entries or a border to draw, even when no plots
        // exist.
        return DzialkiKlienta.wWymiarze(wymiar) && (!DzialkiKlienta.pusta() || DzialkiKlienta.maGranice());
    }

    @Override
    public int calculateRegionHash(ResourceKey<Level> wymiar, int wrx, int wrz) {
        // The data version is every region's hash, so a change of DzialkiKlienta's version affects
        // all regions together.
        return DzialkiKlienta.wersja();
    }

    @Override
    public boolean chunkIsHighlit(ResourceKey<Level> wymiar, int cx, int cz) {
        return DzialkiKlienta.wWymiarze(wymiar) && KoloryPodswietlenia.cokolwiek(cx, cz);
    }

    @Override
    protected int[] getColors(ResourceKey<Level> wymiar, int cx, int cz) {
        if (!DzialkiKlienta.wWymiarze(wymiar)) return null;
        return KoloryPodswietlenia.chunk(resultStore, cx, cz);
    }

    @Override
    public Component getChunkHighlightSubtleTooltip(ResourceKey<Level> wymiar, int cx, int cz) {
        // Short text: for plots and mines the price, warp command and state are left out.
        return podpis(cx, cz, false);
    }

    @Override
    public Component getChunkHighlightBluntTooltip(ResourceKey<Level> wymiar, int cx, int cz) {
        return podpis(cx, cz, true);
    }

    @Override
    public void addMinimapBlockHighlightTooltips(List<Component> content, ResourceKey<Level> wymiar,
                                                 int blockX, int blockZ, int depth) {
        // Unhighlighted chunks add nothing; the minimap line always uses the full hover text.
        if (chunkIsHighlit(wymiar, blockX >> 4, blockZ >> 4)) {
            content.add(podpis(blockX >> 4, blockZ >> 4, true));
        }
    }

    private static Component podpis(int cx, int cz, boolean dlaNajechania) {
        WpisDzialki wpis = DzialkiKlienta.wpis(cx, cz);
        // Mine and arena texts apply only when no plot entry exists, matching the colour priority
        // in KoloryPodswietlenia.chunk.
        if (wpis == null && DzialkiKlienta.kopalnia(cx, cz) != null) {
            return Component.literal(KoloryPodswietlenia.opis(DzialkiKlienta.kopalnia(cx, cz), dlaNajechania));
        }
        if (wpis == null && DzialkiKlienta.arena(cx, cz)) return Component.literal(KoloryPodswietlenia.OPIS_ARENY);
        if (wpis == null) {
            // Inside the border with nothing claimed this yields an empty component rather than
            // null.
            return DzialkiKlienta.wGranicy(cx, cz)
                    ? Component.empty()
                    : Component.literal("Poza granicą świata działek");
        }
        return Component.literal(KoloryPodswietlenia.opis(wpis, mojNick(), dlaNajechania));
    }

    /** Nick zalogowanego gracza albo pusty napis. */
    static String mojNick() {
        Minecraft klient = Minecraft.getInstance();
        // With no client or user the nick is empty, and opis compares it with the plot owner's
        // nick.
        return klient != null && klient.getUser() != null ? klient.getUser().getName() : "";
    }
}
