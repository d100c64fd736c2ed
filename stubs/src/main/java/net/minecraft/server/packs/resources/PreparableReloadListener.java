// Stand-in for Minecraft 1.21.1 (not served here): a listener run when resources are reloaded.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
}
