package talrivo.common.bomby;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import talrivo.common.pomiot.PomiotChaosu;

/**
 * Bomba (i jej zapalajaca wersja): <b>prawy klik rzuca ja przed siebie</b>.
 * <p>
 * Gdy gracz jedzie na pomiocie chaosu, ktory go trzyma, <b>prawy klik wrzuca bombe w paszcze pomiota</b>.
 * Kazde uzycie ma ostudzenie.
 */
public final class BombaItem extends Item {

    /** Predkosc i rozrzut rzutu. */
    static final float SILA_RZUTU = 1.0F;
    /**
     * Inaccuracy of the throw; the yaw offset passed with it below is 0.
     */
    static final float ROZRZUT = 0.8F;

    /** Ostudzenie kazdego uzycia, w tickach (~sekunda). */
    static final int PRZERWA = 20;

    private final boolean zapalajaca;

    BombaItem(final Properties wlasciwosci, final boolean zapalajaca) {
        super(wlasciwosci);
        this.zapalajaca = zapalajaca;
    }

    /** Czy to bomba zapalajaca. */
    public boolean zapalajaca() {
        return zapalajaca;
    }

    @Override
    public InteractionResult use(final Level poziom, final Player gracz, final InteractionHand reka) {
        var stos = gracz.getItemInHand(reka);

        /*
         * Gracz jedzie na pomiocie chaosu, ktory go trzyma - bomba trafia do paszczy pomiota
         * zamiast zostac rzucona. Jesli pomiot jej nie przyjmie, uzycie sie nie udaje.
         */
        if (gracz.getVehicle() instanceof PomiotChaosu pomiot && pomiot.trzymany() == gracz) {
            // Only the server can refuse the bomb. On the client the check is skipped, so the
            // client always reports success. A refused bomb is neither consumed nor put on
            // cooldown.
            if (poziom instanceof ServerLevel swiat && !pomiot.bombaWPaszczy(swiat, gracz, stos)) {
                return net.minecraft.world.InteractionResult.FAIL;
            }
            // Cooldown and consumption come only after the maw has taken the bomb.
            gracz.getCooldowns().addCooldown(stos, PRZERWA);
            stos.consume(1, gracz);
            return net.minecraft.world.InteractionResult.SUCCESS;
        }

        // Zwykly rzut przed siebie.
        poziom.playSound(null, gracz.getX(), gracz.getY(), gracz.getZ(), SoundEvents.WITCH_THROW,
                SoundSource.PLAYERS, 0.8F, 0.7F + poziom.getRandom().nextFloat() * 0.2F);
        // The projectile exists only on the server. It is built from stos, so stos must still hold
        // the bomb when the spawn runs.
        if (poziom instanceof ServerLevel swiat) {
            Projectile.spawnProjectileFromRotation(
                    (serwer, rzucajacy, przedmiot) -> new RzuconaBomba(serwer, rzucajacy, przedmiot),
                    swiat, stos, gracz, 0.0F, SILA_RZUTU, ROZRZUT);
        }
        // Consumed only after the spawn, so the last bomb in a stack still gives the projectile
        // its item.
        gracz.getCooldowns().addCooldown(stos, PRZERWA);
        stos.consume(1, gracz);
        return net.minecraft.world.InteractionResult.SUCCESS;
    }
}
