/*
 * Builds the mod's single creative inventory tab and registers it through a deferred register
 * under the "deltaforce" namespace. The tab's title, icon and item list are all supplied lazily,
 * so the item holders they read are only resolved when the game builds or shows the tab, after
 * item registration. The list mixes entries from DeltaForceItems and ModItems in a fixed display
 * order. register must be given the mod event bus during startup, or the tab never enters the
 * registry.
 */
package ralrator.DeltaForce.java.item.creative;

import com.brirono.dealt_force_skills.registry.ModItems;

import ralrator.DeltaForce.java.item.DeltaForceItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class DeltaForceCreativeTabs {
    /**
     * Collects the tab entry until register hands it to the mod event bus; with namespace
     * "deltaforce" and name "deltaforce" the tab id becomes deltaforce:deltaforce.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "deltaforce");

    /**
     * The builder supplier runs when the registry fires, which is before any tab content is
     * requested, so only the inner lambdas may call get() on item holders.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> DELTAFORCE_TAB =
            CREATIVE_MODE_TABS.register("deltaforce", () -> CreativeModeTab.builder()
                    .title(Component.translatable("tab.deltaforce"))
                    .icon(() -> DeltaForceItems.LOGO_DF.get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        output.accept(DeltaForceItems.TEMP_DF.get());
                        output.accept(DeltaForceItems.AFRICAN_STAR.get());
                        output.accept(DeltaForceItems.OCEAN_TEAR.get());

                        output.accept(DeltaForceItems.EXPERIMENTAL_DATA.get());
                        output.accept(DeltaForceItems.CARBON_FIBER_PLATE.get());
                        output.accept(DeltaForceItems.GOLD_BAR.get());
                        output.accept(DeltaForceItems.HIGH_SPEED_DISK_ARRAY.get());
                        // ModItems entries come from a separate registry class, so their deferred
                        // register must also be attached to the bus before this tab is first
                        // built.
                        output.accept(ModItems.BLUEPRINT.get());

                        output.accept(DeltaForceItems.GOLD_COIN.get());
                        output.accept(DeltaForceItems.IMPRESSIONIST_PAINTING.get());
                        output.accept(DeltaForceItems.ASARA_CLASSIFIED_DOCS.get());
                        output.accept(DeltaForceItems.SUGAR_TRIANGLE.get());
                        output.accept(ModItems.DANCING_LADY.get());

                        output.accept(DeltaForceItems.SILVER_COIN.get());
                        output.accept(DeltaForceItems.COPPER_COIN.get());

                        output.accept(DeltaForceItems.LITTLE_JOKER.get());
                        output.accept(DeltaForceItems.JUNIPER_ESSENCE.get());
                        output.accept(DeltaForceItems.REFRESHING_DRINK.get());

                        output.accept(DeltaForceItems.AMBER_DEW.get());
                        output.accept(DeltaForceItems.HONEY_JUICE.get());
                        output.accept(DeltaForceItems.CRANBERRY_JUICE.get());
                        output.accept(DeltaForceItems.LEMON_JUICE.get());
                        output.accept(DeltaForceItems.ORANGE_JUICE.get());

                        output.accept(DeltaForceItems.COLA.get());
                        output.accept(DeltaForceItems.SYRUP.get());
                        output.accept(DeltaForceItems.SODA_WATER.get());
                        output.accept(DeltaForceItems.TONIC_WATER.get());
                    })
                    .build()
            );

    /**
     * Must run once with the mod bus during mod construction; after the registry event
     * DELTAFORCE_TAB resolves to the built tab.
     */
    public static void register(IEventBus modEventBus) {
        CREATIVE_MODE_TABS.register(modEventBus);
    }
}
