/*
 * Registers the sale wand item and hooks right and left clicks on blocks. When the wand is in the
 * main hand and the clicked block is a chest, barrel or shulker box, the click is passed to the
 * functions held in HakiSerwera.rozdzkaPrawy or rozdzkaLewy. Both callbacks run in their own
 * phase, ordered before the default one. Any click that fails a check returns PASS, and for a
 * player that is not a ServerPlayer the callbacks return SUCCESS without calling those functions.
 */
package talrivo.common.skup;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;

import talrivo.common.HakiSerwera;

/**
 * Różdżka sprzedaży — prawy i lewy klik nią na skrzyni, beczce lub shulkerze
 * obsługuje serwer.
 */
public final class RozdzkaSprzedazyItem extends Item {

    /** Wytrzymałość różdżki. */
    public static final int UZYC = 200;

    public static final ResourceKey<Item> KLUCZ = ResourceKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("talrivo", "rozdzka_sprzedazy"));

    /**
     * Durability gives the item a 200-use damage bar and limits it to one per stack; RARE only
     * changes the colour of the name.
     */
    public static final Item PRZEDMIOT = new RozdzkaSprzedazyItem(new Item.Properties()
            .setId(KLUCZ).durability(UZYC).rarity(Rarity.RARE));

    /**
     * One phase id serves both events; ordering it ahead of DEFAULT_PHASE is what makes the wand
     * run before other listeners.
     */
    private static final Identifier FAZA = Identifier.fromNamespaceAndPath("talrivo", "rozdzka_sprzedazy");

    private RozdzkaSprzedazyItem(Item.Properties wlasciwosci) {
        super(wlasciwosci);
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.ITEM, KLUCZ, PRZEDMIOT);

        // Własna faza przed domyślną, żeby różdżka obsłużyła klik na pojemniku
        // przed pozostałymi słuchaczami.
        UseBlockCallback.EVENT.addPhaseOrdering(FAZA, Event.DEFAULT_PHASE);
        UseBlockCallback.EVENT.register(FAZA, (gracz, poziom, reka, trafienie) -> {
            // Off-hand calls and spectators pass, so a click is handled only for the main hand.
            if (reka != InteractionHand.MAIN_HAND || gracz.isSpectator()) return InteractionResult.PASS;
            if (!gracz.getMainHandItem().is(PRZEDMIOT)) return InteractionResult.PASS;
            if (!pojemnik(poziom, trafienie.getBlockPos())) return InteractionResult.PASS;
            // On the client, SUCCESS ends the click's processing there, while the actual work goes
            // through the ServerPlayer branch.
            return gracz instanceof ServerPlayer serwerowy
                    ? HakiSerwera.rozdzkaPrawy.apply(serwerowy, trafienie.getBlockPos()) : InteractionResult.SUCCESS;
        });

        AttackBlockCallback.EVENT.addPhaseOrdering(FAZA, Event.DEFAULT_PHASE);
        AttackBlockCallback.EVENT.register(FAZA, (gracz, poziom, reka, pozycja, strona) -> {
            if (reka != InteractionHand.MAIN_HAND || gracz.isSpectator()) return InteractionResult.PASS;
            if (!gracz.getMainHandItem().is(PRZEDMIOT)) return InteractionResult.PASS;
            if (!pojemnik(poziom, pozycja)) return InteractionResult.PASS;
            return gracz instanceof ServerPlayer serwerowy
                    ? HakiSerwera.rozdzkaLewy.apply(serwerowy, pozycja) : InteractionResult.SUCCESS;
        });
    }

    /** Czy w danym miejscu stoi skrzynia, beczka lub shulker. */
    public static boolean pojemnik(Level poziom, BlockPos pozycja) {
        // For a block with no block entity this is null, and every instanceof check then gives
        // false.
        var byt = poziom.getBlockEntity(pozycja);
        return byt instanceof ChestBlockEntity || byt instanceof BarrelBlockEntity
                || byt instanceof ShulkerBoxBlockEntity;
    }
}
