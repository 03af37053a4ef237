// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.entity.ContainerOpenersCounter: only what TalriVo calls.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Counts who has a container open; tells on the first open and the last close. */
public abstract class ContainerOpenersCounter {
    private final List<LivingEntity> otwierajacy = new ArrayList<>();

    protected abstract void onOpen(Level poziom, BlockPos pozycja, BlockState stan);

    protected abstract void onClose(Level poziom, BlockPos pozycja, BlockState stan);

    protected abstract void openerCountChanged(Level poziom, BlockPos pozycja, BlockState stan, int bylo, int jest);

    public abstract boolean isOwnContainer(Player gracz);

    /**
     * The range is ignored here; the game's counter keeps it to bound the search for openers.
     */
    public void incrementOpeners(LivingEntity kto, Level poziom, BlockPos pozycja, BlockState stan, double zasieg) {
        int bylo = otwierajacy.size();
        otwierajacy.add(kto);
        if (bylo == 0) onOpen(poziom, pozycja, stan);
        openerCountChanged(poziom, pozycja, stan, bylo, otwierajacy.size());
    }

    public void decrementOpeners(LivingEntity kto, Level poziom, BlockPos pozycja, BlockState stan) {
        int bylo = otwierajacy.size();
        if (!otwierajacy.remove(kto)) return;
        if (otwierajacy.isEmpty()) onClose(poziom, pozycja, stan);
        openerCountChanged(poziom, pozycja, stan, bylo, otwierajacy.size());
    }

    public List<ContainerUser> getEntitiesWithContainerOpen(Level poziom, BlockPos pozycja) {
        List<ContainerUser> w = new ArrayList<>();
        for (LivingEntity e : otwierajacy) if (e instanceof ContainerUser u) w.add(u);
        return w;
    }

    /** Drops those who no longer have this container open. */
    public void recheckOpeners(Level poziom, BlockPos pozycja, BlockState stan) {
        int bylo = otwierajacy.size();
        // Only the stored openers are filtered here; the game's counter searches the level around
        // the position instead.
        otwierajacy.removeIf(e -> e.isRemoved() || !(e instanceof Player g && isOwnContainer(g)));
        if (bylo > 0 && otwierajacy.isEmpty()) onClose(poziom, pozycja, stan);
        if (bylo != otwierajacy.size()) openerCountChanged(poziom, pozycja, stan, bylo, otwierajacy.size());
    }
}
