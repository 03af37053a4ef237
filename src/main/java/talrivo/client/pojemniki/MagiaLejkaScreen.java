package talrivo.client.pojemniki;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.HopperScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import talrivo.client.gui.SkalaOkna;

/**
 * Ekran magicznego leja / pobieracza. Tresc i dzialanie: PanelMagiiLeja. Cienki wrapper Screen nad menu leja
 * (przebudowa widgetow, gdy panel o nia poprosi albo zmieni sie wersja danych).
 */
public final class MagiaLejkaScreen extends Screen {
    private final HopperScreen lejek;
    private final PanelMagiiLeja panel;
    /**
     * -1 matches no version; init overwrites it before any tick compares.
     */
    private int widzianaWersja = -1;

    public MagiaLejkaScreen(HopperScreen lejek) {
        super(Component.literal(PrzyciskiPojemnikow.tak("pobieracz")
                ? "Magiczny pobieracz" : "Magiczny lej"));
        this.lejek = lejek;
        this.panel = new PanelMagiiLeja(this, this::lejekOtwarty, this::onClose);
    }

    /** Menu tego lejka wciaz otwarte. */
    private boolean lejekOtwarty() {
        Minecraft mc = Minecraft.getInstance();
        return mc.player != null && mc.player.containerMenu == lejek.getMenu();
    }

    @Override
    protected void init() {
        // Recorded before the early return, so a rebuild also resets the seen version.
        widzianaWersja = PrzyciskiPojemnikow.wersja();
        if (!lejekOtwarty()) {
            // Lejek zamkniety: nie ma do czego wracac.
            minecraft.gui.setScreen(null);
            return;
        }
        SkalaOkna.dopasuj(this, 290, 266);
        // The top edge never goes above 4: at height 250, (250 - 262) / 2 = -6 becomes 4.
        panel.ustaw((width - 290) / 2, Math.max(4, (height - 262) / 2));
        for (Button przycisk : panel.przyciski()) {
            addRenderableWidget(przycisk);
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (!lejekOtwarty()) {
            // Lejek zamkniety: nie ma do czego wracac.
            minecraft.gui.setScreen(null);
            return;
        }
        if (panel.doPrzebudowy() || widzianaWersja != PrzyciskiPojemnikow.wersja()) {
            rebuildWidgets();
        }
    }

    @Override
    public void onClose() {
        // Goes back to the hopper window only if its menu is still open; otherwise closes
        // everything.
        minecraft.gui.setScreen(lejekOtwarty() ? lejek : null);
    }

    @Override
    public void removed() {
        // Scale is restored before super.removed() runs.
        SkalaOkna.przywroc(this);
        super.removed();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor grafika, int mouseX, int mouseY, float delta) {
        panel.rysuj(grafika, font, mouseX, mouseY);
        // Widgety po panelu, zeby lezaly na wierzchu.
        super.extractRenderState(grafika, mouseX, mouseY, delta);
    }

    /** Klik najpierw trafia do widgetow -- panel dostaje tylko to, co leci mimo nich. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean podwojny) {
        if (super.mouseClicked(event, podwojny)) {
            return true;
        }
        return panel.klik(event);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        // The panel handles scrolling first; the widgets get only what it rejects.
        return panel.przewin(mx, my, dy) || super.mouseScrolled(mx, my, dx, dy);
    }

    @Override
    public boolean isPauseScreen() {
        // Singleplayer keeps running while this window is open.
        return false;
    }
}
