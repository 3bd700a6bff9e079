/*
 * Gathers a resolved classpath into one folder of classes. Each plain jar, and each AAR's
 * classes.jar and its jars under libs/, is extracted entry by entry into the output. For each AAR
 * whose manifest names a package and that has R.txt, an R.java is written to a temporary folder.
 * All of these are compiled into the output in a single javac run, whose status becomes the exit
 * code.
 */
import java.io.File;
import java.io.InputStream;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.*;
import javax.tools.ToolProvider;

/**
 * Build step: copies the classes of the resolved jars and AARs into the output folder (args[0])
 * and writes and compiles there an R class for each AAR, each (type, name) with one id shared by
 * all packages. args[1] is the resolved path.
 */
public class UnpackAars {
    public static void main(String[] args) throws Exception {
        Path out = Paths.get(args[0]);
        // Generated sources stay here; only their compiled classes land in the output folder.
        Path sources = Files.createTempDirectory("r");
        Map<String, Integer> ids = new HashMap<>();
        List<String> javacArgs = new ArrayList<>(List.of("-nowarn", "-d", out.toString()));
        for (String library : args[1].split(File.pathSeparator)) {
            if (!library.endsWith(".aar")) {
                unzip(Files.newInputStream(Paths.get(library)), out);
                continue;
            }
            try (ZipFile aar = new ZipFile(library)) {
                for (ZipEntry entry : aar.stream().toList()) {
                    String name = entry.getName();
                    // matches needs the whole name to fit, and .* crosses slashes, so jars in
                    // subfolders of libs/ count too.
                    if (name.equals("classes.jar") || name.matches("libs/.*\\.jar")) {
                        unzip(aar.getInputStream(entry), out);
                    }
                }
                Matcher manifest = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(new String(aar.getInputStream(aar.getEntry("AndroidManifest.xml")).readAllBytes()));
                ZipEntry symbols = aar.getEntry("R.txt");
                // Without a package attribute or R.txt, the AAR's classes are still copied, but it
                // gets no R class.
                if (!manifest.find() || symbols == null) continue;
                Map<String, StringBuilder> types = new TreeMap<>();
                for (String line : new String(aar.getInputStream(symbols).readAllBytes()).split("\n")) {
                    // An R.txt line has four space-separated fields, such as int string close
                    // 0x7f0a0001. The limit of 4 keeps the spaces inside an array value such as {
                    // 0x1, 0x2 }.
                    String[] field = line.trim().split(" ", 4);
                    if (field.length < 4) continue;
                    // Array and styleable entries keep their R.txt values. Any other entry gets
                    // 0x7f000001 plus the number of ids so far, read before the new key is added,
                    // so the first is 0x7f000001 and the second 0x7f000002.
                    String value = field[0].equals("int[]") || field[1].equals("styleable") ? field[3]
                            : String.valueOf(ids.computeIfAbsent(field[1] + "/" + field[2], key -> 0x7f000001 + ids.size()));
                    types.computeIfAbsent(field[1], type -> new StringBuilder())
                            .append("public static ").append(field[0]).append(' ').append(field[2])
                            .append(" = ").append(value).append(";\n");
                }
                // Fields are written without final, so none of them is a compile-time constant.
                StringBuilder r = new StringBuilder("package " + manifest.group(1) + ";\npublic final class R {\n");
                types.forEach((type, fields) -> r.append("public static final class ").append(type).append(" {\n")
                        .append(fields).append("}\n"));
                Path file = sources.resolve(manifest.group(1).replace('.', '/')).resolve("R.java");
                Files.createDirectories(file.getParent());
                Files.writeString(file, r.append("}\n"));
                javacArgs.add(file.toString());
            }
        }
        System.exit(ToolProvider.getSystemJavaCompiler().run(null, null, null, javacArgs.toArray(new String[0])));
    }

    private static void unzip(InputStream jar, Path out) throws Exception {
        try (ZipInputStream zip = new ZipInputStream(jar)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (entry.isDirectory()) continue;
                Path target = out.resolve(entry.getName());
                Files.createDirectories(target.getParent());
                // Files.copy reads only the current entry's bytes from the zip stream, and
                // REPLACE_EXISTING lets a later library's file overwrite an earlier one at the
                // same path.
                Files.copy(zip, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
