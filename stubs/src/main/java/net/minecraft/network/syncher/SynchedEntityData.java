// Plain stand-in for the game's (or its loader's) net.minecraft.network.syncher.SynchedEntityData: only what TalriVo calls.
package net.minecraft.network.syncher;

public class SynchedEntityData {
    private static final java.util.Map<Class<?>, Integer> LICZNIKI = new java.util.HashMap<>();

    private final net.minecraft.world.entity.Entity wlasciciel;
    private final java.util.Map<Integer, Object> wartosci;
    private final java.util.Map<Integer, EntityDataAccessor<?>> klucze;

    private SynchedEntityData(net.minecraft.world.entity.Entity wlasciciel, java.util.Map<Integer, Object> wartosci,
            java.util.Map<Integer, EntityDataAccessor<?>> klucze) {
        this.wlasciciel = wlasciciel;
        this.wartosci = wartosci;
        this.klucze = klucze;
    }

    /** The values by id: what the server sends the clients' copies of the entity. */
    public java.util.Map<Integer, Object> values() {
        return new java.util.HashMap<>(wartosci);
    }

    /** Takes the values the server sent (a stack as a copy); each changed one is reported to the entity, as on a sync. */
    public void assignValues(java.util.Map<Integer, Object> nowe) {
        nowe.forEach((id, wartosc) -> {
            // Unknown ids and unchanged values are skipped here; the game's assignValues reports
            // every received value to onSyncedDataUpdated.
            if (!klucze.containsKey(id) || java.util.Objects.equals(wartosci.get(id), wartosc)) return;
            wartosci.put(id, wartosc instanceof net.minecraft.world.item.ItemStack s ? s.copy() : wartosc);
            wlasciciel.onSyncedDataUpdated(klucze.get(id));
        });
    }

    /** A new key for the class: ids go on from the highest id its superclasses defined. */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> klasa, EntityDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> k = klasa; k != null; k = k.getSuperclass()) {
            Integer n = LICZNIKI.get(k);
            if (n != null) {
                id = n;
                break;
            }
        }
        // No upper bound here; the game throws IllegalArgumentException once an id would pass 254.
        LICZNIKI.put(klasa, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> klucz) {
        if (!wartosci.containsKey(klucz.id())) {
            throw new IllegalArgumentException("Unknown data id " + klucz.id() + " for " + wlasciciel.getClass().getSimpleName());
        }
        return (T) wartosci.get(klucz.id());
    }

    /** Sets the value; a changed value is reported to the entity as on a sync. */
    public <T> void set(EntityDataAccessor<T> klucz, T wartosc) {
        Object dawna = get(klucz);
        if (!java.util.Objects.equals(dawna, wartosc)) {
            wartosci.put(klucz.id(), wartosc);
            wlasciciel.onSyncedDataUpdated(klucz);
        }
    }

    public static class Builder {
        private final net.minecraft.world.entity.Entity wlasciciel;
        private final java.util.Map<Integer, Object> wartosci = new java.util.HashMap<>();
        private final java.util.Map<Integer, EntityDataAccessor<?>> klucze = new java.util.HashMap<>();

        public Builder(net.minecraft.world.entity.Entity wlasciciel) {
            this.wlasciciel = wlasciciel;
        }

        public <T> Builder define(EntityDataAccessor<T> klucz, T wartosc) {
            if (wartosci.containsKey(klucz.id())) {
                throw new IllegalArgumentException("Duplicate data id " + klucz.id() + " for " + wlasciciel.getClass().getSimpleName());
            }
            wartosci.put(klucz.id(), wartosc);
            klucze.put(klucz.id(), klucz);
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(wlasciciel, wartosci, klucze);
        }
    }
}
