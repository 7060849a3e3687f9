package host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * The one GameHost of a test run: the mods load once per JVM, as in the game. It starts with Dev (level 4,
 * on the integrated client), Mod (level 3) and Guest (level 0); a test that needs players of its own logs
 * them in under names of its own.
 */
public final class Hosted {
    private static GameHost host;
    private static Path world;

    private Hosted() {
    }

    public static synchronized GameHost host() {
        if (host == null) {
            try {
                world = Files.createTempDirectory("gamehost-test");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            host = new GameHost();
            host.start(world, List.of("Dev:4", "Mod:3", "Guest:0"));
        }
        return host;
    }

    /** Runs host input lines in order and returns everything they printed. */
    public static String run(String... lines) {
        StringBuilder sb = new StringBuilder();
        for (String line : lines) sb.append(host().run(line));
        return sb.toString();
    }

    public static Path world() {
        host();
        return world;
    }
}
