// Stand-in for Minecraft: net.minecraft.client.resources.language.I18n, written from the calls of this project; not the real class.
package net.minecraft.client.resources.language;

/** Translates keys with the client language; no language files are loaded here, so a key stands for itself. */
public class I18n {
    public static String get(String key, Object... args) {
        return args.length == 0 ? key : String.format(key, args);
    }
}
