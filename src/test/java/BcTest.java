/*
 * Runs the whole toolchain end to end. Each test copies bc/ into a fresh folder with
 * CbProcess.work and runs cb there on a .bcj source. It checks cb's printed report, then compiles
 * the generated Java with javaRun and compares what the program prints. The third test also checks
 * which library sources are rebuilt after one source's modification time changes.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import org.junit.jupiter.api.Test;

class BcTest {
    /**
     * The order matters in the third test: entries from index 5 on must appear as recompiled in
     * the report, and the five before must not.
     */
    static final String[] TYPES = {"boolean", "int", "long", "byte", "double", "string", "stringvector",
        "stringstack", "stringhashmap", "console", "conversions", "datetime", "textfile", "filedirectory",
        "inifile", "system", "lexical"};

    @Test
    void exampleCompilesAndRuns() throws Exception {
        Path dir = CbProcess.work();
        String out = CbProcess.cb(dir, "-directory-bc/", CbProcess.ROOT.resolve("examples/hello.bcj").toString());
        assertTrue(out.contains("*** COMPILATION REUSSIE ***"), out);
        assertEquals("Bonjour\n0 petit\n1 petit\n2 petit\n3 au carre = 9\n4 au carre = 16\n",
                CbProcess.javaRun(dir, null, "hello"));
    }

    @Test
    void execMethodRunsTheProgramsOwnProcedure() throws Exception {
        Path dir = CbProcess.work();
        String out = CbProcess.cbSource(dir, "reflexe",
                "proc bonjour()\n  println(\"appele\")\nend proc\ntry\n  execMethod(\"bonjour\")\ncatch\n"
                + "  println(exceptionToString())\nend catch\n");
        assertTrue(out.contains("*** COMPILATION REUSSIE ***"), out);
        assertEquals("appele\n", CbProcess.javaRun(dir, null, "reflexe"));
    }

    @Test
    void unchangedFilesAreReloadedAndATouchedTypeRecompilesTheLaterOnes() throws Exception {
        Path dir = CbProcess.work();
        String source = "string s\ns = \"ok\"\nprintln(s)\n";
        CbProcess.cbSource(dir, "deux", source);
        // This is a second run on an unchanged source. The report must hold no compilation line
        // and zero compiled lines, and still end in success.
        String out = CbProcess.cb(dir, "deux.bcj");
        assertFalse(out.contains("Compilation ....."), out);
        assertTrue(out.contains("Nombre de lignes compilees .................= 0"), out);
        assertTrue(out.contains("*** COMPILATION REUSSIE ***"), out);
        assertEquals("ok\n", CbProcess.javaRun(dir, null, "deux"));

        // Setting the string library source's time to now makes it newer. The loop then expects
        // string and each later type in TYPES to be rebuilt, boolean to double to be left alone,
        // and the program itself to be rebuilt.
        Files.setLastModifiedTime(dir.resolve("bc/fondamentaux/cbstring.bcj"), FileTime.fromMillis(System.currentTimeMillis()));
        out = CbProcess.cb(dir, "deux.bcj");
        for (int i = 0; i < TYPES.length; i++) {
            assertEquals(i >= 5, out.contains("= " + TYPES[i] + "=bc/fondamentaux/cb" + TYPES[i] + ".bcj"), out);
        }
        assertTrue(out.contains("= deux=deux.bcj"), out);
        assertTrue(out.contains("*** COMPILATION REUSSIE ***"), out);
    }
}
