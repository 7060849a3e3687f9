package ralrator.DeltaForce.java;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import host.Hosted;
import ralrator.DeltaForce.java.dfgame.DFGameManager;

class DeltaForceServerTest {
    @Test
    void serverStartCreatesTheWorldDataFolders() {
        Path data = Hosted.world().resolve(".RALRATOR_ALL_MODDATA/deltaforce");
        assertTrue(Files.isRegularFile(data.resolve("economy/manager.json")));
        assertTrue(Files.isDirectory(data.resolve("operator/player_data")));
    }

    @Test
    void loginCreatesTheEconomyFilesAndACorruptOneIsReportedWithItsPath() throws IOException {
        Path economy = Hosted.world().resolve(".RALRATOR_ALL_MODDATA/deltaforce/economy");
        Hosted.host().login("T2Eco:0");
        Path havoc = economy.resolve("havoc_coin/T2Eco.json");
        assertTrue(Files.isRegularFile(havoc) && Files.isRegularFile(economy.resolve("delta_coin/T2Eco.json")));
        Files.writeString(havoc, "{ not json");
        // Reading the balance finds the corrupt file and sets it aside as .no.
        Hosted.run("as Dev", "/df test havoc_coin T2Eco");
        assertTrue(Files.isRegularFile(havoc.resolveSibling("T2Eco.json.no")));
        String out = Hosted.host().login("T2Eco2:0");
        assertTrue(out.contains("[chat T2Eco2] §c[DF] 文件 T2Eco.json 损坏，文件路径: " + havoc.toAbsolutePath() + ".no"), out);
    }

    @Test
    void respawnResetsDfGameHealthTo100() {
        Hosted.host().login("T2Resp:0");
        Hosted.run("as Dev", "/df hp 30 T2Resp");
        assertEquals(30.0, DFGameManager.getHealth("T2Resp"));
        Hosted.host().player("T2Resp").setHealth(0);
        assertTrue(Hosted.run("tick 1").contains("T2Resp died and respawned"));
        assertEquals(100.0, DFGameManager.getHealth("T2Resp"));
    }
}
