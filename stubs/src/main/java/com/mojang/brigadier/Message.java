// Stand-in for Mojang brigadier (not served here): a message that can be shown.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
