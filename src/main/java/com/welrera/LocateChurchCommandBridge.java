/*
 * Adds a `/locate structure sacred_relics:church` branch for gamemaster-level sources, which
 * answers from `RelicShrineGenerator` instead of a structure search. The answer uses the vanilla
 * locate message, with coordinates that suggest a `/tp` command when clicked. The command's result
 * is the horizontal distance to the church.
 */
package com.welrera;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class LocateChurchCommandBridge {
    private static final String CHURCH = "sacred_relics:church";

    private LocateChurchCommandBridge() {
    }

    // A literal child is tried before the vanilla structure argument, so only this id is answered here
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("locate")
                .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("structure")
                        .then(Commands.literal(CHURCH).executes(ctx -> locate(ctx.getSource())))));
    }

    private static int locate(CommandSourceStack source) {
        // Outside the overworld it sends vanilla not-found text and returns 0.
        if (!Level.OVERWORLD.equals(source.getLevel().dimension())) {
            source.sendFailure(Component.translatable("commands.locate.structure.not_found", CHURCH));
            return 0;
        }
        Vec3 at = source.getPosition();
        BlockPos from = BlockPos.containing(at.x, at.y, at.z);
        // This is the recorded church origin if the church was placed, otherwise the position
        // where it would be placed.
        BlockPos found = RelicShrineGenerator.getLocatedPosition(source.getLevel());
        // The squares are computed as longs so they cannot overflow int; dx 3 and dz 4 give a
        // distance of 5, truncated to int.
        long dx = found.getX() - from.getX(), dz = found.getZ() - from.getZ();
        int distance = (int) Math.sqrt(dx * dx + dz * dz);
        Component coordinates = ComponentUtils.wrapInSquareBrackets(
                        Component.translatable("chat.coordinates", found.getX(), "~", found.getZ()))
                .withStyle(style -> style.withColor(ChatFormatting.GREEN).withClickEvent(new ClickEvent(
                        ClickEvent.Action.SUGGEST_COMMAND, "/tp @s " + found.getX() + " ~ " + found.getZ())));
        source.sendSuccess(() -> Component.translatable("commands.locate.structure.success",
                CHURCH, coordinates, distance), false);
        return distance;
    }
}
