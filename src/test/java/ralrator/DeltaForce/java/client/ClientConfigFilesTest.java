/*
 * Checks the deltaforce client config files on the host's integrated client. The settings-screen
 * case finds buttons by parsing the host's screen output, where each drawn text is printed as x, y
 * and the text, and then clicks a few pixels inside that text. Every case puts back what it
 * changes, so the files stay as the other tests expect them.
 */
package ralrator.DeltaForce.java.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

import host.Hosted;
import net.minecraft.client.Minecraft;
import net.neoforged.fml.loading.FMLPaths;
import ralrator.DeltaForce.java.client.screen.SettingsScreen;

/** The client files: settings-ui.toml, client.toml, and the admin password file that no password writes. */
class ClientConfigFilesTest {
    private final Minecraft mc = Minecraft.getInstance();

    @Test
    void settingsScreenWritesItsTabAndReadsItBack() throws Exception {
        Hosted.host();
        // The case expects the saved index to be 0 or 1: it clicks the other tab's label and then
        // expects 1 - before, so 0 becomes 1 and 1 becomes 0.
        int before = SettingsUIConfig.settingsTabIndex();
        mc.setScreen(new SettingsScreen(null));
        try {
            String drawn = Hosted.run("screen");
            // From index 0 the label to click is deltaforce, and from any other index it is
            // dealt_force_skills.
            String other = before == 0 ? "deltaforce" : "dealt_force_skills";
            for (String line : drawn.split("\n")) {
                // Each line is split at the first two spaces or commas into x, y and the rest, so
                // a label that holds spaces stays whole in p[2]. The click lands 4 px right of and
                // 2 px below the text's origin.
                String[] p = line.trim().split("[ ,]", 3);
                if (p.length == 3 && p[2].equals(other)) Hosted.run("click " + (Integer.parseInt(p[0]) + 4) + " " + (Integer.parseInt(p[1]) + 2));
            }
            for (String line : Hosted.run("screen").split("\n")) {
                String[] p = line.trim().split("[ ,]", 3);
                // Pressing the back label closes the settings screen; with the null parent, no
                // screen remains, as the next assertion checks.
                if (p.length == 3 && p[2].equals("返回")) Hosted.run("click " + (Integer.parseInt(p[0]) + 2) + " " + (Integer.parseInt(p[1]) + 2));
            }
            assertEquals(null, mc.screen);
            Path toml = FMLPaths.CONFIGDIR.get().resolve("deltaforce/settings-ui.toml");
            // The toml must already hold the new index before any explicit flush, and reload must
            // read that same value back.
            assertTrue(Files.readString(toml).contains("settings_tab_index = " + (1 - before)), Files.readString(toml));
            assertTrue(SettingsUIConfig.reload());
            assertEquals(1 - before, SettingsUIConfig.settingsTabIndex());
        } finally {
            mc.setScreen(null);
            // Restoring the index and flushing puts the original value back on disk for later
            // runs.
            SettingsUIConfig.setSettingsTabIndex(before);
            SettingsUIConfig.flush();
        }
    }

    @Test
    void dfMainIsSavedToClientToml() throws Exception {
        // t and f switch the main screen on and off, and each change must be found in client.toml
        // right after the command.
        Hosted.run("as Dev", "/df main t");
        Path toml = FMLPaths.CONFIGDIR.get().resolve("deltaforce/client.toml");
        assertTrue(Files.readString(toml).contains("df_main_enabled = true"), Files.readString(toml));
        Hosted.run("/df main f");
        assertTrue(Files.readString(toml).contains("df_main_enabled = false"));
    }

    @Test
    void noPasswordPassesTheAdminCheckAndNothingIsWritten() {
        Hosted.host();
        // An empty password is refused, and no admin-auth.dat appears under .RALRATOR_ADMIN, a
        // path relative to the working directory.
        assertFalse(AdminAuthManager.tryPassword("", "Dev"));
        assertFalse(Files.exists(Paths.get(".RALRATOR_ADMIN", "admin-auth.dat")));
        // Reading from disk when no file exists must not mark Dev as verified.
        AdminAuthManager.verifyFromDisk();
        assertFalse(AdminAuthManager.isVerified("Dev"));
    }
}
