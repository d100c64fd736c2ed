// Stand-in for Minecraft 1.21.1 (not served here): the vanilla sound events.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent BOTTLE_FILL = register("item.bottle.fill");
    public static final SoundEvent PAINTING_BREAK = register("entity.painting.break");
    public static final SoundEvent TOTEM_USE = register("item.totem.use");

    private static SoundEvent register(String id) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(id));
    }
}
