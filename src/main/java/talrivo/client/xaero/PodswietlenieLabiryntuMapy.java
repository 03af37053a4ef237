/*
 * Adapts MapaLabiryntu to the Xaero world map's highlighter: region checks, per-chunk colours and
 * hover text all first require the maze dimension, then look the chunk up in MapaLabiryntu.
 * Colours come from KoloryLabiryntu written into the inherited resultStore array, and both tooltip
 * kinds share podpis.
 */
package talrivo.client.xaero;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import talrivo.client.labirynt.MapaLabiryntu;

import xaero.map.highlight.AbstractHighlighter;

/**
 * Podswietlenie labiryntu na Xaero Mapie: kazdy chunk labiryntu maluje sie scianami
 * i chodnikami ({@link KoloryLabiryntu}), tooltip to opis chunka.
 */
public final class PodswietlenieLabiryntuMapy extends AbstractHighlighter {

    public PodswietlenieLabiryntuMapy() {
        super(true);
    }

    @Override
    public boolean regionHasHighlights(ResourceKey<Level> wymiar, int wrx, int wrz) {
        // Region coordinates are ignored: every region of the maze dimension reports highlights as
        // soon as the map has any entry.
        return MapaLabiryntu.wWymiarze(wymiar) && !MapaLabiryntu.pusta();
    }

    @Override
    public int calculateRegionHash(ResourceKey<Level> wymiar, int wrx, int wrz) {
        // Every region shares the map's version as its hash, so a change of version alters all
        // region hashes at once.
        return MapaLabiryntu.wersja();
    }

    @Override
    public boolean chunkIsHighlit(ResourceKey<Level> wymiar, int cx, int cz) {
        return MapaLabiryntu.wWymiarze(wymiar) && MapaLabiryntu.wpis(cx, cz) != null;
    }

    @Override
    public int[] getChunkHighlitColor(ResourceKey<Level> wymiar, int cx, int cz) {
        MapaLabiryntu.Wpis wpis = MapaLabiryntu.wWymiarze(wymiar) ? MapaLabiryntu.wpis(cx, cz) : null;
        // resultStore is reused across calls, so the returned array is overwritten when the next
        // chunk is coloured.
        return wpis == null ? null : KoloryLabiryntu.rysuj(resultStore, wpis);
    }

    @Override
    public Component getBlockHighlightSubtleTooltip(ResourceKey<Level> wymiar, int x, int z) {
        return podpis(wymiar, x, z);
    }

    @Override
    public Component getBlockHighlightBluntTooltip(ResourceKey<Level> wymiar, int x, int z) {
        // Returns the same text as the subtle tooltip.
        return podpis(wymiar, x, z);
    }

    @Override
    public void addMinimapBlockHighlightTooltips(List<Component> content, ResourceKey<Level> wymiar,
                                                 int blockX, int blockZ, int depth) {
        Component podpis = podpis(wymiar, blockX, blockZ);
        if (podpis != null) content.add(podpis);
    }

    private static Component podpis(ResourceKey<Level> wymiar, int blockX, int blockZ) {
        // The arithmetic shift floors towards negative infinity, so block -1 maps to chunk -1, not
        // 0; a null result gives no tooltip.
        MapaLabiryntu.Wpis wpis = MapaLabiryntu.wWymiarze(wymiar)
                ? MapaLabiryntu.wpis(blockX >> 4, blockZ >> 4) : null;
        return wpis == null ? null : Component.literal(MapaLabiryntu.opis(wpis));
    }
}
