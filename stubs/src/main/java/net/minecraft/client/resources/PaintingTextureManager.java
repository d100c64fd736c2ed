// Stand-in for Minecraft 1.21.1 (not served here): the painting atlas (its back sprite).
package net.minecraft.client.resources;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

public class PaintingTextureManager {
    private final TextureAtlasSprite back = new TextureAtlasSprite(
            ResourceLocation.withDefaultNamespace("textures/atlas/paintings.png"), 16, 16, 0, 0, 16, 16);

    public TextureAtlasSprite getBackSprite() {
        return back;
    }
}
