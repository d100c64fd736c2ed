// Stand-in for Minecraft 1.21.1 (not served here): first- and third-person camera modes.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON,
    THIRD_PERSON_FRONT
}
