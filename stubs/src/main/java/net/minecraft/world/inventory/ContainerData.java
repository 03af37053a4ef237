// Plain stand-in for the game's (or its loader's) net.minecraft.world.inventory.ContainerData: only what TalriVo calls.
package net.minecraft.world.inventory;

/** Numbers a menu shows (progress bars and the like). */
public interface ContainerData {
    int get(int i);

    void set(int i, int v);

    int getCount();
}
