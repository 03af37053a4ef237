/*
 * Picks a vanilla sound, base pitch and volume for each pet species and plays ambient, hurt,
 * snoring and contentment sounds only on the local client. Each public path builds a pitch,
 * usually the species base plus a small random jitter, and then calls zagraj. zagraj is the single
 * gate: it drops the sound when the level or sound is null or the client option for pet sounds is
 * off. The position overload of glos does the shared work; the entity overload and the default
 * branch of zadowolony both delegate to it. The class holds no state.
 */
package talrivo.client.zwierzaki;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

import talrivo.client.opcje.OpcjeKlienta;
import talrivo.common.zwierzaki.Gatunek;

/**
 * Głosy zwierzaków po stronie klienta: odgłos gatunku, ból, chrapanie i zadowolenie.
 * Każdy dźwięk przechodzi przez {@link OpcjeKlienta#odglosyZwierzakow()}.
 */
public final class Odglosy {

    /** Co ile tiknięć przeciętny zwierzak coś mruknie. */
    static final int CO_ILE_GLOS = 1400;
    /** Min. odstęp między dwoma głosami tego samego zwierzaka (tiki). */
    static final int ODSTEP_GLOSOW = 100;

    private Odglosy() {}

    /** Głos danego gatunku. */
    static SoundEvent glos(Gatunek g) {
        // A switch expression over the enum with no default must cover every constant, so a new
        // Gatunek fails to compile until it gets a case here and in bol. Some constants are
        // holders and are unwrapped with value(), while the others are already SoundEvent.
        return switch (g) {
            case KURCZAK, KACZUSZKA -> SoundEvents.CHICKEN_AMBIENT_BABY.value();
            case SWINKA -> SoundEvents.PIG_AMBIENT_BABY.value();
            case KROLIK, CHOMIK -> SoundEvents.RABBIT_AMBIENT;
            case LIS, SZOP -> SoundEvents.FOX_AMBIENT;
            case SZCZUREK, WIEWIORKA -> SoundEvents.BAT_AMBIENT;
            case PSOTKA, GWIEZDNY -> SoundEvents.CAT_AMBIENT_BABY.value();
            case OWIECZKA -> SoundEvents.SHEEP_AMBIENT;
            case ZABKA -> SoundEvents.FROG_AMBIENT;
            case JEZYK, KAPIBARA, DZIOBAK -> SoundEvents.ARMADILLO_AMBIENT;
            case PANDA -> SoundEvents.PANDA_AMBIENT;
            case PINGWINEK, FENIKS -> SoundEvents.PARROT_AMBIENT;
            case SOWKA -> SoundEvents.NOTE_BLOCK_FLUTE.value();
            case AKSOLOTL -> SoundEvents.AXOLOTL_IDLE_AIR;
            case BYCZEK, RENIFEREK, JELONEK -> SoundEvents.GOAT_AMBIENT;
            case GOLEMIK -> SoundEvents.COPPER_GOLEM_ITEM_GET;
            case DUSZEK -> SoundEvents.GHASTLING_AMBIENT;
            case SMOCZEK -> SoundEvents.ENDER_DRAGON_AMBIENT;
            case SLIMAK, NURGLING -> SoundEvents.SLIME_SQUISH_SMALL;
            case SZCZENIAK -> SoundEvents.WOLF_AMBIENT_BABY.value();
            case MIMIK -> SoundEvents.CHEST_CLOSE;
            case GRZYBEK -> SoundEvents.PUFFER_FISH_BLOW_OUT;
            case JEDNOROZEK -> SoundEvents.HORSE_AMBIENT_BABY;
            case ZOLWIK -> SoundEvents.AMETHYST_BLOCK_CHIME;
            case DYNIAK -> SoundEvents.WITCH_CELEBRATE;
            case BALWANEK -> SoundEvents.SNOW_GOLEM_AMBIENT;
            case ALPAKA -> SoundEvents.LLAMA_AMBIENT;
            case FOCZKA -> SoundEvents.DOLPHIN_AMBIENT;
            case KOALA -> SoundEvents.POLAR_BEAR_AMBIENT_BABY;
        };
    }

    /** Krzywdka gatunku. */
    static SoundEvent bol(Gatunek g) {
        // Mirrors glos species by species, but SOWKA joins the parrot group here instead of using
        // a note-block sound.
        return switch (g) {
            case KURCZAK, KACZUSZKA -> SoundEvents.CHICKEN_HURT_BABY.value();
            case SWINKA -> SoundEvents.PIG_HURT_BABY.value();
            case KROLIK, CHOMIK -> SoundEvents.RABBIT_HURT;
            case LIS, SZOP -> SoundEvents.FOX_HURT;
            case SZCZUREK, WIEWIORKA -> SoundEvents.BAT_HURT;
            case PSOTKA, GWIEZDNY -> SoundEvents.CAT_HURT_BABY.value();
            case OWIECZKA -> SoundEvents.SHEEP_HURT;
            case ZABKA -> SoundEvents.FROG_HURT;
            case JEZYK, KAPIBARA, DZIOBAK -> SoundEvents.ARMADILLO_HURT;
            case PANDA -> SoundEvents.PANDA_HURT;
            case PINGWINEK, FENIKS, SOWKA -> SoundEvents.PARROT_HURT;
            case AKSOLOTL -> SoundEvents.AXOLOTL_HURT;
            case BYCZEK, RENIFEREK, JELONEK -> SoundEvents.GOAT_HURT;
            case GOLEMIK -> SoundEvents.COPPER_GOLEM_HURT;
            case DUSZEK -> SoundEvents.GHASTLING_HURT;
            case SMOCZEK -> SoundEvents.ENDER_DRAGON_HURT;
            case SLIMAK, NURGLING -> SoundEvents.SLIME_HURT_SMALL;
            case SZCZENIAK -> SoundEvents.WOLF_HURT_BABY.value();
            case MIMIK -> SoundEvents.CHEST_CLOSE;
            case GRZYBEK -> SoundEvents.PUFFER_FISH_BLOW_UP;
            case JEDNOROZEK -> SoundEvents.HORSE_HURT_BABY;
            case ZOLWIK -> SoundEvents.TURTLE_HURT_BABY;
            case DYNIAK -> SoundEvents.WITCH_AMBIENT;
            case BALWANEK -> SoundEvents.SNOW_GOLEM_HURT;
            case ALPAKA -> SoundEvents.LLAMA_HURT;
            case FOCZKA -> SoundEvents.DOLPHIN_HURT;
            case KOALA -> SoundEvents.POLAR_BEAR_HURT;
        };
    }

    /** Bazowa wysokość głosu gatunku. */
    static float wysokosc(Gatunek g) {
        // Any species not listed gets 1.5; for example LIS and PANDA both start from 1.5 before
        // jitter and the form multiplier.
        return switch (g) {
            case KURCZAK, SWINKA, PSOTKA, GWIEZDNY, SZCZENIAK, JEDNOROZEK, KOALA -> 1.1F;
            case KACZUSZKA, DZIOBAK -> 0.8F;
            case SOWKA -> 0.6F;
            case BYCZEK, GOLEMIK, ZOLWIK -> 1.2F;
            case SMOCZEK -> 1.9F;
            case MIMIK -> 1.3F;
            case DYNIAK -> 1.7F;
            default -> 1.5F;
        };
    }

    /** Głośność per gatunek. */
    static float glosnosc(Gatunek g) {
        // SMOCZEK is the quietest at 0.12; MIMIK and ZOLWIK are louder at 0.4, and every other
        // species uses 0.3.
        return switch (g) {
            case SMOCZEK -> 0.12F;
            case MIMIK, ZOLWIK -> 0.4F;
            default -> 0.3F;
        };
    }

    /** Gra dźwięk lokalnie, o ile odgłosy zwierzaków są włączone. */
    static void zagraj(ClientLevel level, double x, double y, double z, SoundEvent dzwiek,
                       float glosnosc, float wysokosc) {
        // Checking the option here covers every sound the class plays, so callers never test it
        // themselves.
        if (level == null || dzwiek == null || !OpcjeKlienta.odglosyZwierzakow()) {
            return;
        }
        // playLocalSound plays the sound only on this client, and false means no distance delay.
        // The NEUTRAL category means the player's slider for that category also scales the volume.
        level.playLocalSound(x, y, z, dzwiek, SoundSource.NEUTRAL, glosnosc, wysokosc, false);
    }

    /** Mruczenie zwierzaka o współrzędnych {@code (x,y,z)} — wysokość lekko losowa wokół gatunku. */
    static void glos(ClientLevel level, double x, double y, double z, Gatunek g, float forma) {
        if (level == null || g == null) {
            return;
        }
        // The jitter lies in [-0.075, 0.075). For KURCZAK with nextFloat 0.9, v is 0.06, and with
        // forma 1.0 the pitch becomes (1.1 + 0.06) * 1.0 = 1.16.
        float v = (level.getRandom().nextFloat() - 0.5F) * 0.15F;
        // forma scales only the pitch, including the jitter; the volume comes unchanged from
        // glosnosc.
        zagraj(level, x, y, z, glos(g), glosnosc(g), (wysokosc(g) + v) * forma);
    }

    /** Wersja z bytem. */
    static void glos(ClientLevel level, Entity byt, Gatunek g, float forma) {
        // A null entity is skipped here, while null level and species are rejected in the position
        // overload.
        if (byt != null) {
            glos(level, byt.getX(), byt.getY(), byt.getZ(), g, forma);
        }
    }

    /** Krzywdka zwierzaka (klient). */
    static void bol(ClientLevel level, Entity byt, Gatunek g, float forma) {
        if (level == null || byt == null || g == null) {
            return;
        }
        float v = (level.getRandom().nextFloat() - 0.5F) * 0.15F;
        // Pain is 1.2 times the species volume, so the default 0.3 becomes 0.36. The pitch is
        // built the same way as in glos.
        zagraj(level, byt.getX(), byt.getY(), byt.getZ(), bol(g), glosnosc(g) * 1.2F, (wysokosc(g) + v) * forma);
    }

    /** Chrapanie we śnie. */
    static void chrapanie(ClientLevel level, Entity byt, Gatunek g) {
        if (level == null || byt == null) {
            return;
        }
        // Bulkier species snore lower. The base of 0.95 or 1.35 then gets its own jitter of ±0.05,
        // narrower than the voice jitter.
        float wys = switch (g) {
            case KAPIBARA, PANDA, BYCZEK, ALPAKA, FOCZKA, KOALA -> 0.95F;
            default -> 1.35F;
        };
        // Every species snores with the same fox sleep sound at a fixed low volume of 0.15.
        zagraj(level, byt.getX(), byt.getY(), byt.getZ(), SoundEvents.FOX_SLEEP, 0.15F,
                wys + (level.getRandom().nextFloat() - 0.5F) * 0.1F);
    }

    /** Mruczenie zadowolenia. */
    static void zadowolony(ClientLevel level, Entity byt, Gatunek g) {
        if (level == null || byt == null) {
            return;
        }
        // The cat-like species and SZCZENIAK get dedicated purr or pant sounds at a pitch between
        // 1.1 and 1.3. All others reuse their species voice raised by 1.15, so a default species
        // lands around 1.5 * 1.15 = 1.725.
        switch (g) {
            case PSOTKA, GWIEZDNY ->
                zagraj(level, byt.getX(), byt.getY(), byt.getZ(), SoundEvents.CAT_PURR_BABY.value(), 0.6F,
                        1.1F + level.getRandom().nextFloat() * 0.2F);
            case SZCZENIAK ->
                zagraj(level, byt.getX(), byt.getY(), byt.getZ(), SoundEvents.WOLF_PANT_BABY.value(), 0.4F,
                        1.1F + level.getRandom().nextFloat() * 0.2F);
            default -> glos(level, byt, g, 1.15F);
        }
    }
}
