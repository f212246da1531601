/**
 * Wraps a mutable int so values can be updated through references: set and inc change their
 * argument in place, while arithmetic and bitwise methods build a new cbint and comparisons return
 * a new cbboolean. Operations follow plain Java int rules, so overflow wraps silently.
 */
public class cbint{
    int val;
    cbint(int value) {
        val = value;
    }
    static int get(cbint value) {
        return value.val;
    }
    cbint() { }
    /**
     * Copies the value, leaving the two objects separate, so later changes to source don't reach
     * target.
     */
    public static void set (cbint target,cbint source) { target.val = source.val; }
    public static cbboolean cmplt (cbint left,cbint right) {
        cbboolean result = new cbboolean();
        result.val = (left.val < right.val); 
        return result; 
    }
    public static cbboolean cmple (cbint left,cbint right) {
        cbboolean result = new cbboolean();
        result.val = (left.val <= right.val); 
        return result; 
    }
    public static cbboolean cmpgt (cbint left,cbint right) {
        cbboolean result = new cbboolean();
        result.val = (left.val > right.val); 
        return result; 
    }
    public static cbboolean cmpge (cbint left,cbint right) {
        cbboolean result = new cbboolean();
        result.val = (left.val >= right.val); 
        return result; 
    }
    public static cbboolean cmpeq (cbint left,cbint right) {
        cbboolean result = new cbboolean();
        result.val = (left.val == right.val); 
        return result; 
    }
    public static cbboolean cmpne (cbint left,cbint right) {
        cbboolean result = new cbboolean();
        result.val = (left.val != right.val); 
        return result; 
    }
    public static cbint add (cbint left,cbint right) {
        cbint result = new cbint();
        result.val = left.val + right.val; 
        return result; 
    }
    public static cbint sub (cbint left,cbint right) {
        cbint result = new cbint();
        result.val = left.val - right.val; 
        return result; 
    }
    public static cbint mul (cbint left,cbint right) {
        cbint result = new cbint();
        result.val = left.val * right.val; 
        return result; 
    }
    public static cbint div (cbint left,cbint right) {
        cbint result = new cbint();
        // Truncates toward zero, so -7/2 is -3; a zero right side throws ArithmeticException.
        result.val = left.val / right.val; 
        return result; 
    }
    public static cbint mod (cbint left,cbint right) {
        cbint result = new cbint();
        // The sign follows the left side: -7 % 3 is -1.
        result.val = left.val % right.val; 
        return result; 
    }
    public static cbint neg (cbint value) {
        cbint result = new cbint();
        result.val = -value.val; 
        return result; 
    }
    /**
     * Mutates the argument itself; loop counters in callers rely on this.
     */
    public static void inc (cbint value) { value.val++; }
    public static cbint abs (cbint value)
    {
	cbint result = new cbint();
	// Math.abs of Integer.MIN_VALUE is still negative.
	result.val = Math.abs(value.val);
	return result;
    }
    // Random integer between min and max, both inclusive
    public static cbint intRandom (cbint min,cbint max) {
	cbint result = new cbint();
	// Math.random is in [0,1), so for min 1 and max 6 the product lies in [0,6) and casts to 0..5,
	// giving 1..6.
	result.val = min.val + (int)(Math.random()*(max.val-min.val+1));
	return result;
    }
    public static cbint shl (cbint value,cbint shift) {
	cbint result = new cbint();
	// Java uses only the low five bits of the shift, so a shift of 33 acts as 1.
	result.val = value.val << shift.val;
	return result;
    }
    public static cbint orbin (cbint left,cbint right) {
	cbint result = new cbint();
	result.val = left.val | right.val;
	return result;
    }
    public static cbint andbin (cbint left,cbint right) {
	cbint result = new cbint();
	result.val = left.val & right.val;
	return result;
    }
}
