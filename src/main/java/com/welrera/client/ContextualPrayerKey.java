package com.welrera.client;

import net.minecraft.client.KeyMapping;
import org.lwjgl.glfw.GLFW;

/** Dispatches inventory-key presses to a contextual interaction instead of the inventory.
 * Repeats of a press that dispatched the interaction are consumed so the menu cannot open
 * while the key is held. */
public final class ContextualPrayerKey {
    /**
     * True from a press that ran the interaction until release, an open screen, or reset().
     */
    private boolean held;

    public void reset() { held = false; }

    public boolean handle(KeyMapping inventory, int key, int scanCode, int action, boolean screenOpen,
                          boolean canContextualize, Runnable interaction) {
        if (!inventory.matches(key, scanCode)) return false;
        // Release clears held but is never consumed.
        if (action == GLFW.GLFW_RELEASE) {
            held = false;
            return false;
        }
        if (screenOpen) {
            held = false;
            return false;
        }
        // Consume GLFW's key-repeat events for the press that is replacing the menu.
        if (action == GLFW.GLFW_REPEAT) {
            if (!held) return false;
            drain(inventory);
            inventory.setDown(false);
            return true;
        }
        if (action == GLFW.GLFW_PRESS && canContextualize) {
            // Dispatches only if a click is actually queued. Draining all of them leaves none to
            // open the inventory.
            if (!drain(inventory)) return false;
            // Vanilla may batch-process this press later in the client tick. Preempting it here
            // guarantees that the same physical press can never both dispatch the interaction
            // and open the survival inventory.
            inventory.setDown(false);
            held = true;
            interaction.run();
            return true;
        }
        return false;
    }

    /**
     * Returns whether any click was queued, consuming every one of them.
     */
    private static boolean drain(KeyMapping key) {
        boolean pending = false;
        while (key.consumeClick()) pending = true;
        return pending;
    }
}
