/*
 * Light-blue portal to the mini-chamber. It gets its pane shape, properties and particles from
 * PortalKomnatyBlock and sends a player who steps into it to the server hook
 * HakiSerwera.portalMini. A single static instance is registered under KLUCZ, and stan() returns
 * its states for a given horizontal axis.
 */
package talrivo.common.labirynt;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

import talrivo.common.HakiSerwera;

/**
 * Portal mini-komnaty.
 */
public final class PortalMiniBlock extends PortalKomnatyBlock {

    public static final ResourceKey<Block> KLUCZ = ResourceKey.create(Registries.BLOCK,
        Identifier.fromNamespaceAndPath("talrivo", "portal_mini"));

    public static final int KOLOR = 0x5A9CF0;

    /**
     * Built while the class initialises, with KLUCZ passed to setId through wlasciwosci.
     * zarejestruj registers this exact instance, so the id in the properties and the registry key
     * match.
     */
    public static final PortalMiniBlock BLOK =
        new PortalMiniBlock(wlasciwosci(MapColor.COLOR_LIGHT_BLUE, KLUCZ));

    private PortalMiniBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci, KOLOR);
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.BLOCK, KLUCZ, BLOK);
    }

    /** Stan bloku z taflą wzdłuż podanej osi. */
    public static BlockState stan(Direction.Axis os) {
        // Accepts only X or Z, because OS is the horizontal-axis property. Y would make setValue
        // fail.
        return BLOK.defaultBlockState().setValue(OS, os);
    }

    @Override
    protected void wejdz(ServerPlayer gracz, BlockPos pos) {
        // Reached only for server players, because the base entityInside filters first. It gets
        // the portal's own block position, and because entityInside can repeat, it may be called
        // on consecutive ticks.
        HakiSerwera.portalMini.uzyj(gracz, pos);
    }
}
