// Stand-in for Minecraft: net.minecraft.client.resources.language.I18n, written from the calls of this project; not the real class.
package net.minecraft.client.resources.language;

public class I18n {
}
