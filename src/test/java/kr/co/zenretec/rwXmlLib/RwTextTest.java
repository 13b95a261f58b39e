/*
 * Checks the text grid RwText builds: column limits, caption changes, escaping inside values, and
 * that a flush empties the buffer.
 */
package kr.co.zenretec.rwXmlLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RwTextTest
{
    @Test
    public void buildsHeaderColumnsAndEscapedValues()
    {
        RwText t = new RwText();
        t.setBuffering(true);
        t.setRowCnt(2);
        t.setColCnt(2);
        t.setCaption("c^1");
        t.setColWidth("10,20");
        assertTrue(t.addColumn("T", "b"));
        assertTrue(t.setCol(1, "N", null));
        // With two columns already set, a third addColumn fails, and modCaption with index 2 is
        // past them.
        assertFalse(t.addColumn("X", "y"));
        assertTrue(t.modCaption(1, "n"));
        assertFalse(t.modCaption(2, "n"));
        assertEquals("T!b^N", t.getColumn());
        t.addColValue("a|b", "red");
        t.addColValue(1.5);
        t.addRowValue("v!", "");
        t.addRowValue(5, "s");
        t.setColumn("S");
        assertEquals("S", t.getColumn());
        // Header fields join with ^ and each segment ends in |; in values a backslash escapes ^, |
        // and !, so a|b with red becomes a\|b!red.
        assertEquals("T^2^2^c\\^1^10,20|T!b^N|a\\|b!red^1.5^v\\!|5!s|S|", t.textFlush());
        assertEquals("", t.textFlush());

        RwText plain = new RwText();
        plain.setColCnt(2);
        plain.addColumn("T", null);
        plain.addColumn("N", "");
        assertEquals("T^N", plain.getColumn());
    }
}
