// Stand-in for GeckoLib 4 (not served here): an animated item; stacks carry an animatable instance id.
package software.bernie.geckolib.animatable;

import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;

public interface GeoItem extends GeoAnimatable {
    String ID_NBT_KEY = "GeckoLibID";
    AtomicLong NEXT_ID = new AtomicLong(1);

    static long getId(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getLong(ID_NBT_KEY);
    }

    static long getOrAssignId(ItemStack stack, ServerLevel level) {
        long id = getId(stack);
        if (id == 0) {
            // Ids come from one in-memory counter and ignore the level, while GeckoLib draws them
            // from data saved with the server level.
            long assigned = NEXT_ID.getAndIncrement();
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putLong(ID_NBT_KEY, assigned));
            id = assigned;
        }
        return id;
    }

    default boolean isPerspectiveAware() { return false; }

    default void createGeoRenderer(Consumer<GeoRenderProvider> consumer) { }
}
