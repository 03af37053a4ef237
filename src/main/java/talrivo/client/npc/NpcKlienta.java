package talrivo.client.npc;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.data.AtlasIds;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.objects.AtlasSprite;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.Level;

import talrivo.TalriVoClient;
import talrivo.client.xaero.XaeroMost;
import talrivo.common.karczma.Kelnerka;
import talrivo.common.npc.RodzajNpc;

/**
 * Rejestr NPC po stronie klienta: rozpoznaje NPC po nazwie i zawodzie, trzyma ich wygląd
 * i pamięta widzianych NPC. Działa tylko na SebaCrafcie.
 */
public final class NpcKlienta {

    /** Odległość (w kratkach), w której NPC jest blisko. */
    public static final double BLISKO = 12.0;
    /** Większa odległość bliskości, używana jako zapas. */
    public static final double BLISKO_ZAPAS = 14.0;
    /** Promień, w którym brak NPC oznacza, że zniknął. */
    private static final double SPRAWDZANE = 32.0;
    /** Co ile tików odświeżamy pamięć widzianych. */
    private static final int CO_ILE_TIKOW = 10;

    /**
     * Wygląd rodzaju NPC: ikona sprite'a, kolor napisów i opis.
     */
    public record Wyglad(Identifier ikona, int kolor, String opis) {}

    /** Co klient pamięta o jednym NPC. */
    public record Widziany(UUID uuid, RodzajNpc rodzaj, ResourceKey<Level> wymiar, double x, double y, double z) {}

    /** Wygląd per rodzaj — stąd idą i ikony, i kolor, i opis. */
    private static final Map<RodzajNpc, Wyglad> WYGLAD = new EnumMap<>(RodzajNpc.class);
    /** Gotowe ikony sprite'a, zbudowane raz. */
    private static final Map<RodzajNpc, Component> IKONY = new EnumMap<>(RodzajNpc.class);
    /** Widziani NPC; zmieniani tylko w tiku, czytelnicy dostają kopię. */
    private static final Map<UUID, Widziany> WIDZIANI = new LinkedHashMap<>();
    /**
     * This is an immutable snapshot, so readers on other threads get a consistent list without
     * locking. Only tik touches WIDZIANI.
     */
    private static volatile List<Widziany> widzianiKopia = List.of();
    /**
     * After int overflow this goes negative. The % check then still fires on every tenth value,
     * but the spacing across the wrap is uneven.
     */
    private static int tik;

    static {
        // Every RodzajNpc needs an entry here. The loop below calls ikona() for every value, so a
        // missing entry throws during class initialisation.
        WYGLAD.put(RodzajNpc.SKARBNIK,    new Wyglad(gra("item/ender_eye"),          0xFFF0BE50, "skrzynia Endu, pola do kupienia"));
        WYGLAD.put(RodzajNpc.SKLEPIKARZ,  new Wyglad(gra("item/bundle"),             0xFF6ED7EB, "sklep serwera"));
        WYGLAD.put(RodzajNpc.ZARZADCA,    new Wyglad(gra("item/iron_pickaxe"),        0xFF84DC6E, "praca za monety"));
        WYGLAD.put(RodzajNpc.SMIECIARZ,   new Wyglad(gra("item/hopper"),              0xFFC4C6D2, "sprzedaż przedmiotów"));
        WYGLAD.put(RodzajNpc.RYNEK,       new Wyglad(gra("item/name_tag"),            0xFFFAE164, "rynek graczy"));
        WYGLAD.put(RodzajNpc.ODKRYWCA,    new Wyglad(bc("item/schemat_rzadka"),       0xFFE18CF5, "odkrywa schemat z ręki"));
        WYGLAD.put(RodzajNpc.ZAKLINACZ,   new Wyglad(gra("item/enchanted_book"),      0xFFAE82F2, "zaklęcie na broń z ręki"));
        WYGLAD.put(RodzajNpc.HODOWCA,     new Wyglad(bc("item/jajo_zwierzaka_pospolite"), 0xFFA8D46F, "jajo zwierzaka"));
        WYGLAD.put(RodzajNpc.URZEDNICZKA, new Wyglad(bc("item/obraczka"),             0xFFFF86B4, "ślub i okno /marry"));
        WYGLAD.put(RodzajNpc.TRENER,      new Wyglad(gra("item/bone"),               0xFFF07A5A, "walki zwierzaków z nagrodami"));
        WYGLAD.put(RodzajNpc.SEDZIA,      new Wyglad(gra("item/lead"),              0xFFE0B25A, "wyścigi zwierzaków, zapisy i zakłady"));
        WYGLAD.put(RodzajNpc.KRUPIER,     new Wyglad(gra("item/clock_00"),          0xFF5FBF7A, "kasyno: ruletka"));
        WYGLAD.put(RodzajNpc.KARCZMARZ,   new Wyglad(gra("item/honey_bottle"),         0xFFE0B25A, "sadzonki, piwo, kolejka"));
        WYGLAD.put(RodzajNpc.KELNERKA,    new Wyglad(gra("item/glass_bottle"),          0xFFE07BC0, "wrzuca do klatki"));
        WYGLAD.put(RodzajNpc.BANDYTA,     new Wyglad(gra("item/gold_ingot"),          0xFFF0BE50, "kasyno: automat z jackpotem"));
        WYGLAD.put(RodzajNpc.KOSCI,       new Wyglad(gra("item/rabbit_foot"),        0xFFFAE164, "kasyno: kości wyżej–niżej"));
        WYGLAD.put(RodzajNpc.BLACKJACK,   new Wyglad(gra("item/paper"),             0xFFF07A5A, "kasyno: blackjack z Psotką"));
        WYGLAD.put(RodzajNpc.LOTERIA,     new Wyglad(bc("item/zdrapka"),            0xFF6ED7EB, "kasyno: losy loterii dnia"));

        // Icons are built once for every kind and later handed out as the same Component.
        for (RodzajNpc rodzaj : RodzajNpc.values()) {
            IKONY.put(rodzaj, Component.object(new AtlasSprite(AtlasIds.ITEMS, wyglad(rodzaj).ikona())));
        }
    }

    private NpcKlienta() {}

    /**
     * Mod namespace "talrivo".
     */
    private static Identifier bc(String sciezka) {
        return Identifier.fromNamespaceAndPath("talrivo", sciezka);
    }

    /**
     * Vanilla "minecraft" namespace.
     */
    private static Identifier gra(String sciezka) {
        return Identifier.withDefaultNamespace(sciezka);
    }

    /** Wygląd rodzaju NPC. */
    public static Wyglad wyglad(RodzajNpc rodzaj) {
        return WYGLAD.get(rodzaj);
    }

    /** Gotowa ikona sprite'a rodzaju. */
    public static Component ikona(RodzajNpc rodzaj) {
        return IKONY.get(rodzaj);
    }

    /** Rodzaj NPC dla bytu bez AI z własną nazwą, albo null, gdy to nie nasz NPC. */
    public static RodzajNpc rodzaj(Entity byt) {
        // A Kelnerka counts when it has no AI and has a custom name. The name's content is not
        // checked.
        if (byt instanceof Kelnerka kelnerka) {
            return kelnerka.isNoAi() && kelnerka.hasCustomName() ? RodzajNpc.KELNERKA : null;
        }
        // A villager counts only with no AI and a custom name. Its kind then comes from profession
        // plus name text, and can still be null.
        if (!(byt instanceof Villager wiesniak) || !wiesniak.isNoAi() || !wiesniak.hasCustomName()) {
            return null;
        }
        Component imie = wiesniak.getCustomName();
        return imie == null ? null : RodzajNpc.poZawodzieIPodpisie(wiesniak.getVillagerData().profession(), imie.getString());
    }

    /**
     * NPC pod celownikiem — tylko na SebaCrafcie.
     */
    public static Entity wycelowany(Minecraft mc) {
        Entity cel = mc.crosshairPickEntity;
        // The server check is last, after the cheap null check and the kind lookup.
        return cel != null && rodzaj(cel) != null && TalriVoClient.onTalriVo() ? cel : null;
    }

    /** Widziani NPC w podanym wymiarze. */
    public static List<Widziany> widziani(ResourceKey<Level> wymiar) {
        // The volatile field is read once, so the loop walks one snapshot even if tik swaps it
        // meanwhile.
        List<Widziany> wszyscy = widzianiKopia;
        List<Widziany> tu = new ArrayList<>(wszyscy.size());
        for (Widziany w : wszyscy) {
            if (w.wymiar().equals(wymiar)) {
                tu.add(w);
            }
        }
        // This is a new mutable list, empty when no NPC was seen in that dimension.
        return tu;
    }

    /**
     * Co kilka tików zapisuje pozycje widocznych NPC i zapomina tych, którzy zniknęli
     * w pobliżu gracza, w załadowanym terenie.
     */
    public static void tik(Minecraft mc) {
        if (mc.level == null || mc.player == null) {
            return;
        }
        // The work below runs on every tenth call only.
        if (++tik % CO_ILE_TIKOW != 0) {
            return;
        }
        // Nie na SebaCrafcie — nie zbieramy, a to co się zgromadziło, niech zniknie.
        if (!TalriVoClient.onTalriVo()) {
            if (!WIDZIANI.isEmpty()) {
                wyczysc();
            }
            return;
        }
        XaeroMost.ikonyNpc();

        ResourceKey<Level> wymiar = mc.level.dimension();
        Set<UUID> obecni = new HashSet<>();
        boolean zmiana = false;
        for (Entity byt : mc.level.entitiesForRendering()) {
            RodzajNpc rodzaj = rodzaj(byt);
            if (rodzaj == null) {
                continue;
            }
            obecni.add(byt.getUUID());
            Widziany nowy = new Widziany(byt.getUUID(), rodzaj, wymiar, byt.getX(), byt.getY(), byt.getZ());
            // put returns the previous entry, and record equality compares every field. A moved
            // NPC and a first sighting, where previous is null, both count as a change.
            if (!nowy.equals(WIDZIANI.put(byt.getUUID(), nowy))) {
                zmiana = true;
            }
        }
        // Entries in other dimensions, farther than 32 blocks, or in unloaded chunks are kept,
        // since their absence there proves nothing.
        zmiana |= WIDZIANI.values().removeIf(w ->
                // Brak NPC blisko gracza w załadowanym terenie oznacza, że naprawdę zniknął.
                w.wymiar().equals(wymiar)
                        && !obecni.contains(w.uuid())
                        && mc.player.distanceToSqr(w.x(), w.y(), w.z()) < SPRAWDZANE * SPRAWDZANE
                        && mc.level.hasChunkAt(BlockPos.containing(w.x(), w.y(), w.z())));
        // Kopię robimy tylko przy zmianie.
        if (zmiana) {
            // The snapshot keeps LinkedHashMap insertion order, which is the order of first
            // sighting.
            widzianiKopia = List.copyOf(WIDZIANI.values());
        }
    }

    /** Czyści pamięć widzianych NPC. */
    public static void wyczysc() {
        WIDZIANI.clear();
        // The snapshot is reset too, or readers would keep seeing cleared entries.
        widzianiKopia = List.of();
    }
}
