// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.storage.loot.LootParams: only what TalriVo calls.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/** What a loot roll knows: the level and named parameters. */
public class LootParams {
    private final ServerLevel poziom;
    private final Map<LootContextParams.Param<?>, Object> parametry;

    private LootParams(ServerLevel poziom, Map<LootContextParams.Param<?>, Object> parametry) {
        this.poziom = poziom;
        this.parametry = parametry;
    }

    public static class Builder {
        private final ServerLevel poziom;
        private final Map<LootContextParams.Param<?>, Object> parametry = new HashMap<>();

        public Builder(ServerLevel poziom) {
            this.poziom = poziom;
        }

        public <T> Builder withOptionalParameter(LootContextParams.Param<T> p, T v) {
            if (v == null) parametry.remove(p); else parametry.put(p, v);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> T getOptionalParameter(LootContextParams.Param<T> p) {
            return (T) parametry.get(p);
        }

        /**
         * No required parameters are checked; the game's create takes a parameter set and throws
         * when one it requires is missing.
         */
        public LootParams create() {
            return new LootParams(poziom, new HashMap<>(parametry));
        }
    }
}
