// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.item.v1.DefaultItemComponentEvents: only what TalriVo calls.
package net.fabricmc.fabric.api.item.v1;

public final class DefaultItemComponentEvents {
    /** Fired once the items are registered, to change their default components. */
    public static final net.fabricmc.fabric.api.event.Event<ModifyCallback> MODIFY =
            net.fabricmc.fabric.api.event.Event.create(sluchacze -> kontekst -> sluchacze.forEach(s -> s.modify(kontekst)));

    private DefaultItemComponentEvents() {
    }

    @FunctionalInterface
    public interface ModifyCallback {
        void modify(ModifyContext kontekst);
    }

    @FunctionalInterface
    public interface ModifyContext {
        void modify(java.util.function.Predicate<net.minecraft.world.item.Item> ktore, EnchantableModifier zmiana);
    }

    @FunctionalInterface
    public interface EnchantableModifier {
        void modify(net.minecraft.core.component.DataComponentMap.Builder budowa, net.minecraft.core.HolderLookup.Provider rejestry,
                    net.minecraft.world.item.Item przedmiot);
    }

    /** Host side: fires MODIFY over every registered item, writing the changed defaults back. */
    public static void fire(net.minecraft.core.HolderLookup.Provider rejestry) {
        MODIFY.invoker().modify((ktore, zmiana) -> {
            for (net.minecraft.world.item.Item p : net.minecraft.core.registries.BuiltInRegistries.ITEM) {
                if (ktore.test(p)) {
                    net.minecraft.core.component.DataComponentMap.Builder b = net.minecraft.core.component.DataComponentMap.builder().addAll(p.components());
                    zmiana.modify(b, rejestry, p);
                    p.setDefaultComponents(b.build());
                }
            }
        });
    }
}
