/**
 * Last-in-first-out stack of strings kept in a cbstringvector: push appends, pop reads and then
 * removes the last element, and raz clears the stack. On an empty stack pop computes index -1,
 * which the underlying Vector rejects by throwing.
 */
public class cbstringstack
{
	cbstringvector v;
	cbstringstack() { v = new cbstringvector(); }

	public static void raz(cbstringstack st)
	{
		cbstringvector.removeAll(st.v);
	}

	public static void push(cbstringstack st, cbstring s)
	{
		cbstringvector.add(st.v, s);
	}

	public static cbstring pop(cbstringstack st)
	{
		cbstring r = new cbstring();
		cbint index;

		index = new cbint();
		cbint.set(index,cbint.sub(cbstringvector.size(st.v), new cbint(1)));
		cbstring.set(r, cbstringvector.elementAt(st.v, index));
		cbstringvector.removeElementAt(st.v, index);
		return r;
	}

	public static cbboolean isEmpty(cbstringstack st)
	{
		return(cbint.cmpeq(cbstringvector.size(st.v), new cbint(0)));
	}
}
