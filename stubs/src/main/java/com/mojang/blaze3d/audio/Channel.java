// Stand-in for Minecraft: com.mojang.blaze3d.audio.Channel, written from the calls of this project; not the real class.
package com.mojang.blaze3d.audio;

/** An audio channel; it only keeps the distance over which its sound fades. */
public class Channel {
    private float linearAttenuation;

    public void linearAttenuation(float distance) {
        this.linearAttenuation = distance;
    }
}
