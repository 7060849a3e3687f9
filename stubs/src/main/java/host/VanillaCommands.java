// Stand-in for Minecraft's own commands (/kill, /summon, /xp, /effect give) that the jobs need; written for the host, not the real ones.
package host;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/**
 * The game's commands that the host registers into the mods' dispatcher, at permission level 2 as in the game.
 * A target is a player's name (the source's own player when left out); replies are the game's, in English.
 */
final class VanillaCommands {
    /** A registry id such as deltaforce:ground_item (up to the next space). */
    private static final ArgumentType<String> ID = reader -> reader.readToken();

    private VanillaCommands() {
    }

    static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("kill").requires(s -> s.hasPermission(2))
                .executes(c -> kill(c.getSource(), c.getSource().getPlayerOrException()))
                .then(Commands.argument("target", StringArgumentType.word())
                        .executes(c -> kill(c.getSource(), target(c)))));
        // This stub needs X Y Z given as plain numbers, while the game's /summon lets them be left
        // out (the source's position) or given relative with ~.
        dispatcher.register(Commands.literal("summon").requires(s -> s.hasPermission(2))
                .then(Commands.argument("entity", ID)
                        .then(Commands.argument("x", DoubleArgumentType.doubleArg(-3.0E7, 3.0E7))
                                .then(Commands.argument("y", DoubleArgumentType.doubleArg(-2.0E7, 2.0E7))
                                        .then(Commands.argument("z", DoubleArgumentType.doubleArg(-3.0E7, 3.0E7))
                                                .executes(c -> summon(c, new CompoundTag()))
                                                .then(Commands.argument("nbt", StringArgumentType.greedyString())
                                                        .executes(c -> summon(c, TagParser.parseTag(StringArgumentType.getString(c, "nbt"))))))))));
        // Only /xp add is built here; the game also has set and query, and /experience as the full
        // name that /xp redirects to.
        dispatcher.register(Commands.literal("xp").requires(s -> s.hasPermission(2))
                .then(Commands.literal("add").then(Commands.argument("target", StringArgumentType.word())
                        .then(Commands.argument("amount", IntegerArgumentType.integer(Integer.MIN_VALUE))
                                .executes(c -> xp(c, false))
                                .then(Commands.literal("points").executes(c -> xp(c, false)))
                                .then(Commands.literal("levels").executes(c -> xp(c, true)))))));
        // The game's /effect give also takes an infinite duration and a trailing hideParticles
        // flag, which this stub lacks.
        dispatcher.register(Commands.literal("effect").requires(s -> s.hasPermission(2))
                .then(Commands.literal("give").then(Commands.argument("target", StringArgumentType.word())
                        .then(Commands.argument("effect", ID)
                                .executes(c -> effect(c, 30, 0))
                                .then(Commands.argument("seconds", IntegerArgumentType.integer(1, 1000000))
                                        .executes(c -> effect(c, IntegerArgumentType.getInteger(c, "seconds"), 0))
                                        .then(Commands.argument("amplifier", IntegerArgumentType.integer(0, 255))
                                                .executes(c -> effect(c, IntegerArgumentType.getInteger(c, "seconds"),
                                                        IntegerArgumentType.getInteger(c, "amplifier")))))))));
    }

    private static ServerPlayer target(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer player = c.getSource().getServer().getPlayerList().getPlayerByName(StringArgumentType.getString(c, "target"));
        if (player == null) throw new CommandSyntaxException("No player was found");
        return player;
    }

    /** The entity dies as the game's /kill makes it: generic kill damage, which mods may still step in on. */
    private static int kill(CommandSourceStack source, Entity target) {
        if (target instanceof LivingEntity living) living.kill();
        else target.remove(Entity.RemovalReason.KILLED);
        source.sendSuccess(() -> Component.literal("Killed " + target.getName().getString()), true);
        return 1;
    }

    /** A new entity of the type in the source's level, loaded from the SNBT by its own load code, then put at X Y Z. */
    private static int summon(CommandContext<CommandSourceStack> c, CompoundTag tag) throws CommandSyntaxException {
        String id = StringArgumentType.getString(c, "entity");
        ResourceLocation key = ResourceLocation.tryParse(id);
        EntityType<?> type = key == null ? null : BuiltInRegistries.ENTITY_TYPE.get(key);
        if (type == null) throw new CommandSyntaxException("Can't find element '" + id + "' of type 'minecraft:entity_type'");
        CommandSourceStack source = c.getSource();
        ServerLevel level = source.getEntity() != null ? (ServerLevel) source.getEntity().level() : source.getServer().overworld();
        Entity entity = type.create(level);
        // With no SNBT the game's /summon also runs the mob's spawn setup (finalizeSpawn), which
        // this stub skips.
        entity.load(tag);
        entity.moveTo(DoubleArgumentType.getDouble(c, "x"), DoubleArgumentType.getDouble(c, "y"), DoubleArgumentType.getDouble(c, "z"),
                entity.getYRot(), entity.getXRot());
        if (level.getEntity(entity.getUUID()) != null) throw new CommandSyntaxException("Unable to summon entity due to duplicate UUIDs");
        if (!level.addFreshEntity(entity)) throw new CommandSyntaxException("Unable to summon entity");
        source.sendSuccess(() -> Component.literal("Summoned new " + entity.getName().getString()), true);
        return 1;
    }

    private static int xp(CommandContext<CommandSourceStack> c, boolean levels) throws CommandSyntaxException {
        ServerPlayer player = target(c);
        int amount = IntegerArgumentType.getInteger(c, "amount");
        if (levels) player.giveExperienceLevels(amount);
        else player.giveExperiencePoints(amount);
        c.getSource().sendSuccess(() -> Component.literal("Gave " + amount + " experience " + (levels ? "levels" : "points")
                + " to " + player.getGameProfile().getName()), true);
        return 1;
    }

    private static int effect(CommandContext<CommandSourceStack> c, int seconds, int amplifier) throws CommandSyntaxException {
        ServerPlayer player = target(c);
        String id = StringArgumentType.getString(c, "effect");
        ResourceLocation key = ResourceLocation.tryParse(id);
        Holder<MobEffect> effect = key == null ? null : BuiltInRegistries.registry(Registries.MOB_EFFECT).getHolder(key).orElse(null);
        if (effect == null) throw new CommandSyntaxException("Can't find element '" + id + "' of type 'minecraft:mob_effect'");
        if (!player.addEffect(new MobEffectInstance(effect, seconds * 20, amplifier), c.getSource().getEntity())) {
            throw new CommandSyntaxException("Unable to apply this effect (target is either immune to effects, or has something stronger)");
        }
        c.getSource().sendSuccess(() -> Component.literal("Applied effect " + key + " to " + player.getGameProfile().getName()), true);
        return 1;
    }
}
