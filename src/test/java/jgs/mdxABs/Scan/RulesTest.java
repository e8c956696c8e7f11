/*
 * Checks that funcions._split cuts only at the given literal separator and keeps every empty
 * piece, which reply parsing relies on.
 */
package jgs.mdxABs.Scan;

import static org.junit.Assert.assertEquals;

import anywheresoftware.b4a.objects.collections.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the replies' parsing and the scan's URLs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private static String pieces(String text, String separator) throws Exception {
        List list = funcions._split(null, text, separator);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getSize(); i++) {
            // Brackets make empty pieces visible: 'a||b' gives [a][][b].
            out.append('[').append(list.Get(i)).append(']');
        }
        return out.toString();
    }

    @Test
    public void splitKeepsEmptyPieces() throws Exception {
        assertEquals("[a][][b]", pieces("a||b", "|"));
        // An empty text gives one empty piece, not an empty list.
        assertEquals("[]", pieces("", "|"));
        assertEquals("[LINE_][]", pieces("LINE_,", ","));
        assertEquals("[1@2][3]", pieces("1@2|3", "|"));
    }
}
