package talrivo.client.xaero;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.data.AtlasIds;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.objects.AtlasSprite;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import talrivo.client.chat.PozycjaNaCzacie;
import talrivo.client.hologramy.HologramyKlienta;
import talrivo.client.npc.NpcKlienta;
import talrivo.client.poczta.ChoragiewkiPoczty;

/**
 * Wspólny, niezmienny opis jednego naszego obiektu na mapce: NPC, hologramu,
 * skrzynki pocztowej lub pozycji z czatu. Minimapę i pełnoekranową mapę Xaera
 * zasilamy tą samą definicją. {@code ikona} to komponent rysowany jako ikona,
 * a {@code dymek} — linie podpowiedzi w kolorze.
 */
public record ZnakMapy(
        double x, double y, double z,
        int kolor,
        Identifier sprite,
        Component ikona,
        String nazwa,
        List<Component> dymek) {
    /** Komponent ikony zbudowany raz na sprite, nie co klatkę. */
    private static final Map<Identifier, Component> IKONY = new ConcurrentHashMap<>();
    /**
     * Sprite of the mailbox marker on both maps.
     */
    private static final Identifier KOPERTA = Identifier.fromNamespaceAndPath(
            "talrivo", "item/koperta");
    /**
     * ARGB with full alpha. The mailbox tooltip below uses the same RGB without the alpha byte.
     */
    private static final int KOLOR_POCZTY = 0xFFE8C46A;

    /**
     * Cached per sprite. Entries are never removed, so the map grows with the number of distinct
     * sprites. computeIfAbsent on a ConcurrentHashMap builds each entry once, even with concurrent
     * callers.
     */
    public static Component ikona(Identifier sprite) {
        return IKONY.computeIfAbsent(sprite,
                s -> Component.object(new AtlasSprite(AtlasIds.ITEMS, s)));
    }

    /** Dymek w formie jednego komponentu dla natywnej podpowiedzi Xaero. */
    public Component dymekXaero() {
        // An empty dymek yields an empty component. A single line is returned as it is.
        Component wynik = Component.empty();
        for (int i = 0; i < dymek.size(); i++) {
            // Each further line wraps the previous result with "\n". For lines a, b, c this gives
            // ((a + "\n" + b) + "\n" + c).
            wynik = i == 0
                    ? dymek.get(i)
                    : Component.empty().append(wynik).append(Component.literal("\n"))
                            .append(dymek.get(i));
        }
        return wynik;
    }

    /**
     * Wszystkie znaki wymiaru widziane przez tego klienta. Kolejno: NPC,
     * hologramy, znane skrzynki pocztowe i pozycje z czatu.
     */
    public static List<ZnakMapy> wymiaru(ResourceKey<Level> wymiar) {
        // The order of this list is the order in which the providers hand out markers.
        List<ZnakMapy> wynik = new ArrayList<>();
        for (NpcKlienta.Widziany npc : NpcKlienta.widziani(wymiar)) {
            NpcKlienta.Wyglad wyglad = NpcKlienta.wyglad(npc.rodzaj());
            String nazwa = npc.rodzaj().podpisTekst();
            wynik.add(new ZnakMapy(npc.x(), npc.y(), npc.z(),
                    wyglad.kolor(), wyglad.ikona(), NpcKlienta.ikona(npc.rodzaj()),
                    nazwa, List.of(
                            Component.literal(nazwa).withColor(wyglad.kolor() & 0xFFFFFF)
                                    .append(Component.literal(" — " + wyglad.opis())
                                            .withColor(0xB9BAC6)))));
        }
        wynik.addAll(HologramyKlienta.znaki(wymiar));
        for (BlockPos p : ChoragiewkiPoczty.znane(wymiar)) {
            // The +0.5 puts the marker in the middle of the block horizontally. Y stays at the
            // block's lower face.
            wynik.add(new ZnakMapy(
                    p.getX() + 0.5, p.getY(), p.getZ() + 0.5,
                    KOLOR_POCZTY, KOPERTA, ikona(KOPERTA), "Skrzynka pocztowa",
                    List.of(Component.literal("Skrzynka pocztowa").withColor(0xE8C46A)
                            .append(Component.literal(" — odbierz i nadaj pocztę")
                                    .withColor(0xB9BAC6)))));
        }
        wynik.addAll(PozycjaNaCzacie.znaki(wymiar));
        return wynik;
    }
}
