/*
 * Checks cbtextfile and cbinifile against real files under CbProcess.tmp(). Each test writes a
 * file, reads it back and asserts the result, so the assertions fix the on-disk line format, the
 * ini parsing rules and the French error texts.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** Text files and ini files. */
class TextIniTest {
    /**
     * Takes any Object and uses its toString, so a Path or a concatenated name can be wrapped
     * directly.
     */
    static cbstring s(Object o) {
        return new cbstring(o.toString());
    }

    static String[] vals(cbstring[] t) {
        return Arrays.stream(t).map(c -> c.val).toArray(String[]::new);
    }

    @Test
    void writeAppendAndReadToTheEnd() throws Exception {
        cbstring name = s(CbProcess.tmp() + "/f.txt");
        cbtextfile t = new cbtextfile();
        cbtextfile.open(t, name, new cbint(1));
        cbtextfile.print(t, s("a"));
        cbtextfile.println(t, s("b"));
        cbtextfile.close(t);
        // Mode 2 must keep what mode 1 wrote: the read below expects print plus println to form
        // the single line ab, followed by the appended empty line and c.
        cbtextfile.open(t, name, new cbint(2));
        cbtextfile.println(t, s(""));
        cbtextfile.println(t, s("c"));
        cbtextfile.close(t);
        cbtextfile.open(t, name, new cbint(0));
        cbstring line = new cbstring();
        StringBuilder read = new StringBuilder();
        // readLine fills line in place and signals through its boolean result; after the last line
        // it returns false, and line is expected to be left empty.
        while (cbtextfile.readLine(t, line).val) {
            read.append('[').append(line.val).append(']');
        }
        cbtextfile.close(t);
        assertEquals("[ab][][c]", read.toString());
        assertEquals("", line.val);
        // The count of 3 includes the blank middle line.
        assertEquals(3, cbtextfile.getLineNumber(name).val);
    }

    @Test
    void wholeFileHelpers() throws Exception {
        cbstring name = s(CbProcess.tmp() + "/g.txt");
        cbtextfile.putFileArray(name, new cbstring[] {s("x"), s("y")});
        assertArrayEquals(new String[] {"x", "y"}, vals(cbtextfile.getFileArray(name)));
        // Windows line ends written here are expected back as bare newlines, and the final newline
        // is kept.
        cbtextfile.putFileString(name, s("l1\r\nl2\n"));
        assertEquals("l1\nl2\n", cbtextfile.getFileString(name).val);
    }

    @Test
    void errorMessages() throws Exception {
        cbtextfile t = new cbtextfile();
        // Mode 4 is rejected, yet the close message below still quotes 'z.txt', so the name stays
        // on t after the failed open.
        Exception e = assertThrows(Exception.class, () -> cbtextfile.open(t, s("z.txt"), new cbint(4)));
        assertEquals("Mode d'ouverture incorrect pour le fichier 'z.txt'", e.getMessage());
        e = assertThrows(Exception.class, () -> cbtextfile.close(t));
        assertEquals("'close' sur le fichier 'z.txt' non ouvert", e.getMessage());
        e = assertThrows(Exception.class, () -> cbtextfile.setTmp(s("  ")));
        assertEquals("Nom de repertoire temporaire vide", e.getMessage());
    }

    @Test
    void iniFiles() throws Exception {
        Path f = CbProcess.tmp().resolve("a.ini");
        // The text covers a // comment line, leading spaces, a value containing '=', a line
        // without '=', and key k in both sections.
        Files.writeString(f, "[un]\nk=1\n// k=commentaire\n  k=2=3\nautre=x\nsans egal\n[deux]\nk=4\n");
        cbinifile ini = new cbinifile();
        cbinifile.open(ini, s(f));
        assertArrayEquals(new String[] {"un", "deux"}, vals(cbinifile.getSections(ini)));
        assertArrayEquals(new String[] {"1", "2=3"}, vals(cbinifile.getWords(ini, s("un"), s("k"))));
        // An empty key returns every value of the section in file order; the line without '='
        // contributes nothing.
        assertArrayEquals(new String[] {"1", "2=3", "x"}, vals(cbinifile.getWords(ini, s("un"), s(""))));
        assertEquals("4", cbinifile.getFirstWord(ini, s("deux"), s("k")).val);
        // An absent key in an existing section yields the text "null", while an absent section
        // makes getFirstWord throw.
        assertEquals("null", cbinifile.getWord(ini, s("deux"), s("absent")).val);
        assertThrows(Exception.class, () -> cbinifile.getFirstWord(ini, s("trois"), s("k")));
        cbinifile.setFirstWord(ini, s("deux"), s("k"), s("5"));
        // setFirstWord writes straight to disk and changes only the k under [deux]; the reopened
        // copy below confirms it.
        assertTrue(Files.readString(f).endsWith("[deux]\nk=5\n"), Files.readString(f));
        assertTrue(Files.readString(f).contains("[un]\nk=1\n"));
        cbinifile again = new cbinifile();
        cbinifile.open(again, s(f));
        assertEquals("5", cbinifile.getWord(again, s("deux"), s("k")).val);
        assertFalse(cbinifile.getWord(again, s("un"), s("k")).val.equals("5"));
    }
}
