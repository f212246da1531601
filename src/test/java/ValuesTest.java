/*
 * Pins down the arithmetic, comparison and text rules of the cb value wrappers, the string
 * collections and cbconversions by asserting exact results for chosen inputs. Many assertions
 * probe edge cases: integer truncation, byte overflow, exact double comparison, comma decimal
 * separators and formatting patterns.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** Value types, strings, string collections and conversions. */
class ValuesTest {
    static cbstring s(String v) {
        return new cbstring(v);
    }

    static cbint i(int v) {
        return new cbint(v);
    }

    static String[] vals(cbstring[] t) {
        return Arrays.stream(t).map(c -> c.val).toArray(String[]::new);
    }

    @Test
    void booleans() {
        cbboolean t = new cbboolean(true), f = new cbboolean(false), x = new cbboolean();
        assertFalse(cbboolean.and(t, f).val);
        assertTrue(cbboolean.or(f, t).val);
        assertTrue(cbboolean.cmpeq(f, f).val);
        assertTrue(cbboolean.cmpne(t, f).val);
        cbboolean.set(x, t);
        assertTrue(x.val);
    }

    @Test
    void ints() {
        cbint a = i(-7), b = i(2);
        assertEquals(-5, cbint.add(a, b).val);
        assertEquals(-9, cbint.sub(a, b).val);
        assertEquals(-14, cbint.mul(a, b).val);
        // Division truncates toward zero and the remainder takes the dividend's sign: -7 / 2 gives
        // -3, and -7 mod 2 gives -1.
        assertEquals(-3, cbint.div(a, b).val);
        assertEquals(-1, cbint.mod(a, b).val);
        assertEquals(7, cbint.neg(a).val);
        assertEquals(7, cbint.abs(a).val);
        assertThrows(ArithmeticException.class, () -> cbint.div(a, i(0)));
        assertTrue(cbint.cmplt(a, b).val && cbint.cmple(b, b).val && cbint.cmpgt(b, a).val
                && cbint.cmpge(b, b).val && cbint.cmpeq(b, i(2)).val && cbint.cmpne(a, b).val);
        assertEquals(20, cbint.shl(i(5), i(2)).val);
        assertEquals(7, cbint.orbin(i(5), i(3)).val);
        assertEquals(1, cbint.andbin(i(5), i(3)).val);
        cbint.inc(b);
        assertEquals(3, b.val);
        // Fifty draws check that every result of intRandom lies between 1 and 3 inclusive.
        for (int k = 0; k < 50; k++) {
            int r = cbint.intRandom(i(1), i(3)).val;
            assertTrue(r >= 1 && r <= 3, "" + r);
        }
    }

    @Test
    void longsBytesAndDoubles() {
        // 5000000000 is beyond int range, so doubling it checks that cblong keeps 64-bit
        // arithmetic.
        cblong l = new cblong(5000000000L);
        assertEquals(10000000000L, cblong.add(l, l).val);
        assertEquals(2, cblong.mod(l, new cblong(3)).val);
        assertTrue(cblong.cmpgt(l, new cblong(1)).val);
        // Byte results wrap to 8 bits: 100 + 100 = 200 becomes -56, -128 - 1 becomes 127, 16 * 16
        // = 256 becomes 0, and negating -128 stays -128.
        assertEquals(-56, cbbyte.add(new cbbyte((byte) 100), new cbbyte((byte) 100)).val);
        assertEquals(127, cbbyte.sub(new cbbyte((byte) -128), new cbbyte((byte) 1)).val);
        assertEquals(0, cbbyte.mul(new cbbyte((byte) 16), new cbbyte((byte) 16)).val);
        assertEquals(-128, cbbyte.neg(new cbbyte((byte) -128)).val);
        cbdouble d = new cbdouble(2.0);
        assertEquals(4.0, cbdouble.pow(d, d).val);
        assertEquals(Math.sqrt(2.0), cbdouble.sqrt(d).val);
        assertEquals(2.0, cbdouble.abs(cbdouble.neg(d)).val);
        assertEquals(Math.PI / 4, cbdouble.atan2(new cbdouble(1), new cbdouble(1)).val, 1e-12);
        assertEquals(1.0, cbdouble.exp(cbdouble.log(new cbdouble(1))).val);
        // Division by zero gives infinity instead of throwing, and cmpeq compares exactly, so 0.1
        // + 0.2 does not equal 0.3.
        assertEquals(Double.POSITIVE_INFINITY, cbdouble.div(d, new cbdouble(0)).val);
        assertFalse(cbdouble.cmpeq(cbdouble.add(new cbdouble(0.1), new cbdouble(0.2)), new cbdouble(0.3)).val);
    }

    @Test
    void strings() {
        // Ordering is by character code, so Z (90) sorts before a (97).
        assertTrue(cbstring.cmplt(s("Z"), s("a")).val);
        // replace makes one left-to-right pass without rescanning inserted text, so X to XX in
        // aX-bX gives aXX-bXX; an empty pattern leaves the text unchanged.
        assertEquals("a-b-", cbstring.replace(s("aXbX"), s("X"), s("-")).val);
        assertEquals("a", cbstring.replace(s("aXYXY"), s("XY"), s("")).val);
        assertEquals("aXX-bXX", cbstring.replace(s("aX-bX"), s("X"), s("XX")).val);
        assertEquals("ab", cbstring.replace(s("ab"), s(""), s("-")).val);
        // The end index is exclusive: positions 1 to 3 of abcd give bc.
        assertEquals("bc", cbstring.substring(s("abcd"), i(1), i(3)).val);
        assertEquals("ab", cbstring.left(s("abcd"), i(2)).val);
        assertEquals("cd", cbstring.right(s("abcd"), i(2)).val);
        assertEquals("c", cbstring.charAt(s("abcd"), i(2)).val);
        assertEquals(3, cbstring.lastIndexOf(s("abab"), s("b")).val);
        assertTrue(cbstring.isDigit(s("0129")).val);
        assertFalse(cbstring.isDigit(s("1a")).val);
        assertTrue(cbstring.isLetter(s("abXY")).val);
        // An accented letter fails isLetter, and text mixing cases fails both the lowercase and
        // the uppercase checks.
        assertFalse(cbstring.isLetter(s("aé")).val);
        assertFalse(cbstring.isMinusLetter(s("aB")).val);
        assertFalse(cbstring.isMajusLetter(s("aB")).val);
        // A space and é pass isAscii while a tab fails it.
        assertTrue(cbstring.isAscii(s("a é")).val);
        assertFalse(cbstring.isAscii(s("a\tb")).val);
        assertEquals("ab", cbstring.deleteLastChar(s("abc")).val);
        // Removing the last character of empty text returns empty text rather than throwing.
        assertEquals("", cbstring.deleteLastChar(s("")).val);
    }

    @Test
    void stringCollections() {
        cbstringvector v = new cbstringvector();
        cbstringvector.add(v, s("a"));
        cbstringvector.add(v, s("b"));
        cbstringvector.update(v, i(0), s("c"));
        assertTrue(cbstringvector.contains(v, s("c")).val);
        // Removing index 0 shifts b down to index 0.
        cbstringvector.removeElementAt(v, i(0));
        assertEquals("b", cbstringvector.elementAt(v, i(0)).val);
        assertEquals(1, cbstringvector.size(v).val);

        cbstringstack st = new cbstringstack();
        cbstringstack.push(st, s("1"));
        cbstringstack.push(st, s("2"));
        assertEquals("2", cbstringstack.pop(st).val);
        assertEquals("1", cbstringstack.pop(st).val);
        assertTrue(cbstringstack.isEmpty(st).val);

        cbstringhashmap h = new cbstringhashmap();
        cbstringhashmap.putArray(h, new cbstring[] {s("k1"), s("k2")}, new cbstring[] {s("v1"), s("v2")});
        assertEquals("v2", cbstringhashmap.get(h, s("k2")).val);
        // A missing key yields the marker ??? rather than null.
        assertEquals("???", cbstringhashmap.get(h, s("absent")).val);
        cbstringhashmap.remove(h, s("k1"));
        cbstring[][] all = cbstringhashmap.getHashmap(h);
        assertEquals(1, all.length);
        assertEquals("k2", all[0][0].val);
        assertEquals("v2", all[0][1].val);
        cbstringhashmap.removeAll(h);
        assertEquals(0, cbstringhashmap.size(h).val);
    }

    @Test
    void conversions() {
        // stoi ignores surrounding spaces but returns 0, instead of throwing, when a non-digit is
        // present.
        assertEquals(0, cbconversions.stoi(s("12a")).val);
        assertEquals(12, cbconversions.stoi(s(" 12 ")).val);
        assertEquals(0.0, cbconversions.stod(s("x")).val);
        // Doubles use a comma as decimal separator both ways: 3,5 parses to 3.5 and 3.5 prints as
        // 3,5.
        assertEquals(3.5, cbconversions.stod(s("3,5")).val);
        assertEquals("3,5", cbconversions.dtos(new cbdouble(3.5)).val);
        // Each character becomes two hex digits of its code (A is 0x41, B is 0x42), and
        // hexToString reverses this.
        assertEquals("4142", cbconversions.stringToHex(s("AB")).val);
        assertEquals("AB", cbconversions.hexToString(s("4142")).val);
        assertEquals(255, cbconversions.htoi(s("ff")).val);
        assertEquals("ff", cbconversions.itoh(i(255)).val);
        // The byte is read as unsigned, so -1 gives 255.
        assertEquals(255, cbconversions.bytoi(new cbbyte((byte) -1)).val);
        assertTrue(cbconversions.stob(s("true")).val);
        // Only the exact lowercase text true gives true.
        assertFalse(cbconversions.stob(s("TRUE")).val);
        // Each character of the second argument is a separator, and the empty tokens between or
        // after separators are dropped.
        assertArrayEquals(new String[] {"1", "2"}, vals(cbconversions.getWords(s("1,,2;"), s(",;"))));
        // An element that does not parse becomes 0 and keeps its position: 1,x,3 gives 1, 0, 3.
        assertEquals(3, cbconversions.initIntArray(s("1,x,3"))[2].val);
        assertEquals(0, cbconversions.initIntArray(s("1,x,3"))[1].val);
        assertEquals("007", cbconversions.padIntZeroLeft(i(7), i(3)).val);
        assertEquals(-2, cbconversions.dtoi(new cbdouble(-2.9)).val);
        // Rounding is to two decimals with halves going up (1.125 gives 1.13); arrondiString does
        // the same on comma text and returns non-numeric text unchanged.
        assertEquals(1.13, cbconversions.arrondi(new cbdouble(1.125)).val);
        assertEquals("1,13", cbconversions.arrondiString(s("1,125")).val);
        assertEquals("abc", cbconversions.arrondiString(s("abc")).val);
    }

    @Test
    void formattedDoubles() {
        // Without a leading A the pattern drops extra decimals (3.149 gives 3,14); with A it
        // rounds (3,15).
        assertEquals("3,14", cbconversions.fdtos(s("0.00"), new cbdouble(3.149)).val);
        assertEquals("3,15", cbconversions.fdtos(s("A0.00"), new cbdouble(3.149)).val);
        // A leading Z turns unused leading zeros of 000 into spaces but keeps the digit before the
        // comma, so the width stays 6; a minus sign takes one padding space.
        assertEquals("  5,50", cbconversions.fdtos(s("Z000.00"), new cbdouble(5.5)).val);
        assertEquals("  0,50", cbconversions.fdtos(s("Z000.00"), new cbdouble(0.5)).val);
        assertEquals(" -5,50", cbconversions.fdtos(s("Z000.00"), new cbdouble(-5.5)).val);
        assertEquals("-5,50", cbconversions.fdtos(s("0.00"), new cbdouble(-5.5)).val);
        // Text after the digit pattern, here %, is copied to the output.
        assertEquals("12%", cbconversions.fdtos(s("0%"), new cbdouble(12)).val);
        // The value is rounded to two decimals and right-aligned to the given width: 1.249 becomes
        // 1,25 padded to 6 characters.
        assertEquals("  1,25", cbconversions.formatDouble(new cbdouble(1.249), i(6)).val);
    }
}
