/*
 * Registers the stick item, an alias from the DAWNY id, and two block-click listeners in a phase
 * ahead of the default listeners. Server-side main-hand clicks with the stick go to
 * HakiSerwera.patykLaczenia (right click) and patykLewy (left click). zamiana pairs this item with
 * the copier from KopiarkaItem.
 */
package talrivo.common.pojemniki;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;

import talrivo.common.HakiSerwera;

/**
 * Magiczny patyk — zwykły przedmiot w ekwipunku. Kliknięcia prawym i lewym
 * w blok obsługuje serwer.
 */
public final class MagicznyPatykItem extends Item {

    public static final ResourceKey<Item> KLUCZ = ResourceKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("talrivo", "magiczny_patyk"));

    /** Dawna nazwa przedmiotu, zachowana jako alias. */
    public static final Identifier DAWNY = Identifier.fromNamespaceAndPath("talrivo", "patyk_laczenia");

    public static final Item PRZEDMIOT = new MagicznyPatykItem(new Item.Properties()
            .setId(KLUCZ)
            .stacksTo(64));

    private MagicznyPatykItem(Item.Properties ustawienia) {
        super(ustawienia);
    }

    /** Przedmiot, w który zamienia się podany: patyk w kopiarkę i odwrotnie; inny — null. */
    public static Item zamiana(Item przedmiot) {
        // zamiana(PRZEDMIOT) returns the copier, zamiana(KopiarkaItem.PRZEDMIOT) returns the
        // stick, and any other item returns null.
        if (przedmiot == PRZEDMIOT) {
            return KopiarkaItem.PRZEDMIOT;
        }
        return przedmiot == KopiarkaItem.PRZEDMIOT ? PRZEDMIOT : null;
    }

    /** Własna faza zdarzeń, obsługiwana przed domyślną. */
    private static final Identifier FAZA = DAWNY;

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.ITEM, KLUCZ, PRZEDMIOT);
        // This runs after register, so getKey returns KLUCZ's id; registry lookups of DAWNY then
        // resolve to the stick.
        BuiltInRegistries.ITEM.addAlias(DAWNY, BuiltInRegistries.ITEM.getKey(PRZEDMIOT));
        UseBlockCallback.EVENT.addPhaseOrdering(FAZA, Event.DEFAULT_PHASE);
        UseBlockCallback.EVENT.register(FAZA, (gracz, poziom, reka, trafienie) -> {
            // The same guards as the copier. Each listener requires its own item in the main hand,
            // so at most one of them acts on a given click.
            if (reka != InteractionHand.MAIN_HAND || gracz.isSpectator() || !gracz.getMainHandItem().is(PRZEDMIOT)) {
                return InteractionResult.PASS;
            }
            if (gracz instanceof ServerPlayer serwerowy) {
                return HakiSerwera.patykLaczenia.apply(serwerowy, trafienie.getBlockPos());
            }
            // On the client the click is claimed without doing anything; the server hook does the
            // work.
            return InteractionResult.SUCCESS;
        });
        AttackBlockCallback.EVENT.addPhaseOrdering(FAZA, Event.DEFAULT_PHASE);
        AttackBlockCallback.EVENT.register(FAZA, (gracz, poziom, reka, pozycja, strona) -> {
            if (reka != InteractionHand.MAIN_HAND || gracz.isSpectator() || !gracz.getMainHandItem().is(PRZEDMIOT)) {
                return InteractionResult.PASS;
            }
            if (gracz instanceof ServerPlayer serwerowy) {
                return HakiSerwera.patykLewy.apply(serwerowy, pozycja);
            }
            return InteractionResult.SUCCESS;
        });
    }
}
