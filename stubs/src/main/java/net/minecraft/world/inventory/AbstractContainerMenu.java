// Stand-in for Minecraft: net.minecraft.world.inventory.AbstractContainerMenu, written from the calls of this project; not the real class.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

/** An open container view: its slots. */
public class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();

    /** Sends changed slots to the viewer; here the state is shared, so nothing is left to send. */
    public void broadcastChanges() {
    }
}
