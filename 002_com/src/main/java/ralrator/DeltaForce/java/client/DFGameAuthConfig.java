package ralrator.DeltaForce.java.client;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

/**
 * The DFGAME early-access password check.
 * The password is checked by its SHA-256 hash, as AdminAuthManager does; the plain text is not stored.
 * There is a single attempt: a wrong password locks verification for good, and the lock is kept in
 * config/deltaforce/dfgame-auth.toml so it survives a restart. Verification holds for the running
 * session only and is never read from disk.
 */
public final class DFGameAuthConfig {
    public static final String FILE_NAME = "dfgame-auth.toml";

    // The SHA-256 that a passing password must have: a placeholder that no input hashes to.
    private static final String PASSWORD_HASH =
            "0000000000000000000000000000000000000000000000000000000000000000";

    private static final String LOCKED = "locked";

    private static DFGameAuthConfig instance;

    private final CommentedFileConfig config;
    private boolean verified;

    private DFGameAuthConfig() {
        Path path = FMLPaths.CONFIGDIR.get().resolve("deltaforce").resolve(FILE_NAME);
        try {
            Files.createDirectories(path.getParent());
        } catch (IOException ignored) {
        }
        config = (CommentedFileConfig) CommentedFileConfig.builder(path).sync().build();
        config.load();
    }

    public static synchronized DFGameAuthConfig getInstance() {
        if (instance == null) {
            instance = new DFGameAuthConfig();
        }
        return instance;
    }

    public synchronized boolean isVerified() {
        return verified;
    }

    public synchronized boolean isLocked() {
        return Boolean.TRUE.equals(config.get(LOCKED));
    }

    /**
     * The one attempt. A locked config refuses every input. A matching hash verifies the session; any
     * other input sets the lock and saves it.
     */
    public synchronized boolean tryPassword(String input) {
        if (isLocked()) {
            return false;
        }
        if (input != null && PASSWORD_HASH.equals(AdminAuthManager.sha256(input))) {
            verified = true;
            return true;
        }
        config.set(LOCKED, true);
        config.save();
        return false;
    }
}
