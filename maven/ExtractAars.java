// Build helper: unpacks the classes of every .aar in a folder into a module's classes,
// and its resources (trimmed to what Debian's aapt v1 reads) into a folder for aapt.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Takes the aar folder, the classes folder and an optional resource folder; without the third
 * argument, resources, manifests and packages.txt are not handled at all.
 */
public class ExtractAars {
    public static void main(String[] args) throws IOException {
        Path aars = Paths.get(args[0]);
        Path classes = Paths.get(args[1]);
        Path resOut = args.length > 2 ? Paths.get(args[2]) : null;
        Files.createDirectories(classes);
        List<String> packages = new ArrayList<>();
        // Only top-level *.aar files are read. When two jars hold the same entry, the one unpacked
        // last replaces the earlier copy.
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(aars, "*.aar")) {
            for (Path aar : stream) {
                // Each aar's resources go under their own subfolder, so equal resource paths from
                // different aars stay apart. For example, core.aar goes to resOut/core/res/...
                String name = aar.getFileName().toString().replace(".aar", "");
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry entry : Collections.list(zip.entries())) {
                        String path = entry.getName();
                        if (path.equals("classes.jar") || (path.startsWith("libs/") && path.endsWith(".jar"))) {
                            unpackJar(zip.getInputStream(entry), classes);
                        } else if (resOut != null && path.startsWith("res/") && !entry.isDirectory()) {
                            copyResource(zip.getInputStream(entry), resOut.resolve(name), path);
                        } else if (resOut != null && path.equals("AndroidManifest.xml")) {
                            String text = new String(zip.getInputStream(entry).readAllBytes(), "UTF-8");
                            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(text);
                            // A package is recorded only if its aar has some res/ file, so
                            // packages.txt names just the packages that bring resources.
                            if (m.find() && hasRes(zip)) packages.add(m.group(1));
                        }
                    }
                }
            }
        }
        if (resOut != null) {
            Files.createDirectories(resOut);
            // The TreeSet drops duplicate packages and sorts them. The folder is created first
            // because no resource may have been copied.
            Files.write(resOut.resolve("packages.txt"), new TreeSet<>(packages));
        }
    }

    static boolean hasRes(ZipFile zip) {
        return Collections.list(zip.entries()).stream().anyMatch(e -> e.getName().startsWith("res/") && !e.isDirectory());
    }

    static void unpackJar(InputStream in, Path classes) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            // Directories, the jar manifest and META-INF signature files are skipped, so no single
            // jar's manifest or signatures land in the merged classes.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/.*\\.(SF|RSA|DSA)")) continue;
            Path target = classes.resolve(n);
            Files.createDirectories(target.getParent());
            Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void copyResource(InputStream in, Path dir, String path) throws IOException {
        String folder = path.split("/")[1];
        Matcher v = Pattern.compile("-v(\\d+)").matcher(folder);
        // Folders whose first -vN qualifier is above 29 are skipped: values-v31 is dropped, while
        // values-v21 and plain values are kept.
        if (v.find() && Integer.parseInt(v.group(1)) > 29) return;
        Path target = dir.resolve(path);
        Files.createDirectories(target.getParent());
        byte[] bytes = in.readAllBytes();
        if (path.endsWith(".xml")) {
            StringBuilder out = new StringBuilder();
            // XML is edited line by line: a line containing android:lStar is dropped whole, and a
            // self-closing <id name="x"/> becomes <item name="x" type="id"/>.
            for (String line : new String(bytes, "UTF-8").split("\n", -1)) {
                if (line.contains("android:lStar")) continue;
                out.append(line.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item name=\"$1\" type=\"id\"/>")).append('\n');
            }
            bytes = out.toString().getBytes("UTF-8");
        }
        Files.write(target, bytes);
    }
}
