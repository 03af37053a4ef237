// Plain stand-in for the game's (or its loader's) net.minecraft.server.level.ServerPlayer: only what TalriVo calls.
package net.minecraft.server.level;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    private final java.util.List<net.minecraft.network.chat.Component> komunikatyNadPasem = new java.util.ArrayList<>();

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    /** The message shown above the hotbar; kept for the host to hand to the client. */
    public void sendOverlayMessage(net.minecraft.network.chat.Component tekst) {
        komunikatyNadPasem.add(tekst);
    }

    public java.util.List<net.minecraft.network.chat.Component> overlayMessages() {
        return komunikatyNadPasem;
    }

    /** What the game's open-screen packet tells the client: the menu's number, type and title. */
    public record OtwartyEkran(int numer, net.minecraft.world.inventory.MenuType<?> typ, net.minecraft.network.chat.Component tytul) { }

    private final java.util.List<OtwartyEkran> otwarteEkrany = new java.util.ArrayList<>();

    /** Opens the menu as a player does, and keeps what the client is told to show (for the host to hand on). */
    @Override
    public java.util.OptionalInt openMenu(net.minecraft.world.MenuProvider dostawca) {
        java.util.OptionalInt numer = super.openMenu(dostawca);
        // The screen is only kept in this list and the connection gets no packet, while the game
        // sends an open-screen packet to the client.
        if (numer.isPresent()) otwarteEkrany.add(new OtwartyEkran(numer.getAsInt(), containerMenu.getType(), dostawca.getDisplayName()));
        return numer;
    }

    public java.util.List<OtwartyEkran> openedScreens() {
        return otwarteEkrany;
    }

    // --- the common blocks part ---
    public final net.minecraft.server.network.ServerGamePacketListenerImpl connection = new net.minecraft.server.network.ServerGamePacketListenerImpl();
    private net.minecraft.world.entity.player.Input ostatnieWejscie = net.minecraft.world.entity.player.Input.EMPTY;

    public net.minecraft.world.entity.player.Input getLastClientInput() { return ostatnieWejscie; }
    public void setLastClientInput(net.minecraft.world.entity.player.Input w) { ostatnieWejscie = w; }

    /**
     * The player breaks the block as the game does: the block's playerWillDestroy, the removal, then (when the
     * removal changed the world) destroy and, outside creative, playerDestroy with the drops.
     */
    public boolean destroyBlock(net.minecraft.core.BlockPos p) {
        ServerLevel l = level();
        net.minecraft.world.level.block.state.BlockState stan = l.getBlockState(p);
        if (stan.isAir()) return false;
        // A block whose destroy time is below zero (bedrock, portals) never breaks outside creative.
        if (stan.getBlock().defaultDestroyTime() < 0 && !isCreative()) return false;
        net.minecraft.world.level.block.entity.BlockEntity byt = l.getBlockEntity(p);
        net.minecraft.world.level.block.state.BlockState poZniszczeniu = stan.getBlock().playerWillDestroy(l, p, stan, this);
        boolean usunieto = l.removeBlock(p, false);
        if (usunieto) stan.getBlock().destroy(l, p, poZniszczeniu);
        // Outside creative, playerDestroy runs whatever the tool, while the game also needs
        // hasCorrectToolForDrops and first wears the held item with mineBlock.
        if (usunieto && !isCreative()) {
            stan.getBlock().playerDestroy(l, this, p, poZniszczeniu, byt, getMainHandItem().copy());
        }
        return usunieto;
    }

    /**
     * A click on a block with the hand's item, as the game does: the use-block event, then the block's use
     * with the item (falling back to the empty-hand use), then the item's own use on the block.
     */
    public net.minecraft.world.InteractionResult useItemOn(net.minecraft.world.InteractionHand reka,
            net.minecraft.world.phys.BlockHitResult trafienie) {
        ServerLevel l = level();
        net.minecraft.world.InteractionResult w = net.fabricmc.fabric.api.event.player.UseBlockCallback.EVENT.invoker()
                .interact(this, l, reka, trafienie);
        if (w != net.minecraft.world.InteractionResult.PASS) return w;
        net.minecraft.world.item.ItemStack stos = getItemInHand(reka);
        net.minecraft.world.level.block.state.BlockState stan = l.getBlockState(trafienie.getBlockPos());
        if (!(isSecondaryUseActive() && (!getMainHandItem().isEmpty() || !getOffhandItem().isEmpty()))) {
            w = stan.useItemOn(stos, l, this, reka, trafienie);
            if (w.consumesAction()) return w;
        }
        if (stos.isEmpty() || getCooldowns().isOnCooldown(stos)) return net.minecraft.world.InteractionResult.PASS;
        // The game puts the stack's count back after this use in creative, so placing there costs
        // no items, but this stub doesn't.
        return stos.getItem().useOn(new net.minecraft.world.item.context.UseOnContext(this, reka, trafienie));
    }
}
