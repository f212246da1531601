/**
 * Holds a Java String in a mutable val field and offers static helpers that each read their
 * arguments' val and return a fresh cbstring, cbboolean or cbint holder without changing the
 * arguments. The exception is set, which copies the right holder's value into the left one.
 * Comparisons go through String.compareTo, so order is by UTF-16 code unit. The character tests
 * take one-character substrings and compare them against bounds, and they return true for an empty
 * string because their loop never runs. Index arguments go straight to String.substring, so values
 * outside the string throw StringIndexOutOfBoundsException.
 */
public class cbstring
{
	cbstring(String v)
	{
		val = v;
	}

   	static String get(cbstring r)
   	{
      	return r.val;
   	}

	cbstring() {}
	/**
	 * Starts as "" so a holder made by the no-argument constructor reads as empty rather than
	 * null.
	 */
	String val = "";
	/**
	 * Strings are immutable, so after the copy the two holders stay independent even though they
	 * share the same String object.
	 */
	public static void set(cbstring l, cbstring r) { l.val = r.val; }
	public static cbboolean cmplt(cbstring l, cbstring r)
	{ cbboolean t = new cbboolean(); t.val = l.val.compareTo(r.val) < 0; return t; }
	public static cbboolean cmple(cbstring l, cbstring r)
	{ cbboolean t = new cbboolean(); t.val = l.val.compareTo(r.val) <= 0; return t; }
	public static cbboolean cmpgt(cbstring l, cbstring r)
	{ cbboolean t = new cbboolean(); t.val = l.val.compareTo(r.val) > 0; return t; }
	public static cbboolean cmpge(cbstring l, cbstring r)
	{ cbboolean t = new cbboolean(); t.val = l.val.compareTo(r.val) >= 0; return t; }
	public static cbboolean cmpeq(cbstring l, cbstring r)
	{ cbboolean t = new cbboolean(); t.val = l.val.compareTo(r.val) == 0; return t; }
	public static cbboolean cmpne(cbstring l, cbstring r)
	{ cbboolean t = new cbboolean(); t.val = l.val.compareTo(r.val) != 0; return t; }
	public static cbstring add(cbstring l, cbstring r)
	{ cbstring t = new cbstring(); t.val = l.val + r.val; return t; }
	public static cbstring trim(cbstring l)
	{ cbstring t = new cbstring(); t.val = l.val.trim(); return t; }
	public static cbboolean startsWith(cbstring l, cbstring r)
	{ cbboolean t = new cbboolean(); t.val = l.val.startsWith(r.val); return t; }
	public static cbboolean endsWith(cbstring l, cbstring r)
	{ cbboolean t = new cbboolean(); t.val = l.val.endsWith(r.val); return t; }
	public static cbstring substring(cbstring l, cbint begin, cbint end)
	{ cbstring t = new cbstring(); t.val = l.val.substring(begin.val, end.val); return t; }
	/**
	 * Returns a one-character string rather than a char, and index must be below the length or
	 * substring throws.
	 */
	public static cbstring charAt(cbstring l, cbint index)
	{ cbstring t = new cbstring(); t.val = l.val.substring(index.val, index.val + 1); return t; }
	/**
	 * Keeps the text from begin to the end, for example right("hello", 2) gives "llo".
	 */
	public static cbstring right(cbstring s, cbint begin)
	{ cbstring t = new cbstring(); t.val = s.val.substring(begin.val); return t; }
	/**
	 * Keeps the first n characters, for example left("hello", 2) gives "he".
	 */
	public static cbstring left(cbstring s, cbint n)
	{ cbstring t = new cbstring(); t.val = s.val.substring(0, n.val); return t; }
	public static cbint size(cbstring l)
	{ cbint t = new cbint(); t.val = l.val.length(); return t; }
	/**
	 * Gives -1 when r is absent and 0 when r is empty.
	 */
	public static cbint indexOf(cbstring l, cbstring r)
	{ cbint t = new cbint(); t.val = l.val.indexOf(r.val); return t; }
	public static cbint lastIndexOf(cbstring l, cbstring r)
	{ cbint t = new cbint(); t.val = l.val.lastIndexOf(r.val); return t; }

	/**
	 * Replaces every occurrence of r in l with t. Each pass searches again just after the text
	 * put in, so t may contain r; an empty r is found nowhere and l comes back unchanged.
	 */
	public static cbstring replace(cbstring l, cbstring r, cbstring t)
	{
		cbstring res;
		cbint i;
		cbint l2;
		res = new cbstring();
		i = new cbint();
		l2 = new cbint();
		cbstring.set(res, l);
		cbint.set(l2, cbstring.size(r));
		cbint.set(i, cbstring.indexOf(res, r));
		// For an empty r, indexOf gives 0 and each pass would find it again, so i is forced to -1
		// to skip the loop.
		if (cbboolean.get(cbint.cmpeq(l2, new cbint(0))))
			cbint.set(i, cbint.neg(new cbint(1)));
		// each pass searches again just after the text put in
		while (cbboolean.get(cbint.cmpne(i, cbint.neg(new cbint(1)))))
		{
			// Rebuilds res as the part before i, then t, then the part after the matched r, for
			// example "aXbX" with r "X" and t "YY" becomes "aYYbX" when i is 1.
			cbstring.set(res,
				cbstring.add(
					cbstring.add(
						cbstring.substring(res, new cbint(0), i),
						t),
					cbstring.substring(res, cbint.add(i, l2), cbstring.size(res))));
			// Continuing that example, the search starts at 1 + 2 = 3 and finds the X at 4, giving
			// "aYYbYY". The next search starts at 6, returns -1, and the loop ends.
			cbint.set(i, new cbint(res.val.indexOf(r.val, cbint.get(cbint.add(i, cbstring.size(t))))));
		}
		return res;
	}

	public static cbstring toLowerCase(cbstring l)
	{ cbstring t = new cbstring(); t.val = l.val.toLowerCase(); return t; }
	public static cbstring toUpperCase(cbstring l)
	{ cbstring t = new cbstring(); t.val = l.val.toUpperCase(); return t; }

   public static cbboolean isDigit(cbstring s)
   {
      cbint i;
      cbint l;
      cbstring c;

      i = new cbint(); l = new cbint();
      c = new cbstring();

      cbint.set(l, cbstring.size(s));
      cbint.set(i, new cbint(0));
      while (cbboolean.get(cbint.cmplt(i, l)))
      {
         cbstring.set(c, cbstring.substring(s, i, cbint.add(i, new cbint(1))));
         // Comparing one-character strings compares their char codes, so only '0' through '9'
         // pass.
         if (cbboolean.get(cbboolean.or(cbstring.cmplt(c, new cbstring("0")),
            cbstring.cmpgt(c, new cbstring("9")))))
         {
            return new cbboolean(false);
         }
         cbint.inc(i);
      }
      return new cbboolean(true);
   }

   public static cbboolean isAscii(cbstring s)
   {
      cbint i;
      cbint l;
      cbstring c;

      i = new cbint(); l = new cbint();
      c = new cbstring();

      cbint.set(l, cbstring.size(s));
      cbint.set(i, new cbint(0));
      while (cbboolean.get(cbint.cmplt(i, l)))
      {
         cbstring.set(c, cbstring.substring(s, i, cbint.add(i, new cbint(1))));
         // Rejects only characters that sort below a space, meaning control characters; anything
         // at or above a space passes, including non-ASCII letters.
         if (cbboolean.get(cbstring.cmplt(c, new cbstring(" "))))
         {
            return new cbboolean(false);
         }
         cbint.inc(i);
      }
      return new cbboolean(true);
   }

   public static cbboolean isMinusLetter(cbstring s)
   {
      cbint i;
      cbint l;
      cbstring c;

      i = new cbint(); l = new cbint();
      c = new cbstring();

      cbint.set(l, cbstring.size(s));
      cbint.set(i, new cbint(0));
      while (cbboolean.get(cbint.cmplt(i, l)))
      {
         cbstring.set(c, cbstring.substring(s, i, cbint.add(i, new cbint(1))));
         // Only 'a' through 'z' pass, so accented lower-case letters fail.
         if (cbboolean.get(cbboolean.or(cbstring.cmplt(c, new cbstring("a")),
            cbstring.cmpgt(c, new cbstring("z")))))
         {
            return new cbboolean(false);
         }
         cbint.inc(i);
      }
      return new cbboolean(true);
   }

   public static cbboolean isMajusLetter(cbstring s)
   {
      cbint i;
      cbint l;
      cbstring c;

      i = new cbint(); l = new cbint();
      c = new cbstring();

      cbint.set(l, cbstring.size(s));
      cbint.set(i, new cbint(0));
      while (cbboolean.get(cbint.cmplt(i, l)))
      {
         cbstring.set(c, cbstring.substring(s, i, cbint.add(i, new cbint(1))));
         // Only 'A' through 'Z' pass.
         if (cbboolean.get(cbboolean.or(cbstring.cmplt(c, new cbstring("A")),
            cbstring.cmpgt(c, new cbstring("Z")))))
         {
            return new cbboolean(false);
         }
         cbint.inc(i);
      }
      return new cbboolean(true);
   }

   public static cbboolean isLetter(cbstring s)
   {
      cbint i;
      cbint l;
      cbstring c;

      i = new cbint(); l = new cbint();
      c = new cbstring();

      cbint.set(l, cbstring.size(s));
      cbint.set(i, new cbint(0));
      while (cbboolean.get(cbint.cmplt(i, l)))
      {
         cbstring.set(c, cbstring.substring(s, i, cbint.add(i, new cbint(1))));
         // A character fails only when both one-character tests return false, so the string passes
         // when every character is an unaccented Latin letter of either case.
         if (
               cbboolean.get(cbboolean.and(cbboolean.cmpeq(cbstring.isMinusLetter(c), new cbboolean(false)),
                  cbboolean.cmpeq(cbstring.isMajusLetter(c), new cbboolean(false)))))
         {
            return new cbboolean(false);
         }
         cbint.inc(i);
      }
      return new cbboolean(true);
   }

   public static cbstring deleteLastChar(cbstring s)
   {
      cbstring r;
      cbint size;

      r = new cbstring();

      size = new cbint();
      cbstring.set(r, s);
      cbint.set(size, cbstring.size(r));
      // The guard keeps left from getting -1 on an empty string, which would throw, so an empty
      // string comes back empty.
      if (cbboolean.get(cbint.cmpgt(size, new cbint(0))))
      {
         cbstring.set(r, cbstring.left(r, cbint.sub(size, new cbint(1))));
      }

      return r;
   }
}
