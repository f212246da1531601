/*
 * Sends output to and reads input from the process console, which is fetched once when the class
 * loads and then shared by every method. Text is written with an explicit flush, so it appears at
 * once. The password reader builds its cbstring one character at a time from the char array that
 * the console returns.
 */
import java.io.Console;

public class cbconsole {
    static Console console;

    // Static constructor
    static {
        console = System.console();
    }

    cbconsole() {}

    // Methods subroutines
    public static void print(cbstring text) {
        // Passing text as an argument to "%s" keeps any percent signs in it from being read as
        // format directives.
        console.printf("%s", text.val);
        console.flush();
    }

    public static void println(cbstring text) {
        print(text);
        // Always appends "\n" rather than the platform line separator.
        print(new cbstring("\n"));
    }

    public static cbstring readLine() {
        cbstring result = new cbstring();
        result.val = console.readLine();
        return result;
    }

    public static cbstring readPassword() {
        cbstring result = new cbstring();
        cbint i = new cbint();
        cbint s = new cbint();
        char[] r;

        r = console.readPassword();
        // s holds the number of characters typed, so the loop below visits indices 0 to s-1.
        s.val = r.length;

        cbint.set(i, new cbint(0));

        while (cbboolean.get(cbint.cmplt(i, s)))
        {
            result.val = result.val + r[i.val];
            cbint.inc(i);
        }

        return result;
    }

}
