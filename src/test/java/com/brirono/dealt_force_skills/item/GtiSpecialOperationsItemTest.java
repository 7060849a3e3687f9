/*
 * Acts as a client player who holds and uses the GTI item, then clicks the market button, and
 * checks the logged screen openings for the menu and then the trading hall.
 */
package com.brirono.dealt_force_skills.item;

import static com.brirono.dealt_force_skills.shop.ShopTest.click;
import static com.brirono.dealt_force_skills.shop.ShopTest.onClient;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import host.Hosted;

/** The GTI special-operations item opens its menu, whose market button opens the GTI market. */
class GtiSpecialOperationsItemTest {
    @Test
    void usingTheItemOpensTheGtiMenu() {
        onClient("GtiItemUser", p -> {
            String out = Hosted.run("as GtiItemUser", "hold dealt_force_skills:gti_special_operations", "use");
            assertTrue(out.contains("[screen] opened GtiSpecialOperationsScreen"), out);
            out = click("screen.dealt_force_skills.gti.market");
            assertTrue(out.contains("[screen] opened GtiTradingHallScreen"), out);
            // Ends the command run with "as Dev", so later commands act as Dev again; the
            // collected output is returned to onClient.
            return out + Hosted.run("as Dev");
        });
    }
}
