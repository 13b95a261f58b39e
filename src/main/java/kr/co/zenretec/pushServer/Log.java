package kr.co.zenretec.pushServer;

import java.util.Date;

/**
 * Writes each log line, with the time, to standard output.
 */
public class Log
{
    public static void setLog(String msg)
    {
        System.out.println(new Date() + " " + msg);
    }
}
