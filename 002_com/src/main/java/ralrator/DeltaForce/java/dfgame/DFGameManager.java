package ralrator.DeltaForce.java.dfgame;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * DFGame health per player name, on a 0..100 scale. A player with no entry has full health (100).
 * Held in memory only: the server's command and respawn handler write it, and the client's damage
 * handler and HUD read it in the same JVM.
 */
public class DFGameManager {
    public static final double MAX_HEALTH = 100.0;

    private static final Map<String, Double> HEALTH = new ConcurrentHashMap<>();

    public static double getHealth(String playerName) {
        return HEALTH.getOrDefault(playerName, MAX_HEALTH);
    }

    /** Stores the health kept within 0..100. */
    public static void setHealth(String playerName, double health) {
        HEALTH.put(playerName, Math.max(0.0, Math.min(MAX_HEALTH, health)));
    }
}
