// Stand-in for Minecraft: net.minecraft.client.User, written from the calls of this project; not the real class.
package net.minecraft.client;

/** The account the client plays as. */
public class User {
    private final String name;

    public User(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}
