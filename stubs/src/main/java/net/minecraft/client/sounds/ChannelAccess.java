// Stand-in for Minecraft: net.minecraft.client.sounds.ChannelAccess, written from the calls of this project; not the real class.
package net.minecraft.client.sounds;

import java.util.function.Consumer;

import com.mojang.blaze3d.audio.Channel;

public class ChannelAccess {
    /** A playing sound's channel; a task given to it runs on the channel. */
    public static class ChannelHandle {
        private final Channel channel;

        public ChannelHandle(Channel channel) {
            this.channel = channel;
        }

        public void execute(Consumer<Channel> task) {
            task.accept(channel);
        }
    }
}
