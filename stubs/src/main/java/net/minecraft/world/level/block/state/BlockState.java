// Stand-in for Minecraft: net.minecraft.world.level.block.state.BlockState, written from the calls of this project; not the real class.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block in the world: its block; solid blocks collide as a full cube. */
public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() { return block; }

    /** The state's property values; a block's default state has the properties its block declares (none here). */
    private final java.util.Map<net.minecraft.world.level.block.state.properties.Property<?>, Comparable<?>> values = new java.util.LinkedHashMap<>();

    public java.util.Collection<net.minecraft.world.level.block.state.properties.Property<?>> getProperties() {
        return java.util.Collections.unmodifiableSet(values.keySet());
    }

    /** The same block with the property set; a property the state lacks is refused. */
    public <T extends Comparable<T>, V extends T> BlockState setValue(net.minecraft.world.level.block.state.properties.Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property.getName() + " as it does not exist in " + block);
        }
        BlockState changed = new BlockState(block);
        changed.values.putAll(values);
        changed.values.put(property, value);
        return changed;
    }
    public boolean is(Block other) { return block == other; }

    /** Block tags read from data/<namespace>/tags/block/<path>.json on the class path, by tag. */
    private static final java.util.Map<net.minecraft.tags.TagKey<Block>, java.util.Set<String>> TAGS = new java.util.concurrent.ConcurrentHashMap<>();

    /** Whether the block's registry id is listed in the tag's file (no file: an empty tag). */
    public boolean is(net.minecraft.tags.TagKey<Block> tag) {
        net.minecraft.resources.ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries
                .registry(net.minecraft.core.registries.Registries.BLOCK).getKey(block);
        return id != null && TAGS.computeIfAbsent(tag, BlockState::readTag).contains(id.toString());
    }

    private static java.util.Set<String> readTag(net.minecraft.tags.TagKey<Block> tag) {
        String path = "data/" + tag.location().getNamespace() + "/tags/block/" + tag.location().getPath() + ".json";
        java.util.Set<String> ids = new java.util.HashSet<>();
        try (java.io.InputStream in = BlockState.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return ids;
            com.google.gson.JsonObject json = com.google.gson.JsonParser.parseReader(
                    new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            for (com.google.gson.JsonElement value : json.getAsJsonArray("values")) {
                String id = value.getAsString();
                ids.add(id.contains(":") ? id : "minecraft:" + id);
            }
        } catch (java.io.IOException | RuntimeException e) {
            // An unreadable tag file counts as an empty tag.
        }
        return ids;
    }
    public boolean isAir() { return block == Blocks.AIR; }

    /** Only air gives way to a placed block here. */
    public boolean canBeReplaced() { return isAir(); }

    /** A colliding block is sturdy on every face. */
    public boolean isFaceSturdy(Level level, BlockPos pos, net.minecraft.core.Direction face) {
        return block.hasCollision();
    }

    public VoxelShape getCollisionShape(Level level, BlockPos pos) {
        return block.hasCollision() ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }
}
