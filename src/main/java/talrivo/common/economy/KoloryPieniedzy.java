package talrivo.common.economy;

/**
 * Paleta kolorów pieniędzy na ekranach, w formacie ARGB.
 */
public final class KoloryPieniedzy {

    public static final int KONTO = 0xff7fb8ff;
    public static final int PRZY_SOBIE = 0xffc8c0d0;
    public static final int EKWIPUNEK_RAMKA = 0xff6a6272;
    public static final int WPLATA = 0xffe0b25a;
    public static final int WPLATA_RAMKA = 0xff9a7a34;
    public static final int WYPLATA = 0xff7fcf6a;
    public static final int WYPLATA_RAMKA = 0xff4a7a44;
    public static final int DO_ZAPLATY = 0xfff0e8dc;

    private KoloryPieniedzy() {
    }

    /** Sam kolor RGB, bez kanału alfa. */
    public static int rgb(int kolor) {
        // For example, KONTO 0xff7fb8ff gives 0x7fb8ff. Use this where a colour must not carry
        // alpha.
        return kolor & 0xffffff;
    }
}
