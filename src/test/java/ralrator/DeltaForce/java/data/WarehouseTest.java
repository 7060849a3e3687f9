/*
 * Exercises the server side of the warehouse network actions. It sends C2S_DfWarehouseAction from
 * a player's client, then reads back both the snapshot the server replies with and the player's
 * inventory and stored warehouse. Before login, each player gets a facility-level file under the
 * world folder and seeded inventory slots. Every reply is matched against the stored warehouse's
 * size. One test walks a chain of moves in which each step relies on the state the last one left;
 * the other checks that refused actions send no snapshot.
 */
package ralrator.DeltaForce.java.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import host.Hosted;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import ralrator.DeltaForce.java.network.C2S_DfWarehouseAction;
import ralrator.DeltaForce.java.network.C2S_DfWarehouseAction.Action;
import ralrator.DeltaForce.java.network.S2C_DfWarehouseSnapshot;
import ralrator.DeltaForce.java.network.SendAs;

class WarehouseTest {
    /** A player whose special-operations warehouse is at level 1 (27 slots), with 10 diamonds and a helmet. */
    private static ServerPlayer join(String name) throws IOException {
        // The facility level is read from this per-name JSON file, and level 1 gives the 27 slots
        // the tests index into.
        Path levels = Hosted.world().resolve(".RALRATOR_ALL_MODDATA/特勤处/设施等级/" + name + ".json");
        Files.createDirectories(levels.getParent());
        Files.writeString(levels, "{\"warehouse\": 1}");
        Hosted.host().login(name + ":0");
        ServerPlayer p = Hosted.host().player(name);
        // Slots 0 and 1 are fixed so the tests can index the diamonds and the helmet directly.
        p.getInventory().items.set(0, new ItemStack(Items.DIAMOND, 10));
        p.getInventory().items.set(1, new ItemStack(Items.IRON_HELMET));
        return p;
    }

    /** Sends the action from the player's client; returns the snapshot sent back, or null. */
    private static S2C_DfWarehouseSnapshot act(ServerPlayer p, Action action, int index, int target, int count) {
        // Clearing first means any snapshot found is the reply to this action, not to an earlier
        // one.
        p.sent.clear();
        SendAs.send(p, new C2S_DfWarehouseAction(action, index, target, count));
        S2C_DfWarehouseSnapshot snapshot = p.sent.stream().filter(S2C_DfWarehouseSnapshot.class::isInstance)
                .map(S2C_DfWarehouseSnapshot.class::cast).findFirst().orElse(null);
        if (snapshot != null) assertEquals(DfWarehouseManager.loadWarehouse(p).size(), snapshot.warehouse().size());
        return snapshot;
    }

    private static void assertStack(Item item, int count, ItemStack stack) {
        assertTrue(stack.is(item) && stack.getCount() == count, "expected " + count + " " + item + ", got " + stack);
    }

    @Test
    void eachWarehouseActionChangesThePlayersDataAndSendsTheSnapshot() throws IOException {
        ServerPlayer p = join("WarehousePlayer");
        Inventory inv = p.getInventory();
        // OPEN on a new warehouse sends a snapshot in which every slot is empty.
        assertTrue(act(p, Action.OPEN, 0, 0, 0).warehouse().stream().allMatch(ItemStack::isEmpty));

        // DEPOSIT_AUTO takes count 4 from inventory slot 0 and puts it in the first free warehouse
        // slot, 0, leaving 6 diamonds.
        S2C_DfWarehouseSnapshot s = act(p, Action.DEPOSIT_AUTO, 0, 0, 4);
        assertStack(Items.DIAMOND, 4, s.warehouse().get(0));
        assertStack(Items.DIAMOND, 6, inv.items.get(0));
        // DEPOSIT names the warehouse slot: 2 diamonds go to slot 5, leaving 4 in inventory slot
        // 0.
        assertStack(Items.DIAMOND, 2, act(p, Action.DEPOSIT, 0, 5, 2).warehouse().get(5));
        // MOVE_WH moves 2 from warehouse slot 5 onto slot 0, which holds 4, so they stack to 6.
        assertStack(Items.DIAMOND, 6, act(p, Action.MOVE_WH, 5, 0, 2).warehouse().get(0));
        // WITHDRAW takes 1 from warehouse slot 0 into inventory slot 3, leaving 5.
        assertStack(Items.DIAMOND, 5, act(p, Action.WITHDRAW, 0, 3, 1).warehouse().get(0));
        assertStack(Items.DIAMOND, 1, inv.items.get(3));
        // WITHDRAW_AUTO takes the remaining 5 and merges them into inventory slot 0: 4 plus 5
        // gives 9.
        assertTrue(act(p, Action.WITHDRAW_AUTO, 0, 0, 5).warehouse().get(0).isEmpty());
        assertStack(Items.DIAMOND, 9, inv.items.get(0));
        // MOVE_INV moves the single diamond from slot 3 onto slot 0, making 10, the starting
        // count.
        assertTrue(act(p, Action.MOVE_INV, 3, 0, 1) != null && inv.items.get(3).isEmpty());
        assertStack(Items.DIAMOND, 10, inv.items.get(0));

        // EQUIP moves the helmet from inventory slot 1 to armor index 3, where the later steps
        // look for it.
        assertTrue(act(p, Action.EQUIP, 1, 0, 1) != null && inv.items.get(1).isEmpty());
        assertStack(Items.IRON_HELMET, 1, inv.armor.get(3));
        // UNEQUIP_WH sends the worn helmet to warehouse slot 2, and EQUIP_WH then wears it again
        // from there.
        assertStack(Items.IRON_HELMET, 1, act(p, Action.UNEQUIP_WH, 0, 2, 1).warehouse().get(2));
        assertTrue(inv.armor.get(3).isEmpty());
        assertTrue(act(p, Action.EQUIP_WH, 2, 0, 1).warehouse().get(2).isEmpty());
        assertStack(Items.IRON_HELMET, 1, inv.armor.get(3));
        // UNEQUIP returns the helmet to inventory slot 1, the target given, so the chain ends with
        // the items where they started.
        assertTrue(act(p, Action.UNEQUIP, 0, 1, 0) != null && inv.armor.get(3).isEmpty());
        assertStack(Items.IRON_HELMET, 1, inv.items.get(1));
    }

    @Test
    void refusedActionsChangeNothingAndSendNoSnapshot() throws IOException {
        ServerPlayer p = join("WarehouseNone");
        // A count of 4097 is refused, so no snapshot comes back and the diamonds stay in slot 0.
        assertEquals(null, act(p, Action.DEPOSIT_AUTO, 0, 0, 4097));
        // Withdrawing from a warehouse with nothing in it is refused.
        assertEquals(null, act(p, Action.WITHDRAW_AUTO, 0, 0, 1));
        // Inventory slot 0 holds diamonds, which cannot be worn. The refusal arrives as a message
        // with the cannot_equip key instead of a snapshot.
        assertEquals(null, act(p, Action.EQUIP, 0, 0, 1));
        assertTrue(p.sent.stream().anyMatch(o -> o.toString().contains("warehouse.deltaforce.cannot_equip")), p.sent.toString());
        // Depositing the helmet into warehouse slot 0 is accepted and fills that slot for the next
        // step.
        act(p, Action.DEPOSIT, 1, 0, 1);
        // Diamonds sent to the occupied slot 0 are refused with the slot_occupied key rather than
        // placed there.
        assertEquals(null, act(p, Action.DEPOSIT, 0, 0, 1));
        assertTrue(p.sent.stream().anyMatch(o -> o.toString().contains("warehouse.deltaforce.slot_occupied")), p.sent.toString());

        // Only the one accepted deposit has changed anything; the diamonds and the empty armor
        // slots are as they started.
        assertStack(Items.DIAMOND, 10, p.getInventory().items.get(0));
        List<ItemStack> wh = DfWarehouseManager.loadWarehouse(p);
        assertStack(Items.IRON_HELMET, 1, wh.get(0));
        assertTrue(wh.stream().skip(1).allMatch(ItemStack::isEmpty));
        assertFalse(p.getInventory().armor.stream().anyMatch(st -> !st.isEmpty()));
    }
}
