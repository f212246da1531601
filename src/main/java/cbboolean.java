/**
 * Wraps one boolean in a mutable object so a value can be shared and updated through any reference
 * to it. Each operator builds a fresh result object, while set copies a value into an existing
 * target that every holder of that target then sees, and get unwraps it for plain Java conditions.
 */
public class cbboolean {
    // Class static methods
    static boolean get(cbboolean v) {
        return v.val;
    }

    // Class members
    boolean val;

    // Constructors
    cbboolean(boolean value) {
        val = value;
    }

    /**
     * Leaves val at the Java default of false.
     */
    cbboolean() {

    }

    // Methods operators
    public static void set(cbboolean target, cbboolean source) {
        target.val = source.val;
    }

    public static cbboolean and(cbboolean left, cbboolean right) {
        cbboolean result = new cbboolean();
        result.val = left.val && right.val;
        return result;
    }

    public static cbboolean or(cbboolean left, cbboolean right) {
        cbboolean result = new cbboolean();
        result.val = left.val || right.val;
        return result;
    }

    public static cbboolean cmpeq(cbboolean left, cbboolean right) {
        cbboolean result = new cbboolean();
        result.val = left.val == right.val;
        return result;
    }

    public static cbboolean cmpne(cbboolean left, cbboolean right) {
        cbboolean result = new cbboolean();
        result.val = left.val != right.val;
        return result;
    }

}
