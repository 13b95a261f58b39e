package kr.co.zenretec.util;

import java.util.StringTokenizer;

/**
 * Walks the tokens of a text: next() moves to the next token and getString() gives it.
 */
public class Tokenizer
{
    private StringTokenizer tokenizer;
    private String current;

    public Tokenizer(String text, String delimiter)
    {
        tokenizer = new StringTokenizer(text, delimiter);
    }

    public boolean next()
    {
        if (!tokenizer.hasMoreTokens())
        {
            return false;
        }
        current = tokenizer.nextToken();
        return true;
    }

    public String getString()
    {
        return current;
    }
}
