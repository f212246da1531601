//$markdown

//@doc {
//Definition of the long class 64 bits
//	}

public class cblong
{ 
/**
 * Wraps a 64-bit long so it can be passed and updated by reference. The static helpers read val
 * from their operands and build a new cblong or cbboolean for each result. The exception is set,
 * which overwrites an existing object's val in place.
 */
long val;

cblong(){ }
cblong(long val){ this.val = val; }
cblong(int val){ this.val = val; } 
static long get(cblong o){ 
	return o.val; 
}	
/**
 * Copies only the value, so o and a stay separate objects; later changes to a do not reach o.
 */
public static void set(cblong o, cblong a){ o.val=a.val; }
public static cbboolean cmplt(cblong a, cblong b){ cbboolean res = new cbboolean(); res.val=a.val<b.val; return res; }
public static cbboolean cmple(cblong a, cblong b){ cbboolean res = new cbboolean(); res.val=a.val<=b.val; return res; }
public static cbboolean cmpgt(cblong a, cblong b){ cbboolean res = new cbboolean(); res.val=a.val>b.val; return res; }
public static cbboolean cmpge(cblong a, cblong b){ cbboolean res = new cbboolean(); res.val=a.val>=b.val; return res; }
public static cbboolean cmpeq(cblong a, cblong b){ cbboolean res = new cbboolean(); res.val=a.val==b.val; return res; }
public static cbboolean cmpne(cblong a, cblong b){ cbboolean res = new cbboolean(); res.val=a.val!=b.val; return res; }
/**
 * Overflow wraps as Java long arithmetic does, e.g. Long.MAX_VALUE plus 1 gives Long.MIN_VALUE.
 */
public static cblong add(cblong a, cblong b){ cblong res = new cblong(); res.val=a.val+b.val; return res; }
public static cblong sub(cblong a, cblong b){ cblong res = new cblong(); res.val=a.val-b.val; return res; }
public static cblong mul(cblong a, cblong b){ cblong res = new cblong(); res.val=a.val*b.val; return res; }
/**
 * Truncates toward zero, so -7/2 gives -3; a zero divisor throws ArithmeticException, as does mod
 * below.
 */
public static cblong div(cblong a, cblong b){ cblong res = new cblong(); res.val=a.val/b.val; return res; }
/**
 * The result takes the dividend's sign: -7 mod 3 gives -1.
 */
public static cblong mod(cblong a, cblong b){ cblong res = new cblong(); res.val=a.val%b.val; return res; }
/**
 * Negating Long.MIN_VALUE overflows and returns Long.MIN_VALUE itself.
 */
public static cblong neg(cblong a){ cblong res = new cblong(); res.val=-a.val; return res; }
}
