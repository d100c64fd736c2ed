// Stand-in for Minecraft 1.21.1 (not served here): the baked entity model layers.
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
