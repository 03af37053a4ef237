/*
 * Builds 256×256 colour tables from three corner colours and looks them up by clamped temperature
 * and rainfall. It also has helpers that darken, brighten, saturate, blend and multiply packed
 * 0xRRGGBB colours. mapa fills a table through zmieszaj, and indeks and kolor read any table made
 * by mapaTrawy, mapaLisci or mapaSuchych. Channel results pass through kanal or bajt, so every
 * channel stays within 0..255.
 */
package talrivo.common.mapa;

/**
 * Paleta biomowa mapy: temperatura i opady wybierają kolor z tablicy 256×256.
 */
public final class PaletaSrodowiska {
    public static final int BOK = 256;
    public static final int ROZMIAR = BOK * BOK;

    public static final int TRAWA_GORACO_MOKRO = 0x59C93C;
    public static final int TRAWA_GORACO_SUCHO = 0xBFB755;
    public static final int TRAWA_ZIMNO = 0x80B497;
    public static final int LISCIE_GORACO_MOKRO = 0x30BB0B;
    public static final int LISCIE_GORACO_SUCHO = 0xAEA42A;
    public static final int LISCIE_ZIMNO = 0x48B518;
    public static final int SUCHE_GORACO_MOKRO = 0xA35F46;
    public static final int SUCHE_GORACO_SUCHO = 0xA38046;
    public static final int SUCHE_ZIMNO = 0x8F7A5A;

    /**
     * The exponent is below 1, so the curve lifts dark and middle tones while 0 and 255 map to
     * themselves.
     */
    private static final double GAMMA = 0.78;

    private PaletaSrodowiska() {}

    public static int[] mapaTrawy() {
        return mapa(TRAWA_GORACO_MOKRO, TRAWA_GORACO_SUCHO, TRAWA_ZIMNO);
    }

    public static int[] mapaLisci() {
        return mapa(LISCIE_GORACO_MOKRO, LISCIE_GORACO_SUCHO, LISCIE_ZIMNO);
    }

    public static int[] mapaSuchych() {
        return mapa(SUCHE_GORACO_MOKRO, SUCHE_GORACO_SUCHO, SUCHE_ZIMNO);
    }

    /** Buduje tablicę 256×256 z trzech kolorów narożnych; i rośnie ku zimnu, j ku suchości. */
    public static int[] mapa(int goracoMokro, int goracoSucho, int zimno) {
        int[] wynik = new int[ROZMIAR];
        for (int j = 0; j < BOK; j++) {
            for (int i = 0; i < BOK; i++) {
                // Cells with j below i are treated as if on the diagonal, so their dry weight is
                // zero, and the three weights always sum to 1. Example: i=0, j=0 gives pure
                // goracoMokro; i=0, j=255 gives pure goracoSucho; i=255 gives pure zimno for any
                // j.
                int jj = Math.max(j, i);
                double wagaMokro = 1.0 - jj / 255.0;
                double wagaSucho = (jj - i) / 255.0;
                double wagaZimno = i / 255.0;
                // Row j, column i, so the index is j*256 + i.
                wynik[(j << 8) | i] = zmieszaj(goracoMokro, wagaMokro,
                        goracoSucho, wagaSucho, zimno, wagaZimno);
            }
        }
        return wynik;
    }

    /** Indeks 256×256 z temperatury i opadów; wartości są zaciskane do 0..1. */
    public static int indeks(double temperatura, double opady) {
        double t = zakres(temperatura);
        // Rainfall is scaled by temperature, so d never exceeds t and j is never below i. Lookups
        // therefore land only on cells on or below the diagonal.
        double d = zakres(opady) * t;
        // Example: temperature 0.5 and rainfall 0.5 give t=0.5 and d=0.25, so i=(int)127.5=127 and
        // j=(int)191.25=191, giving index 191*256+127=49023.
        int i = (int) ((1.0 - t) * (BOK - 1));
        int j = (int) ((1.0 - d) * (BOK - 1));
        return (j << 8) | i;
    }

    public static int kolor(int[] mapa, double temperatura, double opady) {
        return mapa[indeks(temperatura, opady)];
    }

    public static int przyciemnij(int rgb, double wspolczynnik) {
        int r = kanal(((rgb >> 16) & 0xFF) * wspolczynnik);
        int g = kanal(((rgb >> 8) & 0xFF) * wspolczynnik);
        int b = kanal((rgb & 0xFF) * wspolczynnik);
        int wynik = (r << 16) | (g << 8) | b;
        // A fully black result becomes 0x010101 so it stays distinct from 0, which Kafelek treats
        // as an empty pixel (BRAK).
        return wynik == 0 ? 0x010101 : wynik;
    }

    /** Krzywa gamma dla kanałów 0..255. */
    private static final int[] KRZYWA = new int[256];
    static {
        for (int i = 0; i < KRZYWA.length; i++) {
            // Example: 128 becomes round(255 * (128/255)^0.78) = 149.
            KRZYWA[i] = (int) Math.round(255.0 * Math.pow(i / 255.0, GAMMA));
        }
    }

    public static int rozjasnij(int rgb) {
        return (KRZYWA[(rgb >> 16) & 0xFF] << 16)
                | (KRZYWA[(rgb >> 8) & 0xFF] << 8)
                | KRZYWA[rgb & 0xFF];
    }

    /** Ta sama krzywa gamma w zakresie 0..1. */
    public static double rozjasnij(double wspolczynnik) {
        return Math.pow(wspolczynnik, GAMMA);
    }

    public static int nasyc(int rgb, double sila) {
        double r = (rgb >> 16) & 0xFF;
        double g = (rgb >> 8) & 0xFF;
        double b = rgb & 0xFF;
        // These are luma weights. sila 1 returns the colour unchanged, 0 gives grey of the same
        // brightness, and values above 1 push channels away from grey until kanal clamps them.
        double jasnosc = 0.299 * r + 0.587 * g + 0.114 * b;
        return kanal(jasnosc + (r - jasnosc) * sila) << 16
                | kanal(jasnosc + (g - jasnosc) * sila) << 8
                | kanal(jasnosc + (b - jasnosc) * sila);
    }

    /** Miesza kolor bazowy z docelowym; udział koloru docelowego jest zaciskany do 0..1. */
    public static int przemieszaj(int kolorA, int kolorB, double udzialB) {
        double b = zakres(udzialB);
        double a = 1.0 - b;
        int r = kanal(a * ((kolorA >> 16) & 0xFF) + b * ((kolorB >> 16) & 0xFF));
        int g = kanal(a * ((kolorA >> 8) & 0xFF) + b * ((kolorB >> 8) & 0xFF));
        int niebieski = kanal(a * (kolorA & 0xFF) + b * (kolorB & 0xFF));
        return (r << 16) | (g << 8) | niebieski;
    }

    /** Mnoży kanały RGB dwóch kolorów, normalizując wynik do 0..255. */
    public static int pomnoz(int kolorA, int kolorB) {
        // Integer division truncates: 255*x/255 returns x, while 128*128/255 gives 64.
        int r = ((kolorA >> 16) & 0xFF) * ((kolorB >> 16) & 0xFF) / 255;
        int g = ((kolorA >> 8) & 0xFF) * ((kolorB >> 8) & 0xFF) / 255;
        int b = (kolorA & 0xFF) * (kolorB & 0xFF) / 255;
        return (r << 16) | (g << 8) | b;
    }

    private static int kanal(double wartosc) {
        // Rounds, then clamps to one channel byte, so overshoot from scaling or saturation is cut
        // to 0 or 255.
        return Math.max(0, Math.min(255, (int) Math.round(wartosc)));
    }

    private static double zakres(double wartosc) {
        return Math.max(0.0, Math.min(1.0, wartosc));
    }

    private static int zmieszaj(int a, double wagaA,
                                int b, double wagaB,
                                int c, double wagaC) {
        // Each channel is the rounded weighted sum of the three colours' channels. With mapa's
        // weights summing to 1 it already lies in 0..255, and bajt clamps any other weights.
        int r = (int) Math.round(((a >> 16) & 0xFF) * wagaA
                + ((b >> 16) & 0xFF) * wagaB
                + ((c >> 16) & 0xFF) * wagaC);
        int g = (int) Math.round(((a >> 8) & 0xFF) * wagaA
                + ((b >> 8) & 0xFF) * wagaB
                + ((c >> 8) & 0xFF) * wagaC);
        int niebieski = (int) Math.round((a & 0xFF) * wagaA
                + (b & 0xFF) * wagaB
                + (c & 0xFF) * wagaC);
        return (bajt(r) << 16) | (bajt(g) << 8) | bajt(niebieski);
    }

    private static int bajt(int wartosc) {
        return Math.max(0, Math.min(255, wartosc));
    }
}
