/*
 * Minimap counterpart of PodswietlenieMapy: the same region, highlit and colour logic through
 * DzialkiKlienta and KoloryPodswietlenia, but without a region hash. Tooltips are written as lines
 * of the minimap info display and always use the full hover text.
 */
package talrivo.client.xaero;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import talrivo.client.dzialki.DzialkiKlienta;
import talrivo.client.dzialki.WpisDzialki;

import xaero.common.minimap.highlight.ChunkHighlighter;
import xaero.hud.minimap.info.render.compile.InfoDisplayCompiler;

/**
 * Podswietlenie dzialek, kopalni, areny i granicy swiata na minimapie Xaero.
 */
public final class PodswietlenieMinimapy extends ChunkHighlighter {

    public PodswietlenieMinimapy() {
        super(true);
    }

    @Override
    public boolean regionHasHighlights(ResourceKey<Level> wymiar, int wrx, int wrz) {
        return DzialkiKlienta.wWymiarze(wymiar) && (!DzialkiKlienta.pusta() || DzialkiKlienta.maGranice());
    }

    @Override
    public boolean chunkIsHighlit(ResourceKey<Level> wymiar, int cx, int cz) {
        return DzialkiKlienta.wWymiarze(wymiar) && KoloryPodswietlenia.cokolwiek(cx, cz);
    }

    @Override
    protected int[] getColors(ResourceKey<Level> wymiar, int cx, int cz) {
        if (!DzialkiKlienta.wWymiarze(wymiar)) return null;
        // resultStore is shared, so each call overwrites the previous chunk's colours.
        return KoloryPodswietlenia.chunk(resultStore, cx, cz);
    }

    @Override
    public void addChunkHighlightTooltips(InfoDisplayCompiler content, ResourceKey<Level> wymiar,
                                          int cx, int cz, int depth) {
        // Outside the claim dimension no line is added.
        if (!DzialkiKlienta.wWymiarze(wymiar)) return;

        WpisDzialki wpis = DzialkiKlienta.wpis(cx, cz);
        // Each case returns after its line, so at most one line is added; a plot entry still wins,
        // since the earlier cases need wpis == null.
        if (wpis == null && DzialkiKlienta.kopalnia(cx, cz) != null) {
            content.addLine(Component.literal(KoloryPodswietlenia.opis(DzialkiKlienta.kopalnia(cx, cz), true)));
            return;
        }
        if (wpis == null && DzialkiKlienta.arena(cx, cz)) {
            content.addLine(Component.literal(KoloryPodswietlenia.OPIS_ARENY));
            return;
        }
        if (wpis == null) {
            // Unclaimed chunks inside the border add no line, where the world map returns an empty
            // component.
            if (!DzialkiKlienta.wGranicy(cx, cz)) content.addLine(Component.literal("Poza granicą świata działek"));
            return;
        }
        content.addLine(Component.literal(KoloryPodswietlenia.opis(wpis, mojNick(), true)));
    }

    /** Nick zalogowanego gracza albo pusty napis. */
    private static String mojNick() {
        Minecraft klient = Minecraft.getInstance();
        // With no client or user the nick is empty, so opis compares an empty string with the
        // owner's nick.
        return klient != null && klient.getUser() != null ? klient.getUser().getName() : "";
    }
}
