import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import javax.tools.ToolProvider;

/**
 * Runs cb and the programs it generates as a user does: each one a separate process under a
 * pseudo-terminal (script), because cbconsole writes through System.console().
 */
class CbProcess {
    static final Path ROOT = Paths.get("").toAbsolutePath();
    static final String CLASSES = ROOT.resolve("target/classes").toString();
    static final String JAVA = Paths.get(System.getProperty("java.home"), "bin", "java").toString();

    /** Runs a command line in dir with input on its standard input; returns its output with \n line ends. */
    static String run(Path dir, String input, String command) throws Exception {
        // script -qec runs the command under a pseudo-terminal, so System.console() is available.
        // Its typescript goes to /dev/null.
        ProcessBuilder pb = new ProcessBuilder("script", "-qec", command, "/dev/null")
                .directory(dir.toFile()).redirectErrorStream(true);
        if (input == null) {
            // Without input, stdin is /dev/null, so any read sees end of file instead of waiting.
            pb.redirectInput(new File("/dev/null"));
        }
        Process p = pb.start();
        if (input != null) {
            OutputStream in = p.getOutputStream();
            in.write(input.getBytes(StandardCharsets.UTF_8));
            in.flush();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // This reads until the process closes its output. Only then does waitFor cap the wait at
        // 60 s, and destroyForcibly ends anything still running.
        p.getInputStream().transferTo(out);
        p.waitFor(60, TimeUnit.SECONDS);
        p.destroyForcibly();
        // The terminal ends lines with \r\n. Dropping \r leaves the \n endings the tests compare
        // against.
        return out.toString(StandardCharsets.UTF_8).replace("\r", "");
    }

    /** A new folder under target/, as a path relative to the project. */
    static Path tmp() throws Exception {
        Files.createDirectories(Paths.get("target"));
        // The path is relative to the project, so tests built on it also exercise relative paths.
        return Files.createTempDirectory(Paths.get("target"), "tmp");
    }

    /** A new folder under target/ holding a copy of bc/. */
    static Path work() throws Exception {
        Path dir = tmp().toAbsolutePath();
        Path bc = ROOT.resolve("bc");
        if (Files.isDirectory(bc)) {
            try (Stream<Path> files = Files.walk(bc)) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    // Files.walk lists a directory before its contents, starting with bc itself.
                    // Each folder is therefore created before its files are copied into it.
                    Files.copy(f, dir.resolve("bc").resolve(bc.relativize(f).toString()));
                }
            }
        }
        return dir;
    }

    /** Runs cb in dir with these arguments. */
    static String cb(Path dir, String... args) throws Exception {
        // The arguments are joined into one command line, which script passes to the shell.
        return run(dir, null, JAVA + " -cp " + CLASSES + " cb " + String.join(" ", args));
    }

    /** Writes name.bcj in dir and compiles it with cb; returns what cb printed. */
    static String cbSource(Path dir, String name, String source, String... options) throws Exception {
        Files.writeString(dir.resolve(name + ".bcj"), source);
        List<String> args = new ArrayList<>(List.of(options));
        args.add(name + ".bcj");
        return cb(dir, args.toArray(new String[0]));
    }

    /** Compiles the generated classes against target/classes and runs the first one; returns its output. */
    static String javaRun(Path dir, String input, String... classes) throws Exception {
        List<String> args = new ArrayList<>(List.of("-nowarn", "-cp", CLASSES, "-d", dir.toString()));
        for (String c : classes) {
            args.add(dir.resolve(c + ".java").toString());
        }
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // javac messages go into err. On failure they are reported together with the first
        // generated source.
        int rc = ToolProvider.getSystemJavaCompiler().run(null, err, err, args.toArray(new String[0]));
        if (rc != 0) {
            throw new AssertionError("javac: " + err + "\n" + Files.readString(dir.resolve(classes[0] + ".java")));
        }
        // "." is dir, because run starts the process in dir, so the freshly compiled classes are
        // on the classpath.
        return run(dir, input, JAVA + " -cp " + CLASSES + ":. " + classes[0]);
    }
}
