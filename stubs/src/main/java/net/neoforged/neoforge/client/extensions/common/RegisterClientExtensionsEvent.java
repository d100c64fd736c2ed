// Stand-in for NeoForge 21.1 (not served here): registers client item extensions.
package net.neoforged.neoforge.client.extensions.common;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    public final Map<Item, IClientItemExtensions> items = new LinkedHashMap<>();

    public void registerItem(IClientItemExtensions extensions, Item... items) {
        // A repeat registration silently replaces the earlier one, whereas NeoForge throws on
        // duplicates.
        for (Item item : items) this.items.put(item, extensions);
    }
}
