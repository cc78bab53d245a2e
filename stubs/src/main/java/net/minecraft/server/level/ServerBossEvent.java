// Stand-in for Minecraft's ServerBossEvent: a boss bar shown to its players.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private static final Set<ServerBossEvent> SHOWN = new LinkedHashSet<>();
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    public void addPlayer(ServerPlayer player) {
        if (!players.contains(player)) players.add(player);
        SHOWN.add(this);
    }

    public void removeAllPlayers() {
        players.clear();
        SHOWN.remove(this);
    }

    public Collection<ServerPlayer> getPlayers() {
        return Collections.unmodifiableList(players);
    }

    /** Host: the client disconnected; bars of the old server are no longer shown. */
    public static void forgetAll() {
        SHOWN.clear();
    }

    /** Host: the bars shown to the player with this UUID, oldest first. */
    public static List<ServerBossEvent> seenBy(UUID id) {
        return SHOWN.stream().filter(b -> b.players.stream().anyMatch(p -> p.getUUID().equals(id))).toList();
    }
}
