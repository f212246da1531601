/**
 * Wraps one signed byte in a mutable object and gives it comparison and arithmetic operators.
 * Comparisons return a new cbboolean, and arithmetic returns a new cbbyte, so neither operand is
 * changed. Java widens both operands to int, computes the exact result, and the cast back to byte
 * keeps only the low eight bits, so results outside -128..127 wrap around. A no-argument instance
 * starts at 0, and set copies a value into an existing object.
 */
public class cbbyte {

    // Class static methods
    static byte get(cbbyte v) {
        return v.val;
    }

    // Class members
    byte val;

    // Constructors
    cbbyte(byte value) {
        val = value;
    }

    cbbyte() {

    }

    // Methods operators
    public static void set(cbbyte target, cbbyte source) {
        target.val = source.val;
    }

    /**
     * Comparisons are signed, so a byte holding bit pattern 0xFF counts as -1 and is less than 1.
     */
    public static cbboolean cmplt(cbbyte left, cbbyte right) {
        cbboolean result = new cbboolean();
        result.val = left.val < right.val;
        return result;
    }

    public static cbboolean cmple(cbbyte left, cbbyte right) {
        cbboolean result = new cbboolean();
        result.val = left.val <= right.val;
        return result;
    }

    public static cbboolean cmpgt(cbbyte left, cbbyte right) {
        cbboolean result = new cbboolean();
        result.val = left.val > right.val;
        return result;
    }

    public static cbboolean cmpge(cbbyte left, cbbyte right) {
        cbboolean result = new cbboolean();
        result.val = left.val >= right.val;
        return result;
    }

    public static cbboolean cmpeq(cbbyte left, cbbyte right) {
        cbboolean result = new cbboolean();
        result.val = left.val == right.val;
        return result;
    }

    public static cbboolean cmpne(cbbyte left, cbbyte right) {
        cbboolean result = new cbboolean();
        result.val = left.val != right.val;
        return result;
    }

    public static cbbyte add(cbbyte left, cbbyte right) {
        cbbyte result = new cbbyte();
        // The int sum is cut to eight bits: 100 + 100 = 200 becomes -56.
        result.val = (byte) (left.val + right.val);
        return result;
    }

    public static cbbyte sub(cbbyte left, cbbyte right) {
        cbbyte result = new cbbyte();
        result.val = (byte) (left.val - right.val);
        return result;
    }

    public static cbbyte mul(cbbyte left, cbbyte right) {
        cbbyte result = new cbbyte();
        // The product wraps the same way: 16 * 16 = 256 becomes 0.
        result.val = (byte) (left.val * right.val);
        return result;
    }

    public static cbbyte div(cbbyte left, cbbyte right) {
        cbbyte result = new cbbyte();
        // A zero divisor throws ArithmeticException, and -128 / -1 = 128 wraps back to -128.
        result.val = (byte) (left.val / right.val);
        return result;
    }

    public static cbbyte mod(cbbyte left, cbbyte right) {
        cbbyte result = new cbbyte();
        // The remainder takes the sign of the left operand, so -7 % 3 gives -1; a zero divisor
        // throws.
        result.val = (byte) (left.val % right.val);
        return result;
    }

    public static cbbyte neg(cbbyte value) {
        cbbyte result = new cbbyte();
        // Negating -128 gives 128, which wraps back to -128.
        result.val = (byte) (-value.val);
        return result;
    }

}
