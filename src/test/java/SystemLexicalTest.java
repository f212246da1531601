/*
 * Calls cbsystem and cblexical directly, and drives cbconsole through a compiled program run under
 * a pseudo-terminal. cbsystem keeps static state such as its arguments and lastException, so each
 * test sets that state before reading it. words builds each entry from getType, the word, then @
 * and getNum, so type letters and line numbers appear in one list.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** cbsystem, cblexical and cbconsole. */
class SystemLexicalTest {
    /**
     * Set by marquer, which is public and static so that cbsystem.execute can reach it through the
     * class name SystemLexicalTest.
     */
    static boolean marque;

    public static void marquer() {
        marque = true;
    }

    static cbstring s(String v) {
        return new cbstring(v);
    }

    @Test
    void argumentsExceptionsAndProperties() throws Exception {
        cbsystem.setArgs(new String[] {"a", "b"});
        assertEquals(2, cbsystem.argCount().val);
        assertEquals("b", cbsystem.argGet(new cbint(1)).val);
        // Indexes above or below the range give an empty string rather than an exception.
        assertEquals("", cbsystem.argGet(new cbint(2)).val);
        assertEquals("", cbsystem.argGet(new cbint(-1)).val);
        Exception e = assertThrows(Exception.class, () -> cbsystem.throwex(s("boum")));
        // throwex throws, and the test itself stores the exception in lastException for the two
        // readers. With no message, exceptionToMessage gives the text null.
        cbsystem.lastException = e;
        assertEquals("boum", cbsystem.exceptionToMessage().val);
        assertTrue(cbsystem.exceptionToString().val.startsWith("java.lang.Exception: boum"));
        cbsystem.lastException = new NullPointerException();
        assertEquals("null", cbsystem.exceptionToMessage().val);
        assertEquals("???", cbsystem.systemGetProperty(s("pas.de.propriete")).val);
        assertEquals(System.getProperty("user.name"), cbsystem.systemGetProperty(s("user.name")).val);
    }

    @Test
    void executeRunsAStaticMethodAndExecuterCmdWritesStdout() throws Exception {
        cbsystem.execute(s("SystemLexicalTest"), s("marquer"));
        assertTrue(marque);
        try {
            // The command's output lands in stdout.txt in the working folder. The second command
            // writes two raw bytes, which must be stored unchanged; finally removes both files.
            cbsystem.executerCmd(s("echo bonjour"));
            assertEquals("bonjour\n", Files.readString(Path.of("stdout.txt")));
            cbsystem.executerCmd(s("printf \\303\\251"));
            assertArrayEquals(new byte[] {(byte) 0xc3, (byte) 0xa9}, Files.readAllBytes(Path.of("stdout.txt")));
        } finally {
            Files.deleteIfExists(Path.of("stdout.txt"));
            Files.deleteIfExists(Path.of("stderr.txt"));
        }
    }

    static List<String> words(String text, boolean noComment) throws Exception {
        cblexical lex = new cblexical();
        cblexical.start(lex, s(text), new cbboolean(noComment));
        List<String> r = new ArrayList<>();
        // The loop ends at the first empty word.
        for (String w = cblexical.us(lex).val; !w.isEmpty(); w = cblexical.us(lex).val) {
            r.add(cblexical.getType(lex).val + w + "@" + cblexical.getNum(lex).val);
        }
        return r;
    }

    @Test
    void lexicalWords() throws Exception {
        // TRUE comes back lowercased with type B, both integer forms share type E, and the escaped
        // quote stays inside the literal.
        assertEquals(List.of("Iab_1@1", "Btrue@1", "E42@1", "E0x1F@1", "R3.14e-2@1", "L\"a\\\"b\"@1", "L'c'@1"),
                words("ab_1 TRUE 42 0x1F 3.14e-2 \"a\\\"b\" 'c'", true));
        // The longest match wins: >>>= and <<= each come out as one symbol, and (== splits into (
        // and ==.
        assertEquals(List.of("S<=@1", "S>>>=@1", "S&&@1", "S<<=@1", "S++@1", "S(@1", "S==@1"),
                words("<= >>>= && <<= ++ (==", true));
        assertEquals(List.of("Ia@1", "Ib@3", "Ic@4"), words("a /* x\n y */\nb // z\nc", true));
        // With noComment false, each comment is returned as a word with type letter / and numbered
        // with the line reached after it.
        assertEquals(List.of("Ia@1", "//* x\n y */@3", "Ib@3", "/// z@4", "Ic@4"), words("a /* x\n y */\nb // z\nc", false));
    }

    @Test
    void lexicalErrors() {
        Exception e = assertThrows(Exception.class, () -> words("a\n\"abc", true));
        assertTrue(e.getMessage().contains("notation de litteral non terminee"), e.getMessage());
        e = assertThrows(Exception.class, () -> words("/* abc", true));
        assertTrue(e.getMessage().contains("commentaire /* non termine"), e.getMessage());
        e = assertThrows(Exception.class, () -> words("\"a\\q\"", true));
        // An unknown escape fails with a message that starts with the line number.
        assertTrue(e.getMessage().startsWith("Erreur a la ligne :1"), e.getMessage());
    }

    @Test
    void consoleReadsAndPrints() throws Exception {
        Path dir = CbProcess.work();
        String out = CbProcess.cbSource(dir, "console",
                "string a, p\nprint(\"nom? \")\na = readLine()\np = readPassword()\nprintln(\"a=\" + a + \" p=\" + p)\n");
        assertTrue(out.contains("REUSSIE"), out);
        // The two input lines answer readLine and readPassword. The terminal output can hold more
        // than the program's prints, so only the prompt and the last line are checked.
        out = CbProcess.javaRun(dir, "Jean\nsecret\n", "console");
        assertTrue(out.contains("nom? ") && out.endsWith("a=Jean p=secret\n"), out);
    }
}
