/*
 * Checks the server side of the deltaforce mod against the shared host's world folder. One case
 * covers the data folders made when the server starts. Another covers the per-player economy files
 * made at login and how a corrupt one is reported. The last covers the DFGame health reset on
 * respawn. Each case works on files under .RALRATOR_ALL_MODDATA/deltaforce or on DFGameManager
 * state.
 */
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
        // Logging in a new player creates one JSON file per currency, named after the player.
        Hosted.host().login("EcoPlayer:0");
        Path havoc = economy.resolve("havoc_coin/EcoPlayer.json");
        assertTrue(Files.isRegularFile(havoc) && Files.isRegularFile(economy.resolve("delta_coin/EcoPlayer.json")));
        // Overwriting the file with text that is not JSON sets up the corrupt case.
        Files.writeString(havoc, "{ not json");
        // Reading the balance finds the corrupt file and sets it aside as .no.
        Hosted.run("as Dev", "/df test havoc_coin EcoPlayer");
        assertTrue(Files.isRegularFile(havoc.resolveSibling("EcoPlayer.json.no")));
        // The report is checked at the next login: EcoViewer's chat carries the absolute path of
        // the file that was set aside with the .no suffix.
        String out = Hosted.host().login("EcoViewer:0");
        assertTrue(out.contains("[chat EcoViewer] §c[DF] 文件 EcoPlayer.json 损坏，文件路径: " + havoc.toAbsolutePath() + ".no"), out);
    }

    @Test
    void respawnResetsDfGameHealthTo100() {
        Hosted.host().login("Respawner:0");
        // The command runs as Dev, the level-4 player. Respawner's DF health goes to 30 first so
        // that the later reset to 100 can be seen.
        Hosted.run("as Dev", "/df hp 30 Respawner");
        assertEquals(30.0, DFGameManager.getHealth("Respawner"));
        // Vanilla health 0 kills the player, and one host tick is enough for the death and the
        // respawn to be processed.
        Hosted.host().player("Respawner").setHealth(0);
        assertTrue(Hosted.run("tick 1").contains("Respawner died and respawned"));
        assertEquals(100.0, DFGameManager.getHealth("Respawner"));
    }
}
