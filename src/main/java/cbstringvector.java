/*
 * Wraps a java.util.Vector of Strings and stores each holder's val, so later changes to a holder
 * do not reach the list, and elementAt returns a new holder. Indexes go straight to Vector, which
 * throws outside 0 to size-1. contains compares with String.equals.
 */
import java.util.Vector;

public class cbstringvector
{
	Vector<String> val;

	cbstringvector() { val = new Vector<String>(); }

	public static void add(cbstringvector v, cbstring s)
	{
		v.val.add(s.val);
	}

	public static cbint size(cbstringvector v)
	{
		cbint r = new cbint();

		r.val = v.val.size();
		return r;
	}

	public static void removeAll(cbstringvector v)
	{
		v.val.removeAllElements();
	}

	public static cbstring elementAt(cbstringvector v, cbint index)
	{
		cbstring r = new cbstring();

		r.val = v.val.elementAt(index.val);
		return r;
	}
	public static void removeElementAt(cbstringvector v, cbint index)
	{
		v.val.removeElementAt(index.val);
	}
	public static cbboolean contains(cbstringvector v, cbstring s)
	{
		cbboolean r = new cbboolean();

		r.val = v.val.contains(s.val);
		return r;
	}

	/**
	 * Replaces the element in place, so index must already exist.
	 */
	public static void update(cbstringvector v, cbint index, cbstring s)
	{
		v.val.setElementAt(s.val, index.val);
	}
}
