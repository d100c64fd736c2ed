// Stand-in for Minecraft 1.21.1 (not served here): a painting motive: size and texture.
package net.minecraft.world.entity.decoration;

import net.minecraft.resources.ResourceLocation;

public record PaintingVariant(int width, int height, ResourceLocation assetId) {
}
