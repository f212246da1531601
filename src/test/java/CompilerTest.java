/*
 * Runs cb as a separate process on a fresh copy of bc/ for each scenario. It covers command-line
 * options, the layout of error reports and many error messages, and programs whose generated Java
 * is compiled and run. Two helpers share the work. compileAndRun requires the success banner
 * before running. error compiles into a throwaway folder under the fixed name faux and returns
 * cb's report.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import org.junit.jupiter.api.Test;

/** The compiler's jobs, each through the cb process on a copy of bc/. */
class CompilerTest {
    /**
     * Checking success first makes a failed compile show cb's whole report instead of a javac
     * error. others are extra generated classes compiled alongside; javaRun runs only the first
     * class, name.
     */
    static String compileAndRun(Path dir, String name, String source, String... others) throws Exception {
        String out = CbProcess.cbSource(dir, name, source);
        assertTrue(out.contains("*** COMPILATION REUSSIE ***"), out);
        String[] classes = new String[others.length + 1];
        classes[0] = name;
        System.arraycopy(others, 0, classes, 1, others.length);
        return CbProcess.javaRun(dir, null, classes);
    }

    /**
     * Each call gets its own work folder, so successive error sources in one test never see each
     * other's files. The source is always faux.bcj, which the report's Source line then names.
     */
    static String error(String source) throws Exception {
        return CbProcess.cbSource(CbProcess.work(), "faux", source);
    }

    @Test
    void mainFalseGivesAClassWithoutMain() throws Exception {
        Path dir = CbProcess.work();
        assertTrue(CbProcess.cbSource(dir, "sansmain", "int i\n", "-main-false").contains("REUSSIE"));
        String java = Files.readString(dir.resolve("sansmain.java"));
        assertTrue(java.contains("public class sansmain"), java);
        assertFalse(java.contains("void main("), java);
    }

    @Test
    void symPrintsTheSymbolTable() throws Exception {
        String out = CbProcess.cbSource(CbProcess.work(), "table", "int zz\n", "-sym");
        // The expected row is tab-separated and pins the column layout of the -sym listing for an
        // int declared in the program table.
        assertTrue(out.contains("\nzz\ttable\tcbint\t\t\tV\tS\tA\t0\t0\ttrue\tfalse\n"), out);
    }

    @Test
    void compileAllRecompilesUpToDateFiles() throws Exception {
        Path dir = CbProcess.work();
        CbProcess.cbSource(dir, "tout", "int i\n");
        // tout was already compiled by cbSource, so these compilation lines show that -compileall
        // rebuilds up-to-date library types and the program.
        String out = CbProcess.cb(dir, "-compileall", "tout.bcj");
        assertTrue(out.contains("Compilation ................................= boolean=bc/fondamentaux/cbboolean.bcj"), out);
        assertTrue(out.contains("Compilation ................................= tout=tout.bcj"), out);
    }

    @Test
    void directoryAndInifilePickTheIni() throws Exception {
        Path dir = CbProcess.work();
        // Moving bc/ and renaming its bcj.ini makes both options necessary. The first run passes
        // the directory without a trailing slash, and the report shows it with one. The second run
        // passes the slash itself. The third omits -inifile and must fail, because
        // ailleurs/bcj.ini no longer exists.
        Files.move(dir.resolve("bc"), dir.resolve("ailleurs"));
        Files.move(dir.resolve("ailleurs/bcj.ini"), dir.resolve("ailleurs/autre.ini"));
        String out = CbProcess.cbSource(dir, "ini", "int i\n", "-directory-ailleurs", "-inifile-autre.ini");
        assertTrue(out.contains("Repertoire du compilateur ..................= ailleurs/"), out);
        assertTrue(out.contains("REUSSIE"), out);
        assertTrue(CbProcess.cb(dir, "-directory-ailleurs/", "-inifile-autre.ini", "ini.bcj").contains("REUSSIE"));
        out = CbProcess.cb(dir, "-directory-ailleurs", "ini.bcj");
        assertTrue(out.contains("ERREUR : Fichier ailleurs/bcj.ini non trouve"), out);
    }

    @Test
    void smallSymbolTableIsFull() throws Exception {
        String out = CbProcess.cbSource(CbProcess.work(), "petit", "int i\n", "-symsize-20");
        assertTrue(out.contains("ERREUR : Table des symboles pleine"), out);
    }

    @Test
    void unknownOptionPrintsTheUsage() throws Exception {
        String out = CbProcess.cbSource(CbProcess.work(), "x", "int i\n", "-inconnue");
        assertTrue(out.contains("cb, usage:"), out);
        // The usage text appears with no compilation line, so an unknown option stops cb before it
        // compiles anything.
        assertFalse(out.contains("Compilation ....."), out);
    }

    @Test
    void errorReportShowsTheLinesBeforeAndWhere() throws Exception {
        String out = error("int i\nstring s\ns = i + 1\nprintln(s)\n");
        assertTrue(out.contains("0000001: int i\n0000002: string s\n0000003: s = i + 1\n0000004: println(s)\n"
                + "ERREUR : affectation : types incorrects\nSource : faux.bcj\nMot ...: println\nLigne .: 4\n"
                + "Nombre d'elements de la table des symboles .= "), out);
        // Only the start of the duration line is fixed, since the seconds vary from run to run.
        assertTrue(out.contains("Duree de compilation .......................= 0 minute(s) "), out);
        assertFalse(out.contains("REUSSIE"), out);
    }

    @Test
    void errorsOfDeclarationsAndCalls() throws Exception {
        // A routine declared with exception may be called only inside try, and this holds for
        // procedures and functions alike.
        assertTrue(error("proc f() exception\nend proc\nf()\n")
                .contains("ERREUR : L'appel de la procedure f doit etre dans une instruction try"));
        assertTrue(error("func int f() exception\n  return 1\nend func\nint i\ni = f()\n")
                .contains("ERREUR : L'appel de la fonction f doit etre dans une instruction try"));
        // The while block is never closed, so the missing end is reported when input runs out.
        assertTrue(error("int i\nwhile i < 2\n  i = i + 1\n").contains("ERREUR : Mot end attendu"));
        assertTrue(error("int i\nstring i\n").contains("ERREUR : Identificateur i deja declare"));
        assertTrue(error("int for\n").contains("ERREUR : Impossible de declarer l'identificateur for car c'est un mot-cle"));
        assertTrue(error("int string\n").contains("ERREUR : Interdit de declarer un objet avec le meme nom qu'un type"));
        assertTrue(error("proc p()\nend proc\nproc p()\nend proc\n").contains("ERREUR : Procedure deja definie"));
        assertTrue(error("int i\ni = itos(1, 2)\n").contains("ERREUR : Verifier les types des parametres lors de l'appel de la fonction itos"));
        assertTrue(error("int i\nif i\nend if\n").contains("ERREUR : Expression non booleenne apres if"));
        assertTrue(error("func int f()\n  return \"a\"\nend func\n").contains("ERREUR : Type d'expression incorrect apres return"));
        assertTrue(error("return\n").contains("ERREUR : Instruction return hors d'une procedure ou d'une fonction"));
        assertTrue(error("int i\ni = \"a\" * 2\n").contains("ERREUR : operateur * incorrect"));
        assertTrue(error("int[] t\nstring s\nt[s] = 1\n").contains("ERREUR : Expression d'entiers attendu apres ["));
        assertTrue(error("int i\ni = 1 )\n").contains("ERREUR : Erreur de syntaxe"));
        assertTrue(error("string s\ns = \"abc\n").contains("ERREUR : mot incorrect"));
    }

    @Test
    void declarationsArraysAndLengths() throws Exception {
        // length gives the first dimension and collength the second, so m, sized 2 by 4, prints 2
        // and 4. i is never assigned and prints 0.
        assertEquals("3 2 4 7x 0\n", compileAndRun(CbProcess.work(), "decl",
                "int i\nint[] t\nstring[][] m\ndim t[3]\ndim m[2][4]\nt[1] = 7\nm[1][2] = \"x\"\n"
                + "println(itos(length(t)) + \" \" + itos(length(m)) + \" \" + itos(collength(m)) + \" \" + itos(t[1]) + m[1][2] + \" \" + itos(i))\n"));
    }

    @Test
    void expressionsLiteralsAndPrecedence() throws Exception {
        // Traced: 2 + 3*4 - (1+1) * -2 = 2 + 12 + 4 = 18. Integer division gives 17/5 = 3 and 17%5
        // = 2, and 0xff is 255. 1.5*2.0 - 0.25 = 2.75, which dtos prints with a comma. In b, and
        // binds tighter than or, so false or true gives true.
        assertEquals("18 3 2 -18 255\n2,75\ntrue true false true false\n", compileAndRun(CbProcess.work(), "expr",
                "int i\ndouble d\nboolean b\ni = 2 + 3 * 4 - (1 + 1) * -2\n"
                + "println(itos(i) + \" \" + itos(17 / 5) + \" \" + itos(17 % 5) + \" \" + itos(-i) + \" \" + itos(0xff))\n"
                + "d = 1.5 * 2.0 - 0.25\nprintln(dtos(d))\n"
                + "b = 1 < 2 and 3 >= 4 or \"a\" != \"b\"\n"
                + "println(btos(b) + \" \" + btos(2 <= 2 and true) + \" \" + btos(1 > 2) + \" \" + btos(3 == 3) + \" \" + btos(false or 1 != 1))\n"));
    }

    @Test
    void controlStatements() throws Exception {
        // for i while i < 4 takes i from its initial 0 through 3, so s = 6. The while then
        // subtracts 4 twice to reach -2. The switch runs the first case that holds and default
        // otherwise. Since s is -2, not 0, the else branch prints.
        assertEquals("6\n-2\nzero\nun\nautre\nnon nul\n", compileAndRun(CbProcess.work(), "ctl",
                "int i, s\nfor i while i < 4\n  s = s + i\nend for\nprintln(itos(s))\n"
                + "while s > 0\n  s = s - 4\nend while\nprintln(itos(s))\ni = 0\n"
                + "while i < 3\n  switch\n  case i == 0\n    println(\"zero\")\n  case i == 1\n    println(\"un\")\n"
                + "  default\n    println(\"autre\")\n  end switch\n  i = i + 1\nend while\n"
                + "if s == 0\n  println(\"nul\")\nelse\n  println(\"non nul\")\nend if\n"));
    }

    @Test
    void routinesAndExceptions() throws Exception {
        Path dir = CbProcess.work();
        // Covers a bare return in a procedure, a function with a local, the static and public
        // modifiers, and throwex inside a procedure declared with exception. The line after the
        // throwing call in try is skipped, and catch reads the message.
        assertEquals("somme=5\nstatic x\npublic\nattrape boum\n", compileAndRun(dir, "rout",
                "proc montrer(string a, int b)\n  println(a + itos(b))\n  return\nend proc\n"
                + "func int somme(int a, int b)\n  int c\n  c = a + b\n  return c\nend func\n"
                + "proc static stat(string a)\n  println(\"static \" + a)\nend proc\n"
                + "func public string pub()\n  return \"public\"\nend func\n"
                + "proc lance(string m) exception\n  throwex(m)\nend proc\n"
                + "montrer(\"somme=\", somme(2, 3))\nstat(\"x\")\nprintln(pub())\n"
                + "try\n  lance(\"boum\")\n  println(\"jamais\")\ncatch\n  println(\"attrape \" + exceptionToMessage())\nend catch\n"));
        String java = Files.readString(dir.resolve("rout.java"));
        // The generated Java must declare stat as public static void and reach pub through the
        // class name.
        assertTrue(java.contains("public static void stat(") && java.contains("rout.pub()"), java);
    }

    @Test
    void javaBlocksImportAndInheritance() throws Exception {
        Path dir = CbProcess.work();
        // The java blocks put Java text into the generated class. The top-level one adds a field
        // and run, and those inside procedures add statements. s . val reads a string parameter's
        // text through its val field. this inside lancer is the program object, which implements
        // Runnable and so can be passed to afficher.
        assertEquals("[a, b]\n", compileAndRun(dir, "jv",
                "import java.util.ArrayList;\nimplements Runnable\n"
                + "java\nArrayList < String > liste = new ArrayList < String > ( ) ;\n"
                + "public void run ( ) { System . out . println ( liste ) ; }\nend java\n"
                + "proc ajouter(string s)\n  java\n  liste . add ( s . val ) ;\n  end java\nend proc\n"
                + "ajouter(\"a\")\najouter(\"b\")\njava\npublic static void afficher ( jv x ) { x . run ( ) ; }\nend java\n"
                + "proc lancer()\n  java\n  afficher ( this ) ;\n  end java\nend proc\nlancer()\n"));
        CbProcess.cbSource(dir, "ext", "extends Thread implements Runnable, Cloneable\n");
        // The expected header keeps two spaces before extends and none after the comma.
        assertTrue(Files.readString(dir.resolve("ext.java")).contains("public class ext  extends Thread implements Runnable,Cloneable"));
    }

    @Test
    void userTypeAttributes() throws Exception {
        Path dir = CbProcess.work();
        // point becomes a user type by writing its source into the copied bc/ and appending a type
        // line to bcj.ini; javaRun compiles it with the program. Traced: p.x is 4, so p.t has 4
        // cells, p.t[2] = 8 and k = 8 + 4 = 12.
        Files.writeString(dir.resolve("bc/point.bcj"), "int x\nint[] t\n");
        Files.writeString(dir.resolve("bc/bcj.ini"), "type=point:point.bcj\n", StandardOpenOption.APPEND);
        // The program's own t must not be taken for the attribute p.t.
        assertEquals("12\n", compileAndRun(dir, "utype",
                "point p\nint k\nstring t\np.x = 4\ndim p.t[p.x]\np.t[2] = p.x * 2\nk = p.t[2] + length(p.t)\nprintln(itos(k))\n",
                "point"));
    }
}
