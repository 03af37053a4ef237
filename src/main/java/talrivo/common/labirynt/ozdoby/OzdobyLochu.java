/*
 * Registers the three dungeon decorations (blood, bone pile, skeleton), each with its block item.
 * It also offers a check of whether a state belongs to one of them.
 */
package talrivo.common.labirynt.ozdoby;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Rejestracja ozdób lochu — krwi, stosu kości i szkieletu — wraz z ich przedmiotami.
 */
public final class OzdobyLochu {

    private OzdobyLochu() {
    }

    /**
     * Each block is registered just before the item that wraps it.
     */
    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.BLOCK, KrewBlock.KLUCZ, KrewBlock.BLOK);
        Registry.register(BuiltInRegistries.ITEM, KrewBlock.KLUCZ_PRZEDMIOTU, KrewBlock.PRZEDMIOT);

        Registry.register(BuiltInRegistries.BLOCK, StosKosciBlock.KLUCZ, StosKosciBlock.BLOK);
        Registry.register(BuiltInRegistries.ITEM, StosKosciBlock.KLUCZ_PRZEDMIOTU, StosKosciBlock.PRZEDMIOT);

        Registry.register(BuiltInRegistries.BLOCK, SzkieletBlock.KLUCZ, SzkieletBlock.BLOK);
        Registry.register(BuiltInRegistries.ITEM, SzkieletBlock.KLUCZ_PRZEDMIOTU, SzkieletBlock.PRZEDMIOT);
    }

    /** Czy ten stan to jedna z ozdób lochu. */
    public static boolean jest(BlockState stan) {
        // Checks by block, so it matches every state of these blocks, whatever their facing or
        // pose.
        return stan.is(KrewBlock.BLOK) || stan.is(StosKosciBlock.BLOK) || stan.is(SzkieletBlock.BLOK);
    }
}
