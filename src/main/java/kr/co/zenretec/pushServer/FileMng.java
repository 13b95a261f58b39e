package kr.co.zenretec.pushServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

/**
 * Holds the lines of a text file. addLine changes only the lines in memory, flush writes them to
 * the file and clear empties both. A missing file reads as empty.
 */
public class FileMng
{
    private File file;
    private Vector lines = new Vector();

    public FileMng(String path)
    {
        file = new File(path);
        try
        {
            if (file.exists())
            {
                lines.addAll(Files.readAllLines(file.toPath()));
            }
        }
        catch (Exception e)
        {
            Log.setLog("Exception is occured in Constructor of FileMng, " + path + " " + e.toString());
        }
    }

    public int getLineCnt()
    {
        return lines.size();
    }

    public String getLine(int i)
    {
        return (String) lines.get(i);
    }

    public void addLine(String line)
    {
        lines.add(line);
    }

    public void flush()
    {
        try
        {
            Files.write(file.toPath(), lines);
        }
        catch (Exception e)
        {
            Log.setLog("Exception is occured in flush() method of FileMng, " + file + " " + e.toString());
        }
    }

    public void clear()
    {
        lines.clear();
        flush();
    }
}
