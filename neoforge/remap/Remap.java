import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * The remap step of the NeoForge build: copies class folders into one output folder, renaming
 * intermediary names to Mojang names with a name-to-name table (intermediary names are unique, so
 * a name alone says what it renames). A class name listed renames its nested classes' outer part
 * too. Files other than classes are copied as they are (a tag in two inputs gets both's values); the output
 * folder is emptied first.
 * Arguments: table, output folder, then input folders; "-prefix" leaves out the paths under prefix.
 */
public final class Remap extends Remapper {
    private final Map<String, String> names = new HashMap<>();

    public static void main(String[] args) throws IOException {
        Remap remap = new Remap();
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            String[] cols = line.split("\t");
            if (cols.length == 2 && !line.startsWith("#")) remap.names.put(cols[0], cols[1]);
        }
        Path out = Path.of(args[1]);
        // A fresh output each time, so no class of an older table is left and the mod is compiled again.
        if (Files.exists(out)) try (Stream<Path> old = Files.walk(out)) {
            for (Path p : (Iterable<Path>) old.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
        List<String> skip = new ArrayList<>();
        for (int i = 2; i < args.length; i++) if (args[i].startsWith("-")) skip.add(args[i].substring(1));
        for (int i = 2; i < args.length; i++) {
            if (args[i].startsWith("-")) continue;
            Path in = Path.of(args[i]);
            try (Stream<Path> files = Files.walk(in)) {
                for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    String rel = in.relativize(file).toString().replace('\\', '/');
                    if (skip.stream().anyMatch(rel::startsWith)) continue;
                    byte[] bytes = Files.readAllBytes(file);
                    if (rel.endsWith(".class")) {
                        ClassWriter writer = new ClassWriter(0);
                        new ClassReader(bytes).accept(new ClassRemapper(writer, remap), 0);
                        bytes = writer.toByteArray();
                        rel = remap.map(rel.substring(0, rel.length() - 6)) + ".class";
                    }
                    Path target = out.resolve(rel);
                    // A tag that both the stand-ins' data and the mod's add to keeps the values of both, as the game merges packs.
                    if (rel.contains("/tags/") && Files.exists(target)) bytes = mergeTag(Files.readAllBytes(target), bytes);
                    Files.createDirectories(target.getParent());
                    Files.write(target, bytes);
                }
            }
        }
    }

    private static byte[] mergeTag(byte[] first, byte[] second) {
        JsonObject merged = JsonParser.parseString(new String(second, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray values = JsonParser.parseString(new String(first, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("values");
        values.addAll(merged.getAsJsonArray("values"));
        merged.add("values", values);
        return merged.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String map(String name) {
        String to = names.get(name);
        if (to != null) return to;
        int inner = name.lastIndexOf('$');
        return inner < 0 ? name : map(name.substring(0, inner)) + name.substring(inner);
    }

    @Override
    public String mapMethodName(String owner, String name, String descriptor) {
        return names.getOrDefault(name, name);
    }

    @Override
    public String mapInvokeDynamicMethodName(String name, String descriptor) {
        return names.getOrDefault(name, name);
    }

    @Override
    public String mapFieldName(String owner, String name, String descriptor) {
        return names.getOrDefault(name, name);
    }
}
