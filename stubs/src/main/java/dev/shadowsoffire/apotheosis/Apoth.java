// Stand-in for Apotheosis: dev.shadowsoffire.apotheosis.Apoth, written from the calls of this project; not the real class.
package dev.shadowsoffire.apotheosis;

import dev.shadowsoffire.apotheosis.affix.ItemAffixes;

import net.minecraft.core.component.DataComponentType;

public final class Apoth {
    private Apoth() {
    }

    /** The data that the mod keeps on item stacks. */
    public static final class Components {
        /** The affixes on a stack. */
        public static final DataComponentType<ItemAffixes> AFFIXES = new DataComponentType<>("apotheosis_affixes", null);

        private Components() {
        }
    }
}
