/*
 * Draws the shared ZnakMapy markers on Xaero's full-screen world map. In each pass, preRender
 * stores the dimension being shown in the shared Kontekst. Dostawca.begin then builds a fresh
 * marker list for that dimension and hands the markers out one at a time. Czytnik supplies each
 * marker's position, hit boxes, names and tooltip, and renderElement draws it through KolkoZnaku
 * at the screen offset it is given.
 */
package talrivo.client.xaero;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import xaero.lib.client.graphics.XaeroBufferProvider;
import xaero.lib.client.gui.widget.Tooltip;
import xaero.map.element.MapElementGraphics;
import xaero.map.element.render.ElementReader;
import xaero.map.element.render.ElementRenderInfo;
import xaero.map.element.render.ElementRenderLocation;
import xaero.map.element.render.ElementRenderProvider;
import xaero.map.element.render.ElementRenderer;
import xaero.map.graphics.renderer.multitexture.MultiTextureRenderTypeRendererProvider;

/** Rysuje {@link ZnakMapy} na pełnoekranowej mapie Xaera. */
final class ZnakiMapy extends ElementRenderer<ZnakMapy, ZnakiMapy.Kontekst, ZnakiMapy> {
    /**
     * Mutable state shared by the renderer and its provider; wymiar stays null until the first
     * preRender runs.
     */
    static final class Kontekst {
        ResourceKey<Level> wymiar;
    }

    ZnakiMapy() {
        // This single Kontekst instance is both the context field that preRender writes and the
        // object later passed to Dostawca, which is how the map's dimension reaches begin.
        super(new Kontekst(), new Dostawca(), new Czytnik());
    }

    @Override
    public boolean renderElement(ZnakMapy npc, boolean najechany, double glebokosc,
            float skala, double czescX, double czescY, ElementRenderInfo info,
            MapElementGraphics grafika, XaeroBufferProvider bufory,
            MultiTextureRenderTypeRendererProvider tekstury) {
        PoseStack poza = grafika.pose();
        // The push is paired with the pop in finally, so a failure while drawing one marker still
        // leaves the pose stack balanced for the elements drawn after it.
        poza.pushPose();
        try {
            poza.translate(czescX, czescY, 0.0D);
            poza.scale(skala, skala, 1.0F);
            if (najechany) {
                // A hovered marker grows by a further quarter on top of the map scale: with skala
                // 2 it ends up drawn at 2.5.
                poza.scale(1.25F, 1.25F, 1.0F);
            }
            // The icon callback ignores the sprite and size it receives. Instead it writes the
            // marker's ikona component as text with the game font at the requested corner, with
            // colour -1 and no shadow.
            KolkoZnaku.rysuj(npc, grafika::fill,
                    (sprite, x, y, szer, wys) -> grafika.drawString(
                            Minecraft.getInstance().font, npc.ikona(), x, y, -1, false));
        } finally {
            poza.popPose();
        }
        return true;
    }

    public int getOrder() {
        return 150;
    }

    @Override
    public void renderElementShadow(ZnakMapy npc, boolean najechany, float skala,
            double czescX, double czescY, ElementRenderInfo info, MapElementGraphics grafika,
            XaeroBufferProvider bufory, MultiTextureRenderTypeRendererProvider tekstury) {}

    public void preRender(ElementRenderInfo info, XaeroBufferProvider bufory,
            MultiTextureRenderTypeRendererProvider tekstury, boolean cien) {
        // Records the dimension of the map being drawn so that the provider's begin lists markers
        // for that map rather than for the player's level.
        context.wymiar = info.mapDimension;
    }

    public void postRender(ElementRenderInfo info, XaeroBufferProvider bufory,
            MultiTextureRenderTypeRendererProvider tekstury, boolean cien) {}

    public boolean shouldRender(ElementRenderLocation miejsce, boolean cien) {
        // Shadow passes are refused, which is why renderElementShadow can stay empty.
        return miejsce == ElementRenderLocation.WORLD_MAP && !cien;
    }

    private static final class Dostawca extends ElementRenderProvider<ZnakMapy, Kontekst> {
        /**
         * Starts out empty, so hasNext answers false if it is asked before any begin.
         */
        private Iterator<ZnakMapy> kolejni = List.<ZnakMapy>of().iterator();

        @Override
        public void begin(ElementRenderLocation miejsce, Kontekst kontekst) {
            Minecraft mc = Minecraft.getInstance();
            // Falls back to the player's current dimension when no map dimension was recorded;
            // with no level loaded the pass gets no markers at all.
            ResourceKey<Level> wymiar = kontekst.wymiar != null ? kontekst.wymiar
                    : mc.level == null ? null : mc.level.dimension();
            // The list is rebuilt on every begin, so markers that appear or vanish between passes
            // show up on the next pass.
            kolejni = wymiar == null ? List.<ZnakMapy>of().iterator()
                    : ZnakMapy.wymiaru(wymiar).iterator();
        }

        @Override
        public boolean hasNext(ElementRenderLocation miejsce, Kontekst kontekst) {
            return kolejni.hasNext();
        }

        @Override
        public ZnakMapy getNext(ElementRenderLocation miejsce, Kontekst kontekst) {
            return kolejni.next();
        }

        @Override
        public void end(ElementRenderLocation miejsce, Kontekst kontekst) {
            // Replaces the finished iterator so the list built in begin is no longer held between
            // passes.
            kolejni = List.<ZnakMapy>of().iterator();
        }
    }

    private static final class Czytnik extends ElementReader<ZnakMapy, Kontekst, ZnakiMapy> {
        @Override
        public boolean isHidden(ZnakMapy npc, Kontekst kontekst) {
            return false;
        }

        @Override
        public double getRenderX(ZnakMapy npc, Kontekst kontekst, float czesc) {
            return npc.x();
        }

        @Override
        public double getRenderZ(ZnakMapy npc, Kontekst kontekst, float czesc) {
            return npc.z();
        }

        @Override
        public double getRenderY(ZnakMapy npc, Kontekst kontekst, float czesc) {
            return npc.y();
        }

        public boolean hasYCoordinate() {
            return true;
        }

        /**
         * Both the interaction box and the render box run from -5 to 5 on each axis, a 10 by 10
         * area centred on the marker.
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
            // The menu name and the filter name are the same text, so filtering matches exactly
            // what the menu lists.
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
            // Uses the marker's full colour value, including its alpha byte, for example
            // 0xFFE8C46A for a mailbox.
            return npc.kolor();
        }

        public boolean shouldScaleBoxWithOptionalScale() {
            return true;
        }

        @Override
        public Tooltip getTooltip(ZnakMapy npc, Kontekst kontekst, boolean nadMenu) {
            // dymekXaero joins the tooltip lines with newlines into one component, because this
            // tooltip takes a single component.
            return new Tooltip(npc.dymekXaero());
        }
    }
}
