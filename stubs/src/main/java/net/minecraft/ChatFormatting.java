// Stand-in for Minecraft: net.minecraft.ChatFormatting, written from the calls of this project; not the real class.
package net.minecraft;

public enum ChatFormatting {
    GRAY('7'),
    GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
    BOLD('l'), UNDERLINE('n');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    /** The lower-case name, as in "dark_red". */
    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }

    @Override
    public String toString() { return "\u00a7" + code; }
}
