// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.component.ResolvableProfile: only what TalriVo calls.
package net.minecraft.world.item.component;

import java.util.List;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** A player head's profile: a name and texture properties. */
public record ResolvableProfile(String name, List<Property> properties) {
    /** A named profile property (e.g. "textures" with its value). */
    public record Property(String name, String value) {
        /**
         * Has no signature field, unlike the authlib property the game uses, so none is read or
         * written.
         */
        public static final Codec<Property> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("name").forGetter(Property::name),
                Codec.STRING.fieldOf("value").forGetter(Property::value)
        ).apply(i, Property::new));
    }

    public static final Codec<ResolvableProfile> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.optionalFieldOf("name", "").forGetter(ResolvableProfile::name),
            Property.CODEC.listOf().optionalFieldOf("properties", List.of()).forGetter(ResolvableProfile::properties)
    ).apply(i, ResolvableProfile::new));
}
