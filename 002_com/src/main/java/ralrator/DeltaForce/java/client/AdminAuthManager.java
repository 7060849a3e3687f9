/*
 * Gates admin features behind a password whose SHA-256 hex digest must equal CORRECT_HASH, which
 * is built at class load by XOR-ing two byte arrays. tryPassword hashes the input and, on a match,
 * records the session state (verified flag, player name, password) and writes the digest, XORed
 * with a key and Base64-encoded, to a file under a directory relative to the working directory.
 * verifyFromDisk reverses that encoding to restore only the verified flag in a later session.
 * resetVerification clears all three session fields, and all state is static.
 */
package ralrator.DeltaForce.java.client;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HexFormat;

/**
 * 管理员权限验证管理器。
 * 使用 SHA-256 哈希校验，明文不存储。
 * 验证成功后将哈希值（XOR 加密）持久化到磁盘，下次自动读取并解密。
 */
public final class AdminAuthManager {

    // 哈希分为两部分存储，运行时 XOR 合并还原（占位值，需替换为实际数据）
    private static final byte[] HASH_PART_A = {
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
    };
    private static final byte[] HASH_PART_B = {
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
    };

    private static final String CORRECT_HASH;
    static {
        byte[] combined = new byte[32];
        // Each digest byte is the XOR of the two arrays at the same index; formatHex gives
        // lowercase hex, the same form sha256 returns, so a plain string comparison works.
        for (int i = 0; i < 32; i++) combined[i] = (byte)(HASH_PART_A[i] ^ HASH_PART_B[i]);
        CORRECT_HASH = HexFormat.of().formatHex(combined);
    }

    /** 获取正确哈希值 */
    public static String getCorrectHash() { return CORRECT_HASH; }

    /**
     * Relative, so it resolves against the process working directory.
     */
    private static final Path AUTH_DIR = Paths.get(".RALRATOR_ADMIN");
    private static final Path HASH_FILE = AUTH_DIR.resolve("admin-auth.dat");

    // XOR 密钥分为两部分存储（占位值，需替换为实际密钥）
    private static final byte[] XK_PART_A = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    private static final byte[] XK_PART_B = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    private static final byte[] XOR_KEY;
    static {
        // The key length comes from XK_PART_A, and XK_PART_B is read at the same indices.
        int len = XK_PART_A.length;
        XOR_KEY = new byte[len];
        for (int i = 0; i < len; i++) XOR_KEY[i] = (byte)(XK_PART_A[i] ^ XK_PART_B[i]);
    }

    /** 当前会话是否已验证 */
    private static Boolean cachedVerified = null;
    /** 验证成功时的玩家名 */
    private static String verifiedPlayerName = null;
    /**
     * The password typed in this session, kept in memory only. It is what proves admin to the
     * server; the hash on disk is no proof, since the client holds the hash itself.
     */
    private static String verifiedPassword = null;

    public static void resetVerification() {
        // Clearing the password as well means getVerifiedPassword returns null until tryPassword
        // succeeds again.
        cachedVerified = null;
        verifiedPlayerName = null;
        verifiedPassword = null;
    }

    /** The password typed in this session, or null if none was. */
    public static String getVerifiedPassword() { return verifiedPassword; }

    /** 当前会话是否已验证（不检查玩家名） */
    public static boolean isVerified() {
        return cachedVerified != null && cachedVerified;
    }

    /**
     * 当前会话是否已验证且验证时的玩家名与当前玩家一致。
     * 如果未验证或玩家名不匹配，返回 false（需要重新验证）。
     */
    public static boolean isVerified(String currentPlayerName) {
        if (cachedVerified == null || !cachedVerified) return false;
        // A null name, as after verifyFromDisk alone, accepts any player; only a different
        // recorded name fails.
        if (verifiedPlayerName != null && !verifiedPlayerName.equals(currentPlayerName)) return false;
        return cachedVerified;
    }

    /** 尝试密码，成功后写入加密文件，并记录验证玩家名 */
    public static boolean tryPassword(String input, String playerName) {
        String inputHash = sha256(input);
        if (CORRECT_HASH.equals(inputHash)) {
            // saveHash reports write errors only to stderr, so the session is verified even when
            // nothing reaches disk.
            saveHash(inputHash);
            cachedVerified = true;
            verifiedPlayerName = playerName;
            verifiedPassword = input;
            return true;
        }
        return false;
    }

    /**
     * 将哈希值加密后保存到磁盘（自动创建并隐藏文件夹和文件）。
     */
    private static void saveHash(String hash) {
        try {
            // The "dos:" attributes exist only on DOS-style file systems; elsewhere setAttribute
            // throws and the hiding steps are skipped.
            Files.createDirectories(AUTH_DIR);
            // 隐藏文件夹
            try { Files.setAttribute(AUTH_DIR, "dos:hidden", true); } catch (Exception ignored) {}
            // 加密后写入
            String encrypted = encrypt(hash);
            // CREATE with TRUNCATE_EXISTING replaces any earlier content instead of appending to
            // it.
            Files.writeString(HASH_FILE, encrypted, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
            // 隐藏文件 + 只读
            try {
                Files.setAttribute(HASH_FILE, "dos:hidden", true);
                Files.setAttribute(HASH_FILE, "dos:readonly", true);
            } catch (Exception ignored) {}
        } catch (IOException e) {
            System.err.println("[AdminAuth] 保存验证哈希失败: " + e.getMessage());
        }
    }

    /**
     * 从磁盘读取并解密哈希值，用于恢复已验证状态。
     */
    public static void verifyFromDisk() {
        try {
            if (Files.exists(HASH_FILE)) {
                String encryptedBase64 = Files.readString(HASH_FILE);
                String storedHash = decrypt(encryptedBase64);
                // A mismatch leaves the current state unchanged rather than clearing it.
                if (CORRECT_HASH.equals(storedHash)) {
                    // The player name stays null here, so isVerified(String) then accepts any
                    // player.
                    cachedVerified = true;
                }
            }
        } catch (IOException e) {
            System.err.println("[AdminAuth] 读取验证哈希失败: " + e.getMessage());
        }
    }

    private static String encrypt(String hashHex) {
        // Hex to 32 bytes, XOR, Base64; decrypt runs the same steps in reverse, since XOR with the
        // same key undoes itself.
        byte[] hashBytes = HexFormat.of().parseHex(hashHex);
        byte[] encrypted = xorTransform(hashBytes);
        return Base64.getEncoder().encodeToString(encrypted);
    }

    private static String decrypt(String encryptedBase64) {
        byte[] encrypted = Base64.getDecoder().decode(encryptedBase64);
        byte[] hashBytes = xorTransform(encrypted);
        return HexFormat.of().formatHex(hashBytes);
    }

    private static byte[] xorTransform(byte[] data) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // The key repeats: with a 25-byte key, digest bytes 25 to 31 reuse key bytes 0 to 6.
            result[i] = (byte)(data[i] ^ XOR_KEY[i % XOR_KEY.length]);
        }
        return result;
    }

    public static String sha256(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // UTF-8 gives the same bytes, and so the same digest, whatever the platform default
            // charset.
            byte[] hash = md.digest(input.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("SHA-256算法不可用", e);
        }
    }
}
