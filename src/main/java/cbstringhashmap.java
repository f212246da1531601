/*
 * Wraps a HashMap from String to String and moves values in and out of cbstring holders by their
 * val. get never returns a holder with null in it. getKeys snapshots the key set into fresh
 * holders, and getHashmap builds key/value pairs from that snapshot.
 */
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class cbstringhashmap
{
	HashMap<String, String> val;

	cbstringhashmap() { val = new HashMap<String, String>(); }

	public static cbint size(cbstringhashmap s)
   	{
      	cbint r = new cbint();
      	r.val = s.val.size();
      	return(r);
   	}

	public static void removeAll(cbstringhashmap s)
	{
		s.val.clear();
	}

	public static cbstring get(cbstringhashmap s, cbstring key)
	{
		cbstring r = new cbstring();

		// A key stored with a null value also ends up here, since HashMap.get returns null for
		// both an absent key and a null value.
		r.val = s.val.get(key.val);
		// unknown keys read as "???"
		if (r.val == null)
		{
			r.val = "???";
		}
		return r;
	}

	public static void remove(cbstringhashmap s, cbstring key)
	{
		s.val.remove(key.val);
	}

	public static void put(cbstringhashmap s, cbstring key, cbstring s1)
	{
		s.val.put(key.val, s1.val);
	}

	/**
	 * value must be at least as long as key or indexing throws. When a key repeats, its last value
	 * wins.
	 */
	public static void putArray(cbstringhashmap s, cbstring[] key, cbstring[] value)
	{
    	cbint i = new cbint();
    	cbint l = new cbint();
    	cbint.set(l, new cbint(key.length));

    	cbint.set(i, new cbint(0));
    	while (cbboolean.get(cbint.cmplt(i, l)))
    	{
    		put(s, key[cbint.get(i)], value[cbint.get(i)]);
			cbint.inc(i);
        }
	}

	public static cbstring[] getKeys(cbstringhashmap s)
	{
		cbint i;
		cbint l;
		cbstring key = new cbstring();

      	Set<String> set = s.val.keySet();
      	Iterator<String> iterator = set.iterator();

		l = new cbint();
      	l.val = set.size();

		// Each slot gets its own holder before filling. The keys then arrive in HashMap iteration
		// order, which HashMap does not define.
		cbstring[] keys = new cbstring[cbint.get(l)];
      	for (int x = 0; x < keys.length; x++)
      	{
      		keys[x] = new cbstring();
      	}

		i = new cbint();
		cbint.set(i, new cbint(0));
		while (cbboolean.get(cbint.cmplt(i, l)))
		{
			key.val = iterator.next();
			cbstring.set(keys[cbint.get(i)], key);
			cbint.inc(i);
        }

      return(keys);
	}

   public static cbstring[][] getHashmap(cbstringhashmap s)
   {
		cbint i;
		cbint l;
      	cbstring key = new cbstring();
		cbstring[] keys = getKeys(s);

		l = new cbint(keys.length);
      	// Each row is a two-element pair, key at 0 and value at 1, and the value is read back
      	// through get.
      	cbstring[][] hash = new cbstring[cbint.get(l)][cbint.get(new cbint(2))];
      	for (int x = 0; x < hash.length; x++)
      	{
      		for (int y = 0; y < hash[0].length; y++)
      			hash[x][y] = new cbstring();
      	}

		i = new cbint();
		cbint.set(i, new cbint(0));
		while (cbboolean.get(cbint.cmplt(i, l)))
		{
			cbstring.set(key, keys[cbint.get(i)]);
         	cbstring.set(hash[cbint.get(i)][cbint.get(new cbint(0))], key);
         	cbstring.set(hash[cbint.get(i)][cbint.get(new cbint(1))], get(s, keys[cbint.get(i)]));
			cbint.inc(i);
        }
      return(hash);
   }
}
