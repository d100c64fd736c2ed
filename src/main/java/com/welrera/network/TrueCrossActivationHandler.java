package com.welrera.network;

import com.welrera.ModContent;

import net.minecraft.client.Minecraft;

/**
 * Client-side helper that displays the True Cross activation effect.
 */
public final class TrueCrossActivationHandler {
    private TrueCrossActivationHandler() {
    }

    /**
     * Uses the client-side Minecraft instance, so call this only on the client.
     */
    public static void display() {
        Minecraft.getInstance().gameRenderer.displayItemActivation(ModContent.TRUE_CROSS.toStack());
    }
}
