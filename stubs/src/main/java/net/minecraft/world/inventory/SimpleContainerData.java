// Plain stand-in for the game's (or its loader's) net.minecraft.world.inventory.SimpleContainerData: only what TalriVo calls.
package net.minecraft.world.inventory;

public class SimpleContainerData implements ContainerData {
    private final int[] dane;

    public SimpleContainerData(int ile) {
        this.dane = new int[ile];
    }

    @Override
    public int get(int i) {
        return dane[i];
    }

    @Override
    public void set(int i, int v) {
        dane[i] = v;
    }

    @Override
    public int getCount() {
        return dane.length;
    }
}
