// Stand-in for Minecraft's PlayerList: the players on the server.
package net.minecraft.server.players;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class PlayerList {
    private final List<ServerPlayer> players;
    public PlayerList(List<ServerPlayer> players) { this.players = players; }
    public List<ServerPlayer> getPlayers() { return players; }
    public ServerPlayer getPlayer(UUID id) { for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p; return null; }
    /**
     * Compares case-sensitively, unlike Minecraft, which ignores case.
     */
    public ServerPlayer getPlayerByName(String name) { for (ServerPlayer p : players) if (p.getName().getString().equals(name)) return p; return null; }
}
