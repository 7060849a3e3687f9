package ralrator.DeltaForce.java;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import host.Hosted;

class DeltaForceServerTest {
    @Test
    void serverStartCreatesTheWorldDataFolders() {
        Path data = Hosted.world().resolve(".RALRATOR_ALL_MODDATA/deltaforce");
        assertTrue(Files.isRegularFile(data.resolve("economy/manager.json")));
        assertTrue(Files.isDirectory(data.resolve("operator/player_data")));
    }
}
