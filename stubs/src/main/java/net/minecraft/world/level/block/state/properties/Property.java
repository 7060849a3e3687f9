// Stand-in for Minecraft: net.minecraft.world.level.block.state.properties.Property, written from the calls of this project; not the real class.
package net.minecraft.world.level.block.state.properties;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}
