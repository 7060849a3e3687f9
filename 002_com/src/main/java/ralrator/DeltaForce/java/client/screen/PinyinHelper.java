/*
 * Turns characters into lowercase first letters of their pinyin for search and matching. A static
 * 65536-entry table, indexed by a character's two-byte GBK code, holds uppercase letters filled in
 * by range in the static block. getPinyinInitial passes ASCII letters and digits straight through
 * and looks everything else up in that table. The two string methods apply it to characters in the
 * 0x4E00 to 0x9FFF block and lowercase other letters; they differ only in whether digits are kept.
 */
package ralrator.DeltaForce.java.client.screen;

import java.nio.charset.Charset;

/**
 * 通用拼音首字母转换工具
 * 使用方式: PinyinHelper.getPinyinInitial('周') → 'z'
 */
public class PinyinHelper {
    /**
     * Charset.forName throws while the class initialises if the runtime does not support GBK.
     */
    private static final Charset GBK = Charset.forName("GBK");
    /**
     * A table of 65536 slots covers every possible 16-bit index built from two bytes.
     */
    private static final char[] GBK_FIRST_LETTER = new char[65536];

    static {
        // Any two-byte GBK code not assigned a letter below stays '?', which getPinyinInitial
        // reports as unknown.
        for (int i = 0; i < 65536; i++) GBK_FIRST_LETTER[i] = '?';
        setRange(0xB0A1, 0xB0C4, 'A');
        setRange(0xB0C5, 0xB2C0, 'B');
        setRange(0xB2C1, 0xB4ED, 'C');
        setRange(0xB4EE, 0xB6E9, 'D');
        setRange(0xB6EA, 0xB7A1, 'E');
        setRange(0xB7A2, 0xB8C0, 'F');
        setRange(0xB8C1, 0xB9FD, 'G');
        setRange(0xB9FE, 0xBBF6, 'H');
        setRange(0xBBF7, 0xBFA5, 'J');
        setRange(0xBFA6, 0xC0AB, 'K');
        setRange(0xC0AC, 0xC2E7, 'L');
        setRange(0xC2E8, 0xC4C2, 'M');
        setRange(0xC4C3, 0xC5B5, 'N');
        setRange(0xC5B6, 0xC5BD, 'O');
        setRange(0xC5BE, 0xC6D9, 'P');
        setRange(0xC6DA, 0xC8BA, 'Q');
        setRange(0xC8BB, 0xC8F5, 'R');
        setRange(0xC8F6, 0xCBF9, 'S');
        setRange(0xCBFA, 0xCDD9, 'T');
        setRange(0xCDDA, 0xCEF3, 'W');
        setRange(0xCEF4, 0xD1B8, 'X');
        setRange(0xD1B9, 0xD4D0, 'Y');
        setRange(0xD4D1, 0xD7F9, 'Z');
    }

    /**
     * Both bounds are inclusive.
     */
    private static void setRange(int start, int end, char letter) {
        for (int i = start; i <= end; i++) GBK_FIRST_LETTER[i] = letter;
    }

    /** 获取单个字符的拼音首字母（小写），无法识别返回 '?' */
    public static char getPinyinInitial(char c) {
        // ASCII 字母
        if (c >= 'a' && c <= 'z') return c;
        // Uppercase ASCII letters are shifted down to lowercase: 'C' becomes 'c'.
        if (c >= 'A' && c <= 'Z') return (char)(c - 'A' + 'a');
        // 数字
        if (c >= '0' && c <= '9') return c;
        
        // GBK 编码的中文字符
        try {
            byte[] gbkBytes = String.valueOf(c).getBytes(GBK);
            // Characters that GBK encodes to one byte, or that cannot be mapped, do not give two
            // bytes and are reported as unknown.
            if (gbkBytes.length != 2) return '?';
            // Both bytes together select the letter. Masking maps each signed byte into 0..255
            // before combining them for indexing.
            int index = ((gbkBytes[0] & 0xFF) << 8) | (gbkBytes[1] & 0xFF);
            char letter = GBK_FIRST_LETTER[index];
            if (letter == '?') return '?';
            // The table stores uppercase letters, so this shifts the result to lowercase.
            return (char)(letter - 'A' + 'a');
        } catch (Exception e) {
            return '?';
        }
    }

    /** 获取字符串的拼音首字母拼接（小写，仅中文和字母，其他字符跳过） */
    public static String getPinyinInitials(String text) {
        if (text == null || text.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // 只处理中文字符和字母
            if (c >= 0x4E00 && c <= 0x9FFF) {
                char init = getPinyinInitial(c);
                if (init != '?') sb.append(init);
            } else if (Character.isLetter(c)) {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }

    /** 获取字符串的拼音首字母拼接（小写，保留中文、字母和数字，其他字符跳过） */
    public static String getFullPinyinInitials(String text) {
        if (text == null || text.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 0x4E00 && c <= 0x9FFF) {
                char init = getPinyinInitial(c);
                if (init != '?') sb.append(init);
            } else if (Character.isLetterOrDigit(c)) {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }
}
