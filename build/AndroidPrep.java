// Build step run by exec-maven-plugin: unpacks the AARs that Maven copied to target/aars (classes into
// target/classes, res into target/aar-res), rewrites the library res that Debian's aapt v1 rejects, runs
// aapt (target/resources.ap_ for Robolectric, R.java) and writes one R per imported R package that extends
// the app's R. Args: basedir targetdir framework-res.apk
import java.io.*;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AndroidPrep {
    /**
     * Package of the app's own R. aapt writes the real R there, and every generated library R
     * extends its nested classes.
     */
    static final String APP = "com.huawei.android.tips";

    /**
     * Works in two stamped phases. Unpacking and rewriting rerun only when the list of AAR paths
     * changes. aapt and R generation rerun only when that stamp or any watched file's path or
     * modification time changes, or when resources.ap_ is missing.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        String framework = args[2];
        Path aarDir = target.resolve("aars"), classes = target.resolve("classes"), resRoot = target.resolve("aar-res");
        // AARs whose file name starts with com.android.support get the key false and sort first,
        // then by file name. For example, com.android.support.appcompat.aar comes before
        // androidx.core.aar. Classes are unpacked in this order with REPLACE_EXISTING, so a later
        // non-support AAR overwrites a class file at the same path.
        List<Path> aars = list(aarDir).stream().filter(p -> p.toString().endsWith(".aar"))
                .sorted(Comparator.comparing((Path p) -> !p.getFileName().toString().startsWith("com.android.support"))
                        .thenComparing(p -> p.getFileName().toString()))
                .collect(Collectors.toList());
        Files.createDirectories(classes);
        // Only AAR paths are hashed, not their contents or times. The "v2" prefix is part of the
        // hashed text, so changing it yields a new stamp for the same AAR list.
        String aarStamp = hash("v2\n" + aars.stream().map(Path::toString).collect(Collectors.joining("\n")));
        Path aarStampFile = target.resolve("aar.stamp");
        // Maps each AAR's res directory to its manifest package. It is filled on every run, even
        // when unpacking is skipped, because the -S list and the generated R packages depend on
        // it.
        Map<Path, String> libPackages = new LinkedHashMap<>();
        // True when aar.stamp is absent or holds a different hash. The old unpacked res tree is
        // then deleted, so files from removed AARs do not stay behind.
        boolean aarsFresh = !aarStamp.equals(read(aarStampFile));
        if (aarsFresh) {
            deleteTree(resRoot);
        }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path res = resRoot.resolve(name);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                ZipEntry manifest = zip.getEntry("AndroidManifest.xml");
                if (manifest != null) {
                    String text = new String(zip.getInputStream(manifest).readAllBytes(), "UTF-8");
                    // Takes the first package attribute found by regex in the manifest text. An
                    // AAR without a manifest or package gets no entry, so its res is left out of
                    // the -S list and it gets no generated R.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(text);
                    if (m.find()) {
                        libPackages.put(res.resolve("res"), m.group(1));
                    }
                }
                // With an unchanged stamp, the res files unpacked earlier are reused and only the
                // package scan above runs.
                if (!aarsFresh) {
                    continue;
                }
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) {
                        continue;
                    }
                    // classes.jar and any jar under libs/ are merged flat into target/classes.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), classes);
                    } else if (n.startsWith("res/")) {
                        Path out = res.resolve(n);
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
        // The first -S wins in aapt: the support library's res go last, so the androidx layouts are kept.
        List<Path> libRes = libPackages.keySet().stream().filter(Files::isDirectory)
                .sorted(Comparator.comparing((Path p) -> p.getParent().getFileName().toString().startsWith("com.android.support")))
                .collect(Collectors.toList());
        // Runs only right after a fresh unpack, since it edits the unpacked library files in place
        // and those edits are kept by runs that reuse them.
        if (aarsFresh) {
            rewrite(base.resolve("src/main/res"), libRes);
        }
        // Written only after unpacking and rewriting finish. An exception midway leaves the old
        // stamp, so the next run redoes both.
        write(aarStampFile, aarStamp);

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path appRes = base.resolve("src/main/res"), assets = base.resolve("src/main/assets");
        // Seeded with the AAR stamp, so a changed AAR list also reruns aapt. Each regular file
        // under the watched paths then adds its path and modification time, sorted so the text is
        // stable between runs; an edit that keeps the time goes unseen.
        StringBuilder state = new StringBuilder(aarStamp);
        for (Path p : new Path[] {manifest, appRes, assets, base.resolve("src/main/java"), base.resolve("stubs"),
                base.resolve("src/test/java")}) {
            if (Files.exists(p)) {
                try (Stream<Path> s = Files.walk(p)) {
                    s.filter(Files::isRegularFile).sorted().forEach(f -> state.append(f).append(f.toFile().lastModified()));
                }
            }
        }
        String resStamp = hash(state.toString());
        Path resStampFile = target.resolve("res.stamp");
        Path gen = target.resolve("generated-sources/r");
        // Nothing watched changed and the package exists, so the R sources from the last run stay
        // in place.
        if (resStamp.equals(read(resStampFile)) && Files.exists(target.resolve("resources.ap_"))) {
            return;
        }
        // Cleared so that R files for packages no longer found are not left behind.
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m with -J writes R.java into directories named after the manifest package.
        // --auto-add-overlay accepts resources that only a later -S directory defines, and -F
        // writes the packaged resources to resources.ap_.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-crunch", "--version-code", "1", "--version-name", "1.0", "-M", manifest.toString(),
                "-I", framework, "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        // The app's res goes first, ahead of every library directory, so its definitions win.
        if (Files.isDirectory(appRes)) {
            cmd.add("-S");
            cmd.add(appRes.toString());
        }
        for (Path r : libRes) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // aapt's output goes to the build log. A non-zero exit throws before res.stamp is written,
        // so the next run retries.
        Process proc = new ProcessBuilder(cmd).inheritIO().start();
        if (proc.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        // Expects aapt's R under the APP package path, which holds only when the manifest package
        // equals APP.
        Path appR = gen.resolve(APP.replace('.', '/') + "/R.java");
        // Dropping final from the nested classes lets each generated library R extend them. This
        // is a plain text replace of aapt's exact spelling.
        String r = new String(Files.readAllBytes(appR), "UTF-8").replace("public static final class ", "public static class ");
        write(appR, r);
        List<String> nested = new ArrayList<>();
        // Nested class names, such as attr, id, layout or string, in the order they appear in the
        // rewritten R.
        Matcher m = Pattern.compile("public static class (\\w+)").matcher(r);
        while (m.find()) {
            nested.add(m.group(1));
        }
        // Library R packages come from AAR manifests plus R imports in the app, stub and test
        // sources, so an import of an R with no matching AAR still compiles. TreeSet sorts the
        // packages and drops duplicates.
        Set<String> packages = new TreeSet<>(libPackages.values());
        // Group 1 catches an import of x.y.R and group 2 one of x.y.R.Nested. For example, import
        // androidx.appcompat.R.styleable; yields androidx.appcompat once the greedy group backs
        // off to the last \.R\..
        Pattern imp = Pattern.compile("import\\s+([\\w.]+)\\.R\\s*;|import\\s+([\\w.]+)\\.R\\.\\w+\\s*;");
        for (Path p : new Path[] {base.resolve("src/main/java"), base.resolve("stubs"), base.resolve("src/test/java")}) {
            if (!Files.isDirectory(p)) {
                continue;
            }
            try (Stream<Path> s = Files.walk(p)) {
                for (Path f : s.filter(x -> x.toString().endsWith(".java")).collect(Collectors.toList())) {
                    Matcher im = imp.matcher(new String(Files.readAllBytes(f), "UTF-8"));
                    while (im.find()) {
                        packages.add(im.group(1) != null ? im.group(1) : im.group(2));
                    }
                }
            }
        }
        // Writing a subclass R for APP would overwrite the real R that aapt just produced.
        packages.remove(APP);
        for (String pkg : packages) {
            // Each library R gets one empty nested class per app nested class, extending it. A
            // field such as string.x named through the library R then resolves to the inherited
            // static field of the app's R.
            StringBuilder sb = new StringBuilder("package ").append(pkg).append(";\n\npublic final class R {\n");
            for (String n : nested) {
                sb.append("    public static final class ").append(n).append(" extends ").append(APP)
                        .append(".R.").append(n).append(" {\n    }\n");
            }
            sb.append("}\n");
            write(gen.resolve(pkg.replace('.', '/') + "/R.java"), sb.toString());
        }
        // Written last, so any exception above makes the next run redo this phase.
        write(resStampFile, resStamp);
    }

    /** Rewrites the unpacked library res that aapt v1 rejects (see BUILD.md). */
    static void rewrite(Path appRes, List<Path> libRes) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = f.newDocumentBuilder();
        // Names of non-android attrs already defined, shared across the app and all libraries. The
        // first definition seen in all's order is the one kept.
        Set<String> defined = new HashSet<>();
        List<Path> all = new ArrayList<>();
        if (Files.isDirectory(appRes)) {
            all.add(appRes);
        }
        all.addAll(libRes);
        // The app's res comes first, then the libraries in -S order. The app is scanned for
        // definitions, but only library files are written back.
        for (Path res : all) {
            // Reference comparison works because all holds the very Path object passed as appRes.
            boolean lib = res != appRes;
            Set<String> ids = new TreeSet<>();
            // Goes one level down, into type directories such as layout or values-v21 and then
            // their files; deeper directories are not visited.
            for (Path dir : list(res)) {
                String dn = dir.getFileName().toString();
                for (Path file : list(dir)) {
                    if (!file.toString().endsWith(".xml")) {
                        continue;
                    }
                    // Non-values XML is only scanned for @+id/ names. They are declared again as
                    // explicit id items in a generated values file.
                    if (!dn.startsWith("values")) {
                        Matcher m = Pattern.compile("@\\+id/(\\w+)").matcher(new String(Files.readAllBytes(file), "UTF-8"));
                        while (m.find()) {
                            ids.add(m.group(1));
                        }
                        continue;
                    }
                    Document doc = db.parse(file.toFile());
                    boolean changed = false;
                    Element root = doc.getDocumentElement();
                    // children returns a fresh list, so replacing or removing root's children
                    // inside the loop does not disturb the iteration.
                    for (Element e : children(root)) {
                        // An <id name="x"/> element becomes <item type="id" name="x"/> in the same
                        // place.
                        if (e.getTagName().equals("id")) {
                            Element item = doc.createElement("item");
                            item.setAttribute("type", "id");
                            item.setAttribute("name", e.getAttribute("name"));
                            root.replaceChild(item, e);
                            changed = true;
                        } else if (e.getTagName().equals("attr")) {
                            changed |= attr(e, defined, true, lib);
                        } else if (e.getTagName().equals("declare-styleable")) {
                            for (Element a : children(e)) {
                                if (a.getTagName().equals("attr")) {
                                    changed |= attr(a, defined, false, lib);
                                }
                            }
                        }
                    }
                    // App res edits stay in memory; only changed library files are serialized back
                    // over the original.
                    if (changed && lib) {
                        Transformer t = TransformerFactory.newInstance().newTransformer();
                        t.transform(new DOMSource(doc), new StreamResult(file.toFile()));
                    }
                }
            }
            // One zz_prep_ids.xml per library lists each id once, sorted. For example, @+id/title
            // in two layouts yields a single item.
            if (lib && !ids.isEmpty()) {
                StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
                ids.forEach(i -> sb.append("  <item type=\"id\" name=\"").append(i).append("\"/>\n"));
                write(res.resolve("values/zz_prep_ids.xml"), sb.append("</resources>\n").toString());
            }
        }
    }

    /**
     * Returns whether e changed, and only definitions count: an attr with a format or a child
     * element. android: attrs lose format but keep children. App definitions are always kept. Of a
     * name defined again in a library, a top-level attr is removed and one in a styleable becomes
     * a bare reference.
     */
    static boolean attr(Element e, Set<String> defined, boolean topLevel, boolean lib) {
        String name = e.getAttribute("name");
        boolean definition = e.hasAttribute("format") || !children(e).isEmpty();
        if (!definition) {
            return false;
        }
        if (name.startsWith("android:")) {
            e.removeAttribute("format");
            return true;
        }
        // add records the name on first sight and returns false, so that first definition stays.
        // For example, the app defines color, then a library's <attr name="color" format="color"/>
        // falls through to removal.
        if (defined.add(name) || !lib) {
            return false;
        }
        if (topLevel) {
            e.getParentNode().removeChild(e);
        } else {
            e.removeAttribute("format");
            while (e.getFirstChild() != null) {
                e.removeChild(e.getFirstChild());
            }
        }
        return true;
    }

    /**
     * Element children only, in document order, copied into a new list so the caller may edit the
     * DOM while looping. Text and comment nodes are skipped.
     */
    static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                out.add((Element) n);
            }
        }
        return out;
    }

    /**
     * Entry names resolve under classes as they stand, and existing files are replaced, so the
     * last jar unpacked wins on a shared path.
     */
    static void unjar(InputStream in, Path classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            // && binds tighter than ||, so the loop skips directories and META-INF entries but
            // keeps META-INF/services files.
            if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().startsWith("META-INF/services/")) {
                continue;
            }
            Path out = classes.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Returns sorted entries, or an empty list when dir is missing or not a directory, so callers
     * loop without checks.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return new ArrayList<>();
        }
        try (Stream<Path> s = Files.list(dir)) {
            return s.sorted().collect(Collectors.toList());
        }
    }

    /**
     * Reverse path order puts each directory after everything inside it, so files are deleted
     * before their directories.
     */
    static void deleteTree(Path p) throws IOException {
        if (Files.exists(p)) {
            try (Stream<Path> s = Files.walk(p)) {
                for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                    Files.delete(x);
                }
            }
        }
    }

    /**
     * A missing file reads as empty text.
     */
    static String read(Path p) throws IOException {
        return Files.exists(p) ? new String(Files.readAllBytes(p), "UTF-8") : "";
    }

    /**
     * Creates the parent directories first, then overwrites any existing file.
     */
    static void write(Path p, String s) throws IOException {
        Files.createDirectories(p.getParent());
        Files.write(p, s.getBytes("UTF-8"));
    }

    /**
     * Lowercase hex SHA-256 of the UTF-8 text, 64 characters, used only to compare run states.
     */
    static String hash(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
