package talrivo.common.zwierzaki;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import talrivo.common.HakiSerwera;
import talrivo.common.skrzynki.Rzadkosc;

/**
 * Jajo zwierzaka danej rzadkości. Użycie jaja przez gracza na serwerze przekazuje
 * go do {@link talrivo.common.HakiSerwera#jajoZwierzaka}.
 */
public final class JajoZwierzakaItem extends Item {
    private final Rzadkosc rzadkosc;

    JajoZwierzakaItem(Properties wlasciwosci, Rzadkosc rzadkosc) {
        super(wlasciwosci);
        this.rzadkosc = rzadkosc;
    }

    /** Rzadkość zwierzaków wykluwanych z tego jaja. */
    public Rzadkosc rzadkosc() {
        return rzadkosc;
    }

    @Override
    public InteractionResult use(Level poziom, Player gracz, InteractionHand reka) {
        // Only the server-side player triggers the hook. Nothing here shrinks the stack; consuming
        // the egg is left to the hook.
        if (gracz instanceof ServerPlayer serwerowy) {
            HakiSerwera.jajoZwierzaka.accept(serwerowy);
        }
        // Returned on both sides, so the use counts as handled even when the client does nothing.
        return InteractionResult.SUCCESS;
    }
}
