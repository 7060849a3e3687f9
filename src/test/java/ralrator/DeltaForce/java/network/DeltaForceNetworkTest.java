package ralrator.DeltaForce.java.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import host.Hosted;
import net.minecraft.server.level.ServerPlayer;
import ralrator.DeltaForce.java.DeltaForce;
import ralrator.DeltaForce.java.client.AdminAuthManager;

class DeltaForceNetworkTest {
    @Test
    void adminAuthWithAWrongPasswordVerifiesNobody() {
        Hosted.host().login("T2Admin:0");
        ServerPlayer p = Hosted.host().player("T2Admin");
        boolean allowed = DeltaForce.isAllowAdminDebug();
        DeltaForce.setAllowAdminDebug(true);
        try {
            assertFalse(AdminAuthManager.tryPassword("wrong password", "T2Admin"));
            assertFalse(AdminAuthManager.isVerified("T2Admin"));
            SendAs.send(p, new C2S_AdminAuth(AdminAuthManager.sha256("wrong password")));
            assertFalse(DeltaForceNetwork.isPlayerAdminVerified(p.getUUID()));
        } finally {
            DeltaForce.setAllowAdminDebug(allowed);
        }
    }

    @Test
    void dfMainIsBroadcastToEveryPlayerOnlyByAPermittedPlayer() {
        boolean before = DeltaForce.isDFMainEnabled();
        try {
            Hosted.run("as Dev", "/df main f");
            String refused = Hosted.run("as Guest", "/df main t", "as Dev");
            assertFalse(refused.contains("S2C_SyncDFMain"), refused);
            assertFalse(DeltaForce.isDFMainEnabled());

            String on = Hosted.run("/df main t");
            assertTrue(on.contains("[packet Dev] S2C_SyncDFMain") && on.contains("[packet Mod] S2C_SyncDFMain")
                    && on.contains("[packet Guest] S2C_SyncDFMain"), on);
            assertTrue(DeltaForce.isDFMainEnabled());
            assertTrue(Hosted.run("/df main").contains("当前状态: §a已开启"));
            Hosted.run("/df main f");
            assertEquals(false, DeltaForce.isDFMainEnabled());
        } finally {
            DeltaForce.setDFMain(before);
        }
    }
}
