/*
 * Item that acts only when used on a vanilla spawner block: the client just reports success, and
 * the server passes the whole use context to a replaceable hook in HakiSerwera and returns
 * whatever that hook decides. On any other block it passes, so the click is handled as if the item
 * did nothing.
 */
package talrivo.common.spawnery;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;

import talrivo.common.HakiSerwera;

/**
 * Zbieracz spawnerów — użyty na spawnerze przekazuje zbieranie hakowi
 * serwera; na innych blokach nic nie robi.
 */
public final class ZbieraczItem extends Item {

    public static final ResourceKey<Item> KLUCZ = ResourceKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("talrivo", "zbieracz_spawnerow"));

    public static final Item PRZEDMIOT = new ZbieraczItem(new Item.Properties()
            .setId(KLUCZ).stacksTo(1));

    public static final String MOB = "talrivo_spawner";

    private ZbieraczItem(Properties wlasciwosci) {
        super(wlasciwosci);
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.ITEM, KLUCZ, PRZEDMIOT);
    }

    @Override
    public InteractionResult useOn(UseOnContext kontekst) {
        // The block check comes before the side check, so clicks on other blocks return PASS on
        // both client and server and never reach the hook.
        if (!kontekst.getLevel().getBlockState(kontekst.getClickedPos()).is(Blocks.SPAWNER)) {
            return InteractionResult.PASS;
        }
        if (kontekst.getLevel().isClientSide()) {
            // Klient tylko potwierdza klik — zbieranie robi serwer.
            return InteractionResult.SUCCESS;
        }
        // The hook's result is returned unchanged, so the hook decides whether the use counts as
        // success or fail.
        return HakiSerwera.zbieraczSpawnerow.apply(kontekst);
    }
}
