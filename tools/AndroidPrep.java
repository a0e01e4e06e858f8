// Single-file Java program (run as `java tools/AndroidPrep.java ...`, Java 11+; no dependencies).
// Called by exec-maven-plugin in the generate-sources phase. It
//  1. unpacks every AAR listed by maven-dependency-plugin:build-classpath (target/android-prep/aars-*.txt),
//  2. extracts each AAR's classes.jar and libs/*.jar into target/classes (main scopes) or
//     target/test-classes (test-only AARs), so that javac, kotlinc and surefire see them,
//  3. merges the AAR manifests' <application> children into the app manifest (simple merge),
//  4. runs aapt v1: R.java for the app + every library package (--extra-packages) and a resource APK,
//  5. writes com/android/tools/test_config.properties for Robolectric's binary resource mode,
//  6. un-shades the kotlin-android-extensions compiler plugin (org.jetbrains.kotlin.com.intellij -> com.intellij)
//     so that kotlin-maven-plugin (which runs the unshaded kotlin-compiler) can load it,
//  7. stages the app sources: src/main/java less the files named in the left-out list (one path a line),
//  8. slims the library R classes: each library R$type extends the app's R$type (same ids, one copy),
//  9. jetifies the pre-AndroidX AARs named by --jetify (artifact ids): their class files' android.support names are
//     rewritten to the AndroidX ones with the type map of the served jetifier (default.generated.config of jetifier-core).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AndroidPrep {
  /**
   * Namespace URI used to read and set android: attributes; it only matches because mergeManifest
   * builds its parsers namespace-aware.
   */
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  /**
   * Filled once by main from the --key=value arguments; required keys are read through opt, while
   * optional ones (jetify, own-packages, kae-in, kae-out) are read straight from the map.
   */
  static Map<String, String> opts = new HashMap<>();

  /**
   * Returns a required option or throws IllegalArgumentException naming the missing --key, so a
   * misconfigured plugin execution stops before any file is touched.
   */
  static String opt(String k) {
    String v = opts.get(k);
    if (v == null) throw new IllegalArgumentException("missing --" + k);
    return v;
  }

  public static void main(String[] args) throws Exception {
    long t0 = System.currentTimeMillis();
    for (String a : args) {
      // The key is the text between "--" and the first '=', and the value is all the rest, so
      // "--min-sdk=21" stores min-sdk -> "21" and a value may itself contain '='; an argument
      // without '=' makes substring throw, and a repeated key keeps its last value.
      if (!a.startsWith("--")) throw new IllegalArgumentException(a);
      int eq = a.indexOf('=');
      opts.put(a.substring(2, eq), a.substring(eq + 1));
    }
    Path build = Paths.get(opt("build"));
    Path prep = build.resolve("android-prep");
    Files.createDirectories(prep);
    Path classes = Paths.get(opt("classes"));
    Path testClasses = Paths.get(opt("test-classes"));

    // A missing or blank list file gives an empty list, so no AAR is unpacked and aapt sees only
    // the app's resources.
    List<Path> mainAars = readList(prep.resolve("aars-main.txt"));
    List<Path> allAars = readList(prep.resolve("aars-all.txt"));
    // Any AAR in aars-all that is not also in aars-main counts as test-only and goes to
    // test-classes.
    Set<Path> mainSet = new HashSet<>(mainAars);

    // 7: stage the sources the build takes
    stageSources(Paths.get(opt("src")), Paths.get(opt("left-out")), Paths.get(opt("staged")), Paths.get(opt("base")));

    // 1 + 2: unpack and explode
    List<Path> mainDirs = new ArrayList<>();
    Set<String> used = new HashSet<>();
    for (Path aar : allAars) {
      // uniqueName must run for every AAR here, because the ordering loop below finds the unpacked
      // directories only through nameCache.
      String name = uniqueName(aar, used);
      Path dir = prep.resolve("aars").resolve(name);
      unpackIfNeeded(aar, dir);
      boolean main = mainSet.contains(aar);
      Path dest = main ? classes : testClasses;
      // The marker name carries .main or .test, so an AAR that moves from one scope to the other
      // gets exploded again into the other destination.
      explodeIfNeeded(dir, dest, prep.resolve("markers").resolve(name + (main ? ".main" : ".test")), jetify(aar));
      if (main) mainDirs.add(dir);
    }
    // keep the main order as in aars-main.txt (resolution order: dependents before dependencies)
    List<Path> orderedMain = new ArrayList<>();
    for (Path aar : mainAars) {
      // mainDirs follows aars-all order, so each main AAR is matched back to its directory by
      // name; this order decides which -S/-A directory wins in aapt and which library's duplicate
      // component survives the merge.
      for (Path d : mainDirs) if (d.getFileName().toString().equals(nameCache.get(aar))) orderedMain.add(d);
    }

    // 3: manifest merge
    String pkg = opt("package");
    // mergeManifest fills libPackages with each library's package attribute, in orderedMain order
    // and without duplicates.
    Path mergedManifest = prep.resolve("AndroidManifest.xml");
    List<String> libPackages = new ArrayList<>();
    mergeManifest(Paths.get(opt("manifest")), orderedMain, mergedManifest, pkg, libPackages);

    // 4: aapt
    Path gen = Paths.get(opt("gen"));
    // gen is emptied first, so R.java files of libraries that are no longer on the classpath do
    // not linger.
    deleteTree(gen);
    Files.createDirectories(gen);
    Path apk = prep.resolve("resources.ap_");
    Path appAssets = Paths.get(opt("assets"));
    List<String> cmd = new ArrayList<>(List.of(opt("aapt"), "package", "-f", "-m", "--auto-add-overlay",
        "--no-version-vectors",
        "-M", mergedManifest.toString(),
        "-I", opt("framework"),
        "-J", gen.toString(),
        "-F", apk.toString(),
        "--min-sdk-version", opt("min-sdk"), "--target-sdk-version", opt("target-sdk")));
    Path appRes = Paths.get(opt("res"));
    // aapt v1 gives precedence to the first -S directory that defines a resource, so app resources
    // come first and override the libraries, and earlier libraries override later ones.
    if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
    for (Path d : orderedMain) {
      Path r = d.resolve("res");
      // hasFiles skips res and assets folders that hold only empty directories.
      if (Files.isDirectory(r) && hasFiles(r)) { cmd.add("-S"); cmd.add(r.toString()); }
    }
    if (Files.isDirectory(appAssets)) { cmd.add("-A"); cmd.add(appAssets.toString()); }
    for (Path d : orderedMain) {
      Path a = d.resolve("assets");
      if (Files.isDirectory(a) && hasFiles(a)) { cmd.add("-A"); cmd.add(a.toString()); }
    }
    // The LinkedHashSet keeps library order and drops repeats; own-packages is colon-separated
    // ("a.b:c.d" adds both), and the app package is removed because aapt already writes its R from
    // the manifest.
    LinkedHashSet<String> extra = new LinkedHashSet<>(libPackages);
    String own = opts.getOrDefault("own-packages", "");
    for (String o : own.split(":")) if (!o.isEmpty()) extra.add(o);
    extra.remove(pkg);
    if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extra)); }
    // Records the exact command, one argument per line, next to aapt's output.
    Files.write(prep.resolve("aapt-command.txt"), String.join("\n", cmd).getBytes(StandardCharsets.UTF_8));
    long ta = System.currentTimeMillis();
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // stderr is merged into stdout and read to the end before waitFor, so a full pipe buffer
    // cannot stall aapt.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    Files.write(prep.resolve("aapt-output.txt"), out.getBytes(StandardCharsets.UTF_8));
    // Counts only the lines that contain "warning", for the summary line; the full text is in
    // aapt-output.txt.
    long warnings = out.lines().filter(l -> l.contains("warning")).count();
    System.out.println("[android-prep] aapt exit " + rc + ", " + warnings + " warning lines (see "
        + prep.resolve("aapt-output.txt") + "), " + (System.currentTimeMillis() - ta) + " ms");
    if (rc != 0) {
      System.out.println(out);
      // On failure the whole output is printed and the JVM exits with aapt's code, so none of the
      // later steps run.
      System.exit(rc);
    }

    // 8: library R classes as subclasses of the app's R (the own packages keep their full R)
    slimLibraryR(gen, pkg, extra, new HashSet<>(Arrays.asList(own.split(":"))));

    // 5: Robolectric config (binary resources mode)
    Path assetsForRobolectric = Files.isDirectory(appAssets) ? appAssets : prep.resolve("empty-assets");
    Files.createDirectories(assetsForRobolectric);
    Properties tc = new Properties();
    tc.setProperty("android_merged_manifest", mergedManifest.toAbsolutePath().toString());
    tc.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
    tc.setProperty("android_merged_assets", assetsForRobolectric.toAbsolutePath().toString());
    tc.setProperty("android_custom_package", pkg);
    // Written under test-classes so that it is on the test classpath at the resource path
    // com/android/tools/test_config.properties.
    Path tcFile = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(tcFile.getParent());
    try (Writer w = Files.newBufferedWriter(tcFile)) { tc.store(w, "generated by tools/AndroidPrep.java"); }

    // 6: kotlin-android-extensions
    String kin = opts.get("kae-in"), kout = opts.get("kae-out");
    // Runs only when both kae-in and kae-out are given and the input jar exists; otherwise the
    // step is silently skipped.
    if (kin != null && kout != null && Files.exists(Paths.get(kin))) unshade(Paths.get(kin), Paths.get(kout));

    System.out.println("[android-prep] " + allAars.size() + " AARs (" + mainAars.size() + " main), "
        + extra.size() + " extra R packages, done in " + (System.currentTimeMillis() - t0) + " ms");
  }

  /**
   * Maps each AAR path to the directory name that uniqueName chose for it.
   */
  static Map<Path, String> nameCache = new HashMap<>();

  /**
   * Every left-out line is compared with the file's path relative to base, using '/' separators,
   * while blank lines and lines starting with '#' are ignored; with base as the project root, the
   * line "src/main/java/a/B.java" drops that file, and the copies keep their place relative to
   * src.
   */
  static void stageSources(Path src, Path leftOutFile, Path staged, Path base) throws IOException {
    Set<String> leftOut = new HashSet<>();
    if (Files.exists(leftOutFile)) {
      for (String l : Files.readAllLines(leftOutFile, StandardCharsets.UTF_8)) {
        l = l.trim();
        if (!l.isEmpty() && !l.startsWith("#")) leftOut.add(l);
      }
    }
    // staged is wiped first, so files deleted from src or newly left out vanish, and the
    // Files.copy calls below (which do not replace existing files) never meet an old copy.
    deleteTree(staged);
    List<Path> files;
    try (Stream<Path> s = Files.walk(src)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
    int n = 0;
    for (Path f : files) {
      if (leftOut.contains(base.relativize(f).toString().replace(File.separatorChar, '/'))) continue;
      Path out = staged.resolve(src.relativize(f));
      Files.createDirectories(out.getParent());
      Files.copy(f, out);
      n++;
    }
    System.out.println("[android-prep] staged " + n + " source files, " + leftOut.size() + " left out (" + leftOutFile.getFileName() + ")");
  }

  /**
   * Reads the app R.java, collects its nested type names (the words after "public static final
   * class"), makes those classes non-final, and writes for each non-own extra package an R whose
   * nested classes extend the app's; aapt gives all packages the same ids, so a reference such as
   * lib.R.string.x resolves to the field inherited from the app's R.string.
   */
  static void slimLibraryR(Path gen, String pkg, Set<String> extra, Set<String> own) throws IOException {
    Path appR = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    String r = new String(Files.readAllBytes(appR), StandardCharsets.UTF_8);
    List<String> types = new ArrayList<>();
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("public static final class (\\w+) \\{").matcher(r);
    while (m.find()) types.add(m.group(1));
    // The pattern needs "static", so the outer "public final class R {" is left alone and only the
    // nested classes lose final.
    Files.write(appR, r.replaceAll("public static final class (\\w+) \\{", "public static class $1 {").getBytes(StandardCharsets.UTF_8));
    for (String p : extra) {
      if (own.contains(p)) continue;
      StringBuilder b = new StringBuilder("package " + p + ";\n\npublic final class R {\n");
      // Every nested type of the app R gets a subclass, whether or not the library uses it.
      for (String t : types) b.append("  public static final class ").append(t).append(" extends ").append(pkg).append(".R.").append(t).append(" {}\n");
      b.append("}\n");
      Files.write(gen.resolve(p.replace('.', '/')).resolve("R.java"), b.toString().getBytes(StandardCharsets.UTF_8));
    }
  }

  /**
   * The file holds one line of entries joined by the platform path separator (':' on Unix, ';' on
   * Windows), as build-classpath writes them; entries are trimmed and blank ones dropped.
   */
  static List<Path> readList(Path f) throws IOException {
    if (!Files.exists(f)) return List.of();
    String s = new String(Files.readAllBytes(f), StandardCharsets.UTF_8).trim();
    if (s.isEmpty()) return List.of();
    return Arrays.stream(s.split(File.pathSeparator)).map(String::trim).filter(x -> !x.isEmpty())
        .map(Paths::get).collect(Collectors.toList());
  }

  // <artifactDir>_<file name>: e.g. core_core-1.6.0 and test_core-1.6.1 (files live in .../group/artifact/version/)
  static String uniqueName(Path aar, Set<String> used) {
    // The prefix is the directory two levels above the AAR's own folder, or "x" when the path is
    // too short; a name already taken gets '_' appended until it is free, so two AARs never share
    // a folder.
    String file = aar.getFileName().toString().replaceAll("\\.aar$", "");
    Path p = aar.getParent();
    String grp = (p != null && p.getParent() != null && p.getParent().getParent() != null)
        ? p.getParent().getParent().getFileName().toString() : "x";
    String n = grp + "_" + file;
    while (!used.add(n)) n = n + "_";
    nameCache.put(aar, n);
    return n;
  }

  static void unpackIfNeeded(Path aar, Path dir) throws IOException {
    Path stamp = dir.resolve(".stamp");
    // The stamp joins a fixed prefix with the absolute path, size and modification time; if any of
    // these changes, or the stamp is missing, the AAR is unpacked again from scratch.
    String want = "fix2|" + aar.toAbsolutePath() + "|" + Files.size(aar) + "|" + Files.getLastModifiedTime(aar).toMillis();
    if (Files.exists(stamp) && new String(Files.readAllBytes(stamp), StandardCharsets.UTF_8).equals(want)) return;
    deleteTree(dir);
    Files.createDirectories(dir);
    unzip(Files.newInputStream(aar), dir, n -> true);
    // The resource edits run on the fresh copy before the stamp is written, so they happen once
    // per unpack, and an interrupted unpack leaves no stamp and is redone on the next run.
    fixResForAaptV1(dir);
    Files.write(stamp, want.getBytes(StandardCharsets.UTF_8));
  }

  // AGP >= 3.x writes <id name="x"/> into library values.xml (lifecycle 2.3.x, savedstate 1.1.x: view_tree_* ids);
  // aapt v1 only knows <item type="id" name="x"/> ("Found tag id where item is expected").
  // Rewritten in the unpacked copy under target/, never in the AAR itself.
  static final java.util.regex.Pattern ID_TAG = java.util.regex.Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");

  static void fixResForAaptV1(Path aarDir) throws IOException {
    Path res = aarDir.resolve("res");
    if (!Files.isDirectory(res)) return;
    // aapt v1 does not resolve a forward @id/x to an id that a later element declares: make each one declare it
    List<Path> layouts;
    try (Stream<Path> s = Files.walk(res)) {
      // Matching on the parent folder name covers qualified folders such as layout-land and
      // values-v21.
      layouts = s.filter(p -> p.getParent().getFileName().toString().startsWith("layout") && p.toString().endsWith(".xml"))
          .collect(Collectors.toList());
    }
    for (Path x : layouts) {
      String t = new String(Files.readAllBytes(x), StandardCharsets.UTF_8);
      // Every reference "=\"@id/x\"" becomes "=\"@+id/x\"", so each attribute that names an id
      // also declares it; layout_below="@id/title", for example, becomes
      // layout_below="@+id/title".
      if (t.contains("=\"@id/")) Files.write(x, t.replace("=\"@id/", "=\"@+id/").getBytes(StandardCharsets.UTF_8));
    }
    List<Path> xmls;
    try (Stream<Path> s = Files.walk(res)) {
      xmls = s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml"))
          .collect(Collectors.toList());
    }
    for (Path x : xmls) {
      String t = new String(Files.readAllBytes(x), StandardCharsets.UTF_8);
      java.util.regex.Matcher m = ID_TAG.matcher(t);
      // Files without a match are not rewritten at all.
      if (!m.find()) continue;
      // For example <id name="view_tree_owner"/> becomes <item type="id" name="view_tree_owner"/>;
      // only self-closing tags whose single attribute is name match.
      String fixed = m.replaceAll("<item type=\"id\" name=\"$1\"/>");
      Files.write(x, fixed.getBytes(StandardCharsets.UTF_8));
      System.out.println("[android-prep] rewrote <id name=.../> -> <item type=\"id\" .../> in " + res.relativize(x) + " of " + aarDir.getFileName());
    }
  }

  /**
   * Null until the first jetified AAR; jetifyNames reads this field directly, so jetifierTypes()
   * must have run before it, as explodeIfNeeded ensures.
   */
  static Map<String, String> jetifierTypes;

  /**
   * Compares the name of the directory that holds the AAR's version folder with each
   * comma-separated entry of --jetify, exactly and case-sensitively.
   */
  static boolean jetify(Path aar) {
    String artifacts = opts.getOrDefault("jetify", "");
    return Arrays.asList(artifacts.split(",")).contains(aar.getParent().getParent().getFileName().toString());
  }

  // the "types" map of the served jetifier's generated config: "android/support/...": "androidx/..."
  static Map<String, String> jetifierTypes() throws IOException {
    // The map is built once per run and shared by all jetified AARs.
    if (jetifierTypes != null) return jetifierTypes;
    jetifierTypes = new HashMap<>();
    try (ZipInputStream z = new ZipInputStream(Files.newInputStream(Paths.get(opt("jetifier"))))) {
      ZipEntry e;
      while ((e = z.getNextEntry()) != null) {
        if (!e.getName().equals("default.generated.config")) continue;
        String text = new String(z.readAllBytes(), StandardCharsets.UTF_8);
        // Takes every quoted pair whose key starts with android/support/ anywhere in the config
        // text, mapping that slash-form name to its replacement.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"(android/support/[\\w/$]+)\"\\s*:\\s*\"([\\w/$]+)\"").matcher(text);
        while (m.find()) jetifierTypes.put(m.group(1), m.group(2));
      }
    }
    return jetifierTypes;
  }

  static final java.util.regex.Pattern SUPPORT_NAME = java.util.regex.Pattern.compile("android/support/[\\w/]+");

  static String jetifyNames(String s) {
    // Most constant-pool strings hold no support name, so they are returned unchanged without
    // running the regex.
    if (!s.contains("android/support/")) return s;
    java.util.regex.Matcher m = SUPPORT_NAME.matcher(s);
    StringBuffer b = new StringBuffer();
    while (m.find()) {
      String to = jetifierTypes.get(m.group());
      // Each matched name is looked up whole, and one that is missing from the map is kept as it
      // is; quoteReplacement is needed because class names may contain '$', which
      // appendReplacement would treat as a group reference.
      m.appendReplacement(b, java.util.regex.Matcher.quoteReplacement(to != null ? to : m.group()));
    }
    m.appendTail(b);
    return b.toString();
  }

  static void explodeIfNeeded(Path aarDir, Path dest, Path marker, boolean jetify) throws IOException {
    // A marker plus an existing destination means this AAR was already exploded there; the marker
    // is written only at the end, so a failed run is repeated.
    if (Files.exists(marker) && Files.isDirectory(dest)) return;
    Files.createDirectories(dest);
    List<Path> jars = new ArrayList<>();
    if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
    Path libs = aarDir.resolve("libs");
    if (Files.isDirectory(libs)) {
      try (Stream<Path> s = Files.list(libs)) {
        s.filter(x -> x.toString().endsWith(".jar")).sorted().forEach(jars::add);
      }
    }
    if (jetify) {
      jetifierTypes();
      for (Path j : jars) {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(j)))) {
          ZipEntry e;
          while ((e = z.getNextEntry()) != null) {
            // On the jetify path only class files are written to dest, after rewrite; resources
            // and META-INF entries of these jars are not copied.
            if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
            Path out = dest.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.write(out, rewriteClass(z.readAllBytes(), AndroidPrep::jetifyNames));
          }
        }
      }
      System.out.println("[android-prep] jetified " + aarDir.getFileName());
      // Clearing the list skips the plain unzip below, which would otherwise overwrite the
      // rewritten classes with the originals.
      jars.clear();
    }
    for (Path j : jars) {
      unzip(Files.newInputStream(j), dest, n -> {
        String u = n.toUpperCase(Locale.ROOT);
        // Upper-casing makes the checks case-insensitive; jar manifests, module-info classes and
        // signature files (.SF, .RSA, .DSA) are left out of the shared classes directory.
        if (u.equals("META-INF/MANIFEST.MF") || u.endsWith("MODULE-INFO.CLASS")) return false;
        if (u.startsWith("META-INF/") && (u.endsWith(".SF") || u.endsWith(".RSA") || u.endsWith(".DSA"))) return false;
        return true;
      });
    }
    Files.createDirectories(marker.getParent());
    // The marker's content is the destination path, but only the marker's existence is checked.
    Files.write(marker, dest.toString().getBytes(StandardCharsets.UTF_8));
  }

  interface NameFilter { boolean accept(String name); }

  /**
   * Entry names are resolved against the normalized absolute destination, and any entry that would
   * land outside it, such as "../x", aborts with an IOException; files overwrite existing ones.
   */
  static void unzip(InputStream in, Path dest, NameFilter f) throws IOException {
    Path root = dest.toAbsolutePath().normalize();
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(in))) {
      ZipEntry e;
      while ((e = z.getNextEntry()) != null) {
        String n = e.getName();
        if (!f.accept(n)) continue;
        Path out = root.resolve(n).normalize();
        if (!out.startsWith(root)) throw new IOException("bad zip entry " + n);
        if (e.isDirectory()) { Files.createDirectories(out); continue; }
        Files.createDirectories(out.getParent());
        Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static boolean hasFiles(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
  }

  /**
   * Reverse order puts children before their parents (a/b/c before a/b), so each directory is
   * already empty when it is deleted; a missing path does nothing.
   */
  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }

  // Simple manifest merge: app manifest + library <application> children and <uses-permission>s.
  static void mergeManifest(Path appManifest, List<Path> aarDirs, Path out, String pkg, List<String> libPackages)
      throws Exception {
    // Components are keyed "tag:qualified name"; the app's are registered first, so a library
    // duplicate is dropped, and among libraries the first in orderedMain wins.
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    Document app = dbf.newDocumentBuilder().parse(appManifest.toFile());
    Element appRoot = app.getDocumentElement();
    // Setting a missing package attribute gives aapt a package for the app's R.java.
    if (appRoot.getAttribute("package").isEmpty()) appRoot.setAttribute("package", pkg);
    Element appApplication = firstChild(appRoot, "application");
    Set<String> names = new HashSet<>();
    // Relative app names are qualified with the app package, so ".Main" and "com.app.Main" (with
    // package com.app) count as one component.
    if (appApplication != null) for (Element c : children(appApplication)) names.add(c.getTagName() + ":" + qualify(c.getAttributeNS(ANDROID_NS, "name"), pkg));
    Set<String> perms = new HashSet<>();
    // startsWith also collects uses-permission-sdk-23 names, while the library loop below imports
    // only plain uses-permission elements.
    for (Element c : children(appRoot)) if (c.getTagName().startsWith("uses-permission")) perms.add(c.getAttributeNS(ANDROID_NS, "name"));
    for (Path d : aarDirs) {
      Path m = d.resolve("AndroidManifest.xml");
      if (!Files.exists(m)) continue;
      // ${applicationId} placeholders are replaced with the app package before parsing, for
      // example in provider authorities.
      String text = new String(Files.readAllBytes(m), StandardCharsets.UTF_8).replace("${applicationId}", pkg);
      Document lib = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
      Element libRoot = lib.getDocumentElement();
      String libPkg = libRoot.getAttribute("package");
      if (!libPkg.isEmpty() && !libPackages.contains(libPkg)) libPackages.add(libPkg);
      for (Element c : children(libRoot)) {
        if (c.getTagName().equals("uses-permission")) {
          String n = c.getAttributeNS(ANDROID_NS, "name");
          // New permissions are inserted before <application>; if the app manifest has no
          // <application>, insertBefore with a null reference appends them at the end.
          if (perms.add(n)) appRoot.insertBefore(app.importNode(c, true), appApplication);
        }
      }
      Element libApp = firstChild(libRoot, "application");
      // Without an <application> on both sides the library's components are skipped, but its
      // permissions were already merged above.
      if (libApp == null || appApplication == null) continue;
      for (Element c : children(libApp)) {
        Element imp = (Element) app.importNode(c, true);
        String n = qualify(imp.getAttributeNS(ANDROID_NS, "name"), libPkg);
        // Relative names are made absolute against the library package before the merge, so with
        // package com.lib, ".SyncService" becomes "com.lib.SyncService" instead of resolving
        // against the app package.
        if (!n.isEmpty()) imp.setAttributeNS(ANDROID_NS, "android:name", n);
        // An element without a name gets the key "tag:", so only the first unnamed element of each
        // tag is kept.
        if (names.add(imp.getTagName() + ":" + n)) appApplication.appendChild(imp);
      }
    }
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.INDENT, "no");
    t.transform(new DOMSource(app), new StreamResult(out.toFile()));
  }

  /**
   * ".Foo" becomes pkg + ".Foo", "Foo" becomes pkg + ".Foo", a name that already contains a dot
   * stays as is, and null or empty gives "".
   */
  static String qualify(String n, String pkg) {
    if (n == null || n.isEmpty()) return "";
    if (n.startsWith(".")) return pkg + n;
    if (!n.contains(".")) return pkg + "." + n;
    return n;
  }

  static Element firstChild(Element e, String tag) {
    for (Element c : children(e)) if (c.getTagName().equals(tag)) return c;
    return null;
  }

  /**
   * Collects only element children, skipping text and comments, into a fresh list, so callers can
   * append to the document while they iterate.
   */
  static List<Element> children(Element e) {
    List<Element> l = new ArrayList<>();
    NodeList nl = e.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) if (nl.item(i) instanceof Element) l.add((Element) nl.item(i));
    return l;
  }

  // ---- un-shading of the kotlin-android-extensions compiler plugin (constant-pool rewrite) ----
  static void unshade(Path in, Path out) throws IOException {
    // Skipped when the output is newer than the input; writing to a .tmp sibling first means a
    // failed run never replaces an existing output jar.
    if (Files.exists(out) && Files.getLastModifiedTime(out).compareTo(Files.getLastModifiedTime(in)) > 0) return;
    Path tmp = out.resolveSibling(out.getFileName() + ".tmp");
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(in)));
         ZipOutputStream zo = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(tmp)))) {
      ZipEntry e;
      while ((e = z.getNextEntry()) != null) {
        byte[] b = z.readAllBytes();
        if (e.getName().endsWith(".class")) b = rewriteClass(b, AndroidPrep::replace);
        else if (e.getName().startsWith("META-INF/services/")) b = replace(new String(b, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
        // A fresh entry carries only the name, so the input entry's sizes, CRC and method (which
        // no longer fit the rewritten bytes) are not reused.
        ZipEntry o = new ZipEntry(e.getName());
        zo.putNextEntry(o);
        zo.write(b);
        zo.closeEntry();
      }
    }
    Files.move(tmp, out, StandardCopyOption.REPLACE_EXISTING);
  }

  static String replace(String s) {
    // The slash form covers internal names and descriptors in class files; the dot form covers
    // service files and string constants.
    return s.replace("org/jetbrains/kotlin/com/intellij/", "com/intellij/")
        .replace("org.jetbrains.kotlin.com.intellij.", "com.intellij.");
  }

  /**
   * Only the constant pool is edited: each UTF8 entry (tag 1) goes through replace and is written
   * with its new length, while every other entry is copied by its fixed size; the entry count
   * stays the same and the rest of the class refers to the pool by index, so it is copied
   * unchanged.
   */
  static byte[] rewriteClass(byte[] b, java.util.function.UnaryOperator<String> replace) throws IOException {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
    ByteArrayOutputStream bo = new ByteArrayOutputStream(b.length);
    DataOutputStream out = new DataOutputStream(bo);
    out.writeInt(in.readInt());      // magic
    out.writeShort(in.readUnsignedShort()); // minor
    out.writeShort(in.readUnsignedShort()); // major
    int n = in.readUnsignedShort();
    out.writeShort(n);
    // The pool count includes the unused slot 0, so entries run from 1 to n-1.
    for (int i = 1; i < n; i++) {
      int tag = in.readUnsignedByte();
      out.writeByte(tag);
      switch (tag) {
        case 1: {
          int len = in.readUnsignedShort();
          byte[] s = new byte[len];
          in.readFully(s);
          // ISO-8859-1 keeps the modified UTF-8 bytes of the class file unchanged, so only ASCII
          // names are altered.
          byte[] r = replace.apply(new String(s, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
          out.writeShort(r.length);
          out.write(r);
          break;
        }
        case 3: case 4: out.writeInt(in.readInt()); break;
        // Long and double constants take two pool slots, hence the extra i++.
        case 5: case 6: out.writeLong(in.readLong()); i++; break;
        // Class, string, method type, module and package entries hold a single 2-byte index.
        case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
        // Field, method and interface refs, name-and-type, dynamic and invokedynamic entries hold
        // two 2-byte values.
        case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
        // A method handle is a 1-byte kind followed by a 2-byte index.
        case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
        // An unknown tag means the size of the entry is unknown, so the walk cannot continue.
        default: throw new IOException("unknown constant pool tag " + tag);
      }
    }
    // Everything after the pool (access flags, fields, methods, attributes) is copied byte for
    // byte.
    in.transferTo(out);
    out.flush();
    return bo.toByteArray();
  }
}
