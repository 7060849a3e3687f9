package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class FirstCommitClassesTest {
    private static String git(String... args) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    /** Every first-commit class is in the build but those the README names as out of it. */
    @Test
    void onlyTheClassesTheReadmeNamesStayOutOfTheBuild() throws Exception {
        String top = git("git", "-C", System.getProperty("basedir", "."), "rev-parse", "--show-toplevel").strip();
        String first = git("git", "-C", top, "rev-list", "--max-parents=0", "HEAD").strip().lines().reduce((a, b) -> b).orElseThrow();
        TreeSet<String> notBuilt = new TreeSet<>();
        for (String file : git("git", "-C", top, "ls-tree", "-r", "--name-only", first).lines().toList()) {
            if (!file.endsWith(".java")) continue;
            String name = file.replaceFirst("^[^/]+/src/main/java/", "").replaceFirst("\\.java$", "").replace('/', '.');
            if (getClass().getClassLoader().getResource(name.replace('.', '/') + ".class") == null) notBuilt.add(name);
        }
        String readme = Files.readString(Path.of(top, "README.md"));
        String outOfBuild = readme.substring(readme.indexOf("## Out of the build"));
        assertEquals(6, notBuilt.size(), notBuilt.toString());
        for (String name : notBuilt) {
            String simple = name.substring(name.lastIndexOf('.') + 1);
            assertTrue(outOfBuild.contains(simple), simple + " is out of the build but the README doesn't name it");
        }
    }
}
