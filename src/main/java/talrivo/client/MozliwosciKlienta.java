/*
 * Keeps capability flags that the server sends as one bitmask and answers client-side queries
 * about them. zarejestruj wires three listeners: the payload receiver overwrites the mask,
 * disconnect clears it to zero, and block use checks it. When the shulker flag is set, sneaking
 * and using a block with a shulker box in the main hand is reported as handled on the client. The
 * trowel limit is decoded from the same mask.
 */
package talrivo.client;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.ShulkerBoxBlock;

import talrivo.common.network.MozliwosciGraczaPayload;

public final class MozliwosciKlienta {

    /**
     * Bit 1 allows using a shulker from the hand and bit 2 hides rings; the trowel limit is
     * decoded from this int by MozliwosciGraczaPayload. It is volatile so that readers on any
     * thread see the latest write.
     */
    private static volatile int bity;

    private MozliwosciKlienta() {
    }

    public static boolean shulkerZReki() {
        return (bity & 1) != 0;
    }

    public static boolean ringiUkryte() {
        return (bity & 2) != 0;
    }

    /** Limit kielni przysłany przez serwer; bez niego 256. */
    public static int limitKielni() {
        int limit = MozliwosciGraczaPayload.limitKielni(bity);
        // A decoded limit of zero or less counts as no server value, so 256 is returned.
        return limit > 0 ? limit : 256;
    }

    public static void zarejestruj() {
        ClientPlayNetworking.registerGlobalReceiver(MozliwosciGraczaPayload.TYPE,
                (ladunek, kontekst) -> bity = ladunek.bity());

        // Po rozłączeniu możliwości z poprzedniego serwera przepadają.
        ClientPlayConnectionEvents.DISCONNECT.register((obsluga, klient) -> bity = 0);

        // Shift + PPM shulkerem z głównej ręki, gdy serwer na to pozwala.
        UseBlockCallback.EVENT.register((gracz, swiat, reka, trafienie) -> {
            // Anything other than a sneaking, main-hand use on the client with the flag set passes
            // on to normal handling.
            if (!swiat.isClientSide() || reka != InteractionHand.MAIN_HAND
                    || !gracz.isShiftKeyDown() || !shulkerZReki()) {
                return InteractionResult.PASS;
            }

            Item przedmiot = gracz.getMainHandItem().getItem();
            if (przedmiot instanceof BlockItem blok
                    && blok.getBlock() instanceof ShulkerBoxBlock) {
                // A non-PASS result ends block-use handling for this click, so the held shulker is
                // not placed on the clicked block.
                return InteractionResult.SUCCESS;
            }

            return InteractionResult.PASS;
        });
    }
}
