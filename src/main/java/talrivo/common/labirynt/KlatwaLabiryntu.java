/*
 * Defines the harmful "klatwa_labiryntu" mob effect with a fixed colour and keeps the registry
 * holder that zarejestruj stores, so other code can apply it through efekt().
 */
package talrivo.common.labirynt;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Szkodliwy efekt klątwy labiryntu.
 */
public final class KlatwaLabiryntu extends MobEffect {

    public static final Identifier ID = Identifier.fromNamespaceAndPath("talrivo", "klatwa_labiryntu");

    /** Kolor efektu. */
    public static final int KOLOR = 0x7A3FB5;

    /**
     * Stays null until zarejestruj runs, so efekt() returns null when called before registration.
     */
    private static Holder<MobEffect> efekt;

    private KlatwaLabiryntu() {
        super(MobEffectCategory.HARMFUL, KOLOR);
    }

    /**
     * Creates the only instance, because the constructor is private, and keeps the holder returned
     * by the registry rather than the raw effect.
     */
    public static void zarejestruj() {
        efekt = Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, ID, new KlatwaLabiryntu());
    }

    public static Holder<MobEffect> efekt() {
        return efekt;
    }
}
