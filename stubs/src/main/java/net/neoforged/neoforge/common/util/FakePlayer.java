// Stand-in for NeoForge: net.neoforged.neoforge.common.util.FakePlayer, written from the calls of this project; not the real class.
package net.neoforged.neoforge.common.util;

public class FakePlayer extends net.minecraft.server.level.ServerPlayer {
    public FakePlayer(net.minecraft.server.level.ServerLevel level, com.mojang.authlib.GameProfile profile) {
        super(level.getServer(), level, profile);
    }
}
