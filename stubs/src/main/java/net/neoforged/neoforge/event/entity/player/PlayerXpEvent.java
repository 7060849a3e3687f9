// Stand-in for NeoForge: net.neoforged.neoforge.event.entity.player.PlayerXpEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

/** A player's experience changes. */
public class PlayerXpEvent extends PlayerEvent {
    public PlayerXpEvent(Player player) {
        super(player);
    }

    /** Experience points about to be added (negative: taken); listeners may change the amount. */
    public static class XpChange extends PlayerXpEvent implements net.neoforged.bus.api.ICancellableEvent {
        private int amount;

        public XpChange(Player player, int amount) {
            super(player);
            this.amount = amount;
        }

        public int getAmount() { return amount; }

        public void setAmount(int amount) { this.amount = amount; }
    }
}
