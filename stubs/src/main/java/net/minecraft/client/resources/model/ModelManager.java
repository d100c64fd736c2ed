// Stand-in for Minecraft 1.21.1 (not served here): the baked models by id.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

public class ModelManager {
    public final Map<ModelResourceLocation, BakedModel> bakedRegistry = new HashMap<>();

    public BakedModel getModel(ModelResourceLocation id) {
        return bakedRegistry.get(id);
    }
}
