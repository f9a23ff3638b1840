import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/** Build helper, run by the JDK's source launcher:
 *  java Resources.java FRAMEWORK_APK MANIFEST RES_DIR ASSETS_DIR AAR_RES_DIR GEN_DIR OUT_APK TEST_CONFIG EXTRA_PACKAGES
 *  Compiles the app's res/ with every AAR's res/ through aapt into OUT_APK, writes R.java for the app, for
 *  EXTRA_PACKAGES (':'-separated) and for each AAR's package into GEN_DIR, and writes the test_config.properties
 *  through which Robolectric finds the manifest, the resources and the assets. */
public class Resources {
    public static void main(String[] a) throws Exception {
        Path manifest = abs(a[1]), res = abs(a[2]), assets = abs(a[3]), aarRes = abs(a[4]), gen = abs(a[5]),
                apk = abs(a[6]), testConfig = abs(a[7]);
        Set<String> packages = new LinkedHashSet<>(Arrays.asList(a[8].split(":")));
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", a[0], "-J", gen.toString(), "-F", apk.toString(), "-S", res.toString()));
        if (Files.isDirectory(assets)) cmd.addAll(Arrays.asList("-A", assets.toString()));
        File[] aars = aarRes.toFile().listFiles(File::isDirectory);
        Arrays.sort(aars);
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        for (File aar : aars) {
            Matcher m = pkg.matcher(new String(Files.readAllBytes(aar.toPath().resolve("AndroidManifest.xml")), "UTF-8"));
            if (m.find()) packages.add(m.group(1));
            if (new File(aar, "res").isDirectory()) cmd.addAll(Arrays.asList("-S", new File(aar, "res").getPath()));
        }
        cmd.addAll(Arrays.asList("--extra-packages", String.join(":", packages)));
        Files.createDirectories(gen);
        Files.createDirectories(apk.getParent());
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        Files.createDirectories(testConfig.getParent());
        Files.write(testConfig, Arrays.asList(
                "android_merged_manifest=" + manifest,
                "android_merged_resources=" + res,
                "android_merged_assets=" + assets,
                "android_resource_apk=" + apk,
                "android_custom_package=com.prinevo.sociali"));
        System.out.println("Resources: " + aars.length + " AARs, R for " + packages.size() + " packages -> " + gen);
    }

    static Path abs(String s) {
        return Paths.get(s).toAbsolutePath().normalize();
    }
}
