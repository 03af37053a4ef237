/*
 * Defines a portal block that shares its appearance and surrounding behaviour with the parent
 * portal class. It differs only in its registry key, its gold map colour, its accent colour and
 * where entering sends the player. BLOK is built from KLUCZ in a static initializer, so KLUCZ must
 * stay declared above it. zarejestruj then registers that same instance under that same key.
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
 * Portal Poziomów. Wygląd i otoczka dzielone z {@link PortalKomnatyBlock}; różnią się
 * tylko klucz, kolor i wejście — tu gracz trafia do
 * {@link talrivo.common.HakiSerwera#portalPoziomow}.
 */
public final class PortalPoziomowBlock extends PortalKomnatyBlock {

    public static final ResourceKey<Block> KLUCZ = ResourceKey.create(
            Registries.BLOCK, Identifier.fromNamespaceAndPath("talrivo", "portal_poziomow"));

    /**
     * Handed to the parent constructor together with the properties; being a compile-time
     * constant, it is ready before BLOK is built.
     */
    public static final int KOLOR = 0xF2C14E;

    public static final PortalPoziomowBlock BLOK = new PortalPoziomowBlock(
            wlasciwosci(MapColor.GOLD, KLUCZ));

    private PortalPoziomowBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci, KOLOR);
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.BLOCK, KLUCZ, BLOK);
    }

    /** Stan bloku ustawionego wzdłuż danej osi. */
    public static BlockState stan(Direction.Axis os) {
        // Starts from the default state, so only the axis changes and any other property keeps its
        // default.
        return BLOK.defaultBlockState().setValue(OS, os);
    }

    @Override
    protected void wejdz(ServerPlayer gracz, BlockPos pos) {
        // Passes the player and this portal's position to the level-portal handler held in the
        // server hooks.
        HakiSerwera.portalPoziomow.uzyj(gracz, pos);
    }
}
