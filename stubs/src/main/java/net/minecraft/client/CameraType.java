// Stand-in for Minecraft: net.minecraft.client.CameraType, written from the calls of this project; not the real class.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON;

    public boolean isFirstPerson() { return this == FIRST_PERSON; }
}
