package ralrator.DeltaForce.java.Eeconomy;

import net.minecraft.network.chat.Component;

/**
 * The currencies of the economy. The id names the currency's data folder, its key in manager.json and
 * its /df literal; the display name is the translation "currency.deltaforce.&lt;id&gt;".
 */
public enum CurrencyType {
    HAVOC_COIN("havoc_coin"),
    DELTA_COIN("delta_coin");

    private final String id;

    CurrencyType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Component getDisplayName() {
        return Component.translatable("currency.deltaforce." + id);
    }

    /** The currency with this id, or null if there is none. */
    public static CurrencyType fromId(String id) {
        for (CurrencyType type : values()) {
            if (type.id.equals(id)) return type;
        }
        return null;
    }
}
