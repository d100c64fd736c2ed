// Stand-in for Minecraft 1.21.1 (not served here): an entity's attribute instances.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();

    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute.value(), key -> new AttributeInstance(attribute, instance -> {}));
    }
}
