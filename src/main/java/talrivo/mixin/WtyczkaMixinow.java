/*
 * Decides for each mixin class whether it is applied, so the Xaero map integration mixins load
 * only when a matching map mod is installed. shouldApplyMixin holds all the logic; the other
 * callbacks are empty or return null.
 */
package talrivo.mixin;

import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public final class WtyczkaMixinow implements IMixinConfigPlugin {
    @Override public void onLoad(String pakiet) {}
    @Override public String getRefMapperConfig() { return null; }

    @Override
    public boolean shouldApplyMixin(String klasaCelu, String klasaMixinu) {
        var loader = FabricLoader.getInstance();
        // Matching is by suffix of the mixin class name, so the package prefix in front of
        // ".client.xaero" does not matter.
        if (klasaMixinu.endsWith(".client.xaero.RejestrMapyMixin")) {
            return loader.isModLoaded("xaeroworldmap");
        }
        // These two mixins apply if either of the two mod ids is loaded.
        if (klasaMixinu.endsWith(".client.xaero.RejestrMinimapyMixin")
                || klasaMixinu.endsWith(".client.xaero.RadarOdkrytychMixin")) {
            return loader.isModLoaded("xaerominimap")
                    || loader.isModLoaded("xaerobetterpvp");
        }
        // Any mixin not named above applies unconditionally.
        return true;
    }

    @Override public void acceptTargets(Set<String> moje, Set<String> cudze) {}
    @Override public List<String> getMixins() { return null; }
    @Override public void preApply(String klasaCelu, ClassNode cel,
            String klasaMixinu, IMixinInfo mixin) {}
    @Override public void postApply(String klasaCelu, ClassNode cel,
            String klasaMixinu, IMixinInfo mixin) {}
}
