package talrivo.common.handel;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/**
 * Przekierowuje dawny identyfikator stanowiska handlu na powietrze,
 * zeby stare bloki i przedmioty znikaly ze swiata.
 */
public final class DawneStanowisko {

    public static final Identifier ID = Identifier.fromNamespaceAndPath("talrivo", "handel");

    private DawneStanowisko() {}

    public static void zarejestruj() {
        // Both registries map the old id to air, so lookups of blocks and items saved under it
        // resolve to air.
        BuiltInRegistries.BLOCK.addAlias(ID, BuiltInRegistries.BLOCK.getKey(Blocks.AIR));
        BuiltInRegistries.ITEM.addAlias(ID, BuiltInRegistries.ITEM.getKey(Items.AIR));
    }
}
