package talrivo.client.skrzynki;

import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;

import talrivo.client.gui.Pigulki;
import talrivo.common.economy.TalriVoItems;
import talrivo.common.handel.KwotaHandlu;
import talrivo.common.network.skrzynki.SkrzynkaAkcjaPayload;
import talrivo.common.skrzynki.Rzadkosc;

/**
 * Baza ekranu losowania skrzynki: przyciemnione tło, nagłówek, pigułka wyniku, dźwięki
 * i pomijanie animacji. Samą animację rysują klasy dziedziczące w {@link #rysuj}.
 */
public abstract class EkranLosowania extends Screen {

    protected static final int TLO = 0xF015_1317;
    protected static final int RAMKA = 0xFF4A_4048;
    protected static final int KARTA = 0xFF1C_191E;
    protected static final int ZLOTO = 0xFFE0_B25A;
    protected static final int TEKST = 0xFFE8_E0D8;
    protected static final int PRZYGASZONY = 0xFF9A_9088;

    protected final DaneLosowania dane;
    protected final Random los = new Random();

    /** Punkt startu animacji i jej jedyne źródło czasu. */
    private final long start = System.nanoTime();
    private boolean koniec;
    /** Chwila zakończenia animacji (System.nanoTime). */
    private long koniecOd;
    /** Pominięcie zgłaszane serwerowi tylko raz. */
    private boolean zgloszone;

    protected EkranLosowania(DaneLosowania dane) {
        super(Component.literal(dane.nazwa()));
        this.dane = dane;
    }

    /** Milisekundy od otwarcia - oś animacji. */
    protected long ms() {
        // Nanoseconds are converted to whole milliseconds, truncating; the count keeps rising
        // after the end.
        return (System.nanoTime() - start) / 1_000_000L;
    }

    /** Postęp animacji 0..1 (po {@link #koniec()} - zawsze 1). */
    protected double postep() {
        if (koniec) return 1.0;
        // A zero or negative duration is treated as 1 ms, which avoids dividing by zero and makes
        // the progress reach 1 after the first millisecond.
        long czas = Math.max(1, dane.czasMs());
        return Math.min(1.0, (double) ms() / czas);
    }

    protected boolean koniec() {
        return koniec;
    }

    /** Ile ms minęło od końca animacji (0 przed końcem). */
    protected long msOdKonca() {
        return koniec ? (System.nanoTime() - koniecOd) / 1_000_000L : 0L;
    }

    @Override
    public void tick() {
        super.tick();
        // Koniec sprawdzany co tik; samo rysowanie liczy czas z System.nanoTime.
        if (!koniec && ms() >= dane.czasMs()) zakoncz();
    }

    /**
     * Runs only while koniec is false, since both tick and pomin check it first, so the win sound
     * and poKoncu happen at most once.
     */
    private void zakoncz() {
        koniec = true;
        // Set before poKoncu so that msOdKonca already counts from this moment inside it.
        koniecOd = System.nanoTime();
        poKoncu();
        dzwiekWygranej(dane.rzadkoscWygranej());
    }

    /** Wołane raz po zakończeniu animacji; do nadpisania w klasach dziedziczących. */
    protected void poKoncu() {
    }

    /**
     * Pomija animację. Przy prawdziwym losowaniu wysyła serwerowi prośbę o pominięcie (raz).
     */
    protected void pomin() {
        // Once ended, skipping does nothing, so zakoncz cannot run a second time.
        if (koniec) return;
        // Only real draws notify the server, at most once per screen, and only if the payload type
        // can be sent; the animation ends locally either way.
        if (dane.naprawde() && !zgloszone && ClientPlayNetworking.canSend(SkrzynkaAkcjaPayload.TYPE)) {
            zgloszone = true;
            ClientPlayNetworking.send(new SkrzynkaAkcjaPayload("pomin", ""));
        }
        zakoncz();
    }

    @Override
    public boolean keyPressed(KeyEvent klawisz) {
        int k = klawisz.key();
        // Klawisze pomijania w trakcie animacji i zamykania po niej.
        if (k == 41 || k == 44 || k == 40) {
            if (!koniec) pomin();
            else minecraft.gui.setScreen(null);
            // The key is always consumed here, so super never handles it.
            return true;
        }
        return super.keyPressed(klawisz);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean podwojny) {
        // Before the end, and for 400 ms after it, a click falls through to super instead of
        // closing the screen.
        if (koniec && msOdKonca() > 400) {
            minecraft.gui.setScreen(null);
            return true;
        }
        return super.mouseClicked(event, podwojny);
    }

    @Override
    public void onClose() {
        // Zamknięcie w trakcie animacji działa jak pominięcie.
        if (!koniec) pomin();
        else super.onClose();
    }

    // Gra nie pauzuje podczas losowania.
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        // Dims the whole world behind the animation.
        g.fill(0, 0, width, height, 0x90000000);
        rysuj(g, mouseX, mouseY, delta);
        int dol = height - 16;
        String podpowiedz = koniec ? "Esc albo klik — zamknij" : "Esc — pomiń animację";
        g.centeredText(font, podpowiedz, width / 2, dol, PRZYGASZONY);
        // Called last, so any widgets are drawn over the animation and the hint.
        super.extractRenderState(g, mouseX, mouseY, delta);
    }

    /** Rysowanie właściwej animacji (karty, rolka). */
    protected abstract void rysuj(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta);

    // --- wspólne elementy ekranu ---------------------------------------------------------

    protected void naglowek(GuiGraphicsExtractor g, int cx, int y) {
        // For example "Name  ×3  (test)" when opening three in test mode.
        String tytul = dane.nazwa() + (dane.ile() > 1 ? "  ×" + dane.ile() : "")
                + ("test".equals(dane.tryb()) ? "  (test)" : "");
        // 0xFF + kolor, inaczej tekst wyszedłby przezroczysty.
        g.centeredText(font, tytul, cx, y, 0xFF000000 | dane.kolor());
    }

    /** Pigułka wygranej po zakończeniu: rzadkość i nazwa nagrody, płynnie pojawiające się. */
    protected void wynik(GuiGraphicsExtractor g, int cx, int y) {
        if (!koniec) return;
        ItemStack wygrana = dane.wygrana();
        Rzadkosc r = dane.rzadkoscWygranej();
        String nazwa = nazwa(wygrana);
        String rzadkosc = r.nazwa().toUpperCase(Locale.ROOT);
        // The wider of the two lines, plus 24 px of padding, i.e. 12 px per side.
        int szer = Math.max(font.width(nazwa), font.width(rzadkosc)) + 24;
        // Fades in over 250 ms; at 125 ms pojaw is 0.5, giving background alpha 120 and text alpha
        // 127.
        float pojaw = Math.min(1f, msOdKonca() / 250f);
        // Shifted into the alpha byte; every colour below keeps only its low 24 bits so the alpha
        // comes from pojaw.
        int alfa = (int) (240 * pojaw) << 24;
        Pigulki.okno(g, cx - szer / 2, y, cx + szer / 2, y + 30, 6,
                alfa | 0x0015_1317, (int) (255 * pojaw) << 24 | (r.kolor() & 0x00FF_FFFF));
        g.centeredText(font, rzadkosc, cx, y + 5, (int) (255 * pojaw) << 24 | (r.kolor() & 0x00FF_FFFF));
        g.centeredText(font, nazwa, cx, y + 17, (int) (255 * pojaw) << 24 | 0x00E8_E0D8);
    }

    // --- pomocnicze rysowania ------------------------------------------------------------

    /** Przedmiot 16x16 wyśrodkowany na (cx, cy), przeskalowany. */
    protected static void przedmiot(GuiGraphicsExtractor g, ItemStack stos, float cx, float cy, float skala) {
        g.pose().pushMatrix();
        // Offsets by half the scaled 16 px size; at skala 2 the item is 32 px wide and starts at
        // cx - 16.
        g.pose().translate(cx - 8 * skala, cy - 8 * skala);
        g.pose().scale(skala, skala);
        g.item(stos, 0, 0);
        g.pose().popMatrix();
    }

    /**
     * Podpis pod przedmiotem: dla złotnika sama kwota (nazwa bez " monet"), dla innych
     * liczba sztuk, gdy większa niż 1.
     */
    protected static String podpis(ItemStack stos) {
        Component nazwa = stos.get(DataComponents.CUSTOM_NAME);
        // Only a named ZLOTNIK shows its amount; any other item shows "×n" or an empty string.
        if (nazwa != null && stos.getItem() == TalriVoItems.ZLOTNIK) {
            return nazwa.getString().replace(" monet", "");
        }
        return stos.getCount() > 1 ? "×" + stos.getCount() : "";
    }

    /** Podpis dopasowany do {@code miejsce} px - skrót "1,5k" zamiast zbyt szerokiej kwoty. */
    protected String podpis(ItemStack stos, int miejsce) {
        return podpis(font, stos, miejsce);
    }

    /** Wersja z podaną czcionką. */
    static String podpis(Font font, ItemStack stos, int miejsce) {
        String pelny = podpis(stos);
        // Shortened only when too wide and at least 1000; smaller amounts stay in full even if
        // they overflow.
        if (font.width(pelny) <= miejsce) return pelny;
        long kwota = kwota(stos);
        return kwota >= 1000 ? skrot(kwota) : pelny;
    }

    /**
     * Pełna nazwa nagrody: złotnik jako "kwota monet", inne przedmioty z liczbą sztuk.
     */
    static String nazwa(ItemStack stos) {
        long kwota = kwota(stos);
        if (kwota > 0) return KwotaHandlu.format(kwota) + " monet";
        return (stos.getCount() > 1 ? stos.getCount() + "× " : "")
                + stos.getHoverName().getString();
    }

    /**
     * Wiersze dymka dla nagrody: liczba sztuk i nazwa przedmiotu w podanym stylu.
     */
    static List<Component> nazwaWDymku(ItemStack stos, Style kolor) {
        return List.of(Component.empty()
                .append(stos.getCount() > 1 ? stos.getCount() + "× " : "")
                .append(stos.getHoverName())
                .withStyle(kolor));
    }

    /** Kwota ze złotnika; 0 gdy to nie złotnik. */
    static long kwota(ItemStack stos) {
        Component nazwa = stos.get(DataComponents.CUSTOM_NAME);
        if (nazwa == null || stos.getItem() != TalriVoItems.ZLOTNIK) return 0;
        // Every digit in the name is joined, so separators are dropped: "1 500 monet" gives 1500.
        String cyfry = nazwa.getString().replaceAll("[^0-9]", "");
        // At most 15 digits, so the value stays below 10^15 and cannot overflow a long.
        if (cyfry.isEmpty() || cyfry.length() >= 16) return 0; // musi zmieścić się w long
        return Long.parseLong(cyfry);
    }

    /** 12345 → "12,3k", 123456 → "123k". */
    static String skrot(long kwota) {
        long tysiace = kwota / 1000;
        // Truncates rather than rounds: 1999 gives "1,9k", and 1050 gives "1k" because a zero
        // hundreds digit is left out.
        long setki = kwota % 1000 / 100;
        return tysiace + (setki > 0 && tysiace < 100 ? "," + setki : "") + "k";
    }

    /** Kolor karty zmieszany z podanym kolorem w proporcji {@code ile}. */
    protected static int odcien(int kolor, float ile) {
        // The given colour is made opaque before mixing.
        return Pigulki.mieszaj(KARTA, 0xFF00_0000 | (kolor & 0x00FF_FFFF), ile);
    }

    /** Dźwięk interfejsu z podaną wysokością i głośnością. */
    protected static void dzwiek(SoundEvent zdarzenie, float wysokosc, float glosnosc) {
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(zdarzenie, wysokosc, glosnosc));
    }

    /** "Stuk" - wysokość rośnie z szybkością przewijania. */
    protected static void stuk(double szybkosc) {
        // Pitch runs from 0.9 to 1.5; speeds above 1 are capped.
        dzwiek(SoundEvents.NOTE_BLOCK_HAT.value(), (float) (0.9 + 0.6 * Math.min(1.0, szybkosc)), 0.35f);
    }

    /** Dźwięk wygranej zależny od rzadkości. */
    static void dzwiekWygranej(Rzadkosc r) {
        // A rarity without a case here plays no sound.
        switch (r) {
            case POSPOLITA -> dzwiek(SoundEvents.EXPERIENCE_ORB_PICKUP, 1.0f, 0.8f);
            case RZADKA -> dzwiek(SoundEvents.PLAYER_LEVELUP, 1.3f, 0.6f);
            case EPICKA -> {
                dzwiek(SoundEvents.PLAYER_LEVELUP, 0.9f, 0.7f);
                dzwiek(SoundEvents.AMETHYST_BLOCK_CHIME, 1.0f, 1.0f);
            }
            case LEGENDARNA -> dzwiek(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 1.0f, 0.9f);
        }
    }

    /** Wygaszanie ruchu: szybki start, miękki dojazd. */
    protected static double wyhamuj(double t, double potega) {
        // Ease-out on a clamped t; with potega 3, t = 0.5 gives 0.875.
        return 1.0 - Math.pow(1.0 - Math.max(0.0, Math.min(1.0, t)), potega);
    }

    /** smoothstep na przedziale 0..1. */
    protected static double gladko(double t) {
        double x = Math.max(0.0, Math.min(1.0, t));
        // For example 0.25 gives 0.15625, and 0.5 gives 0.5.
        return x * x * (3.0 - 2.0 * x);
    }
}
