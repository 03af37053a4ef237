// Plain stand-in for the game's (or its loader's) net.minecraft.world.inventory.DataSlot: only what TalriVo calls.
package net.minecraft.world.inventory;

/** One number a menu shows. */
public abstract class DataSlot {
    public abstract int get();

    public abstract void set(int v);

    public static DataSlot standalone() {
        return new DataSlot() {
            private int v;

            @Override
            public int get() {
                return v;
            }

            @Override
            public void set(int v) {
                this.v = v;
            }
        };
    }

    public static DataSlot forContainer(ContainerData dane, int i) {
        return new DataSlot() {
            @Override
            public int get() {
                return dane.get(i);
            }

            @Override
            public void set(int v) {
                dane.set(i, v);
            }
        };
    }
}
