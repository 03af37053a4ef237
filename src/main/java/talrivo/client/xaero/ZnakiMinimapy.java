/*
 * Draws the shared ZnakMapy markers on Xaero's minimap, over the map area. In each pass, preRender
 * records the minimap's dimension in the shared Kontekst. Dostawca.begin builds that dimension's
 * marker list and feeds it out marker by marker, and Czytnik gives positions, boxes and names.
 * Unlike the world-map renderer, it draws each icon as a textured sprite and skips markers that
 * fall outside the minimap.
 */
package talrivo.client.xaero;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import xaero.common.graphics.renderer.multitexture.MultiTextureRenderTypeRendererProvider;
import xaero.hud.minimap.element.render.MinimapElementGraphics;
import xaero.hud.minimap.element.render.MinimapElementReader;
import xaero.hud.minimap.element.render.MinimapElementRenderInfo;
import xaero.hud.minimap.element.render.MinimapElementRenderLocation;
import xaero.hud.minimap.element.render.MinimapElementRenderProvider;
import xaero.hud.minimap.element.render.MinimapElementRenderer;
import xaero.lib.client.graphics.XaeroBufferProvider;

/** Rysuje {@link ZnakMapy} na minimapie Xaera. */
final class ZnakiMinimapy extends MinimapElementRenderer<ZnakMapy, ZnakiMinimapy.Kontekst> {
    /**
     * Holds the dimension that preRender hands to the provider; it is null until the first pass.
     */
    static final class Kontekst {
        ResourceKey<Level> wymiar;
    }

    ZnakiMinimapy() {
        // The same Kontekst object becomes the renderer's context and is passed to the provider,
        // so the dimension written in preRender is the one begin reads.
        super(new Czytnik(), new Dostawca(), new Kontekst());
    }

    @Override
    public boolean renderElement(ZnakMapy npc, boolean podswietlony, boolean pozaMapa,
            double glebokosc, float skala, double czescX, double czescY,
            MinimapElementRenderInfo info, MinimapElementGraphics grafika,
            XaeroBufferProvider bufory) {
        // A marker beyond the visible minimap is not drawn, and false reports that nothing was
        // rendered for it.
        if (pozaMapa) {
            return false;
        }
        PoseStack poza = grafika.pose();
        // Popping in finally keeps the pose stack balanced even if drawing throws.
        poza.pushPose();
        try {
            poza.translate(czescX, czescY, 0.0D);
            poza.scale(skala, skala, 1.0F);
            // The icon callback blits the sprite texture with the size KolkoZnaku asks for,
            // instead of writing the ikona component as text.
            KolkoZnaku.rysuj(npc, grafika::fill,
                    (sprite, x, y, szer, wys) -> grafika.blit(sprite, x, y, szer, wys,
                            RenderPipelines.GUI_TEXTURED));
        } finally {
            poza.popPose();
        }
        return true;
    }

    public int getOrder() {
        return 150;
    }

    public void preRender(MinimapElementRenderInfo info, XaeroBufferProvider bufory,
            MultiTextureRenderTypeRendererProvider tekstury) {
        // Runs before begin in a pass, so the markers listed match the dimension the minimap is
        // showing.
        context.wymiar = info.mapDimension;
    }

    public void postRender(MinimapElementRenderInfo info, XaeroBufferProvider bufory,
            MultiTextureRenderTypeRendererProvider tekstury) {}

    public boolean shouldRender(MinimapElementRenderLocation miejsce) {
        // Markers are drawn only in the over-minimap location.
        return miejsce == MinimapElementRenderLocation.OVER_MINIMAP;
    }

    private static final class Dostawca extends MinimapElementRenderProvider<ZnakMapy, Kontekst> {
        /**
         * Empty until begin, so a stray hasNext call returns false.
         */
        private Iterator<ZnakMapy> kolejni = List.<ZnakMapy>of().iterator();

        @Override
        public void begin(MinimapElementRenderLocation miejsce, Kontekst kontekst) {
            Minecraft mc = Minecraft.getInstance();
            // With no recorded dimension, this uses the player's current level. With no level
            // loaded it uses an empty list, so the pass draws nothing.
            ResourceKey<Level> wymiar = kontekst.wymiar != null ? kontekst.wymiar
                    : mc.level == null ? null : mc.level.dimension();
            // A fresh list is built each pass, so changes to NPCs, holograms, mailboxes or chat
            // positions appear on the next frame.
            kolejni = wymiar == null ? List.<ZnakMapy>of().iterator()
                    : ZnakMapy.wymiaru(wymiar).iterator();
        }

        @Override
        public boolean hasNext(MinimapElementRenderLocation miejsce, Kontekst kontekst) {
            return kolejni.hasNext();
        }

        @Override
        public ZnakMapy getNext(MinimapElementRenderLocation miejsce, Kontekst kontekst) {
            return kolejni.next();
        }

        @Override
        public void end(MinimapElementRenderLocation miejsce, Kontekst kontekst) {
            // Drops the pass's list once iteration ends.
            kolejni = List.<ZnakMapy>of().iterator();
        }
    }

    private static final class Czytnik extends MinimapElementReader<ZnakMapy, Kontekst> {
        @Override
        public boolean isHidden(ZnakMapy npc, Kontekst kontekst) {
            return false;
        }

        @Override
        public double getRenderX(ZnakMapy npc, Kontekst kontekst, float czesc) {
            return npc.x();
        }

        @Override
        public double getRenderY(ZnakMapy npc, Kontekst kontekst, float czesc) {
            return npc.y();
        }

        @Override
        public double getRenderZ(ZnakMapy npc, Kontekst kontekst, float czesc) {
            return npc.z();
        }

        /**
         * All boxes span -5 to 5 around the marker, a 10 by 10 square.
         */
        @Override public int getInteractionBoxLeft(ZnakMapy npc, Kontekst k, float c) { return -5; }
        @Override public int getInteractionBoxRight(ZnakMapy npc, Kontekst k, float c) { return 5; }
        @Override public int getInteractionBoxTop(ZnakMapy npc, Kontekst k, float c) { return -5; }
        @Override public int getInteractionBoxBottom(ZnakMapy npc, Kontekst k, float c) { return 5; }
        @Override public int getRenderBoxLeft(ZnakMapy npc, Kontekst k, float c) { return -5; }
        @Override public int getRenderBoxRight(ZnakMapy npc, Kontekst k, float c) { return 5; }
        @Override public int getRenderBoxTop(ZnakMapy npc, Kontekst k, float c) { return -5; }
        @Override public int getRenderBoxBottom(ZnakMapy npc, Kontekst k, float c) { return 5; }

        @Override
        public int getLeftSideLength(ZnakMapy npc, Minecraft mc) {
            return 5;
        }

        @Override
        public String getMenuName(ZnakMapy npc) {
            // The menu and the filter use the same name, so searching matches the listed text.
            return npc.nazwa();
        }

        @Override
        public String getFilterName(ZnakMapy npc) {
            return npc.nazwa();
        }

        @Override
        public int getMenuTextFillLeftPadding(ZnakMapy npc) {
            return 0;
        }

        @Override
        public int getRightClickTitleBackgroundColor(ZnakMapy npc) {
            // Right-click titles take the marker's colour, alpha byte included.
            return npc.kolor();
        }

        public boolean shouldScaleBoxWithOptionalScale() {
            return true;
        }
    }
}
