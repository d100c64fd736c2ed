// Stand-in for Minecraft 1.21.1 (not served here): the dedicated server's start: loads the mods, runs a world and reads commands from standard input.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.LockSupport;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public class Main {
    private static volatile boolean endOfInput;

    // args: the world folder (default run/world). Each input line is a command of the joined operator; the end of input stops.
    public static void main(String[] args) {
        ModLoader.load(Dist.DEDICATED_SERVER);
        MinecraftServer server = new MinecraftServer(new File(args.length > 0 ? args[0] : "run/world"));
        server.start();
        ServerPlayer player = server.joinPlayer(4);
        Queue<String> input = new ConcurrentLinkedQueue<>();
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) input.add(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
            endOfInput = true;
        }, "Server console handler");
        console.setDaemon(true);
        console.start();
        for (long next = System.nanoTime(); ; next += 50_000_000L) {
            server.tick();
            boolean end = endOfInput;
            for (String line; (line = input.poll()) != null; ) {
                if (line.isBlank()) continue;
                List<Component> replies = player.getReceivedMessages();
                int seen = replies.size();
                System.out.println("> " + line.strip());
                server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line.strip());
                for (Component reply : replies.subList(seen, replies.size())) System.out.println(reply.getString());
            }
            if (end) break;
            LockSupport.parkNanos(next + 50_000_000L - System.nanoTime());
        }
        server.stop();
    }
}
