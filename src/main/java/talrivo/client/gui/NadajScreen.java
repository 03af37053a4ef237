/*
 * Shows the parcel-sending container screen: the left side draws the menu's slots and a hint block
 * built from server-sent prices and limits, and the right side holds a recipient box with nickname
 * suggestions, a digits-only cash-on-delivery box and a send button. ustaw reads JSON state; the
 * constructor feeds it SkrzynkaScreen.ostatni(). A recipient and amount from a command are parked
 * in wpisac until init has built the edit boxes, then copied in once. Sending builds a
 * PocztaNadajPayload from both boxes, while clicking tab 0 asks for the mailbox screen instead.
 * init adjusts the window scale with SkalaOkna.dopasuj, and removed restores it.
 */
package talrivo.client.gui;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import org.anti_ad.mc.ipn.api.IPNIgnore;

import talrivo.client.chat.NickiGraczy;
import talrivo.common.network.poczta.PocztaNadajPayload;
import talrivo.common.poczta.NadajMenu;

/** Ekran paczki TalriVo: wystawianie przesylki i pobranie z wlasnym eq. */
@IPNIgnore
public final class NadajScreen extends AbstractContainerScreen<NadajMenu> {

    /**
     * Vertical pixel step between text lines, used by the hint block and the wrapped message.
     */
    private static final int LINIA = 10;
    /**
     * X offset of the right-hand column from leftPos. The boxes, the suggestion popup and the
     * message all align to it, and PRAWA_SZER is their shared width.
     */
    private static final int PRAWA_X = 184;
    private static final int PRAWA_SZER = 194;

    /**
     * Both boxes stay null until init runs, and ustaw can run from the constructor before then, so
     * every method that touches them checks for null first.
     */
    private EditBox adresat;
    private EditBox pobranie;
    private PrzyciskPigulki wyslij;

    // Stan przyslany przez serwer (do podpowiedzi i komunikatu).
    private long oplata;
    /**
     * Defaults that ustaw keeps whenever the JSON lacks the matching key.
     */
    private int prowizja = 3;
    private long pobranieMax = 1_000_000L;
    private int zwrotDni = 3;
    /**
     * An empty message draws nothing. A message starting with "Wysłano" is drawn green, and any
     * other is drawn red.
     */
    private String komunikat = "";
    /** Komenda "paczka adresat kwota" — dziury wypelni init(), gdy widgety juz stoja. */
    private String[] wpisac;
    /** Ostatnio pasujące nicki do aktualnego wpisu w polu "Do". */
    private List<String> podpowiedzi = List.of();
    /**
     * Upper limit on how many nicknames the popup lists.
     */
    private static final int PODPOWIEDZI = 4;

    /**
     * The fixed size is 386x204. After the cached state is applied, the message and any pending
     * command values are dropped, so the new screen keeps only the prices and limits.
     */
    public NadajScreen(NadajMenu menu, Inventory ekwipunek, Component tytul) {
        super(menu, ekwipunek, tytul, 386, 204);
        String json = SkrzynkaScreen.ostatni();
        if (!json.isEmpty()) ustaw(json);
        komunikat = "";
        wpisac = null;
    }

    /**
     * Missing numeric keys keep the previous value, but a missing "komunikat" resets it to "". On
     * malformed JSON or wrong types, any field assigned before the exception keeps its new value
     * and the message is cleared.
     */
    void ustaw(String json) {
        try {
            JsonObject stan = JsonParser.parseString(json).getAsJsonObject();
            oplata = stan.has("oplata") ? stan.get("oplata").getAsLong() : oplata;
            prowizja = stan.has("prowizja") ? stan.get("prowizja").getAsInt() : prowizja;
            pobranieMax = stan.has("pobranieMax") ? stan.get("pobranieMax").getAsLong() : pobranieMax;
            zwrotDni = stan.has("zwrotDni") ? stan.get("zwrotDni").getAsInt() : zwrotDni;
            komunikat = stan.has("komunikat") ? stan.get("komunikat").getAsString() : "";
            // A success message empties the amount box so the next parcel does not reuse the old
            // cash-on-delivery amount.
            if (komunikat.startsWith("Wysłano") && pobranie != null) pobranie.setValue("");
            // The amount defaults to "" when only the recipient is given. wpiszZKomendy applies
            // both at once if the boxes already exist, or leaves them for init.
            if (stan.has("adresat")) {
                wpisac = new String[]{stan.get("adresat").getAsString(),
                        stan.has("kwota") ? stan.get("kwota").getAsString() : ""};
                wpiszZKomendy();
            }
        } catch (RuntimeException zepsuty) {
            komunikat = "";
        }
    }

    /** Wypelnia puste pola z komendy gdy widgety juz istnieja; inaczej odklada do init(). */
    private void wpiszZKomendy() {
        // This runs only after both boxes exist. The amount also passes through the digits-only
        // responder. Suggestions are cleared and focus dropped so no popup opens for the filled-in
        // nick, and wpisac is nulled so the values apply exactly once.
        if (wpisac == null || adresat == null || pobranie == null) return;
        adresat.setValue(wpisac[0]);
        pobranie.setValue(wpisac[1]);
        podpowiedzi = List.of();
        setFocused(null);
        wpisac = null;
    }

    @Override
    public void removed() {
        SkalaOkna.przywroc(this);
        super.removed();
    }

    @Override
    protected void init() {
        // This is called before super.init(), which computes leftPos and topPos, the values every
        // widget position below is built from.
        SkalaOkna.dopasuj(this, 386, 204);
        super.init();

        int x = leftPos + PRAWA_X;
        adresat = new EditBox(font, x, topPos + 36, PRAWA_SZER, 16, Component.literal("Do"));
        adresat.setMaxLength(32);
        adresat.setHint(Component.literal("nick gracza"));
        adresat.setResponder(t -> podpowiedzi = podpowiedzi(t));
        addRenderableWidget(adresat);

        pobranie = new EditBox(font, x, topPos + 68, 80, 16, Component.literal("Pobranie"));
        pobranie.setMaxLength(10);
        // Strips non-digits, so "12a3" becomes "123". setValue fires the responder again with the
        // cleaned text, which then matches itself and stops.
        pobranie.setResponder(t -> {
            String cyfry = t.replaceAll("[^0-9]", "");
            if (!cyfry.equals(t)) pobranie.setValue(cyfry);
        });
        pobranie.setHint(Component.literal("0"));
        addRenderableWidget(pobranie);

        // The button is right-aligned to the column and sits 22 px above the window bottom.
        wyslij = addRenderableWidget(new PrzyciskPigulki(
                x + PRAWA_SZER - 90, topPos + 204 - 22, 90, 14,
                Component.literal("Wyślij"), PrzyciskPigulki.Styl.GLOWNY, przycisk -> wyslij()));

        setInitialFocus(adresat);
        wpiszZKomendy(); // zdazylo przyjsc tu nim powstaly widgety?
    }

    /**
     * An empty box means 0. A parse failure sets an error message and sends nothing. The payload
     * goes out only if the server accepts this channel, with the recipient stripped of surrounding
     * whitespace.
     */
    private void wyslij() {
        long kwota = 0;
        try {
            kwota = pobranie.getValue().isEmpty() ? 0 : Long.parseLong(pobranie.getValue());
        } catch (NumberFormatException zaDuzo) {
            komunikat = "Za duża kwota pobrania.";
            return;
        }
        if (ClientPlayNetworking.canSend(PocztaNadajPayload.TYPE)) {
            ClientPlayNetworking.send(new PocztaNadajPayload(adresat.getValue().strip(), "", kwota));
        }
    }

    /**
     * Blank input gives no suggestions, which hides the popup. Anything else asks NickiGraczy for
     * at most PODPOWIEDZI matches.
     */
    private List<String> podpowiedzi(String wpis) {
        if (wpis.strip().isEmpty()) return List.of();
        return NickiGraczy.podpowiedzi(wpis, List.of(), List.of(), true, PODPOWIEDZI);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Wszystkie napisy rysuje extractBackground.
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        int x = leftPos;
        int y = topPos;
        Pigulki.okno(graphics, x, y, x + 386, y + 204, 5,
                0xF0151317, 0xFF4A4048);
        graphics.fill(x + 176, y + 6, x + 176 + 1, y + 204 - 6, 0x22FFFFFF);

        SkrzynkaScreen.zakladki(graphics, font, x, y, false, mouseX, mouseY);

        graphics.text(font, "Paczka", x + 8, y + 24, 0xFFE0B25A);

        Okienka partia = new Okienka();
        for (Slot pole : menu.slots) {
            partia.pole(x + pole.x, y + pole.y, 0xFF2B272E, 0xFF5A545E);
        }
        partia.rysuj(graphics);

        int ix = x + 8 + 54 + 8;
        int iy = y + 36;
        boolean puste = true;
        // The parcel counts as empty only when none of the first nine menu slots holds an item.
        for (int i = 0; i < 9; i++) puste &= !menu.getSlot(i).hasItem();
        long kwota = kwotaPobrania();
        List<String> info = new ArrayList<>();
        info.add(oplata > 0 ? "Opłata: " + oplata + " monet" : "Paczka za darmo.");
        // The seller's share uses integer division. For example, 1000 at 3 % gives 1000 - 30 =
        // 970, and 50 gives 50 - 150/100 = 49.
        if (!puste && kwota > 0) {
            info.add("Odbiorca płaci " + kwota + ",");
            info.add("ty dostajesz " + (kwota - kwota * prowizja / 100) + ".");
            info.add("Nieopłacona wraca");
            info.add("po " + zwrotDni + " dniach.");
        } else if (!puste) {
            info.add("Włóż przedmioty,");
            info.add("wpisz nick z prawej");
            info.add("i „Wyślij”.");
        } else {
            info.add("Paczka: przeciągnij");
            info.add("przedmioty do pól.");
        }
        for (int i = 0; i < info.size(); i++)
            graphics.text(font, info.get(i), ix, iy + i * LINIA,
                    i == 0 ? 0xFFF0E8DC : 0xFF9A9088);

        graphics.text(font, "Ekwipunek", x + 8, y + 120 - 11, 0xFF9A9088);

        int px = x + PRAWA_X;
        graphics.text(font, "Do:", px, y + 26, 0xFFE0B25A);
        graphics.text(font, "Za pobraniem (monet):", px, y + 58, 0xFFE0B25A);
        // Above the limit the label turns red and shows the maximum. An unparsable amount also
        // lands here, because kwotaPobrania returns Long.MAX_VALUE.
        graphics.text(font, kwota > pobranieMax ? "najwyżej " + pobranieMax : "0 — bez pobrania",
                px + 86, y + 72, kwota > pobranieMax ? 0xFFE04A4A : 0xFF9A9088);

        int ky = y + 92;
        // The message is wrapped to the column width and capped at three lines by zawin.
        if (!komunikat.isEmpty()) {
            int kolor = komunikat.startsWith("Wysłano") ? 0xFF8BE28B : 0xFFE04A4A;
            for (String linia : zawin(komunikat, PRAWA_SZER)) {
                graphics.text(font, linia, px, ky, kolor);
                ky += LINIA;
            }
        }
    }

    /**
     * Returns 0 before init or when the box is empty, and Long.MAX_VALUE when parsing fails.
     */
    private long kwotaPobrania() {
        try {
            return pobranie == null || pobranie.getValue().isEmpty() ? 0 : Long.parseLong(pobranie.getValue());
        } catch (NumberFormatException zaDuzo) {
            return Long.MAX_VALUE;
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // Suggestions are recomputed every frame while the box has focus, so the list follows
        // NickiGraczy even without typing.
        if (adresat != null && adresat.isFocused())
            podpowiedzi = podpowiedzi(adresat.getValue());
        if (adresat != null && adresat.isFocused() && !podpowiedzi.isEmpty()) {
            // The popup moves to a higher stratum so it draws over the widgets. It starts 17 px
            // below the box, with 11 px rows offset by 2 px; mouseClicked repeats this geometry.
            graphics.nextStratum();
            int x = adresat.getX(), y = adresat.getY() + 17;
            Pigulki.okno(graphics, x, y,
                    x + PRAWA_SZER, y + podpowiedzi.size() * 11 + 4,
                    5, 0xF8201C24, 0xFFE0B25A);
            for (int i = 0; i < podpowiedzi.size(); i++) {
                int ry = y + 2 + i * 11;
                boolean pod = mouseX >= x && mouseX < x + PRAWA_SZER && mouseY >= ry && mouseY < ry + 11;
                if (pod) graphics.fill(x + 2, ry, x + PRAWA_SZER - 2, ry + 11, 0x40E0B25A);
                graphics.text(font, podpowiedzi.get(i), x + 5, ry + 2, pod ? 0xFFE0B25A : 0xFFF0E8DC);
            }
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The hit test must match the popup geometry drawn in extractRenderState. A hit copies the
        // nick and moves focus to the amount box.
        if (adresat != null && adresat.isFocused() && !podpowiedzi.isEmpty()) {
            int x = adresat.getX(), y = adresat.getY() + 17;
            for (int i = 0; i < podpowiedzi.size(); i++) {
                int ry = y + 2 + i * 11;
                if (event.x() >= x && event.x() < x + PRAWA_SZER && event.y() >= ry && event.y() < ry + 11) {
                    adresat.setValue(podpowiedzi.get(i));
                    podpowiedzi = List.of();
                    setFocused(pobranie);
                    return true;
                }
            }
        }
        // A click on tab 0 requests the mailbox screen and consumes the click.
        if (SkrzynkaScreen.zakladkaPod(leftPos, topPos, event.x(), event.y()) == 0) {
            SkrzynkaScreen.wyslij("skrzynka", 0L);
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // While a box has focus, every key except code 41 is handled here. Code 43 with
        // suggestions accepts the first one, and 40 or 88 sends. Other keys go to the box, and
        // only an unconsumed 43 reaches super.keyPressed.
        EditBox pole = adresat != null && adresat.isFocused() ? adresat
                : pobranie != null && pobranie.isFocused() ? pobranie : null;
        boolean wirtualki = pole != null && event.key() != 41;
        if (wirtualki) {
            if (event.key() == 43 && pole == adresat && !podpowiedzi.isEmpty()) {
                adresat.setValue(podpowiedzi.get(0));
                podpowiedzi = List.of();
                setFocused(pobranie);
                return true;
            }
            if (event.key() == 40 || event.key() == 88) {
                wyslij();
                return true;
            }
            if (pole.keyPressed(event)) return true;
            if (event.key() == 43) return super.keyPressed(event);
            return true;
        }
        return super.keyPressed(event);
    }

    /**
     * Greedy word wrap by pixel width. A single word wider than the limit still gets its own line.
     * The result is cut to three lines with no ellipsis.
     */
    private List<String> zawin(String tekst, int szerokosc) {
        List<String> wynik = new ArrayList<>();
        StringBuilder biezaca = new StringBuilder();
        for (String slowo : tekst.split(" ")) {
            String probna = biezaca.isEmpty() ? slowo : biezaca + " " + slowo;
            if (!biezaca.isEmpty() && font.width(probna) > szerokosc) {
                wynik.add(biezaca.toString());
                biezaca = new StringBuilder(slowo);
            } else {
                biezaca = new StringBuilder(probna);
            }
        }
        if (!biezaca.isEmpty()) wynik.add(biezaca.toString());
        return wynik.size() > 3 ? wynik.subList(0, 3) : wynik;
    }
}
