/*
 * Block entity for the counter with a tap: a 27-slot container opened as a three-row chest menu
 * and saved through ContainerHelper. nalej scans the slots for the first beer bottle and turns it
 * into a beer mug that keeps the bottle's stars, brewer and label. It consumes one bottle from the
 * slot and replaces the player's empty mug, then gives back a glass bottle.
 */
package talrivo.common.karczma;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import talrivo.common.browar.Browar;
import talrivo.common.browar.TrunekItem;

/**
 * Lada z nalewakiem: pojemnik na 27 slotów, z którego butelek piwa nalewa się do pustych kufli.
 */
public final class LadaBlockEntity extends BaseContainerBlockEntity {
    /**
     * The reference is replaced by setItems and on load, so its size must stay equal to
     * getContainerSize.
     */
    private NonNullList<ItemStack> przedmioty = NonNullList.withSize(27, ItemStack.EMPTY);

    public LadaBlockEntity(BlockPos pozycja, BlockState stan) {
        super(Karczma.TYP_LADY, pozycja, stan);
    }

    @Override
    public int getContainerSize() {
        // 27 slots match the three-row chest menu below.
        return 27;
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return przedmioty;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> nowe) {
        przedmioty = nowe;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("block.talrivo.lada_z_nalewakiem");
    }

    @Override
    protected AbstractContainerMenu createMenu(int numer, Inventory ekwipunek) {
        // threeRows expects a 27-slot container.
        return ChestMenu.threeRows(numer, ekwipunek, this);
    }

    /**
     * Nalewa piwo z pierwszej butelki w ladzie do pustego kufla gracza; pusta butelka trafia do gracza.
     */
    void nalej(ServerPlayer gracz, InteractionHand reka, ItemStack kufel) {
        // Slots are scanned from 0 upward. With bottles in slots 5 and 12, slot 5 is used.
        for (int numer = 0; numer < przedmioty.size(); numer++) {
            var wycinek = przedmioty.get(numer);
            if (!wycinek.is(Browar.BUTELKA_PIWA)) continue;
            // The bottle's data is read before shrink, while the bottle is still in the slot,
            // because shrinking a one-bottle slot empties it.
            var piwo = TrunekItem.partia(Karczma.KUFEL_PIWA, TrunekItem.gwiazdki(wycinek), TrunekItem.piwowar(wycinek), TrunekItem.etykieta(wycinek));
            wycinek.shrink(1);
            // Marks the container as changed so the smaller bottle count is saved.
            setChanged();
            // If the player holds a single mug, the hand becomes the beer mug. With a stack, one
            // mug is consumed and the beer goes to the inventory, or is dropped when the inventory
            // is full.
            gracz.setItemInHand(reka, ItemUtils.createFilledResult(kufel, gracz, piwo));
            var butelka = new ItemStack(Items.GLASS_BOTTLE);
            // The glass bottle goes to the inventory, or is dropped server-side when there is no
            // room.
            if (!gracz.getInventory().add(butelka)) gracz.drop(butelka, false, Prediction.SERVER_ONLY);
            if (level != null) level.playSound(null, worldPosition, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 1f, 0.9f);
            return;
        }
        // Reached only when no slot holds a beer bottle. Nothing changes.
        gracz.sendOverlayMessage(Component.literal("W ladzie nie ma piwa: włóż do niej butelki.").withStyle(ChatFormatting.RED));
    }

    @Override
    protected void loadAdditional(ValueInput wejscie) {
        super.loadAdditional(wejscie);
        // A fresh list means slots missing from the saved data load as empty instead of keeping
        // stale items.
        przedmioty = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(wejscie, przedmioty);
    }

    @Override
    protected void saveAdditional(ValueOutput wyjscie) {
        super.saveAdditional(wyjscie);
        ContainerHelper.saveAllItems(wyjscie, przedmioty);
    }
}
