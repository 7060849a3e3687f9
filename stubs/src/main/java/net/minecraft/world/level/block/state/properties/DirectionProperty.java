// Stand-in for Minecraft: net.minecraft.world.level.block.state.properties.DirectionProperty, written from the calls of this project; not the real class.
package net.minecraft.world.level.block.state.properties;

public class DirectionProperty extends Property<net.minecraft.core.Direction> {
    protected DirectionProperty(String name) {
        super(name);
    }
}
