// Stand-in for Minecraft: net.minecraft.world.entity.player.Player, written from the calls of this project; not the real class.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final GameProfile gameProfile;

    public Player(Level level, GameProfile profile) {
        super(null, level);
        this.gameProfile = profile;
        this.uuid = profile.getId();
    }

    public GameProfile getGameProfile() { return gameProfile; }

    @Override
    public Component getName() { return Component.literal(gameProfile.getName()); }

    public String getScoreboardName() { return gameProfile.getName(); }

    /** A chat line for this player; a server player records it for the host to print. */
    public void sendSystemMessage(Component message) {
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        sendSystemMessage(message);
    }
}
