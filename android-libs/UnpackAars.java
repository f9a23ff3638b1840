import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/** Build helper, run by the JDK's source launcher: java UnpackAars.java AAR_DIR OUT_DIR RES_DIR.
 *  Extracts classes.jar and libs/*.jar of every AAR in AAR_DIR into OUT_DIR (first one wins), and each AAR's
 *  res/ and AndroidManifest.xml into RES_DIR/NAME/ for aapt. */
public class UnpackAars {
    public static void main(String[] args) throws IOException {
        Path aarDir = Paths.get(args[0]), out = Paths.get(args[1]), resOut = Paths.get(args[2]);
        Files.createDirectories(out);
        File[] aars = aarDir.toFile().listFiles((d, n) -> n.endsWith(".aar"));
        Arrays.sort(aars);
        int classes = 0;
        for (File aar : aars) {
            Path resDir = resOut.resolve(aar.getName().replaceAll("\\.aar$", ""));
            try (ZipFile zf = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(zf.entries())) {
                    String n = e.getName();
                    // androidx.core's res/ (TapTargetView's) repeats support-compat's and adds those that androidx.core's
                    // classes read (ViewCompat's ids); aapt refuses the two together (their enum attrs clash)
                    boolean res = n.startsWith("res/") && !aar.getName().startsWith("com.android.support.support-compat-");
                    if (!e.isDirectory() && (res || n.equals("AndroidManifest.xml"))) {
                        Path t = resDir.resolve(n).normalize();
                        Files.createDirectories(t.getParent());
                        try (InputStream in = zf.getInputStream(e)) {
                            Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
                        }
                        continue;
                    }
                    if (!(n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))) continue;
                    try (ZipInputStream in = new ZipInputStream(zf.getInputStream(e))) {
                        for (ZipEntry c; (c = in.getNextEntry()) != null; ) {
                            if (c.isDirectory() || c.getName().startsWith("META-INF/")) continue;
                            Path t = out.resolve(c.getName()).normalize();
                            if (!t.startsWith(out) || Files.exists(t)) continue;
                            Files.createDirectories(t.getParent());
                            Files.copy(in, t);
                            classes++;
                        }
                    }
                }
            }
        }
        System.out.println("UnpackAars: " + aars.length + " AARs, " + classes + " files -> " + out);
    }
}
