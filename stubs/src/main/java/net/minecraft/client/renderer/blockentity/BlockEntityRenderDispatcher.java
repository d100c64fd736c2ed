// Stand-in for Minecraft 1.21.1 (not served here): the block entity render dispatcher.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
}
