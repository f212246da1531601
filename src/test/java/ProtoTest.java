/*
 * Checks proto declarations, which let a program call a procedure and a function before their
 * bodies appear; the call compiles and prints 21 doubled. A body whose parameter type differs from
 * its prototype is reported as an error.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;

class ProtoTest {
    @Test
    void routinesCalledBeforeTheirBodies() throws Exception {
        Path dir = CbProcess.work();
        String out = CbProcess.cbSource(dir, "avant",
                "proto proc dire(string m)\n"
                + "proto func int double2(int x)\n"
                + "dire(itos(double2(21)))\n"
                + "proc dire(string m)\n  println(m)\nend proc\n"
                + "func int double2(int x)\n  return x + x\nend func\n");
        assertTrue(out.contains("*** COMPILATION REUSSIE ***"), out);
        assertEquals("42\n", CbProcess.javaRun(dir, null, "avant"));
    }

    @Test
    void bodyDifferingFromItsPrototypeIsReported() throws Exception {
        // The prototype takes a string, but the body takes an int.
        String out = CbProcess.cbSource(CbProcess.work(), "incoherent",
                "proto proc dire(string m)\nproc dire(int m)\nend proc\n");
        assertTrue(out.contains("ERREUR : Incoherence de parametres entre le prototype et la declaration"), out);
    }
}
