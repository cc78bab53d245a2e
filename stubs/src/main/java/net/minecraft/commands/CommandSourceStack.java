// Stand-in for Minecraft's CommandSourceStack: the acting player (null for the server itself).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) { this.player = player; }

    public boolean hasPermission(int level) { return player == null || player.hasPermissions(level); }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        // allowLogging is ignored here; in Minecraft, true also lets the message reach other
        // operators.
        System.out.println("[" + (player == null ? "Server" : player.getName().getString()) + "] " + message.get().getString());
    }

    public void sendFailure(Component message) { System.out.println(message.getString()); }
}
