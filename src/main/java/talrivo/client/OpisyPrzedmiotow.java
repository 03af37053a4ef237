/*
 * Adds help text to item tooltips on the client. zarejestruj hooks the tooltip event; each tooltip
 * is first run through Sterowanie.zamien, then dopisz appends lines. dopisz checks pet eggs, then
 * bags, then shulker boxes (only while onTalriVo is true), and returns after the first match with
 * that case's fixed text. Any other item is looked up in the static OPISY table, which supplies
 * gray description lines and control hints, with live state added for the clock, the copier and
 * the spawner collector.
 */
package talrivo.client;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ShulkerBoxBlock;

import talrivo.TalriVoClient;
import talrivo.common.bomby.Bomby;
import talrivo.common.groby.KsiegaGrabarzaBlock;
import talrivo.common.groby.NagrobekBlock;
import talrivo.common.kielnia.KielniaItem;
import talrivo.common.labirynt.PortalLabiryntuBlock;
import talrivo.common.mechanizmy.PlatnyPrzyciskBlock;
import talrivo.common.mechanizmy.ZegarBlock;
import talrivo.common.mechanizmy.ZegarBlockEntity;
import talrivo.common.pojemniki.KopiarkaItem;
import talrivo.common.pojemniki.MagicznyLejekBlock;
import talrivo.common.pojemniki.MagicznyPatykItem;
import talrivo.common.pojemniki.MagicznyPiecBlock;
import talrivo.common.pojemniki.MagicznyPobieraczBlock;
import talrivo.common.pojemniki.MagicznyWytwarzaczBlock;
import talrivo.common.pojemniki.SkrzyniaSprzedazyBlock;
import talrivo.common.pojemniki.SortownikBlock;
import talrivo.common.sadzarka.SadzarkaBlock;
import talrivo.common.skrzynki.Rzadkosc;
import talrivo.common.skup.RozdzkaSprzedazyItem;
import talrivo.common.sluby.PrzedmiotySlubu;
import talrivo.common.spawnery.ZbieraczItem;
import talrivo.common.ubior.KapeluszRolnika;
import talrivo.common.worki.Worki;
import talrivo.common.zwierzaki.Gatunek;
import talrivo.common.zwierzaki.JajaZwierzakow;

/**
 * Holds no state beyond the table, which is built when the class loads; zarejestruj is its only
 * public method.
 */
public final class OpisyPrzedmiotow {

    /**
     * One item's help: description strings shown as gray lines, followed by control hints that are
     * each expanded through Sterowanie.linie.
     */
    record Opis(List<String> opis, List<Sterowanie.Ruch> sterowanie) {
        /**
         * The varargs form lets table entries list their hints inline; an entry with no hints gets
         * an empty list.
         */
        Opis(List<String> opis, Sterowanie.Ruch... sterowanie) {
            this(opis, List.of(sterowanie));
        }
    }

    /**
     * Map.ofEntries builds an immutable map and throws on a duplicate key or a null, so each item
     * may appear only once and every referenced PRZEDMIOT must already exist when this class
     * loads. Lookup is by Item alone, so every stack of an item gets the same text whatever its
     * components.
     */
    private static final Map<Item, Opis> OPISY = Map.ofEntries(
            Map.entry(ZbieraczItem.PRZEDMIOT, new Opis(List.of(
                    "Zdejmuje spawner w całości, razem z mobem.",
                    "Postawiony spawner wykopiesz z powrotem",
                    "tylko kilofem z Jedwabnym dotykiem."),
                    new Sterowanie.Ruch("PPM", "w spawner — zdejmij go"))),
            Map.entry(MagicznyPatykItem.PRZEDMIOT, new Opis(List.of(
                    "Łączy magiczne bloki z pojemnikami — na własnej działce.",
                    "Z patykiem w ręce połączenia widać przez ściany."),
                    new Sterowanie.Ruch("PPM",
                            "w magiczny blok — wybierz go (sortownik, lej,",
                            "pobieracz, piec, wytwarzacz, sadzarka)"),
                    new Sterowanie.Ruch("LPM", "w pojemnik — połącz z wybranym, drugi raz rozłącz"),
                    new Sterowanie.Ruch("LPM", "przy sadzarce — zaznacz dwa rogi pola"),
                    new Sterowanie.Ruch("Shift + kółko",
                            "z patykiem w ręce — zamień w magiczną kopiarkę"))),
            Map.entry(PrzedmiotySlubu.PIERSCIONEK, new Opis(List.of(
                    "Do oświadczyn. Po „tak” pierścionek przepada,",
                    "a ślub weźmiecie razem u Urzędniczki na placu."),
                    new Sterowanie.Ruch("PPM", "w ukochaną osobę — oświadcz się"))),
            Map.entry(PrzedmiotySlubu.OBRACZKA, new Opis(List.of(
                    "Pamiątka. Prawdziwa obrączka jest w polu",
                    "obok postaci w ekwipunku — po ślubie."))),
            Map.entry(Bomby.BOMBA, new Opis(List.of(
                    "Przy uderzeniu mocno wybucha: do 100 obrażeń",
                    "wrogom w promieniu 4 kratek. Bloków nie niszczy.",
                    "Graczy rani tylko tam, gdzie jest PvP."),
                    new Sterowanie.Ruch("PPM", "rzuć"))),
            Map.entry(KapeluszRolnika.PRZEDMIOT, new Opis(List.of(
                    "Słomiany kapelusz z kłosami za sznurkiem.",
                    "Sama ozdoba — nie chroni jak hełm."),
                    new Sterowanie.Ruch("PPM", "załóż na głowę"))),
            Map.entry(Bomby.ZAPALAJACA, new Opis(List.of(
                    "Rozlewa pożar na 11 sekund: pali i rani wrogów",
                    "w promieniu 7 kratek. Bloków nie podpala.",
                    "Graczy rani tylko tam, gdzie jest PvP."),
                    new Sterowanie.Ruch("PPM", "rzuć"))),
            Map.entry(RozdzkaSprzedazyItem.PRZEDMIOT, new Opis(List.of(
                    "Sprzedaje do skupu zawartość skrzyni, beczki",
                    "albo shulkera, jak /sellall.",
                    "Twoje działki i te, do których cię dodano.",
                    "Pasek pod ikoną: ile sprzedaży zostało."),
                    new Sterowanie.Ruch("PPM", "w skrzynię — za ile się sprzeda"),
                    new Sterowanie.Ruch("LPM", "w skrzynię — sprzedaj"))),
            Map.entry(KielniaItem.PRZEDMIOT, new Opis(List.of(
                    "Trzymaj w drugiej ręce, blok w głównej.",
                    "Linia, ściana, podłoga albo obwód naraz,",
                    "z bloków z ekwipunku, tam gdzie możesz stawiać.",
                    "Pełne bloki, płyty, schody, szkło, płoty, murki."),
                    new Sterowanie.Ruch("Shift + kółko", "zmień tryb"),
                    new Sterowanie.Ruch("PPM",
                            "przytrzymaj na bloku i ciągnij — puść, żeby postawić"),
                    new Sterowanie.Ruch("kółko", "w trakcie — wysokość ściany i obwodu"),
                    new Sterowanie.Ruch("Shift + PPM",
                            "w powietrze — cofnij ostatni kształt (30 s)"))),
            Map.entry(KopiarkaItem.PRZEDMIOT, new Opis(List.of(
                    "Przenosi połączenia magicznego sortownika, leja, pieca",
                    "albo wytwarzacza na inny taki blok. Własna działka."),
                    new Sterowanie.Ruch("PPM", "w magiczny blok — skopiuj jego połączenia"),
                    new Sterowanie.Ruch("LPM", "w inny taki blok — nałóż je (zastąpią",
                            "dotychczasowe, do limitu tego bloku)"),
                    new Sterowanie.Ruch("Shift + kółko",
                            "z kopiarką w ręce — zamień w magiczny patyk"))),
            Map.entry(SortownikBlock.PRZEDMIOT, new Opis(List.of(
                    "Postaw na działce. Rozsyła to, co w nim leży,",
                    "do pojemników połączonych magicznym patykiem.",
                    "Etykieta pojemnika mówi, co ten przyjmuje;",
                    "bez etykiety przyjmuje resztę.",
                    "Tryb Wykryj: tam, gdzie takie już leży."))),
            Map.entry(SkrzyniaSprzedazyBlock.PRZEDMIOT, new Opis(List.of(
                    "Postaw na działce. Co kilka minut sprzedaje",
                    "do skupu to, co w niej leży — płaci",
                    "właścicielowi działki. Żeby przestała, wykop ją."))),
            Map.entry(MagicznyLejekBlock.PRZEDMIOT, new Opis(List.of(
                    "Postaw na działce. Wysyła porcjami co kilka sekund,",
                    "pobiera bez ograniczeń i przyciąga przedmioty z ziemi.",
                    "Porcję, magnes, filtr i połączenia ustawisz",
                    "przyciskiem „Magia…” w jego oknie.",
                    "Połączony magicznym patykiem wkłada na odległość."),
                    new Sterowanie.Ruch("Shift + kółko",
                            "z lejem w ręce — zamień w magiczny pobieracz"))),
            Map.entry(MagicznyPobieraczBlock.PRZEDMIOT, new Opis(List.of(
                    "Postaw na działce. Połączony magicznym patykiem",
                    "pobiera z tych skrzyń porcjami co kilka sekund,",
                    "a wkłada jak lejek — do bloku pod wylotem.",
                    "Bez połączeń bierze z bloku nad sobą. Porcję, filtr",
                    "i połączenia ustawisz przyciskiem „Magia…”."),
                    new Sterowanie.Ruch("Shift + kółko",
                            "z pobieraczem w ręce — zamień w magiczny lej"))),
            Map.entry(PlatnyPrzyciskBlock.PRZEDMIOT, new Opis(List.of(
                    "Postaw na swojej działce. Gość naciska go za monety:",
                    "Psotka pyta go o zgodę, zapłata idzie",
                    "do właściciela działki. Swoi naciskają za darmo.",
                    "Cenę (0–1000) wpisujesz po postawieniu."),
                    new Sterowanie.Ruch("Shift + PPM",
                            "pustą ręką w swój przycisk — zmień cenę"))),
            Map.entry(ZegarBlock.PRZEDMIOT, new Opis(List.of(
                    "Co ustalony czas (1 s – 120 min) daje sygnał",
                    "redstone jak blok redstone: impuls albo na zmianę.",
                    "Prąd z zewnątrz (np. dźwignia) go zatrzymuje,",
                    "komparator czyta, ile zostało do sygnału.",
                    "Po rozbiciu ustawienia zostają w przedmiocie.",
                    "Liczy tylko we wczytanym chunku."),
                    new Sterowanie.Ruch("PPM", "w swój zegar — ustawienia; w cudzy —",
                            "kiedy następny sygnał"))),
            Map.entry(MagicznyPiecBlock.PRZEDMIOT, new Opis(List.of(
                    "Przetapia dwa razy szybciej niż zwykły piec",
                    "(paliwa na sztukę idzie tyle samo).",
                    "Połączony magicznym patykiem co kilka sekund",
                    "wysyła to, co wytopił, do połączonych pojemników."))),
            Map.entry(MagicznyWytwarzaczBlock.PRZEDMIOT, new Opis(List.of(
                    "Wybierz przepis przyciskiem „Przepis…” w jego oknie.",
                    "Bez redstone'a: co kilka sekund, gdy ma wszystkie",
                    "składniki, robi naraz tyle, ile się da.",
                    "Gotowe wysyła do połączonych magicznym patykiem,",
                    "a co nie wejdzie — wypluwa przed siebie."))),
            Map.entry(SadzarkaBlock.PRZEDMIOT, new Opis(List.of(
                    "Jedna na działkę. Do 8 pól, każde ze swoim trybem",
                    "i rzędem nasion. Sama orze ziemię i trawę i sadzi",
                    "co 3 s; wodę daj sam. Przyjmuje tylko nasiona",
                    "roślin ze swoich pól."),
                    new Sterowanie.Ruch("PPM", "magicznym patykiem w sadzarkę — wybierz ją"),
                    new Sterowanie.Ruch("LPM", "magicznym patykiem — dwa rogi nowego pola"))),
            Map.entry(NagrobekBlock.PRZEDMIOT, new Opis(List.of(
                    "Dla administracji. Postaw tam, gdzie mają stawać groby.",
                    "Pusty nagrobek jest niewidoczny; pokazuje się, gdy ktoś",
                    "zginie z ochroną grobu. Z nagrobkiem w ręce widzisz",
                    "puste nagrobki i możesz je rozbić."))),
            Map.entry(KsiegaGrabarzaBlock.PRZEDMIOT, new Opis(List.of(
                    "Dla administracji. Kto kliknie w Księgę, otwiera",
                    "swoje groby — także te bez nagrobka."))),
            Map.entry(PortalLabiryntuBlock.PRZEDMIOT, new Opis(List.of(
                    "Dla administracji. Płyta portalu pół bloku — na ziemi pozioma,",
                    "na ścianie pionowa; kilka obok siebie zlewa się w jedną płytę.",
                    "Gdy labirynt jest zamknięty, tafla gaśnie i znika;",
                    "z taflą w ręce widzisz wygaszone i możesz je rozbić.")))
    );

    private OpisyPrzedmiotow() {
    }

    /**
     * Each call adds another listener, so calling it more than once would append every line more
     * than once.
     */
    public static void zarejestruj() {
        ItemTooltipCallback.EVENT.register((stos, kontekst, flaga, linie) -> {
            // zamien sees only the lines built before this listener runs, so the hint lines that
            // dopisz appends afterwards are not passed through it.
            Sterowanie.zamien(linie);
            dopisz(stos, linie);
        });
    }

    /**
     * Appends to linie in place. The branches exclude one another and run in this order, so a
     * stack matching an earlier check never reaches OPISY.
     */
    private static void dopisz(ItemStack stos, List<Component> linie) {
        // A non-null rarity marks the stack as a pet egg, and only then is the egg text shown.
        Rzadkosc jajo = JajaZwierzakow.rzadkosc(stos);
        if (jajo != null) {
            // The mask keeps the low 24 RGB bits and drops any alpha byte, for example 0xFF55AA00
            // becomes 0x55AA00.
            linie.add(Component.literal("Wykluwa się:")
                    .withColor(jajo.kolor() & 0xffffff));
            // The species list is whatever nazwyZJaja returns for the current system date, with 4
            // passed as it stands; each name is indented by two spaces and shown in the rarity
            // colour.
            for (String wiersz : Gatunek.nazwyZJaja(jajo, LocalDate.now(), 4)) {
                linie.add(Component.literal("  " + wiersz)
                        .withColor(jajo.kolor() & 0xffffff));
            }
            linie.add(Component.literal("Wysiaduje się, gdy grasz (AFK się nie liczy).")
                    .withStyle(ChatFormatting.GRAY));
            // Eggs get a single control hint after the fixed gray note.
            linie.addAll(Sterowanie.linie(new Sterowanie.Ruch("PPM",
                    "otwórz gniazdo w oknie zwierzaków")));
            // Returning here keeps an egg from also getting bag, shulker or table text.
            return;
        }

        // Bags get only the open hint and no description lines.
        if (Worki.jestWorkiem(stos)) {
            linie.addAll(Sterowanie.linie(new Sterowanie.Ruch("PPM",
                    "w ręce albo na worku w ekwipunku — otwórz")));
            return;
        }

        // Na TalriVo shulker dostaje podpowiedzi o możliwościach VIP-a.
        if (TalriVoClient.onTalriVo() && stos.getItem() instanceof BlockItem blok
                && blok.getBlock() instanceof ShulkerBoxBlock) {
            // These three hints are shown only while onTalriVo is true. On other servers a shulker
            // falls through to OPISY, which has no shulker entry, so it gets no added lines.
            linie.addAll(Sterowanie.linie(new Sterowanie.Ruch("PPM",
                    "na shulkerze w ekwipunku — zajrzyj (VIP)")));
            linie.addAll(Sterowanie.linie(new Sterowanie.Ruch("PPM",
                    "w ręce, w powietrze — otwórz (VIP)")));
            linie.addAll(Sterowanie.linie(new Sterowanie.Ruch("Shift + PPM",
                    "w ręce, na blok — otwórz (VIP); bez Shift stawiasz")));
            return;
        }

        // Items without an entry get no further lines.
        Opis opis = OPISY.get(stos.getItem());
        if (opis == null) {
            return;
        }

        // A clock stack shows its saved settings in gold above the description; a null result from
        // opisPrzedmiotu adds nothing.
        if (stos.is(ZegarBlock.PRZEDMIOT)) {
            String ustawienia = ZegarBlockEntity.opisPrzedmiotu(stos);
            if (ustawienia != null) {
                linie.add(Component.literal(ustawienia).withStyle(ChatFormatting.GOLD));
            }
        }

        if (stos.is(KopiarkaItem.PRZEDMIOT)) {
            // The copier's current state from KopiarkaItem.stan comes in gold before the
            // description.
            linie.add(Component.literal(KopiarkaItem.stan(stos)).withStyle(ChatFormatting.GOLD));
        }

        // Description strings are added in table order, each as its own gray line.
        for (String wiersz : opis.opis()) {
            linie.add(Component.literal(wiersz).withStyle(ChatFormatting.GRAY));
        }

        // Each hint may expand into several components, and all of them are appended in order
        // after the description.
        for (Sterowanie.Ruch ruch : opis.sterowanie()) {
            linie.addAll(Sterowanie.linie(ruch));
        }

        // Only for the collector, and only when it can take damage.
        if (stos.is(ZbieraczItem.PRZEDMIOT) && stos.isDamageableItem()) {
            // The remaining count is maximum damage minus damage taken; for example, a maximum of
            // 10 with 3 taken shows 7.
            linie.add(Component.literal("Zbierze jeszcze spawnerów: "
                    + (stos.getMaxDamage() - stos.getDamageValue()))
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
