// Plain stand-in for the loader API's net.fabricmc.fabric.api.event.Event: listeners kept in order, the invoker calls each.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    /** Copy-on-write: a listener may register while the event runs (the running one goes on over its snapshot). */
    private final List<T> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final T invoker;

    private Event(Function<List<T>, T> invokerFactory) {
        this.invoker = invokerFactory.apply(listeners);
    }

    /** The invoker is built once over the live listener list, so later registrations are seen. */
    public static <T> Event<T> create(Function<List<T>, T> invokerFactory) {
        return new Event<>(invokerFactory);
    }

    public void register(T listener) {
        register(DEFAULT_PHASE, listener);
    }

    // --- phases (the common blocks part): listeners run phase by phase, in the ordered phases ---
    public static final net.minecraft.resources.Identifier DEFAULT_PHASE =
            net.minecraft.resources.Identifier.fromNamespaceAndPath("fabric", "default");
    private final List<net.minecraft.resources.Identifier> fazy = new ArrayList<>(List.of(DEFAULT_PHASE));
    private final java.util.Map<net.minecraft.resources.Identifier, List<T>> wFazach = new java.util.HashMap<>();

    public void register(net.minecraft.resources.Identifier faza, T listener) {
        if (!fazy.contains(faza)) fazy.add(faza);
        wFazach.computeIfAbsent(faza, f -> new ArrayList<>()).add(listener);
        ulozListenerow();
    }

    /** The first phase's listeners run before the second's. */
    public void addPhaseOrdering(net.minecraft.resources.Identifier pierwsza, net.minecraft.resources.Identifier druga) {
        // Moves the first phase to just before the second, so a later call can undo an earlier
        // order; Fabric API keeps every ordering as a constraint and throws when both phases are
        // the same.
        fazy.remove(pierwsza);
        if (!fazy.contains(druga)) fazy.add(druga);
        fazy.add(fazy.indexOf(druga), pierwsza);
        ulozListenerow();
    }

    private void ulozListenerow() {
        listeners.clear();
        for (net.minecraft.resources.Identifier f : fazy) listeners.addAll(wFazach.getOrDefault(f, List.of()));
    }

    public T invoker() {
        return invoker;
    }
}
