/*
 * Shows a mail bubble while the server reports waiting letters, parcels or downloads.
 * PocztaCzekaPayload overwrites three counters: a rise from zero marks activity and a drop to zero
 * marks history as read. PocztaNowaPayload adds a history entry. A click runs /mail when the
 * server's command tree has it, and otherwise shows an overlay hint.
 */
package talrivo.client.oczka;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import talrivo.client.kropelka.KropelkaHud;
import talrivo.common.network.poczta.PocztaCzekaPayload;
import talrivo.common.network.poczta.PocztaNowaPayload;

/**
 * Oczko poczty — widoczne, dopoki cos czeka w skrzynce. Nowa poczta trafia do historii jak zwykly
 * wpis. Klik wysyla komende /mail, jesli serwer ja zna.
 */
public final class OczkoPoczty extends Oczko {

    public static final int AKCENT = 0xFFE8C46A;

    private static final Identifier IKONA =
        Identifier.fromNamespaceAndPath("talrivo", "textures/gui/poczta.png");
    private static final int IKONA_BOK = 16;

    /** Liczniki z [PocztaCzekaPayload]. */
    private volatile int listow;
    private volatile int paczek;
    private volatile int pobran;

    void liczniki(PocztaCzekaPayload p) {
        // Read before overwriting, so aktywnosc fires only on the move from zero to nonzero; going
        // from 2 to 3 does not call it again.
        boolean bylo = razem() > 0;
        listow = p.listow();
        paczek = p.paczek();
        pobran = p.pobran();
        // With every counter at zero, history is marked read, and istnieje also hides the bubble.
        if (razem() == 0) {
            historia.przeczytane();
        } else if (!bylo) {
            aktywnosc();
        }
    }

    void nowa(PocztaNowaPayload p) {
        // Przy otwartym czacie wpis liczy sie jako widziany.
        nowyWpis(System.currentTimeMillis(), p.od(), Component.literal(p.tresc()),
            !KropelkaHud.czatOtwarty());
    }

    int razem() {
        return listow + paczek + pobran;
    }

    @Override
    protected boolean istnieje() {
        return razem() > 0;
    }

    @Override
    public String tytul() {
        int r = razem();
        // Parcels and downloads are summed. For example, listow=2, paczek=1 and pobran=3 give
        // "Poczta · 2 list. 4 pacz.", and "pusto" appears only when all three are zero.
        return "Poczta · "
            + (listow > 0 ? listow + " list." : "")
            + (listow > 0 && paczek + pobran > 0 ? " " : "")
            + (paczek + pobran > 0 ? paczek + pobran + " pacz." : "")
            + (r == 0 ? "pusto" : "");
    }

    @Override
    public int akcent() {
        return AKCENT;
    }

    @Override
    public void awatar(GuiGraphicsExtractor graphics, int cx, int cy) {
        // The whole 16×16 texture is drawn centred on (cx, cy). The region equals the texture
        // size, so the full image is used.
        graphics.blit(RenderPipelines.GUI_TEXTURED, IKONA,
            cx - IKONA_BOK / 2, cy - IKONA_BOK / 2, 0, 0, IKONA_BOK, IKONA_BOK, IKONA_BOK, IKONA_BOK);
    }

    @Override
    protected void otworz() {
        // Gdy serwer nie ma komendy /mail, gracz dostaje tylko podpowiedz.
        Minecraft mc = Minecraft.getInstance();
        ClientPacketListener polaczenie = mc.getConnection();
        // Looks for a root "mail" node in the client's copy of the server command tree. Without a
        // connection it falls through to the hint, and with no player as well nothing happens.
        if (polaczenie != null && polaczenie.getCommands().getRoot().getChild("mail") != null) {
            polaczenie.sendCommand("mail");
        } else if (mc.player != null) {
            mc.player.sendOverlayMessage(Component.literal(
                    "Poczta czeka w skrzynce pocztowej — kliknij dowolną."));
        }
    }
}
