/*
 * Minimap counterpart of PodswietlenieLabiryntuMapy, with the same dimension and MapaLabiryntu
 * checks and the same KoloryLabiryntu colours. It has no region-hash override and writes the chunk
 * description as a line of the minimap info display.
 */
package talrivo.client.xaero;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import talrivo.client.labirynt.MapaLabiryntu;

import xaero.common.minimap.highlight.AbstractHighlighter;
import xaero.hud.minimap.info.render.compile.InfoDisplayCompiler;

/**
 * Podswietlenie labiryntu na minimapie Xaero: kolory chunka i linia opisu.
 */
public final class PodswietlenieLabiryntuMinimapy extends AbstractHighlighter {

    public PodswietlenieLabiryntuMinimapy() {
        super(true);
    }

    @Override
    public boolean regionHasHighlights(ResourceKey<Level> wymiar, int wrx, int wrz) {
        return MapaLabiryntu.wWymiarze(wymiar) && !MapaLabiryntu.pusta();
    }

    @Override
    public boolean chunkIsHighlit(ResourceKey<Level> wymiar, int cx, int cz) {
        return MapaLabiryntu.wWymiarze(wymiar) && MapaLabiryntu.wpis(cx, cz) != null;
    }

    @Override
    public int[] getChunkHighlitColor(ResourceKey<Level> wymiar, int cx, int cz) {
        MapaLabiryntu.Wpis wpis = MapaLabiryntu.wWymiarze(wymiar) ? MapaLabiryntu.wpis(cx, cz) : null;
        // The shared resultStore array is overwritten by each call.
        return wpis == null ? null : KoloryLabiryntu.rysuj(resultStore, wpis);
    }

    @Override
    public void addBlockHighlightTooltips(InfoDisplayCompiler content, ResourceKey<Level> wymiar,
                                          int blockX, int blockZ, int depth) {
        // Block coordinates are floored to chunks with >> 4; outside the maze dimension or off the
        // maze no line is added.
        MapaLabiryntu.Wpis wpis = MapaLabiryntu.wWymiarze(wymiar)
                ? MapaLabiryntu.wpis(blockX >> 4, blockZ >> 4) : null;
        if (wpis != null) content.addLine(Component.literal(MapaLabiryntu.opis(wpis)));
    }
}
