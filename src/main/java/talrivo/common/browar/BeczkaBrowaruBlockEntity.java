/*
 * Keeps one batch of drink in a barrel: beer, wine, vinegar or mash, counted in bottles. Player
 * actions enter through uzyjPrzedmiotu and uzyjReki, and they pour buckets in, pour bottles or
 * mugs out, scoop mash, set a label or close opened wine. Each action first brings progress up to
 * date with przelicz, which measures wall-clock milliseconds since ostatniMs and is also run once
 * per second by tick. Opened wine stops aging and starts souring, and it becomes vinegar when the
 * souring time runs out. The contents persist through saveAdditional/loadAdditional and also
 * travel as a CompoundTag through zawartosc/wczytajZawartosc, while pokazEtap mirrors them into
 * the block's ETAP property.
 */
package talrivo.common.browar;

import java.time.LocalDate;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import talrivo.common.HakiSerwera;
import talrivo.common.karczma.Karczma;

public final class BeczkaBrowaruBlockEntity extends BlockEntity implements UrzadzenieBrowaru {
    /**
     * Longest label kept; a 30-character anvil name keeps only its first 24 characters.
     */
    private static final int ETYKIETA_MAKS = 24;
    /**
     * Drink codes stored as plain strings in saved data; PIWO with zero bottles is also the
     * empty-barrel state.
     */
    private static final String PIWO = "piwo";
    private static final String WINO = "wino";
    private static final String OCET = "ocet";
    private static final String ZACIER = "zacier";

    /**
     * Reset to PIWO whenever the barrel is emptied by pouring or scooping.
     */
    private String trunek = PIWO;
    /**
     * Fill level in bottles; each bucket adds butelekNaWiadro and capacity is beczkaMaksButelek;
     * zero means empty.
     */
    private int butelek;
    /**
     * Quality 0 to 5; beer and mash take it from the poured bucket, wine gets it from aging
     * thresholds, vinegar is always 0.
     */
    private int gwiazdki;
    private String piwowar = "";
    private String etykieta = "";
    /**
     * Calendar year of the first wine pour, 0 for other drinks; vinegar made from wine keeps it.
     */
    private int rocznik;
    /**
     * Fermentation progress in milliseconds, advanced by Fermentacja.postep with the cellar
     * multiplier and compared against fermentacjaMs.
     */
    private long postepMs;
    /**
     * Wall-clock moment up to which time has been accounted; every przelicz measures from here and
     * then moves it to now.
     */
    private long ostatniMs;
    /**
     * Set when wine is poured from while bottles remain; while set, souring time accrues instead
     * of aging.
     */
    private boolean otwarta;
    /**
     * Time the wine has stood open; reaching winoKwasnienieSekund turns it into vinegar.
     */
    private long kwasnienieMs;

    public BeczkaBrowaruBlockEntity(BlockPos pozycja, BlockState stan) {
        super(Browar.TYP_BECZKI, pozycja, stan);
    }

    /** Co sekundę przelicza postęp, o ile beczka nie jest pusta i czas coś w niej zmienia. */
    void tick(ServerLevel poziom, BlockPos pozycja) {
        // Runs once every 20 game ticks, and only for a non-empty barrel whose contents still
        // change with time; ready beer or closed 5-star wine are skipped here and caught up on the
        // next interaction.
        if (butelek <= 0 || poziom.getGameTime() % 20L != 0L || !czasDziala()) {
            return;
        }
        przelicz(poziom, pozycja);
    }

    /** Czy upływ czasu coś zmienia w trunku.
     *  Ocet nigdy, wino gdy otwarte albo poniżej 5 gwiazdek,
     *  pozostałe trunki do czasu gotowości. */
    private boolean czasDziala() {
        // Vinegar never changes.
        if (trunek.equals(OCET)) {
            return false;
        }
        if (trunek.equals(WINO)) {
            // Wine keeps changing after fermenting: closed it gains stars up to 5, open it sours.
            return otwarta || gwiazdki < 5;
        }
        return !gotowe();
    }

    private void przelicz(ServerLevel poziom, BlockPos pozycja) {
        long teraz = System.currentTimeMillis();
        if (trunek.equals(WINO) && otwarta) {
            // Open wine only sours, so progress and stars stay frozen; Math.max keeps a clock step
            // backwards from subtracting time.
            kwasnienieMs += Math.max(0, teraz - ostatniMs);
            if (kwasnienieMs >= UstawieniaBrowaru.winoKwasnienieSekund * 1000L) {
                skwasnij();
            }
        } else if (!trunek.equals(OCET)) {
            // Beer, mash and closed wine advance progress; wine stars are then recomputed from
            // progress against the thresholds, so they can only follow progress.
            postepMs = Fermentacja.postep(postepMs, ostatniMs, teraz, mnoznik(poziom, pozycja));
            if (trunek.equals(WINO)) {
                gwiazdki = Fermentacja.gwiazdkiWina(postepMs, fermentacjaMs(), progiWinaMs());
            }
        }
        // Advanced in every branch, so the next call counts only the time after this one.
        ostatniMs = teraz;
        pokazEtap();
        setChanged();
    }

    /**
     * Keeps the bottle count, brewer and vintage; only the star count, open state, souring timer
     * and label are dropped.
     */
    private void skwasnij() {
        trunek = OCET;
        gwiazdki = 0;
        otwarta = false;
        kwasnienieMs = 0;
        etykieta = "";
        dzwiek(SoundEvents.BREWING_STAND_BREW);
    }

    /** Ocet nie fermentuje, jest zawsze gotowy do nalania. */
    private boolean gotowe() {
        // Beer, mash and wine are ready once progress reaches the fermentation length for their
        // type.
        return trunek.equals(OCET) || postepMs >= fermentacjaMs();
    }

    private long fermentacjaMs() {
        // Wine has its own fermentation length; beer and mash share fermentacjaSekund.
        return (trunek.equals(WINO) ? UstawieniaBrowaru.winoFermentacjaSekund : UstawieniaBrowaru.fermentacjaSekund)
                * 1000L;
    }

    /**
     * Converts the wine star thresholds from seconds to milliseconds; the 1000L multiplier keeps
     * large second counts from overflowing int, e.g. {600, 1200} becomes {600000, 1200000}.
     */
    public static long[] progiWinaMs() {
        int[] sekundy = UstawieniaBrowaru.winoProgiSekund;
        long[] ms = new long[sekundy.length];
        for (int i = 0; i < sekundy.length; i++) {
            ms[i] = sekundy[i] * 1000L;
        }
        return ms;
    }

    /** W ciemnej piwnicy postęp liczy się z mnożnikiem z ustawień. */
    private static double mnoznik(ServerLevel poziom, BlockPos pozycja) {
        // The same multiplier feeds both progress and the remaining-time estimates shown to
        // players.
        return piwnica(poziom, pozycja) ? UstawieniaBrowaru.piwnicaMnoznik : 1.0;
    }

    private static boolean piwnica(ServerLevel poziom, BlockPos pozycja) {
        // Raw brightness with no sky darkening, so an open-sky spot counts its full sky light at
        // any time of day; at or below piwnicaSwiatlo counts as a cellar.
        return poziom.getRawBrightness(pozycja, 0) <= UstawieniaBrowaru.piwnicaSwiatlo;
    }

    /**
     * Routes by held item: the three filled buckets pour in, an empty bucket scoops mash, a bottle
     * or mug pours out, anything else is tried as a label.
     */
    void uzyjPrzedmiotu(ServerPlayer gracz, InteractionHand reka, ItemStack stos) {
        if (stos.is(Browar.WIADRO_BRZECZKI) || stos.is(Browar.WIADRO_MOSZCZU) || stos.is(Browar.WIADRO_ZACIERU)) {
            wlej(gracz, reka, stos);
        } else if (stos.is(Items.BUCKET)) {
            nabierzZacier(gracz, reka, stos);
        } else if (stos.is(Items.GLASS_BOTTLE) || stos.is(Karczma.KUFEL_PRZEDMIOT)) {
            nalej(gracz, reka, stos);
        } else {
            nazwij(gracz, stos);
        }
    }

    /** Kucając zamyka otwarte wino, które bez zamknięcia kwaśnieje.
     *  W pozostałych przypadkach podaje stan beczki. */
    void uzyjReki(ServerPlayer gracz) {
        // Closing needs sneaking, an open barrel and a server level; any other empty-hand use only
        // reports the state.
        if (gracz.isShiftKeyDown() && otwarta && level instanceof ServerLevel poziom) {
            // Souring up to now is counted first; if that turned the wine into vinegar, otwarta is
            // now false and the closing is skipped in favour of the state report.
            przelicz(poziom, worldPosition);
            if (otwarta) {
                otwarta = false;
                kwasnienieMs = 0;
                setChanged();
                dzwiek(SoundEvents.BARREL_CLOSE);
                gracz.sendOverlayMessage(Component.literal("Beczka zamknięta: wino dojrzewa dalej.").withStyle(ChatFormatting.GREEN));
                return;
            }
        }
        powiedzStan(gracz);
    }

    private void wlej(ServerPlayer gracz, InteractionHand reka, ItemStack stos) {
        if (!(level instanceof ServerLevel poziom)) {
            return;
        }
        // Must gives wine, mash bucket gives mash, and the remaining case, the wort bucket, gives
        // beer.
        String nowy = stos.is(Browar.WIADRO_MOSZCZU) ? WINO : stos.is(Browar.WIADRO_ZACIERU) ? ZACIER : PIWO;
        if (butelek > 0) {
            // Progress is caught up first so the readiness check below sees the current state.
            przelicz(poziom, worldPosition);
            if (!trunek.equals(nowy)) {
                gracz.sendOverlayMessage(Component.literal("W tej beczce jest " + nazwa() + ": nie mieszaj trunków.")
                        .withStyle(ChatFormatting.RED));
                return;
            }
            // Topping up is refused once the batch is ready, so a full batch cannot be diluted
            // with fresh liquid.
            if (gotowe()) {
                gracz.sendOverlayMessage(Component.literal(nowy.equals(WINO)
                        ? "To wino już leżakuje: młodego nie dolejesz."
                        : nowy.equals(ZACIER) ? "Najpierw nabierz gotowy zacier wiadrem."
                        : "Najpierw rozlej gotowe piwo do butelek.")
                        .withStyle(ChatFormatting.RED));
                return;
            }
        }
        int doWlania = UstawieniaBrowaru.butelekNaWiadro;
        int jakosc = TrunekItem.gwiazdki(stos);
        /* Dolewać można tylko trunek tej samej jakości.
         * Wino dostaje gwiazdki dopiero z leżakowania, więc go to nie dotyczy. */
        if (butelek > 0 && !nowy.equals(WINO) && jakosc != gwiazdki) {
            gracz.sendOverlayMessage(Component.literal("W tej beczce jest już " + nazwa() + " "
                    + ReceptaPiwa.gwiazdkiTekst(gwiazdki) + ": nie mieszaj go z "
                    + ReceptaPiwa.gwiazdkiTekst(jakosc) + ".")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        // Checked before any state changes, so a refused pour leaves the barrel untouched.
        if (butelek + doWlania > UstawieniaBrowaru.beczkaMaksButelek) {
            gracz.sendOverlayMessage(Component.literal("Beczka jest pełna.").withStyle(ChatFormatting.RED));
            return;
        }
        // Blends progress for the new volume; for an empty barrel it is overwritten with 0 just
        // below.
        postepMs = Fermentacja.poDolaniu(postepMs, butelek, doWlania);
        // First fill starts a new batch; wine begins at 0 stars because its stars come only from
        // aging.
        if (butelek == 0) {
            trunek = nowy;
            gwiazdki = nowy.equals(WINO) ? 0 : jakosc;
            etykieta = "";
            postepMs = 0;
            otwarta = false;
            kwasnienieMs = 0;
            rocznik = nowy.equals(WINO) ? LocalDate.now().getYear() : 0;
        }
        // The brewer name comes from the latest bucket, replacing any earlier one.
        piwowar = TrunekItem.piwowar(stos);
        butelek += doWlania;
        // Restarts time accounting; for a topped-up barrel przelicz has already counted up to this
        // moment.
        ostatniMs = System.currentTimeMillis();
        gracz.setItemInHand(reka, ItemUtils.createFilledResult(stos, gracz, new ItemStack(Items.BUCKET)));
        pokazEtap();
        setChanged();
        dzwiek(SoundEvents.BUCKET_EMPTY);
        powiedzStan(gracz);
    }

    private void nalej(ServerPlayer gracz, InteractionHand reka, ItemStack stos) {
        if (!(level instanceof ServerLevel poziom)) {
            return;
        }
        if (butelek <= 0) {
            gracz.sendOverlayMessage(Component.literal("Beczka jest pusta.").withStyle(ChatFormatting.RED));
            return;
        }
        // Catches up before checking readiness and, for wine, updates stars and souring before the
        // bottle copies them.
        przelicz(poziom, worldPosition);
        if (trunek.equals(ZACIER)) {
            gracz.sendOverlayMessage(Component.literal("Zacier nabierz pustym wiadrem i wlej do kotła destylacyjnego.")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        if (!gotowe()) {
            powiedzStan(gracz);
            return;
        }
        // Mugs accept beer only; bottles take whatever butelka builds for the current drink.
        boolean doKufla = stos.is(Karczma.KUFEL_PRZEDMIOT);
        if (doKufla && !trunek.equals(PIWO)) {
            gracz.sendOverlayMessage(Component.literal("Do kufla nalejesz tylko piwo.").withStyle(ChatFormatting.RED));
            return;
        }
        ItemStack nalana = doKufla
                ? TrunekItem.partia(Karczma.KUFEL_PIWA, gwiazdki, piwowar, etykieta)
                : butelka();
        // The server hook sees the poured item before it reaches the player's hand.
        HakiSerwera.browarZdobyte.accept(gracz, nalana);
        gracz.setItemInHand(reka, ItemUtils.createFilledResult(stos, gracz, nalana));
        butelek--;
        // Taking the first bottle of closed wine opens the barrel, unless that was the last
        // bottle; e.g. 3 bottles closed, pour one, 2 remain and souring starts from zero.
        boolean otwieram = butelek > 0 && trunek.equals(WINO) && !otwarta;
        if (otwieram) {
            otwarta = true;
            kwasnienieMs = 0;
        }
        // The last bottle resets every field to the empty state, so the next pour starts a clean
        // batch.
        if (butelek == 0) {
            trunek = PIWO;
            gwiazdki = 0;
            piwowar = "";
            etykieta = "";
            rocznik = 0;
            postepMs = 0;
            otwarta = false;
            kwasnienieMs = 0;
        }
        pokazEtap();
        setChanged();
        dzwiek(SoundEvents.BOTTLE_FILL);
        if (otwieram) {
            gracz.sendOverlayMessage(Component.literal("Beczka otwarta. Zamknij ją: kucnij i kliknij pustą ręką, bo wino skwaśnieje za "
                    + Fermentacja.czas(UstawieniaBrowaru.winoKwasnienieSekund) + ".")
                    .withStyle(ChatFormatting.GOLD));
        } else {
            gracz.sendOverlayMessage(Component.literal(butelek > 0
                    ? "Zostało butelek: " + butelek + "."
                    : "To była ostatnia butelka."));
        }
    }

    /** Przefermentowany zacier nabiera się wiadrem i zanosi do kotła. */
    private void nabierzZacier(ServerPlayer gracz, InteractionHand reka, ItemStack stos) {
        if (!(level instanceof ServerLevel poziom)) {
            return;
        }
        // Only a non-empty mash barrel can be scooped; other drinks are poured into bottles.
        if (butelek <= 0 || !trunek.equals(ZACIER)) {
            gracz.sendOverlayMessage(Component.literal(butelek <= 0
                    ? "Beczka jest pusta."
                    : nazwa() + " nalewa się do butelek.").withStyle(ChatFormatting.RED));
            return;
        }
        // Catches up progress before the readiness check.
        przelicz(poziom, worldPosition);
        if (!gotowe()) {
            powiedzStan(gracz);
            return;
        }
        gracz.setItemInHand(reka, ItemUtils.createFilledResult(stos, gracz,
                TrunekItem.partia(Browar.WIADRO_PRZEFERMENTOWANE, gwiazdki, piwowar, "")));
        // One bucket takes butelekNaWiadro bottles; if fewer remain, e.g. 3 left with 4 per
        // bucket, a full bucket is still given and the count stops at 0.
        butelek = Math.max(0, butelek - UstawieniaBrowaru.butelekNaWiadro);
        if (butelek == 0) {
            trunek = PIWO;
            gwiazdki = 0;
            piwowar = "";
            postepMs = 0;
        }
        pokazEtap();
        setChanged();
        dzwiek(SoundEvents.BUCKET_FILL);
        gracz.sendOverlayMessage(Component.literal("Masz przefermentowany zacier. Teraz do kotła destylacyjnego.")
                .withStyle(ChatFormatting.GREEN));
    }

    /**
     * Vinegar bottles carry no stars or label but keep the vintage; beer bottles carry no vintage.
     */
    private ItemStack butelka() {
        return switch (trunek) {
            case WINO -> TrunekItem.partia(Browar.BUTELKA_WINA, gwiazdki, piwowar, etykieta, rocznik);
            case OCET -> TrunekItem.partia(Browar.BUTELKA_OCTU, 0, piwowar, "", rocznik);
            default -> TrunekItem.partia(Browar.BUTELKA_PIWA, gwiazdki, piwowar, etykieta);
        };
    }

    /** Etykietą jest przedmiot z nazwą nadaną na kowadle. */
    private void nazwij(ServerPlayer gracz, ItemStack stos) {
        if (butelek <= 0) {
            gracz.sendOverlayMessage(Component.literal("Pusta beczka: najpierw wlej brzeczkę albo moszcz.")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        if (trunek.equals(OCET) || trunek.equals(ZACIER)) {
            gracz.sendOverlayMessage(Component.literal(trunek.equals(OCET)
                    ? "Ocet nie dostanie etykiety."
                    : "Etykiety dostają dopiero trunki w butelkach.")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        // An item without a custom name is refused and not consumed.
        Component nazwa = stos.get(DataComponents.CUSTOM_NAME);
        if (nazwa == null) {
            gracz.sendOverlayMessage(Component.literal("Nazwij etykietkę na kowadle, a napis trafi na butelki.")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        // Surrounding spaces are stripped before truncation to ETYKIETA_MAKS; one named item is
        // consumed per labelling.
        String tekst = nazwa.getString().strip();
        etykieta = tekst.length() > ETYKIETA_MAKS ? tekst.substring(0, ETYKIETA_MAKS) : tekst;
        stos.consume(1, gracz);
        setChanged();
        dzwiek(SoundEvents.VILLAGER_WORK_CARTOGRAPHER);
        gracz.sendOverlayMessage(Component.literal("Butelki z tej beczki będą mieć etykietę „"
                + etykieta + "”.").withStyle(ChatFormatting.GREEN));
    }

    private String nazwa() {
        return switch (trunek) {
            case WINO -> "wino";
            case OCET -> "ocet";
            case ZACIER -> "zacier";
            default -> "piwo";
        };
    }

    /**
     * Progress is caught up only when time still matters, then the message depends on the drink.
     */
    void powiedzStan(ServerPlayer gracz) {
        if (!(level instanceof ServerLevel poziom)) {
            return;
        }
        if (butelek <= 0) {
            gracz.sendOverlayMessage(Component.literal("Beczka jest pusta. Wlej wiadro brzeczki, moszczu albo zacieru."));
            return;
        }
        if (czasDziala()) {
            przelicz(poziom, worldPosition);
        }
        switch (trunek) {
            case OCET -> gracz.sendOverlayMessage(Component.literal("Wino skwaśniało, to już ocet, butelek: "
                            + butelek + ". Nalej do pustych butelek.")
                    .withStyle(ChatFormatting.GOLD));
            case WINO -> powiedzStanWina(gracz, poziom);
            case ZACIER -> powiedzStanZacieru(gracz, poziom);
            default -> powiedzStanPiwa(gracz, poziom);
        }
    }

    private void powiedzStanZacieru(ServerPlayer gracz, ServerLevel poziom) {
        String zacier = "Zacier " + ReceptaPiwa.gwiazdkiTekst(gwiazdki);
        if (gotowe()) {
            gracz.sendOverlayMessage(Component.literal(zacier
                    + " przefermentowany. Nabierz pustym wiadrem.").withStyle(ChatFormatting.GREEN));
            return;
        }
        // Remaining time comes from current progress, fermentation length and the current cellar
        // multiplier.
        long zostalo = Fermentacja.zostaloSekund(postepMs, fermentacjaMs(), mnoznik(poziom, worldPosition));
        gracz.sendOverlayMessage(Component.literal(zacier + " fermentuje, zostało "
                + Fermentacja.czas(zostalo) + "."));
    }

    private void powiedzStanPiwa(ServerPlayer gracz, ServerLevel poziom) {
        String piwo = "Piwo " + ReceptaPiwa.gwiazdkiTekst(gwiazdki)
                + (etykieta.isEmpty() ? "" : " „" + etykieta + "”");
        if (gotowe()) {
            gracz.sendOverlayMessage(Component.literal(piwo + " gotowe, butelek: "
                    + butelek + ". Nalej do pustych butelek.").withStyle(ChatFormatting.GREEN));
            return;
        }
        boolean ciemno = piwnica(poziom, worldPosition);
        long zostalo = Fermentacja.zostaloSekund(postepMs, fermentacjaMs(), mnoznik(poziom, worldPosition));
        gracz.sendOverlayMessage(Component.literal(piwo + " fermentuje, zostało "
                + Fermentacja.czas(zostalo) + ", butelek: " + butelek
                + (ciemno ? ". W piwnicy idzie szybciej." : ".")));
    }

    private void powiedzStanWina(ServerPlayer gracz, ServerLevel poziom) {
        // Unfermented wine is reported as must; fermented wine is open, fully aged or still
        // gaining stars.
        boolean ciemno = piwnica(poziom, worldPosition);
        double mnoznik = mnoznik(poziom, worldPosition);
        String podpis = etykieta.isEmpty() ? "" : " „" + etykieta + "”";
        if (!gotowe()) {
            long zostalo = Fermentacja.zostaloSekund(postepMs, fermentacjaMs(), mnoznik);
            gracz.sendOverlayMessage(Component.literal("Moszcz" + podpis + " fermentuje, zostało "
                    + Fermentacja.czas(zostalo) + ", butelek: " + butelek
                    + (ciemno ? ". W piwnicy idzie szybciej." : ".")));
            return;
        }
        String wino = "Wino" + podpis + " " + ReceptaPiwa.gwiazdkiTekst(gwiazdki);
        if (otwarta) {
            // Integer division drops partial seconds; e.g. a 600-second limit with 125500 ms open
            // shows 475 seconds left.
            long zostalo = Math.max(0, UstawieniaBrowaru.winoKwasnienieSekund - kwasnienieMs / 1000);
            gracz.sendOverlayMessage(Component.literal(wino + " otwarte, butelek: " + butelek
                    + ". Zamknij beczkę: kucnij i kliknij pustą ręką, bo skwaśnieje za "
                    + Fermentacja.czas(zostalo) + ".")
                    .withStyle(ChatFormatting.GOLD));
            return;
        }
        // A value of zero or less means every star threshold is passed; otherwise it is the
        // progress still needed for the next star, converted to seconds from zero.
        long doNastepnej = Fermentacja.doNastepnejGwiazdki(postepMs, progiWinaMs());
        if (doNastepnej <= 0) {
            gracz.sendOverlayMessage(Component.literal(wino + " dojrzałe, butelek: " + butelek
                    + ". Nalej do pustych butelek.").withStyle(ChatFormatting.GREEN));
            return;
        }
        long sekundy = Fermentacja.zostaloSekund(0, doNastepnej, mnoznik);
        gracz.sendOverlayMessage(Component.literal(wino + " leżakuje, butelek: " + butelek
                + ". Następna gwiazdka za " + Fermentacja.czas(sekundy)
                + (ciemno ? ", w piwnicy szybciej." : ".")));
    }

    /** Ustawia etap modelu bloku według liczby butelek, gotowości i gwiazdek. */
    private void pokazEtap() {
        if (level == null) {
            return;
        }
        // Vinegar always shows stage 7; other drinks get a stage from bottle count, readiness and
        // stars.
        int etap = trunek.equals(OCET) && butelek > 0 ? 7 : Fermentacja.etapModelu(butelek, gotowe(), gwiazdki);
        // The block is only rewritten when the stage differs; flag 2 sends the change to clients
        // without neighbour updates.
        if (getBlockState().getValue(BeczkaBrowaruBlock.ETAP) != etap) {
            level.setBlock(worldPosition, getBlockState().setValue(BeczkaBrowaruBlock.ETAP, etap), 2);
        }
    }

    private void dzwiek(SoundEvent dzwiek) {
        if (level != null) {
            // A null player means every nearby player hears the sound, including the one who
            // acted.
            level.playSound(null, worldPosition, dzwiek, SoundSource.BLOCKS, 0.8f, 1.0f);
        }
    }

    @Override
    public CompoundTag zawartosc() {
        // An empty barrel exports null; ostatniMs is left out, so time between export and import
        // is not counted.
        if (butelek <= 0) {
            return null;
        }
        CompoundTag dane = new CompoundTag();
        dane.putString("trunek", trunek);
        dane.putInt("butelek", butelek);
        dane.putInt("gwiazdki", gwiazdki);
        dane.putString("piwowar", piwowar);
        dane.putString("etykieta", etykieta);
        dane.putInt("rocznik", rocznik);
        dane.putLong("postep", postepMs);
        dane.putInt("otwarta", otwarta ? 1 : 0);
        dane.putLong("kwasnienie", kwasnienieMs);
        return dane;
    }

    @Override
    public void wczytajZawartosc(CompoundTag dane) {
        if (dane == null) {
            return;
        }
        trunek = dane.getStringOr("trunek", PIWO);
        // Imported values are clamped: bottles to at most the capacity (at least 1), stars to 0 to
        // 5, and progress and souring to no less than zero.
        butelek = Math.clamp(dane.getIntOr("butelek", 0), 0, Math.max(UstawieniaBrowaru.beczkaMaksButelek, 1));
        gwiazdki = Math.clamp(dane.getIntOr("gwiazdki", 0), 0, 5);
        piwowar = dane.getStringOr("piwowar", "");
        etykieta = dane.getStringOr("etykieta", "");
        rocznik = dane.getIntOr("rocznik", 0);
        postepMs = Math.max(0, dane.getLongOr("postep", 0));
        otwarta = dane.getIntOr("otwarta", 0) != 0;
        kwasnienieMs = Math.max(0, dane.getLongOr("kwasnienie", 0));
        // Time accounting restarts at the moment of import.
        ostatniMs = System.currentTimeMillis();
        pokazEtap();
        setChanged();
    }

    @Override
    protected void saveAdditional(ValueOutput wyjscie) {
        super.saveAdditional(wyjscie);
        wyjscie.putString("trunek", trunek);
        wyjscie.putInt("butelek", butelek);
        wyjscie.putInt("gwiazdki", gwiazdki);
        wyjscie.putString("piwowar", piwowar);
        wyjscie.putString("etykieta", etykieta);
        wyjscie.putInt("rocznik", rocznik);
        wyjscie.putLong("postep", postepMs);
        // Unlike zawartosc, the last-accounted moment is saved, so after loading the next przelicz
        // measures from it and wall-clock time while unloaded is counted.
        wyjscie.putLong("ostatni", ostatniMs);
        wyjscie.putInt("otwarta", otwarta ? 1 : 0);
        wyjscie.putLong("kwasnienie", kwasnienieMs);
    }

    @Override
    protected void loadAdditional(ValueInput wejscie) {
        super.loadAdditional(wejscie);
        // Reads the same keys written by saveAdditional, including ostatni.
        trunek = wejscie.getStringOr("trunek", PIWO);
        butelek = wejscie.getIntOr("butelek", 0);
        gwiazdki = wejscie.getIntOr("gwiazdki", 0);
        piwowar = wejscie.getStringOr("piwowar", "");
        etykieta = wejscie.getStringOr("etykieta", "");
        rocznik = wejscie.getIntOr("rocznik", 0);
        postepMs = wejscie.getLongOr("postep", 0);
        ostatniMs = wejscie.getLongOr("ostatni", 0);
        otwarta = wejscie.getIntOr("otwarta", 0) != 0;
        kwasnienieMs = wejscie.getLongOr("kwasnienie", 0);
    }
}
