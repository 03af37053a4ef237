// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.EntityType: only what TalriVo calls.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
    private final EntityFactory<T> fabryka;
    private final MobCategory kategoria;
    private final EntityDimensions wymiary;
    private final boolean odpornyNaOgien;
    private final boolean zapisywany;
    private final boolean przywolywalny;
    private final int zasiegSledzenia;
    private final int coIleTikow;
    private final net.minecraft.resources.ResourceKey<EntityType<?>> klucz;

    private EntityType(Builder<T> b, net.minecraft.resources.ResourceKey<EntityType<?>> klucz) {
        this.fabryka = b.fabryka;
        this.kategoria = b.kategoria;
        this.wymiary = b.wymiary;
        this.odpornyNaOgien = b.odpornyNaOgien;
        this.zapisywany = b.zapisywany;
        this.przywolywalny = b.przywolywalny;
        this.zasiegSledzenia = b.zasiegSledzenia;
        this.coIleTikow = b.coIleTikow;
        this.klucz = klucz;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        /** The type is raw so that a constructor reference of a class with several constructors still infers T. */
        @SuppressWarnings("rawtypes")
        T create(EntityType typ, net.minecraft.world.level.Level swiat);
    }

    /** A new entity of this type in the level (not yet added to it). */
    public T create(net.minecraft.world.level.Level swiat, EntitySpawnReason powod) {
        // The spawn reason is ignored and no feature check is made, so this returns whatever the
        // factory builds. The game can give null for a type that is not enabled.
        return fabryka.create(this, swiat);
    }

    public EntityDimensions getDimensions() { return wymiary; }
    /** The box an entity of this type would take standing at (x, y, z). */
    public net.minecraft.world.phys.AABB getSpawnAABB(double x, double y, double z) {
        float w = wymiary.width() / 2.0f;
        return new net.minecraft.world.phys.AABB(x - w, y, z - w, x + w, y + wymiary.height(), z + w);
    }
    public boolean fireImmune() { return odpornyNaOgien; }
    public net.minecraft.resources.ResourceKey<EntityType<?>> key() { return klucz; }
    /** The type's name, as the translation key entity.namespace.path. */
    public net.minecraft.network.chat.Component getDescription() {
        return net.minecraft.network.chat.Component.translatable(klucz == null ? "entity"
                : "entity." + klucz.identifier().getNamespace() + "." + klucz.identifier().getPath());
    }

    @Override
    public String toString() {
        return klucz == null ? "entity" : klucz.identifier().toString();
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> fabryka;
        private final MobCategory kategoria;
        private EntityDimensions wymiary = EntityDimensions.scalable(0.6f, 1.8f);
        private boolean odpornyNaOgien;
        private boolean zapisywany = true;
        private boolean przywolywalny = true;
        private int zasiegSledzenia = 5;
        private int coIleTikow = 3;

        private boolean bezLootu;

        /** The type drops nothing (no loot table). */
        public Builder<T> noLootTable() {
            bezLootu = true;
            return this;
        }

        private Builder(EntityFactory<T> fabryka, MobCategory kategoria) {
            this.fabryka = fabryka;
            this.kategoria = kategoria;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> fabryka, MobCategory kategoria) {
            return new Builder<>(fabryka, kategoria);
        }

        public Builder<T> sized(float szer, float wys) {
            wymiary = EntityDimensions.scalable(szer, wys);
            return this;
        }

        public Builder<T> eyeHeight(float oczy) {
            wymiary = wymiary.withEyeHeight(oczy);
            return this;
        }

        public Builder<T> fireImmune() { odpornyNaOgien = true; return this; }
        public Builder<T> noSave() { zapisywany = false; return this; }
        public Builder<T> noSummon() { przywolywalny = false; return this; }
        public Builder<T> clientTrackingRange(int r) { zasiegSledzenia = r; return this; }
        public Builder<T> updateInterval(int t) { coIleTikow = t; return this; }

        public EntityType<T> build(net.minecraft.resources.ResourceKey<EntityType<?>> klucz) {
            return new EntityType<>(this, klucz);
        }
    }
}
