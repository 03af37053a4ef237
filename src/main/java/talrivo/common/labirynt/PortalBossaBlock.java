/*
 * Green portal to the boss chamber. It reuses the shared pane shape, properties and particles of
 * PortalKomnatyBlock and passes a player who steps into it to the server hook
 * HakiSerwera.portalBossa. The block is a single static instance built from the ResourceKey and
 * registered under that same key, and stan() builds its states with the pane axis already set.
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
 * Portal komnaty bossa.
 */
public final class PortalBossaBlock extends PortalKomnatyBlock {

    public static final ResourceKey<Block> KLUCZ = ResourceKey.create(Registries.BLOCK,
        Identifier.fromNamespaceAndPath("talrivo", "portal_bossa"));

    public static final int KOLOR = 0x5FE06A;

    /**
     * Built while the class initialises and passed to setId through wlasciwosci. zarejestruj
     * registers this same instance under KLUCZ, so KLUCZ must be created before it, which its
     * earlier declaration ensures.
     */
    public static final PortalBossaBlock BLOK =
        new PortalBossaBlock(wlasciwosci(MapColor.COLOR_GREEN, KLUCZ));

    private PortalBossaBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci, KOLOR);
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.BLOCK, KLUCZ, BLOK);
    }

    /** Stan bloku z taflą wzdłuż podanej osi. */
    public static BlockState stan(Direction.Axis os) {
        // os must be X or Z, because OS is the horizontal-axis property. Passing Y would make
        // setValue fail.
        return BLOK.defaultBlockState().setValue(OS, os);
    }

    @Override
    protected void wejdz(ServerPlayer gracz, BlockPos pos) {
        // Runs only on the server for a ServerPlayer, because the base entityInside filters first.
        // The position passed is the portal block's own position.
        HakiSerwera.portalBossa.uzyj(gracz, pos);
    }
}
