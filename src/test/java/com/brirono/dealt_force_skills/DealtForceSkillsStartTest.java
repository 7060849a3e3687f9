/*
 * Start-up checks run against a hosted game: Hosted.host brings up the server and client in this
 * JVM, and each test then inspects what loading left behind. The scanning tests walk the built
 * class folder under CLASSES with classesUnder, loading classes without running their static
 * initializers, to check event subscribers and the mixin lists. The other tests check registry
 * holders, key mappings with their round trip to the server, and game rule sync to the client.
 * Tests that change shared state restore it in finally blocks.
 */
package com.brirono.dealt_force_skills;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import com.brirono.dealt_force_skills.registry.ModEffects;
import com.brirono.dealt_force_skills.registry.ModEntities;
import com.brirono.dealt_force_skills.registry.ModGameRules;
import com.brirono.dealt_force_skills.registry.ModItems;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Hosted;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

class DealtForceSkillsStartTest {
    /**
     * Where DealtForceSkills was loaded from; the scans and the mods.toml read resolve paths under
     * it, so it has to be a folder of built classes.
     */
    private static final Path CLASSES = classes();

    @Test
    void bothModsLoadAndEverySubscriberIsOnTheBusOfItsEvents() throws Exception {
        Hosted.host();
        assertTrue(ModList.get().isLoaded("deltaforce") && ModList.get().isLoaded(DealtForceSkills.MODID));
        List<String> wrong = new ArrayList<>();
        int subscribers = 0;
        for (Class<?> c : classesUnder("ralrator", "com/brirono")) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub == null) continue;
            subscribers++;
            // A handler belongs on the mod bus exactly when its class subscribes there, so the
            // check below flags a mod-bus event in a game-bus class and the reverse.
            boolean mod = sub.bus() == EventBusSubscriber.Bus.MOD;
            for (Method m : c.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(SubscribeEvent.class)) continue;
                if (!Modifier.isStatic(m.getModifiers())) wrong.add(m + " not static");
                // The first parameter decides the bus, so each handler is taken to have at least
                // one.
                if (IModBusEvent.class.isAssignableFrom(m.getParameterTypes()[0]) != mod) wrong.add(m + " on the wrong bus");
            }
        }
        // Problems are gathered first, so one failure lists every bad handler and not just the
        // first.
        assertEquals(List.of(), wrong);
        // The floor keeps a scan that finds nothing, such as one in the wrong folder, from
        // passing.
        assertTrue(subscribers >= 27, "subscribers found: " + subscribers);
    }

    @Test
    void registeredItemsEffectsAndEntitiesAreFoundById() throws Exception {
        Hosted.host();
        int checked = 0;
        Registry<?> effects = BuiltInRegistries.registry(Registries.MOB_EFFECT);
        Map<Class<?>, Registry<?>> registries = Map.of(ModItems.class, BuiltInRegistries.ITEM, ModEffects.class, effects,
                ModEntities.class, BuiltInRegistries.ENTITY_TYPE);
        for (Map.Entry<Class<?>, Registry<?>> e : registries.entrySet()) {
            Registry<?> registry = e.getValue();
            for (Field f : e.getKey().getFields()) {
                // Public fields that do not hold a deferred holder are skipped.
                if (!(f.get(null) instanceof DeferredHolder<?, ?> holder)) continue;
                assertNotNull(holder.get(), f.getName());
                // The holder's value must be the very object the registry returns for its id.
                assertSame(holder.get(), registry.get(holder.getId()), f.getName());
                checked++;
            }
        }
        assertTrue(checked > 10, "holders checked: " + checked);
    }

    @Test
    void keyMappingsAppearAndASelectionPressAsksTheServer() {
        // The output for a name that is not a mapping is expected to list the known mappings,
        // which the loop below searches.
        String listed = Hosted.run("key t5_no_such_key");
        for (String key : List.of("character_select", "active_skill_1", "active_skill_2", "core_skill")) {
            assertTrue(listed.contains("key.dealt_force_skills." + key), listed);
        }
        try {
            // Released on the next tick: a short press with no screen open sends C2S_OpenSelectionOrShop.
            String out = Hosted.run("as Dev", "key character_select", "tick 1");
            assertTrue(out.contains("[host] pressed key.dealt_force_skills.character_select"), out);
            assertTrue(out.contains("[packet Dev] S2C_OpenCharacterSelection"), out);
        } finally {
            // Closes whatever screen the press opened and lets a tick pass, so later tests start
            // with none.
            Minecraft.getInstance().setScreen(null);
            Hosted.run("tick 1");
        }
    }

    @Test
    void gameRulesSetOnTheServerArriveOnTheClient() {
        MinecraftServer server = Hosted.host().server();
        GameRules.BooleanValue rebuy = server.overworld().getGameRules().getRule(ModGameRules.REBUY);
        try {
            rebuy.set(false, server);
            // The client level sees the new value at once; the sync packet shows up in the next
            // tick's output.
            assertFalse(ModGameRules.isRebuyEnabled(Minecraft.getInstance().level));
            assertTrue(Hosted.run("tick 1").contains("[packet Guest] S2C_SyncModGameRules"));
            rebuy.set(true, server);
            assertTrue(ModGameRules.isRebuyEnabled(Minecraft.getInstance().level));
        } finally {
            // Leaves the rule on for the other tests.
            rebuy.set(true, server);
        }
    }

    @Test
    void mixinConfigListsEveryClassOfTheMixinPackages() throws Exception {
        JsonObject config;
        try (var in = getClass().getClassLoader().getResourceAsStream("dealt_force_skills.mixins.json")) {
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String pkg = config.get("package").getAsString();
        Set<String> listed = new TreeSet<>();
        // Names come from the common, client and server lists, each prefixed with the package to
        // form a full class name.
        for (String side : List.of("mixins", "client", "server")) {
            if (config.has(side)) config.getAsJsonArray(side).forEach(e -> listed.add(pkg + "." + e.getAsString()));
        }
        Set<String> present = new TreeSet<>();
        for (Class<?> c : classesUnder(pkg.replace('.', '/'))) {
            // Only top-level classes are expected in the lists.
            if (!c.getName().contains("$")) present.add(c.getName());
        }
        // The check fails both ways: a mixin class missing from the lists, or a listed name with
        // no class behind it.
        assertEquals(present, listed);
        String mods = Files.readString(CLASSES.resolve("META-INF/neoforge.mods.toml"));
        assertTrue(mods.contains("\"dealt_force_skills.mixins.json\"") && mods.contains("\"deltaforce\""), mods);
    }

    private static Path classes() {
        try {
            return Path.of(DealtForceSkills.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The built classes under the given folders, nested ones included, anonymous ones left out. */
    private static List<Class<?>> classesUnder(String... folders) throws Exception {
        List<Class<?>> found = new ArrayList<>();
        for (String folder : folders) {
            try (Stream<Path> files = Files.walk(CLASSES.resolve(folder))) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    String rel = CLASSES.relativize(f).toString().replace('\\', '/');
                    // Anonymous classes such as Foo$1 match the digit pattern and are skipped;
                    // named nested ones such as Foo$Bar are kept.
                    if (!rel.endsWith(".class") || rel.matches(".*\\$\\d.*")) continue;
                    // Drops the six characters of ".class" and turns slashes into dots, so
                    // a/b/C.class becomes a.b.C; false keeps static initializers from running.
                    found.add(Class.forName(rel.substring(0, rel.length() - 6).replace('/', '.'), false,
                            DealtForceSkillsStartTest.class.getClassLoader()));
                }
            }
        }
        return found;
    }
}
