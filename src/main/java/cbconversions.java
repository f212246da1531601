/*
 * Converts values between the wrapper types and their text forms, and also covers hex encoding,
 * padding, word splitting, two-decimal rounding and pattern formatting. Decimal text uses a comma:
 * dtos writes one, and stod and arrondiString accept either a comma or a dot. stoi, stod and
 * arrondiString catch parse failures, store the exception in cbsystem.lastException and return a
 * default value, while htoi and stol let the exception propagate. fdtos layers its own 'A' and 'Z'
 * prefix flags, blank padding and sign placement on top of a DecimalFormat that uses the French
 * locale.
 */
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.StringTokenizer;

public class cbconversions {
    cbconversions() {}

    // Methods subroutines
    public static cbstring btos(cbboolean value) {
        cbstring result = new cbstring();
        // Java concatenation yields "true" or "false".
        result.val = "" + value.val;
        return result;
    }

    public static cbboolean stob(cbstring value) {
        // Gives true only when cbstring.cmpeq matches the literal "true".
        return cbstring.cmpeq(value, new cbstring("true"));
    }

    public static cbstring stringToHex(cbstring s) {
        cbstring result = new cbstring();
        char[] hexArray = "0123456789abcdef".toCharArray();
        // getBytes uses the platform default charset, and each byte becomes two lowercase hex
        // digits with the high nibble first. Masking with 0xFF maps negative bytes to 0..255. For
        // example, byte 0x4A gives v=74, 74>>>4=4 and 74&15=10, which is "4a".
        byte[] bytes = s.val.getBytes();

        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }

        result.val = new String(hexChars);

        return result;
    }

    public static cbstring hexToString(cbstring s) {
        cbstring result = new cbstring();
        cbint i = new cbint();
        cbint length = new cbint();
        
        cbstring.set(result, new cbstring(""));
        cbint.set(length, cbstring.size(s));
        cbint.set(i, new cbint(0));

        while (cbboolean.get(cbint.cmplt(i,length))) {
            // Each two-digit pair becomes one char with that code, for example "41" gives 65,
            // which is 'A'. i then advances by two.
            result.val += (char) Integer.parseInt(s.val.substring(i.val, i.val + 2), 16);
            cbint.set(i, cbint.add(i,new cbint(2)));
        }

        return result;

    }

    public static cbstring itos(cbint value) {
        cbstring result = new cbstring();
        result.val = "" + value.val;
        return result;
    }

    public static cbdouble ltod(cblong value) {
        cbdouble result = new cbdouble();
        // Widening a long to a double can lose precision once the magnitude passes 2^53.
        result.val = value.val;
        return result;
    }

    public static cbint htoi(cbstring s) {
        cbint result = new cbint();
        // Parses base 16 with no prefix. Bad text, or a value above "7fffffff", throws
        // NumberFormatException to the caller.
        result.val = Integer.parseInt(s.val, 16);
        return result;
    }

    public static cbstring itoh(cbint i) {
        cbstring result = new cbstring();
        // Negative values come out in two's complement, so -1 gives "ffffffff".
        result.val = Integer.toHexString(i.val);
        return result;
    }

    public static cbstring dtos(cbdouble value) {
        cbstring result = new cbstring();
        result.val = "" + value.val;
        // Java's double text has its dot swapped for a comma, so 3.5 gives "3,5" and 1.0E10 gives
        // "1,0E10".
        result = cbstring.replace(result, new cbstring("."), new cbstring(","));
        return result;
    }

    public static cbint bytoi(cbbyte value) {
        cbint result = new cbint();
        // The mask reads the byte as unsigned, so -1 gives 255.
        result.val = value.val & 0xff;
        return result;
    }

    public static cbstring ltos(cblong value) {
        cbstring result = new cbstring();
        result.val = "" + value.val;
        return result;
    }

    public static cblong stol(cbstring value) {
        cblong result = new cblong();
        // Unlike stoi, nothing is caught here, so bad input throws NumberFormatException.
        result.val = Long.parseLong(value.val);
        return result;
    }

    public static cblong itol(cbint value) {
        cblong result = new cblong();
        result.val = value.val;
        return result;
    }

    public static cbdouble itod(cbint value) {
        cbdouble result = new cbdouble();
        result.val = value.val;
        return result;
    }

    public static cbint stoi(cbstring value) {
        cbstring trimmed = new cbstring();
        cbint result = new cbint();
        // Trimming first lets " 42 " parse. On failure the exception is kept in
        // cbsystem.lastException and the result is 0, so "abc" and "0" both give 0.
        cbstring.set(trimmed, cbstring.trim(value));
        try {
            result.val = Integer.parseInt(trimmed.val);
        } catch (Exception _e) {
            cbsystem.lastException = _e;
            cbint.set(result, new cbint(0));
        }
        return result;
    }

    public static cbdouble stod(cbstring value) {
        cbstring normalized = new cbstring();
        cbdouble result = new cbdouble();
        cbstring.set(normalized,
                cbstring.replace(cbstring.trim(value), new cbstring(","), new cbstring(".")));
        try {
            result.val = Double.parseDouble(normalized.val);
        } catch (Exception _e) {
            cbsystem.lastException = _e;
            cbdouble.set(result, new cbdouble(0.0));
        }
        return result;
    }

    public static cbstring padIntLeft(cbint value, cbint width, cbstring pad) {
        cbstring result = new cbstring();
        cbstring.set(result, itos(value));
        // Prepends pad until the size reaches width: 7 with width 3 and pad "0" gives "007". Text
        // already at width or longer is returned as is.
        while (cbboolean.get(cbint.cmplt(cbstring.size(result), width))) {
            cbstring.set(result,
                cbstring.add(pad, result));
        }
        return result;
    }

    public static cbstring padIntZeroLeft(cbint value, cbint width) {
        return padIntLeft(value, width, new cbstring("0"));
    }

    public static cbstring[] getWords(cbstring t, cbstring d) {
        cbint i = new cbint();
        cbint j = new cbint();
        cbstring b = new cbstring();
        // Every character of d counts as a delimiter and empty tokens are skipped, so "a,,b" split
        // on "," gives two words.
        StringTokenizer st = new StringTokenizer(t.val, d.val);

        j.val = st.countTokens();

        // Each slot is filled with its own instance first, so the loop can copy values into it
        // with set.
        cbstring[] result = new cbstring[cbint.get(j)];
        for (int k=0; k<result.length; k++)
            result[k]=new cbstring();

        cbint.set(i, new cbint(0));
        while (cbboolean.get(cbint.cmplt(i, j))) {
            b.val = st.nextToken();
            // b is reused on every pass, so each slot gets its value through cbstring.set rather
            // than holding b itself.
            cbstring.set(result[cbint.get(i)], b);
            cbint.inc(i);
        }
        return result;
    }

    public static cbstring[] vtos(cbstringvector v) {
        cbint i = new cbint();
        cbint s = new cbint();
        cbint.set(s, cbstringvector.size(v));
        cbstring[] result = new cbstring[cbint.get(s)];
        for (int j=0; j<result.length; j++)
            result[j]=new cbstring();

        cbint.set(i, new cbint(0));
        while (cbboolean.get(cbint.cmplt(i, s))) {
            // Copies each element through cbstring.set into the slot created above.
            cbstring.set(result[cbint.get(i)], cbstringvector.elementAt(v, i));
            cbint.inc(i);
        }
        return result;
    }

    public static cbint dtoi(cbdouble d) {
        cbint result= new cbint();
        // The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
        result.val = (int) d.val;
        return result;
    }

    public static cbdouble arrondi(cbdouble d) {
        cbdouble result = new cbdouble();
        cbdouble.set(result, cbdouble.mul(d,new cbdouble(100.0)));
        // Scaling by 100 and taking floor(x+0.5) rounds to two decimals, with ties going toward
        // positive infinity. For example, 1.236 gives 123.6, floor(124.1) is 124, and the result
        // is 1.24.
        result.val = Math.floor(result.val+0.5);
        return cbdouble.div(result, new cbdouble(100.0));
    }

    public static cbstring arrondiString(cbstring s) {
        cbstring normalized = new cbstring();
        cbdouble v = new cbdouble();
        try {
            cbstring.set(normalized,
                    cbstring.replace(cbstring.trim(s), new cbstring(","), new cbstring(".")));
            v.val = Double.parseDouble(normalized.val);
            // The rounded value comes back in dtos form with a comma. On any failure the same s
            // object is returned.
            return dtos(arrondi(v));
        }
        catch (Exception _e) {
            cbsystem.lastException = _e;
            return s;
        }
    }

    public static cbstring fdtos(cbstring s, cbdouble d1) {
        cbstring c = new cbstring();
        cbstring s2 = new cbstring();
        cbstring s3 = new cbstring();
        cbstring f = new cbstring();
        cbint i = new cbint();
        cbint j = new cbint();
        cbint m = new cbint();
        cbdouble d = new cbdouble();
        cbboolean zero = new cbboolean();
        cbboolean isNeg = new cbboolean();
        cbboolean firstZero = new cbboolean();

        // A leading 'A' sends the value through arrondi first, because the formatter below
        // truncates. cbstring.right(s, 1) then gives the pattern used from here on.
        if (cbboolean.get(cbstring.startsWith(s, new cbstring("A"))))
        {
            cbdouble.set(d,arrondi(d1));
            cbstring.set(s2,cbstring.right(s, new cbint(1)));
        }
        else
        {
            cbdouble.set(d, d1);
            cbstring.set(s2,s);
        }

        if (cbboolean.get(cbstring.startsWith(s2, new cbstring("Z"))))
        {
            cbboolean.set(zero, new cbboolean(true));
            cbstring.set(s2,cbstring.right(s2, new cbint(1)));
            // With the 'Z' flag, j is the last position treated as the integer part: the index of
            // '.' minus 1, or the last index when there is no dot. For example, "000.00" gives
            // j=2. These positions are then applied to the formatted output f.
            cbint.set(i, cbstring.indexOf(s2, new cbstring(".")));
            if (cbboolean.get(cbint.cmpne(i, cbint.neg(new cbint(1)))))
                cbint.set(j, cbint.sub(i, new cbint(1)));
            else
                cbint.set(j, cbint.sub(cbstring.size(s2), new cbint(1)));
        }
        else
            cbboolean.set(zero, new cbboolean(false));

        cbstring.set(s2, cbstring.replace(s2, new cbstring("%"), new cbstring("!")));
        // Each '%' is turned into a quoted '%' so DecimalFormat prints it literally instead of
        // multiplying by 100. Because the route goes through '!', any '!' already in the pattern
        // is quoted as '%' as well.
        cbstring.set(s2, cbstring.replace(s2, new cbstring("!"), new cbstring("'%'")));

        DecimalFormat df = (DecimalFormat)NumberFormat.getNumberInstance(new Locale("fr", "FR"));
        df.applyPattern(s2.val);
        // RoundingMode.DOWN drops extra digits toward zero, so 1.239 with "0.00" gives "1,23".
        // French locale symbols put a comma before the decimals.
        df.setRoundingMode(RoundingMode.DOWN);
        f.val = df.format(d.val);

        // A minus sign is swapped for a blank so the zero pass works on digits only; the minus is
        // put back further down.
        cbboolean.set(isNeg, cbstring.cmpeq(cbstring.charAt(f, new cbint(0)) , new cbstring("-")));
        if (cbboolean.get(isNeg))
            cbstring.set(f, cbstring.add(new cbstring(" "), cbstring.right(f, new cbint(1))));

        // Deal with zeros to the left
        if (cbboolean.get(zero))
        {
            // Zeros in positions 0..j turn into blanks until the first other digit appears, and a
            // blank does not end this phase. With "Z000.00", 5.5 formats as "005,50" and becomes "
            // 5,50".
            cbboolean.set(firstZero, new cbboolean(true));
            cbstring.set(s3, new cbstring(""));
            cbint.set(m, cbstring.size(f));
            cbint.set(i, new cbint(0));
            while (cbboolean.get(cbint.cmplt(i, m)))
            {
                cbstring.set(c, cbstring.charAt(f, i));
                if (cbboolean.get(cbint.cmple(i, j)))
                {
                    if (cbboolean.get(cbboolean.and(cbstring.cmpeq(cbstring.charAt(f, i) , new cbstring("0")), firstZero)))
                        cbstring.set(s3, cbstring.add(s3, new cbstring(" ")));
                    else
                    {
                        if (cbboolean.get(cbstring.isDigit(cbstring.charAt(f, i))))
                            cbboolean.set(firstZero, new cbboolean(false));
                        cbstring.set(s3, cbstring.add(s3, c));
                    }
                }
                else
                    cbstring.set(s3, cbstring.add(s3, c));
                cbint.inc(i);
            }
            cbstring.set(f,s3);
        }

        // Deal with minus
        if (cbboolean.get(isNeg))
        {
            // The minus goes next to the last blank, just ahead of the digits, so it sits directly
            // before the number instead of at the far left.
            cbint.set(m, cbstring.lastIndexOf(f, new cbstring(" ")));
            if (cbboolean.get(cbint.cmpeq(m, cbint.neg(new cbint(1)))))
                cbstring.set(f,cbstring.add(new cbstring("-"), f));
            else if (cbboolean.get(cbint.cmpeq(m, new cbint(0))))
                cbstring.set(f,cbstring.add(new cbstring("-"), cbstring.right(f, cbint.add(m, new cbint(1)))));
            else
                cbstring.set(f,
                        cbstring.add(cbstring.add(cbstring.left(f, cbint.sub(m, new cbint(1))), new cbstring("-")),
                                cbstring.right(f, cbint.add(m, new cbint(1)))));
        }

        // A value whose integer digits were all blanked, such as "   ,00", gets a zero back before
        // the comma.
        cbstring.set(f,cbstring.replace(f,new cbstring(" ,"),new cbstring("0,")));
        return f;
    }

    public static cbstring normeDouble(cbdouble d, cbint i) {
        cbstring s = new cbstring();
        // Formats with "0.00", then left-pads with blanks until the size reaches i.
        cbstring.set(s, fdtos(new cbstring("0.00"), d));
        while (cbboolean.get(cbint.cmplt(cbstring.size(s), i))) {
            cbstring.set(s, cbstring.add(new cbstring(" "),s));
        }
        cbstring.set(s,cbstring.replace(s,new cbstring("."),new cbstring(",")));
        return s;
    }

    public static cbstring formatDouble(cbdouble d, cbint i) {
        // Rounds half-up first so the truncating formatter keeps the correct cents.
        return normeDouble(arrondi(d), i);
    }

    public static cbint[] initIntArraySep(cbstring s, cbstring d) {
        cbint i = new cbint();
        cbint j = new cbint();
        // Each word goes through stoi, so a non-numeric word becomes 0 and sets lastException:
        // "4,a,6" gives 4, 0, 6.
        cbstring[] v1 = getWords(s, d);
        cbint.set(j, new cbint(v1.length));
        cbint[] v2 = new cbint[cbint.get(j)];
        for (int k=0; k<v2.length; k++)
            v2[k]=new cbint();

        cbint.set(i,new cbint(0));
        while (cbboolean.get(cbint.cmplt(i,j))) {
            cbint.set(v2[cbint.get(i)], stoi(v1[cbint.get(i)]));
            cbint.inc(i);
        }
        return v2;
    }

    public static cbint[] initIntArray(cbstring s) {
        // Splits on commas only.
        return initIntArraySep(s, new cbstring(","));
    }



}
