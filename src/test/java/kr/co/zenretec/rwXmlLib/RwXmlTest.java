/*
 * Checks the XML RwXml writes after a fixed head: nesting by parent handle, escaped attributes,
 * CDATA wrapping, grid text with backslash escapes, a Hashtable grid, map conversion, and error
 * reporting through a ServletContext log.
 */
package kr.co.zenretec.rwXmlLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.ServletContext;

import org.junit.Test;

public class RwXmlTest
{
    /**
     * Each document is expected to open with this EUC-KR declaration and root tag unless
     * setEncoding changes it.
     */
    private static final String HEAD = "<?xml version=\"1.0\" encoding=\"EUC-KR\" ?>\n <root>\n";

    @Test
    public void nestsNodesByDepthForEveryValueType()
    {
        RwXml r = new RwXml();
        // add returns a handle that later calls pass as parent; 0 puts a node under root.
        int a = r.add(0, "a", "");
        r.add(a, "s", "x");
        r.add(a, "b", new StringBuffer("sb"));
        int c = r.add(a, "c", 1);
        r.add(c, "l", 2L);
        r.add(c, "sh", (short) 3);
        r.add(a, "f", 1.5f);
        r.add(0, "d", 2.5);
        assertEquals(HEAD + "<a><s>x</s><b>sb</b><c>1<l>2</l><sh>3</sh></c><f>1.5</f></a><d>2.5</d></root>",
            r.xmlFlush() + r.xmlEndFlush());
    }

    @Test
    public void writesEscapedAttributes()
    {
        RwXml r = new RwXml();
        r.add(0, "a", "", r.addAttribute("k", "1<\"&"));
        r.appendAttribute("n", "x");
        assertEquals(HEAD + "<a   k=\"1&lt;&quot;&amp;\"    n=\"x\" ></a></root>", r.getXml());
    }

    @Test
    public void wrapsCDataAndSplitsItsEnd()
    {
        RwXml r = new RwXml();
        // The ]]> in the text is expected split across two CDATA sections, which keeps it from
        // closing the first one early.
        r.addCData(0, "a", "x]]>y");
        r.add(0, "b", "1<2", true);
        // With the CDATA flag set, 1<2 is wrapped but plain is written as is.
        r.add(0, "c", "plain", true);
        assertEquals(HEAD + "<a><![CDATA[x]]]]><![CDATA[>y]]></a><b><![CDATA[1<2]]></b><c>plain</c></root>", r.getXml());
    }

    @Test
    public void writesEscapedGridText()
    {
        RwXml r = new RwXml();
        r.add(0, "g", "");
        r.startGrid();
        r.add_ColVal("a^b");
        r.add_RowVal("c|d!e\\");
        r.setHugeSep(",", ";");
        r.add_ColVal(1);
        r.add_RowVal(2);
        r.endGrid();
        // In grid text ^, |, ! and \ each get a backslash; setHugeSep in mid-grid makes the later
        // values use , and ; as separators.
        assertEquals(HEAD + "<g><![CDATA[a\\^b|c\\|d\\!e\\\\^1,2;]]></g></root>", r.getXml());
    }

    @Test
    public void writesHashtableGridWithKeysFirst()
    {
        Hashtable row = new Hashtable();
        row.put("n|ame", "v|]]>");
        Hashtable rows = new Hashtable();
        rows.put("1", row);
        RwXml r = new RwXml();
        r.setHugeSep(",", ";");
        r.setHugeCdata(0);
        r.getHugeXml(0, "grid", "list", rows);
        // Keys come before values, each followed by the column then the row separator, and cdata
        // false is written as an attribute.
        assertEquals(HEAD + "<grid type=\"list\"  rowsep=\";\"  colsep=\",\"  cdata=\"false\" >"
            + "<![CDATA[n\\|ame,;v\\|]]]]><![CDATA[>,;]]></grid></root>", r.getXml());
    }

    @Test
    public void turnsMapIntoXml()
    {
        Hashtable inner = new Hashtable();
        inner.put("k", "v");
        Hashtable map = new Hashtable();
        map.put("row", inner);
        assertEquals("<m><row><k>v</k></row></m>", new RwXml().getMaptoXml("m", map));
        inner.put("k", "a<b");
        // The same map gives CDATA once the value holds <.
        assertEquals("<m><row><k><![CDATA[a<b]]></k></row></m>", new RwXml().getMaptoXml("m", map));
    }

    @Test
    public void logsFailureToContextAndWritesErrorTag()
    {
        final List<Object> logged = new ArrayList<Object>();
        // Every call on this proxy context records its first argument, which here captures the log
        // message.
        ServletContext sc = (ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(),
            new Class[] { ServletContext.class }, (proxy, method, args) -> logged.add(args[0]));
        RwXml r = new RwXml(sc);
        r.setErrTag("err");
        r.add(0, "a", "b");
        // A null rows table makes getHugeXml fail, which is expected to log the method name and
        // turn the output into an err element.
        r.getHugeXml(0, "grid", "t", null);
        assertTrue(((String) logged.get(0)).contains("getHugeXml"));
        String xml = r.getXml();
        assertTrue(xml.startsWith("<err>") && xml.endsWith("</err>"));

        r.setEncoding("UTF-8");
        r.setErrorMsg("resultMsg", "done");
        // After the error, setErrorMsg replaces the output with a head in the new encoding and one
        // message element.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n <root>\n<resultMsg>done</resultMsg></root>", r.getXml());
        RwXml fresh = new RwXml();
        fresh.setErrorMsg("resultMsg", "ok");
        assertEquals(HEAD + "<resultMsg>ok</resultMsg></root>", fresh.getXml());
    }
}
