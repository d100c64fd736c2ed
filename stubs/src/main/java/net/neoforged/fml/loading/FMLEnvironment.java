// Stand-in for NeoForge FML 4 (not served here): the running side.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Always the dedicated server unless reassigned, while FML sets it from the launch side.
     */
    public static Dist dist = Dist.DEDICATED_SERVER;
}
