/**
 * Wraps a double in a mutable box and provides static operations on it. Comparisons return a new
 * cbboolean, and arithmetic and the Math wrappers return a new cbdouble, so their operands are
 * left unchanged. set is the one method that overwrites an existing box. Expressions are built by
 * nesting these calls, and get unwraps a raw value only where one is needed, as abs does when it
 * tests the sign.
 */
public class cbdouble {
  /**
   * Package-private and mutable, so every reference to a box sees a change made through set or a
   * direct write.
   */
  double val;

  cbdouble(double a) {
    val = a;
  }

  static double get(cbdouble a) {
    return a.val;
  }

  /**
   * Leaves val at 0.0, which each operation overwrites before returning the box.
   */
  cbdouble() {
  }

  public static void set(cbdouble a, cbdouble b) {
    // Copies the value, not the reference, so a and b stay separate boxes and a later change to b
    // does not reach a.
    a.val = b.val;
  }

  public static cbboolean cmplt(cbdouble a, cbdouble b) {
    cbboolean result = new cbboolean();

    result.val = (a.val < b.val);

    return result;
  }

  public static cbboolean cmple(cbdouble a, cbdouble b) {
    cbboolean result = new cbboolean();

    result.val = (a.val <= b.val);

    return result;
  }

  public static cbboolean cmpgt(cbdouble a, cbdouble b) {
    cbboolean result = new cbboolean();

    result.val = (a.val > b.val);

    return result;
  }

  public static cbboolean cmpge(cbdouble a, cbdouble b) {
    cbboolean result = new cbboolean();

    result.val = (a.val >= b.val);

    return result;
  }

  public static cbboolean cmpeq(cbdouble a, cbdouble b) {
    cbboolean result = new cbboolean();

    // Compares raw doubles, so NaN is unequal to everything including itself, and 0.0 equals -0.0.
    result.val = (a.val == b.val);

    return result;
  }

  public static cbboolean cmpne(cbdouble a, cbdouble b) {
    cbboolean result = new cbboolean();

    result.val = (a.val != b.val);

    return result;
  }

  public static cbdouble add(cbdouble a, cbdouble b) {
    cbdouble result = new cbdouble();

    result.val = (a.val + b.val);

    return result;
  }

  public static cbdouble sub(cbdouble a, cbdouble b) {
    cbdouble result = new cbdouble();

    result.val = (a.val - b.val);

    return result;
  }

  public static cbdouble div(cbdouble a, cbdouble b) {
    cbdouble result = new cbdouble();

    // Floating division never throws: 1.0/0.0 gives Infinity and 0.0/0.0 gives NaN.
    result.val = (a.val / b.val);

    return result;
  }

  public static cbdouble mul(cbdouble a, cbdouble b) {
    cbdouble result = new cbdouble();

    result.val = (a.val * b.val);

    return result;
  }

  public static cbdouble neg(cbdouble a) {
    cbdouble result = new cbdouble();

    result.val = -a.val;

    return result;
  }

  /**
   * Returns the same box a when it is not negative, but a new box from neg otherwise, so a later
   * set on the result may also change a. For -0.0 the test -0.0 < 0.0 is false, so -0.0 comes back
   * unchanged, and NaN also fails the test and is returned as is.
   */
  public static cbdouble abs(cbdouble a) {

    if (cbboolean.get(cmplt(a, new cbdouble(0.0)))) {
      return (neg(a));
    }
    else {
      return a;
    }
  }

  public static cbdouble sin(cbdouble a) {
    cbdouble result = new cbdouble();

    result.val = Math.sin(a.val);

    return result;
  }

  public static cbdouble cos(cbdouble a) {
    cbdouble result = new cbdouble();

    result.val = Math.cos(a.val);

    return result;
  }

  public static cbdouble tan(cbdouble a) {
    cbdouble result = new cbdouble();

    result.val = Math.tan(a.val);

    return result;
  }

  public static cbdouble asin(cbdouble a) {
    cbdouble result = new cbdouble();

    result.val = Math.asin(a.val);

    return result;
  }

  public static cbdouble acos(cbdouble a) {
    cbdouble result = new cbdouble();

    result.val = Math.acos(a.val);

    return result;
  }

  public static cbdouble atan(cbdouble a) {
    cbdouble result = new cbdouble();

    result.val = Math.atan(a.val);

    return result;
  }

  public static cbdouble atan2(cbdouble a, cbdouble b) {
    cbdouble result = new cbdouble();

    // The first argument is the y coordinate and the second is x, as in Math.atan2; for example,
    // atan2(1, 0) gives pi/2.
    result.val = Math.atan2(a.val, b.val);

    return result;
  }

  public static cbdouble sinh(cbdouble a) {
    cbdouble result = new cbdouble();

    result.val = Math.sinh(a.val);

    return result;
  }

  public static cbdouble cosh(cbdouble a) {
    cbdouble result = new cbdouble();

    result.val = Math.cosh(a.val);

    return result;
  }

  public static cbdouble tanh(cbdouble a) {
    cbdouble result = new cbdouble();

    result.val = Math.tanh(a.val);

    return result;
  }

  public static cbdouble sqrt(cbdouble a) {
    cbdouble result = new cbdouble();

    result.val = Math.sqrt(a.val);

    return result;
  }

  public static cbdouble exp(cbdouble a) {
    cbdouble result = new cbdouble();

    result.val = Math.exp(a.val);

    return result;
  }

  public static cbdouble log(cbdouble a) {
    cbdouble result = new cbdouble();

    // Natural logarithm: log of 0 gives -Infinity and log of a negative value gives NaN.
    result.val = Math.log(a.val);

    return result;
  }

  public static cbdouble pow(cbdouble a, cbdouble b) {
    cbdouble result = new cbdouble();

    result.val = Math.pow(a.val, b.val);

    return result;
  }
}
