package ralrator.DeltaForce.java.client.screen;

import java.nio.charset.Charset;

/**
 * 通用拼音首字母转换工具
 * 使用方式: PinyinHelper.getPinyinInitial('周') → 'z'
 */
public class PinyinHelper {
    private static final Charset GBK = Charset.forName("GBK");
    private static final char[] GBK_FIRST_LETTER = new char[256];

    static {
        // Any lead byte not assigned a letter below stays '?', which getPinyinInitial reports as
        // unknown.
        for (int i = 0; i < 256; i++) GBK_FIRST_LETTER[i] = '?';
        setRange(0xB0, 0xB0, 'A');
        setRange(0xB1, 0xB1, 'B');
        setRange(0xB2, 0xB2, 'C');
        setRange(0xB3, 0xB3, 'D');
        setRange(0xB4, 0xB4, 'E');
        setRange(0xB5, 0xB5, 'F');
        setRange(0xB6, 0xB6, 'G');
        setRange(0xB7, 0xB7, 'H');
        setRange(0xB8, 0xB8, 'J');
        setRange(0xB9, 0xB9, 'K');
        setRange(0xBA, 0xBA, 'L');
        setRange(0xBB, 0xBB, 'M');
        setRange(0xBC, 0xBC, 'N');
        setRange(0xBD, 0xBD, 'O');
        setRange(0xBE, 0xBE, 'P');
        setRange(0xBF, 0xBF, 'Q');
        setRange(0xC0, 0xC0, 'R');
        setRange(0xC1, 0xC1, 'S');
        setRange(0xC2, 0xC2, 'T');
        setRange(0xC3, 0xC3, 'W');
        setRange(0xC4, 0xC4, 'X');
        setRange(0xC5, 0xC5, 'Y');
        setRange(0xC6, 0xD7, 'Z');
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
        // ASCII letters and digits return before any encoding, so they never reach the table.
        if (c >= 'A' && c <= 'Z') return (char)(c - 'A' + 'a');
        // 数字
        if (c >= '0' && c <= '9') return c;
        
        // GBK 编码的中文字符
        try {
            byte[] gbkBytes = String.valueOf(c).getBytes(GBK);
            // A character GBK cannot encode becomes a single replacement byte and ends here, as do
            // one-byte characters.
            if (gbkBytes.length != 2) return '?';
            // Only the first byte selects the letter; the second is ignored. Masking maps the
            // signed byte into 0..255 for indexing.
            int index = gbkBytes[0] & 0xFF;
            char letter = GBK_FIRST_LETTER[index];
            if (letter == '?') return '?';
            // The table holds uppercase letters; the result is converted to lowercase.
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
                // Only U+4E00..U+9FFF goes through the table, and unknown results are dropped.
                // Digits and punctuation are skipped, so "A1b" gives "ab".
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
