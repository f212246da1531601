/*
 * Checks two operator rules through cb runs. In a chain such as i < j == k, == applies to the
 * boolean result of i < j. Comparing that with an int is refused, while comparing it with a
 * boolean compiles to nested calls and prints true. A missing attribute error names the class that
 * was searched.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import org.junit.jupiter.api.Test;

class OperatorTest {
    @Test
    void nextOperatorOfAChainIsResolvedOnTheResultSoFar() throws Exception {
        Path dir = CbProcess.work();
        String out = CbProcess.cbSource(dir, "chaine", "int i, j, k\nif i < j == k\nend if\n");
        assertTrue(out.contains("ERREUR : operateur == incorrect"), out);

        out = CbProcess.cbSource(dir, "chaine2",
                "int i, j\nboolean b, c\ni = 1\nj = 2\nc = true\nb = i < j == c\nprintln(btos(b))\n");
        assertTrue(out.contains("*** COMPILATION REUSSIE ***"), out);
        assertTrue(Files.readString(dir.resolve("chaine2.java")).contains("cbboolean.cmpeq(cbint.cmplt(i,j),c)"));
        assertEquals("true\n", CbProcess.javaRun(dir, null, "chaine2"));
    }

    @Test
    void missingAttributeNamesTheClassSearched() throws Exception {
        Path dir = CbProcess.work();
        Files.writeString(dir.resolve("bc/point.bcj"), "int x, y\n");
        // Registers point as a user type in the copied bcj.ini, so p.z is looked up in point.
        Files.writeString(dir.resolve("bc/bcj.ini"), "type=point:point.bcj\n", StandardOpenOption.APPEND);
        String out = CbProcess.cbSource(dir, "attribut", "point p\nint k\nk = p.z\n");
        assertTrue(out.contains("ERREUR : Attribut z non trouve dans la classe point\n"), out);
    }
}
