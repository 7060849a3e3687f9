/*
 * Sends a C2S_AdminAuth packet carrying the SHA-256 of a wrong password from a level 0 player
 * while admin debug is allowed. It then checks that the server does not mark that player's UUID as
 * verified, and restores the global allow flag afterwards.
 */
package ralrator.DeltaForce.java.network;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import host.Hosted;
import net.minecraft.server.level.ServerPlayer;
import ralrator.DeltaForce.java.DeltaForce;
import ralrator.DeltaForce.java.client.AdminAuthManager;

class DeltaForceNetworkTest {
    @Test
    void adminAuthWithAWrongPasswordVerifiesNobody() {
        Hosted.host().login("AdminAuth:0");
        ServerPlayer p = Hosted.host().player("AdminAuth");
        boolean allowed = DeltaForce.isAllowAdminDebug();
        DeltaForce.setAllowAdminDebug(true);
        try {
            SendAs.send(p, new C2S_AdminAuth(AdminAuthManager.sha256("wrong password")));
            assertFalse(DeltaForceNetwork.isPlayerAdminVerified(p.getUUID()));
        } finally {
            DeltaForce.setAllowAdminDebug(allowed);
        }
    }
}
