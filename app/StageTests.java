import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/** Build helper, run by the JDK's source launcher: java StageTests.java SRC_DIR OUT_DIR SELECTION.
 *  Lays out the test sources to compile: all of them when SELECTION (surefire's -Dtest) is unset; else the
 *  test classes it names (Name, Name*, Name#method, comma-separated) and every file that isn't a test class,
 *  so that one test can be compiled and run while others are being written. */
public class StageTests {
    public static void main(String[] a) throws IOException {
        Path src = Paths.get(a[0]), out = Paths.get(a[1]);
        String selection = a.length > 2 ? a[2].trim() : "";
        boolean all = selection.isEmpty() || selection.startsWith("${");
        List<String> globs = new ArrayList<>();
        for (String s : selection.split(",")) globs.add(s.replaceAll("#.*", "").replaceAll(".*[./]", "").replace("*", ".*"));
        if (Files.exists(out)) try (Stream<Path> w = Files.walk(out)) {
            for (Path p : w.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
        if (!Files.isDirectory(src)) return;
        try (Stream<Path> w = Files.walk(src)) {
            for (Path p : w.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String name = p.getFileName().toString().replaceAll("\\.(kt|java)$", "");
                boolean isTest = name.endsWith("Test") || name.endsWith("Tests");
                if (all || !isTest || globs.stream().anyMatch(name::matches)) {
                    Path t = out.resolve(src.relativize(p));
                    Files.createDirectories(t.getParent());
                    Files.copy(p, t);
                }
            }
        }
    }
}
