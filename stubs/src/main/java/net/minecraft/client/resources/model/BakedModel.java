// Stand-in for Minecraft 1.21.1 (not served here): a baked model.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.model.ItemOverrides;

public interface BakedModel {
    boolean isGui3d();

    boolean isCustomRenderer();

    ItemOverrides getOverrides();
}
