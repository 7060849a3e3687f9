// Stand-in for Minecraft: net.minecraft.world.entity.EquipmentSlot, written from the calls of this project; not the real class.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(0), OFFHAND(1), FEET(0), LEGS(1), CHEST(2), HEAD(3);

    private final int index;

    EquipmentSlot(int index) {
        this.index = index;
    }

    /** The slot's index among its kind: hands 0..1, armor FEET 0 .. HEAD 3. */
    public int getIndex() { return index; }
}
