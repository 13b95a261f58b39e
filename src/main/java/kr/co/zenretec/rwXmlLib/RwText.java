/*
 * Builds a delimited text grid in one buffer. Header fields and cells end with '^', sections and
 * rows end with '|', and a value is joined to its style with '!'. Callers append in order (as main
 * shows: buffering flag, row count, column count, caption, column widths, column section), then
 * cells through addColValue and row ends through addRowValue. textFlush returns all of it and
 * empties the buffer. Column types and styles gather through addColumn or setCol in arrays sized
 * by colCnt, and setColumn or getColumn turns them into one column section. replaceToEscape puts a
 * backslash before delimiters inside values, so they don't split fields.
 */
package kr.co.zenretec.rwXmlLib;

import java.util.Vector;

import kr.co.zenretec.util.Utils;

public class RwText
{
    /**
     * Next slot that addColumn fills; setCol also advances it.
     */
    private int indexCol;
    /**
     * True when types or styles changed since the column section was last written; getColumn
     * rebuilds only then.
     */
    private boolean modCol;
    private StringBuffer gridData = new StringBuffer("");

    private boolean buffering;
    private int rowCnt = 0;
    /**
     * Sizes colType, colStyle and captions when they are first created. setColCnt must therefore
     * come before addColumn, setCol, modCaption or setColumn: with the default 0 the arrays are
     * empty and addColumn returns false.
     */
    private int colCnt = 0;

    private String caption = "";
    private String[] captions;
    private String colWidth = "";
    private String[] colType;
    private String[] colStyle;
    /**
     * Last column section built or set; setColumn writes it again when no column has a type.
     */
    private String column = "";

    public RwText()
    {
        indexCol = 0;
        captions = null;
        colType = null;
        colStyle = null;
        modCol = false;
    }

    public void addColValue(double value)
    {
        this.addColValue(String.valueOf(value));
    }

    public void addColValue(double value, String style)
    {
        this.addColValue(String.valueOf(value), style);
    }

    public void addColValue(float value)
    {
        this.addColValue(String.valueOf(value));
    }

    public void addColValue(float value, String style)
    {
        this.addColValue(String.valueOf(value), style);
    }

    public void addColValue(int value)
    {
        this.addColValue(String.valueOf(value));
    }

    public void addColValue(int value, String style)
    {
        this.addColValue(String.valueOf(value), style);
    }

    public void addColValue(long value)
    {
        this.addColValue(String.valueOf(value));
    }

    public void addColValue(long value, String style)
    {
        this.addColValue(String.valueOf(value), style);
    }

    /**
     * Ends the cell with '^'; addRowValue instead appends a value ending with '|'.
     */
    public void addColValue(String value)
    {
        gridData.append(this.replaceToEscape(Utils.chkNull(value))).append("^");
    }

    /**
     * A null or empty style gives "value^", otherwise "value!style^". Both parts are escaped, so
     * an '!' inside either stays apart from the separator.
     */
    public void addColValue(String value, String style)
    {

        if (style == null || style.equals(""))
        {
            gridData.append(this.replaceToEscape(Utils.chkNull(value))).append("^");
        }
        else
        {
            gridData.append(this.replaceToEscape(Utils.chkNull(value))).append("!");
            gridData.append(this.replaceToEscape(Utils.chkNull(style))).append("^");
        }

    }

    public void addColValue(StringBuffer buffer)
    {
        this.addColValue(String.valueOf(buffer));
    }

    public void addColValue(StringBuffer buffer, String style)
    {
        this.addColValue(String.valueOf(buffer), style);
    }

    /**
     * Fills colType and colStyle at indexCol and advances it. Returns false once all colCnt slots
     * are used, or on any exception, such as a negative colCnt when the arrays are sized. Nothing
     * reaches gridData until setColumn or getColumn.
     */
    public boolean addColumn(String type, String style)
    {
        try
        {
            if (colType == null)
            {
                colType = new String[colCnt];
            }

            if (colStyle == null)
            {
                colStyle = new String[colCnt];
            }

            if (indexCol >= colType.length)
            {
                return false;
            }

            colType[indexCol] = type;
            colStyle[indexCol] = style;
            indexCol++;
            modCol = true;
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public void addRowValue(double value)
    {
        this.addRowValue(String.valueOf(value));
    }

    public void addRowValue(double value, String style)
    {
        this.addRowValue(String.valueOf(value), style);
    }

    public void addRowValue(float value)
    {
        this.addRowValue(String.valueOf(value));
    }

    public void addRowValue(float value, String style)
    {
        this.addRowValue(String.valueOf(value), style);
    }

    public void addRowValue(int value)
    {
        this.addRowValue(String.valueOf(value));
    }

    public void addRowValue(int value, String style)
    {
        this.addRowValue(String.valueOf(value), style);
    }

    public void addRowValue(long value)
    {
        this.addRowValue(String.valueOf(value));
    }

    public void addRowValue(long value, String style)
    {
        this.addRowValue(String.valueOf(value), style);
    }

    /**
     * The '|' ends the current row after this value.
     */
    public void addRowValue(String value)
    {
        gridData.append(this.replaceToEscape(Utils.chkNull(value))).append("|");
    }

    public void addRowValue(String value, String style)
    {
        if (style == null || style.equals(""))
        {
            gridData.append(this.replaceToEscape(Utils.chkNull(value))).append("|");
        }
        else
        {
            gridData.append(this.replaceToEscape(Utils.chkNull(value))).append("!");
            gridData.append(this.replaceToEscape(Utils.chkNull(style))).append("|");
        }
    }

    public void addRowValue(StringBuffer buffer)
    {
        this.addRowValue(String.valueOf(buffer));
    }

    public void addRowValue(StringBuffer buffer, String style)
    {
        this.addRowValue(String.valueOf(buffer), style);
    }

    public boolean getBuffering()
    {
        return buffering;
    }

    public int getColCnt()
    {
        return colCnt;
    }

    public String getColWidth()
    {
        return colWidth;
    }

    /**
     * When modCol is set, the rebuild through setColumn also appends the column section to
     * gridData, so this getter changes the output.
     */
    public String getColumn()
    {
        if (modCol == true)
        {
            this.setColumn();
        }

        return column;
    }

    public int getRowCnt()
    {
        return rowCnt;
    }

    //test code
    public static void main(String[] args)
    {
        // Writes a one-column header with no column types, then prints five "^|" pairs, each an
        // empty cell followed by a row end.
        RwText text = new RwText();

        text.setBuffering(true);
        text.setRowCnt(-1);
        text.setColCnt(1);
        text.setCaption("checkimage");
        text.setColWidth("");

        text.setColumn();

        System.out.print(text.textFlush());

        for(int i=0;i<5;i++)
        {
            if(i%2==0)
                System.out.print("^|");
            else
                System.out.print("^|");
        }
    }

    /**
     * Creates captions at colCnt size on first use. An index outside 0..colCnt-1 throws inside the
     * try and returns false. The value goes only into captions, not into gridData.
     */
    public boolean modCaption(int index, String value)
    {
        try
        {
            if (captions == null)
            {
                captions = new String[colCnt];
            }

            captions[index] = value;
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    // escapes the separator characters ^ | ! and the backslash itself
    public String replaceToEscape(String value)
    {
        // Each run of text between delimiters goes into the vector, followed by the delimiter with
        // a backslash before it, and the pieces are then joined: "a^b|c" becomes "a\^b\|c", and
        // "x\y" becomes "x\\y".
        int start = 0;
        int stop = 0;
        Vector vector = new Vector();
        // value must not be null, since the StringBuffer constructor throws on null.
        StringBuffer buffer = new StringBuffer(value);
        for (int i = 0; i < buffer.length(); i++)
        {
            if (buffer.charAt(i) == '^' || buffer.charAt(i) == '|' || buffer.charAt(i) == '!' || buffer.charAt(i) == '\\')
            {
                vector.addElement(buffer.substring(start, i));
                vector.addElement("\\" + buffer.charAt(i));
                start = i + 1;
            }
        }

        // Adds the tail after the last delimiter, or the whole value when none was found.
        vector.addElement(buffer.substring(start));

        StringBuffer returnBuffer = new StringBuffer();
        for (int i = 0; i < vector.size(); i++)
        {
            returnBuffer.append((String) vector.elementAt(i));
        }
        return returnBuffer.toString();
    }

    /**
     * Appends "T^" or "F^" as a header field; each call appends again.
     */
    public void setBuffering(boolean buffering)
    {
        this.buffering = buffering;
        gridData.append(Utils.chkNull(this.buffering ? "T" : "F")).append("^");
    }

    public boolean setCaption(String caption)
    {
        try
        {
            this.caption = caption;
            gridData.append(this.replaceToEscape(Utils.chkNull(this.caption))).append("^");
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Sets the slot at index directly and returns false for an index out of range. indexCol still
     * grows by one per successful call, whatever the index, and addColumn continues from that
     * count.
     */
    public boolean setCol(int index, String type, String style)
    {
        try
        {
            if (colType == null)
            {
                colType = new String[colCnt];
            }

            if (colStyle == null)
            {
                colStyle = new String[colCnt];
            }

            if (index < 0 || index >= colType.length || index >= colStyle.length)
            {
                return false;
            }

            colType[index] = type;
            colStyle[index] = style;
            indexCol++;
            modCol = true;
        }
        catch (Exception e)
        {
            return false;
        }

        return true;
    }

    /**
     * Also appends the count as a header field. Later calls don't resize arrays that already
     * exist.
     */
    public void setColCnt(int colCnt)
    {
        this.colCnt = colCnt;
        gridData.append(this.replaceToEscape(String.valueOf(this.colCnt))).append("^");
    }

    /**
     * Ends with '|', closing the header section; the value is not escaped.
     */
    public void setColWidth(String colWidth)
    {
        this.colWidth = colWidth;
        gridData.append(Utils.chkNull(this.colWidth)).append("|");
    }

    /**
     * Joins the columns with '^', each written as its type, or as "type!style" when it has a
     * style: types {"int","str"} with styles {"", "b"} give "int^str!b". A style is written only
     * for a column with a non-empty type.
     */
    public void setColumn()
    {
        boolean hasType = false;
        StringBuffer sb = new StringBuffer("");

        if (colType == null)
        {
            colType = new String[colCnt];
        }

        if (colStyle == null)
        {
            colStyle = new String[colCnt];
        }

        for (int i = 0; i < colCnt; i++)
        {
            sb.append(Utils.chkNull(colType[i]));

            if (colType[i] != null && !colType[i].equals(""))
            {
                hasType = true;
                if (colStyle[i] != null && !colStyle[i].equals(""))
                {
                    sb.append("!").append(Utils.chkNull(colStyle[i]));
                }
                else
                {
                    sb.append(Utils.chkNull(colStyle[i]));
                }
            }

            if (i != (colCnt - 1))
            {
                sb.append("^");
            }
        }

        // column is replaced only when at least one column has a type. Otherwise the previous
        // column text, initially "", is written.
        if (hasType == true)
        {
            column = sb.toString();
        }

        // Closes the current section with '|' if the last append did not, so the column section
        // starts after one. gridData must not be empty here, since charAt(-1) throws.
        if (gridData.charAt(gridData.length() - 1) != '|')
        {
            gridData.append("|");
        }

        gridData.append(Utils.chkNull(column)).append("|");

        modCol = false;
    }

    /**
     * Writes the given text, unescaped, as the column section and clears modCol, so getColumn
     * won't rebuild it from the arrays.
     */
    public void setColumn(String column)
    {
        this.column = column;
        gridData.append(Utils.chkNull(this.column)).append("|");
        modCol = false;
    }

    /**
     * Appends the row count as a '^'-ended header field.
     */
    public void setRowCnt(int rowCnt)
    {
        this.rowCnt = rowCnt;
        gridData.append(Utils.chkNull(String.valueOf(this.rowCnt))).append("^");
    }

    /**
     * Returns everything appended so far and empties the buffer for the next grid; fields such as
     * colCnt and column keep their values.
     */
    public String textFlush()
    {
        String retStr = this.gridData.toString();
        gridData.setLength(0);
        return Utils.chkNull(retStr);
    }
}
