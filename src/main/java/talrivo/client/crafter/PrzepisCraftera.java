/*
 * Drives the client side of a crafter screen from JSON state sent by the server: a recipe button,
 * an on/off toggle and a dimmed pattern drawn into empty grid slots. zarejestruj hooks the state
 * packet, disconnect and screen init. Each time a crafter screen opens, the local state is reset,
 * "stan" is requested, and a hidden recipe button is added. przyjmij applies each reply on the
 * client thread, and rysuj reads the same static fields after every screen extract.
 * WyborPrzepisuScreen reads lista and przepis through the package accessors and sends its choices
 * through wyslij, so all of this state is shared by whichever crafter screen is open.
 */
package talrivo.client.crafter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.CrafterScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import talrivo.client.pojemniki.PrzyciskiPojemnikow;
import talrivo.common.network.crafter.CrafterAkcjaPayload;
import talrivo.common.network.crafter.CrafterStanPayload;
import talrivo.mixin.client.EkranKonteneraAccessor;

/**
 * Przepis craftera po stronie klienta: przycisk wyboru przepisu, wlacznik
 * wytwarzacza i podglad wzoru w pustych slotach, wg stanu przyslanego z serwera.
 */
public final class PrzepisCraftera {

    /**
     * ARGB fill drawn over each pattern item; its high byte 0x90 is the alpha, so the item stays
     * visible but greyed underneath.
     */
    private static final int POLPRZEZROCZYSTE = 0x908B8B8B;
    /**
     * Milliseconds a server message stays on screen, measured from komunikatOd in rysuj.
     */
    private static final long KOMUNIKAT_MS = 5000;

    /**
     * Reset to null on disconnect as well, so the picker screen requests a fresh list on the next
     * server.
     */
    private static List<String> lista;             // null = jeszcze nie przyslane
    private static String przepis = "";            // Identifier przedmiotu
    /**
     * Entry i belongs to menu slot i; an empty string means that slot shows no pattern item.
     */
    private static final String[] WZOR = new String[9];  // co stoi w slotach craftera
    private static String komunikat = "";
    /**
     * Time in milliseconds when the last non-empty message arrived.
     */
    private static long komunikatOd;
    /**
     * Server flag; while false the recipe button stays hidden, no toggle is built and rysuj draws
     * nothing.
     */
    private static boolean magiczny;

    private static net.minecraft.client.gui.components.Button przycisk;
    /**
     * Null when the current screen has no toggle; ustawWlacznik removes the old widget before
     * adding a new one.
     */
    private static net.minecraft.client.gui.components.Button wlacznik;
    /** Okno, przy ktorym dodano przyciski. */
    private static net.minecraft.client.gui.screens.inventory.CrafterScreen okno;

    static {
        // Filled with empty strings so przedmiot never sees a null pattern entry before the first
        // state arrives.
        Arrays.fill(WZOR, "");
    }

    private PrzepisCraftera() {}

    public static void zarejestruj() {
        // Packets arrive off the client thread, so execute moves przyjmij onto it, where widgets
        // and these static fields are touched.
        ClientPlayNetworking.registerGlobalReceiver(CrafterStanPayload.TYPE, (pakiet, ctx) ->
                ctx.client().execute(() -> przyjmij(pakiet.json())));

        ClientPlayConnectionEvents.DISCONNECT.register((listener, mc) -> lista = null);

        ScreenEvents.AFTER_INIT.register((mc, ekran, szer, wys) -> {
            // Skips other screens, and servers that do not accept the action payload, where no
            // button is added at all.
            if (!(ekran instanceof CrafterScreen crafter)
                    || !ClientPlayNetworking.canSend(CrafterAkcjaPayload.TYPE))
                return;
            // Clearing first keeps the previous crafter's recipe and pattern from showing while
            // the reply is pending.
            przepis = "";
            Arrays.fill(WZOR, "");
            magiczny = false;

            // zapytaj serwer o aktualny stan craftera
            wyslij("stan", "");

            EkranKonteneraAccessor okno = (EkranKonteneraAccessor) crafter;
            // Right edge of the container panel; the 66-wide button ends there and sits 18 px
            // above the panel top.
            int prawo = okno.talrivo$lewo() + okno.talrivo$szerokosc();
            przycisk = Button.builder(Component.literal("Przepis\u2026"),
                    b -> mc.gui.setScreen(new WyborPrzepisuScreen(crafter)))
                    .bounds(prawo - 66, okno.talrivo$gora() - 18, 66, 16).build();
            // Stays hidden until a state with magiczny arrives in przyjmij.
            przycisk.visible = false;
            Screens.getWidgets(ekran).add(przycisk);
            // Remembered so ustawWlacznik can tell whether this screen is still the one shown.
            PrzepisCraftera.okno = crafter;
            // A toggle from an earlier screen belongs to that screen's widget list, so it is
            // forgotten rather than removed from this one.
            wlacznik = null;

            ScreenEvents.afterExtract(ekran)
                    .register((e, grafika, mx, my, dt) -> rysuj(crafter, grafika));
        });
    }

    /**
     * Odtwarza wlacznik wytwarzacza obok przycisku przepisu, o ile okno
     * craftera jest nadal otwarte.
     */
    private static void ustawWlacznik(boolean wylaczony) {
        // State can arrive after the player has closed or changed the screen; widgets are then
        // left alone.
        if (okno == null || przycisk == null
                || Minecraft.getInstance().gui.screen() != okno) {
            return;
        }
        // The toggle is rebuilt, not updated, because its on/off state is only passed in when it
        // is built.
        if (wlacznik != null) {
            Screens.getWidgets(okno).remove(wlacznik);
            wlacznik = null;
        }
        if (!magiczny) return;
        wlacznik = PrzyciskiPojemnikow.wlacznik("Wytwarzacz", wylaczony,
                () -> wyslij("wlacznik", ""));
        // Placed 4 px left of the recipe button on the same row, so its x depends on its own
        // width.
        wlacznik.setPosition(przycisk.getX() - 4
                - wlacznik.getWidth(), przycisk.getY());
        Screens.getWidgets(okno).add(wlacznik);
    }

    static void wyslij(String rodzaj, String itemId) {
        // The action is dropped without notice if the server cannot receive it.
        if (ClientPlayNetworking.canSend(CrafterAkcjaPayload.TYPE)) {
            ClientPlayNetworking.send(new CrafterAkcjaPayload(rodzaj, itemId));
        }
    }

    static List<String> lista() {
        return lista;
    }

    static String przepis() {
        return przepis;
    }

    private static void przyjmij(String json) {
        try {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            // A list packet returns early and leaves the flags, recipe, pattern and message
            // untouched.
            if (o.has("lista")) {
                List<String> l = new ArrayList<>();
                for (JsonElement e : o.getAsJsonArray("lista")) {
                    l.add(e.getAsString());
                }
                lista = l;
                return;
            }
            // Missing keys count as false or empty; the toggle shows as off only when both
            // magiczny and wylaczony are true.
            magiczny = o.has("magiczny") && o.get("magiczny").getAsBoolean();
            if (przycisk != null) przycisk.visible = magiczny;
            ustawWlacznik(magiczny && o.has("wylaczony")
                    && o.get("wylaczony").getAsBoolean());
            przepis = o.has("przepis") ? o.get("przepis").getAsString() : "";
            JsonArray w = o.has("wzor") ? o.getAsJsonArray("wzor") : new JsonArray();
            for (int i = 0; i < 9; i++) {
                // Short arrays are padded with empty strings and entries past nine are ignored;
                // for example, ["a","b"] sets slots 0 and 1 and clears slots 2 to 8.
                WZOR[i] = i < w.size() ? w.get(i).getAsString() : "";
            }
            String tekst = o.has("komunikat") ? o.get("komunikat").getAsString() : "";
            // An empty message does not clear the previous one; the previous one simply expires
            // after KOMUNIKAT_MS.
            if (!tekst.isEmpty()) {
                komunikat = tekst;
                komunikatOd = System.currentTimeMillis();
            }
        } catch (RuntimeException e) {
            System.err.println("[TalriVo] Crafter: nie odczyta\u0142em stanu: "
                    + e.getMessage());
        }
    }

    static Item przedmiot(String itemId) {
        // Returns null for a null, empty, unparsable or unregistered id, so callers treat all of
        // these as no item.
        Identifier klucz = itemId == null || itemId.isEmpty()
                ? null : Identifier.tryParse(itemId);
        if (klucz == null) return null;
        return BuiltInRegistries.ITEM.getOptional(klucz).orElse(null);
    }

    /**
     * Rysuje wzor przepisu w pustych slotach, podpis przepisu nad oknem i
     * ostatni komunikat serwera.
     */
    private static void rysuj(CrafterScreen crafter,
                              GuiGraphicsExtractor grafika) {
        if (!magiczny) return;
        EkranKonteneraAccessor acc = (EkranKonteneraAccessor) crafter;
        int lewo = acc.talrivo$lewo();
        int gora = acc.talrivo$gora();
        Font font = Minecraft.getInstance().font;

        for (int i = 0; i < 9 && i < crafter.getMenu().slots.size(); i++) {
            Slot slot = crafter.getMenu().slots.get(i);
            Item wzor = przedmiot(WZOR[i]);
            // A real item in the slot takes priority over the pattern.
            if (wzor == null || slot.hasItem()) continue;
            int x = lewo + slot.x;
            int y = gora + slot.y;
            grafika.fakeItem(new ItemStack(wzor), x, y);
            grafika.fill(x, y, x + 16, y + 16, POLPRZEZROCZYSTE);
        }

        Item przedmiot = przedmiot(przepis);
        String linia = przedmiot == null
                ? "Wybierz przepis"
                : "Przepis: " + new ItemStack(przedmiot).getHoverName().getString();
        // Drawn 13 px above the panel: grey when no recipe resolves, gold when one does.
        grafika.text(font, linia, lewo, gora - 13,
                przedmiot == null ? 0xFFAAAAAA : 0xFFFFD37A, true);
        // Shown for KOMUNIKAT_MS after arrival, 170 px below the panel top.
        if (!komunikat.isEmpty()
                && System.currentTimeMillis() - komunikatOd < KOMUNIKAT_MS) {
            grafika.text(font, komunikat, lewo, gora + 170, 0xFFFFFFFF, true);
        }
    }
}
