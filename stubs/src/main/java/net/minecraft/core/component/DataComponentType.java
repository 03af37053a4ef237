// Plain stand-in for the game's net.minecraft.core.component.DataComponentType: a named kind of item component.
package net.minecraft.core.component;

public final class DataComponentType<T> {
    private final String nazwa;

    public DataComponentType(String nazwa) {
        this.nazwa = nazwa;
    }

    @Override
    public String toString() {
        return nazwa;
    }
}
