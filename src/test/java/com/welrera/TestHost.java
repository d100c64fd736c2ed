package com.welrera;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/** Starts the mod as a client does in single-player, once per test JVM: the stand-in loader, then one started server on a temporary world. */
public final class TestHost {
    // A game test server: the church, monastery and sanctuaries are not generated on their own.
    public static final MinecraftServer SERVER = start();

    private TestHost() {}

    /**
     * The mod loads before the server is built, so the server starts with the mod's content
     * registered.
     */
    private static MinecraftServer start() {
        ModLoader.load(Dist.CLIENT);
        try {
            MinecraftServer server = new GameTestServer(Files.createTempDirectory("sacred_relics").resolve("world").toFile());
            server.start();
            return server;
        } catch (IOException e) {
            // A static initializer cannot throw a checked exception; a failure here surfaces as an
            // initialization error of TestHost.
            throw new UncheckedIOException(e);
        }
    }
}
