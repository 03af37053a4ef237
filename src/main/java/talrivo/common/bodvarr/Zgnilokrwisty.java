/*
 * Defines a small, weak WojownikChaosu mob registered as talrivo:zgnilokrwisty. All four ability
 * hooks return false, so only the inherited base behaviour remains. Its default attributes include
 * a SCALE of 0.45, which shrinks the 1.5 by 3.9 hitbox set at build time. wzmocnij() lets a caller
 * raise the base stats of a spawned instance and then refills its health.
 */
package talrivo.common.bodvarr;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * Zgnilokrwisty — słaby wojownik Chaosu. Dziedziczy AI {@link WojownikChaosu},
 * ale bez specjalnych ataków.
 */
public class Zgnilokrwisty extends WojownikChaosu {

    public static final ResourceKey<EntityType<?>> KLUCZ_ZGNILEGO = ResourceKey.create(Registries.ENTITY_TYPE,
        Identifier.fromNamespaceAndPath("talrivo", "zgnilokrwisty"));

    private static EntityType<Zgnilokrwisty> typZgnilego;

    public static EntityType<Zgnilokrwisty> typZgnilego() {
        if (typZgnilego == null) throw new IllegalStateException("Zgnilokrwisty.zarejestrujZgnilego() nie został wywołany");
        return typZgnilego;
    }

    public Zgnilokrwisty(final EntityType<? extends Zgnilokrwisty> type, final Level level) {
        super(type, level);
        xpReward = 8;
    }

    /**
     * With SCALE 0.45, the effective hitbox is about 0.68 blocks wide and 1.76 tall.
     */
    public static AttributeSupplier.Builder atrybutyZgnilego() {
        return Monster.createMonsterAttributes()
            .add(Attributes.MAX_HEALTH, 40.0)
            .add(Attributes.ATTACK_DAMAGE, 5.0)
            .add(Attributes.ARMOR, 6.0)
            .add(Attributes.KNOCKBACK_RESISTANCE, 0.4)
            .add(Attributes.FOLLOW_RANGE, 32.0)
            .add(Attributes.MOVEMENT_SPEED, 0.3)
            .add(Attributes.SCALE, 0.45);
    }

    public static void zarejestrujZgnilego() {
        // Built with the same dimensions and eye height as Bodvarr; the SCALE attribute, not the
        // builder, makes it smaller. Its tracking range of 8 is lower than the 10 used by the
        // bosses.
        typZgnilego = EntityType.Builder.of(Zgnilokrwisty::new, MobCategory.MONSTER)
            .sized(1.5F, 3.9F)
            .eyeHeight(3.3F)
            .clientTrackingRange(8)
            .updateInterval(2)
            .build(KLUCZ_ZGNILEGO);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ_ZGNILEGO, typZgnilego);
        FabricDefaultAttributeRegistry.register(typZgnilego, atrybutyZgnilego());
    }

    /** Nadpisuje bazowe życie, obrażenia i skalę, po czym leczy do pełna. */
    public void wzmocnij(final double zycie, final double obrazenia, final double skala) {
        // Example: wzmocnij(80, 8, 0.6) gives a base maximum health of 80, damage 8 and scale 0.6,
        // and then health 80.
        ustawAtrybut(Attributes.MAX_HEALTH, zycie);
        ustawAtrybut(Attributes.ATTACK_DAMAGE, obrazenia);
        ustawAtrybut(Attributes.SCALE, skala);
        // Must follow the MAX_HEALTH change. getMaxHealth() reads the new base value plus any
        // modifiers, so health is filled to that total.
        setHealth(getMaxHealth());   // start z nowym maksimum życia
    }

    private void ustawAtrybut(final Holder<Attribute> atrybut, final double wartosc) {
        final AttributeInstance instancja = getAttribute(atrybut);
        // An attribute the mob lacks is skipped without throwing. setBaseValue replaces only the
        // base and leaves modifiers in place.
        if (instancja != null) instancja.setBaseValue(wartosc);
    }

    // Brak specjalnych ataków.
    @Override protected boolean rzuca()      { return false; }
    @Override protected boolean szarzuje()   { return false; }
    @Override protected boolean wstrzasa()   { return false; }
    @Override protected boolean wzywa()      { return false; }

    @Override
    public float getVoicePitch() {
        // nextFloat() minus 0.5 scaled by 0.2 spans -0.1 to just under 0.1, so the pitch runs from
        // 1.0 up to just under 1.2.
        return 1.1F + (random.nextFloat() - 0.5F) * 0.2F;
    }
}
