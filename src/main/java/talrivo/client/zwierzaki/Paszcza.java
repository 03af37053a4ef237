package talrivo.client.zwierzaki;

import net.minecraft.util.Mth;

/**
 * Otwarcie paszczy zwierzaka w biegu i w trakcie akcji.
 */
final class Paszcza {

    /** Próg otwarcia, od którego przełączana jest tekstura paszczy. */
    static final float PROG_TEKSTURY = 0.35F;

    /** Największe otwarcie paszczy w biegu. */
    static final float BIEG = 0.3F;

    private Paszcza() {}

    /** Otwarcie paszczy (0..1) dla pojedynczego zwierzaka. */
    static float otwarcie(ZwierzakStan s) {
        // Śpiący zwierzak ma zamkniętą paszczę.
        if (s.spi) {
            return 0.0F;
        }
        // Bieg otwiera paszczę najwyżej do BIEG.
        float bieg = Mth.clamp((s.walkAnimationSpeed - 0.55F) / 0.40F, 0.0F, 1.0F) * BIEG;
        // When postep reaches 1.0 the action is over, even if akcja is still set.
        if (s.akcja == 0 || s.postep >= 1.0F) {
            return bieg; // bez akcji
        }
        // W trakcie akcji większe z otwarć: biegu albo akcji.
        return Math.max(bieg, Mth.clamp(akcja(s.akcja, s.postep, s.czasAkcji), 0.0F, 1.0F));
    }

    /** Płynne otwarcie paszczy w trakcie akcji. */
    static float akcja(int akcja, float p, float c) {
        // The mouth opens over the first 20% of the action and closes over the last 20%. For
        // example, p = 0.1 gives 0.5, and any p in [0.2, 0.8] gives 1.
        float wlasc = Mth.clamp(Math.min(p, 1.0F - p) * 5.0F, 0.0F, 1.0F); // wjeżdża/zjeżdża miękko
        return switch (akcja) {
            case 13 -> 0.2F * wlasc;
            case 12, 44 -> 0.55F * wlasc;
            // The mouth rises along a quarter sine to 1 at p = 0.5, then falls linearly to 0 at p
            // = 0.65.
            case 14 -> p < 0.5F
                    ? Mth.sin(p / 0.5F * (float) Math.PI / 2F)
                    : 1.0F - (p - 0.5F) / 0.15F;
            case 15 -> 0.55F * wlasc;
            case 20 -> 0.25F * wlasc;
            case 21 -> 0.35F * wlasc;
            // The mouth holds 0.9 between p = 0.6 and 0.85, then falls linearly to 0 at p = 0.9.
            case 26 -> p > 0.6F && p < 0.85F ? 0.9F
                    : (p >= 0.85F && p < 0.9F ? 0.9F * (0.9F - p) / 0.05F : 0.0F);
            case 6 -> Math.max(0.0F, Mth.sin(c * 0.5F)) * 0.6F * wlasc;
            case 28 -> Fikolek.wPowietrzu(p) ? 0.4F : 0.0F;
            case 36 -> wlasc;
            case 30 -> (0.3F + 0.08F * Mth.sin(c * 1.6F)) * wlasc;
            case 41 -> 0.4F * wlasc;
            case 47 -> p > 0.3F && p < 0.45F ? 0.0F : 0.3F * wlasc;
            case 39 -> p < 0.7F ? 0.0F
                    : (p < 0.76F ? (p - 0.7F) / 0.06F
                    : Math.max(0.0F, 1.0F - (p - 0.76F) / 0.06F));
            case 38 -> glos(p);
            case 34 -> (0.85F + 0.1F * Mth.sin(c * 2.2F)) * wlasc;
            case 40 -> (0.5F + 0.1F * Mth.sin(c * 1.8F)) * wlasc;
            case 45 -> 0.4F * wlasc;
            case 43 -> 0.35F * wlasc;
            case 54 -> 0.2F * Math.max(0.0F, Mth.sin(c * 0.5F)) * wlasc;
            case 25 -> (0.25F + 0.25F * Mth.sin(c * 0.45F + 1.0F)) * wlasc;
            case 48 -> 0.3F * wlasc;
            case 50 -> p > 0.12F && p < 0.88F
                    ? (0.75F + 0.1F * Mth.sin(c * 0.9F))
                    * Mth.clamp(Math.min(p - 0.12F, 0.88F - p) / 0.08F, 0.0F, 1.0F) : 0.0F;
            case 51 -> p > 0.7F && p < 0.76F ? 0.5F : 0.0F;
            case 52 -> p > 0.3F && p < 0.9F ? 0.2F + 0.25F * Math.max(0.0F, Mth.sin(c * 0.9F)) : 0.0F;
            case 42 -> (0.25F + 0.45F * Math.max(0.0F, Mth.sin(c * 0.8F))) * wlasc;
            case 46 -> aport(p, wlasc);
            case 10 -> {
                float u = Mth.clamp((p - 0.2F) / 0.65F, 0.0F, 1.0F);
                float o = Mth.sin(u * (float) Math.PI);
                // o × (2 − o) pushes the sine toward 1 sooner. The peak of 1 comes at p = 0.525,
                // and the mouth is shut before p = 0.2 and after p = 0.85.
                yield o * (2.0F - o);
            }
            case 19 -> p < 0.45F ? 0.55F * p / 0.45F
                    : (p < 0.52F ? 0.55F * (1.0F - (p - 0.45F) / 0.07F) : 0.0F);
            case 4 -> (0.15F + 0.15F * Mth.sin(c * 1.4F)) * wlasc;
            default -> 0.0F;
        };
    }

    /** Otwarcie paszczy podczas aportu. */
    static float aport(float p, float wlasc) {
        // There is a brief wide gape just before patyk turns true at 0.37.
        if (p > 0.32F && p < 0.37F) {
            return 0.7F;
        }
        if (patyk(p)) {
            return p > 0.66F ? 0.65F : 0.3F;
        }
        return p > 0.74F ? 0.25F * wlasc : 0.0F;
    }

    /** Czy w chwili {@code p} aportu zwierzak trzyma patyk. */
    static boolean patyk(float p) {
        // These bounds must stay in step with the windows in aport.
        return p >= 0.37F && p < 0.7F;
    }

    /** Fala głosu — trzy pofalowania. */
    static float glos(float p) {
        float u = (p - 0.15F) / 0.7F;
        if (u <= 0.0F || u >= 1.0F) {
            return 0.0F;
        }
        // The exponent 0.7 widens the three humps. They lie between p = 0.15 and 0.85, where u
        // runs from 0 to 1.
        return (float) Math.pow(Math.abs(Mth.sin(u * 3.0F * (float) Math.PI)), 0.7);
    }

    /**
     * Czy {@code tik} trafia w jeden z trzech szczytów fali z {@link #glos(float)}.
     */
    static boolean szczyt(int tik, int dlugosc) {
        for (int i = 0; i < 3; i++) {
            // These are the peaks of glos, at u = 1/6, 1/2 and 5/6. With dlugosc 60 they land on
            // ticks 16, 30 and 44.
            float p = 0.15F + 0.7F * (i + 0.5F) / 3.0F;
            if (tik == Math.round(p * dlugosc)) {
                return true;
            }
        }
        return false;
    }
}
