/*
 * Block entity that stores a chest-style inventory for a furniture block, sized at construction
 * from the block state as 9 slots per row, clamped to 1 to 3 rows. Opening builds a vanilla
 * ChestMenu with the matching row count. An opener counter tracks who is viewing the container.
 * When viewing starts or stops, a chest sound plays, and for definitions with stan "otwarte" the
 * OTWARTE property is set through ustawWszystkim. Contents are saved and loaded through
 * ContainerHelper, and the slot count comes from the block state, never from saved data.
 */
package talrivo.common.meble;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.ContainerOpenersCounter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Pamięć pojemnika meblowego. Rozmiar zależy od `rzedy` z definicji mebla
 * (ograniczone do 1..3 rzędów po 9 miejsc).
 *
 * Otwieranie korzysta z `ChestMenu` — standardowy wygląd MC dla pojemników.
 */
public final class PojemnikMeblaBlockEntity extends BaseContainerBlockEntity {
    private NonNullList<ItemStack> przedmioty;

    /**
     * The counter calls onOpen when the number of viewers goes from zero to one and onClose when
     * it falls back to zero.
     */
    private final ContainerOpenersCounter otwierajacy = new ContainerOpenersCounter() {
        @Override
        protected void onOpen(Level level, BlockPos pos, BlockState state) {
            otwarcie(level, pos, state, true);
        }

        @Override
        protected void onClose(Level level, BlockPos pos, BlockState state) {
            otwarcie(level, pos, state, false);
        }

        // Left empty, so a change in viewer count sends no block event of its own.
        @Override
        protected void openerCountChanged(Level level, BlockPos pos, BlockState state, int i, int j) {}

        // A player counts as a viewer only while their open menu is a ChestMenu over this very
        // entity; recheckOpen relies on this test.
        @Override
        public boolean isOwnContainer(Player player) {
            return player.containerMenu instanceof ChestMenu menu
                    && menu.getContainer() == PojemnikMeblaBlockEntity.this;
        }
    };

    public PojemnikMeblaBlockEntity(BlockPos pos, BlockState state) {
        super(Meble.typPojemnika(), pos, state);
        // Example: rzedy 2 gives 18 slots, rzedy 5 is clamped to 3 and gives 27, and rzedy 0 is
        // raised to 1 and gives 9.
        this.przedmioty = NonNullList.withSize(rzedy(state) * 9, ItemStack.EMPTY);
    }

    private static int rzedy(BlockState state) {
        // A block that is not furniture gets 3 rows.
        return state.getBlock() instanceof MebelDekoracyjnyBlock m
                ? Math.max(1, Math.min(3, m.def().rzedy)) : 3;
    }

    /** Dźwięk otwarcia lub zamknięcia; meble ze stanem „otwarte" dostają
     *  też ustawioną flagę OTWARTE. */
    private static void otwarcie(Level level, BlockPos pos, BlockState state, boolean otwarte) {
        if (!(state.getBlock() instanceof MebelDekoracyjnyBlock mebel)) {
            return;
        }
        // A null player sends the sound to every nearby listener, including the one who opened it.
        level.playSound(null, pos,
                otwarte ? SoundEvents.CHEST_OPEN : SoundEvents.CHEST_CLOSE,
                SoundSource.BLOCKS, 0.5f, 1.0f);
        if ("otwarte".equals(mebel.def().stan)) {
            // Passes the facing from przod and an updater that writes the opened or closed flag.
            mebel.ustawWszystkim(level, pos, MebelDekoracyjnyBlock.przod(state),
                    s -> s.setValue(MebelDekoracyjnyBlock.OTWARTE, otwarte));
        }
    }

    @Override
    public int getContainerSize() {
        return przedmioty.size();
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return przedmioty;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.przedmioty = items;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable(getBlockState().getBlock().getDescriptionId());
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        // The size is always a multiple of 9 set in the constructor: 9 slots give 1 row, 18 give
        // 2, and 27 fall to the default three-row menu.
        int rzedy = przedmioty.size() / 9;
        return switch (rzedy) {
            case 1 -> new ChestMenu(MenuType.GENERIC_9x1, containerId, inventory, this, 1);
            case 2 -> new ChestMenu(MenuType.GENERIC_9x2, containerId, inventory, this, 2);
            default -> ChestMenu.threeRows(containerId, inventory, this);
        };
    }

    @Override
    public void startOpen(ContainerUser user) {
        // A removed entity or a spectator never changes the count, so spectators trigger no sound
        // or OTWARTE change.
        if (this.remove || user.getLivingEntity().isSpectator()) return;
        otwierajacy.incrementOpeners(user.getLivingEntity(), getLevel(), getBlockPos(),
                getBlockState(), user.getContainerInteractionRange());
    }

    @Override
    public void stopOpen(ContainerUser user) {
        if (this.remove || user.getLivingEntity().isSpectator()) return;
        otwierajacy.decrementOpeners(user.getLivingEntity(), getLevel(), getBlockPos(), getBlockState());
    }

    /**
     * Returns the viewers the counter finds at this position.
     */
    public List<ContainerUser> getEntitiesWithContainerOpen() {
        return otwierajacy.getEntitiesWithContainerOpen(getLevel(), getBlockPos());
    }

    /**
     * Recounts viewers through isOwnContainer, so players who left without closing are dropped and
     * the close callback can still fire.
     */
    public void recheckOpen() {
        if (!this.remove) {
            otwierajacy.recheckOpeners(getLevel(), getBlockPos(), getBlockState());
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Replaces the list with an empty one of the current size before loading, so slots absent
        // from the saved data end up empty and saved slots past the size are ignored.
        this.przedmioty = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, this.przedmioty);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, this.przedmioty);
    }
}
