package unnamed;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Renders Options as aligned help text, with descriptions wrapped to a width.
 */
public class HelpFormatter
{

    // --------------------------------------------------------------- Instance vars

    /** comparator used to sort the options when they output in help text
     * Defaults to case-insensitive alphabetical sorting by option key */
    public Comparator comparator = new OptionComparator();

    /** The width of the help menu */
    public int width = 74;

    /** The number of spaces to pad before option text */
    public int leftPad = 1;

    /** The number of spaces to pad between the description
     * of an option and the option */
    public int descPad = 3;

    /** The line separator */
    public String newLine = System.getProperty("line.separator");

    /** The prefix for single-character options */
    public String optPrefix = "-";

    /** The prefix for multiple-character options */
    public String longOptPrefix = "--";

        /**
         * OptionComparator is an implementation of the {@link java.util.Comparator Comparator}
         * interface that compares <code>Option<code> objects using a
         * case-insensitive comparison by <code>Option</code> key value. */
        public static class OptionComparator implements Comparator
        {
                /**
                 * Compares its two <code>Option</code> arguments for order. Returns a
                 * negative integer, zero, or a positive integer as the first
                 * <code>Option</code> is less than, equal to, or greater than the
                 * second.
                 * @param o1 The first <code>Option</code> to be compared.
                 * @param o2 The second <code>Option</code> to be compared.
                 * @see java.util.Comparator
                 * @return a negative integer, zero, or a positive integer as the first
                 * <code>Option</code> is less than, equal to, or greater than the
                 * second.
                 */
        @Override
        public int compare(Object o1, Object o2)
        {
                Option opt1 = (Option) o1;
                Option opt2 = (Option) o2;
            // Keys are compared ignoring case. Anything that is not an Option throws
            // ClassCastException.
            return opt1.getKey().compareToIgnoreCase(opt2.getKey());
        }
    }

    /**
     * A length of 0 gives an empty string; a negative length throws from the StringBuffer
     * constructor.
     */
    public String createPadding(int len)
    {
        StringBuffer padding = new StringBuffer(len);

        for (int i = 0; i < len; i++)
        {
            padding.append(' ');
        }

        return padding.toString();
    }

    // --------------------------------------------------------------- Public methods

    /**
     * Returns the comparator used in sorting the options.
     * @return The comparator currently used to sort options
     */
    public Comparator getComparator()
    {
        return this.comparator;
    }

    /**
     * Return the padding size used before the option description.
     * @return The padding size used before the option description.
     */
    public int getDescPadding()
    {
        return this.descPad;
    }

    /**
         * Finds the position at which the text starting at startPos should be
         * wrapped to fit the given width: just after a new line or tab within
         * the width, else at the last whitespace within the width, else at the
         * first whitespace beyond it.
         *
         * If the rest of the text fits, or no such position exists, -1 is
         * returned.
         *
         * @param text
         * @param width
         * @param startPos
         * @return The position at which to wrap, or -1
         */
        public int findWrapPos(String text, int width, int startPos)
        {
                // Both callers here pass startPos 0, so positions are also column counts.
                int pos = -1;

                // the line ends before the max wrap pos or a new line char found
                if (((pos = text.indexOf('\n', startPos)) != -1 && pos <= width)
                    || ((pos = text.indexOf('\t', startPos)) != -1 && pos <= width))
                {
                        // Returns the index after the newline or tab, so that character stays on
                        // the current line. For example, "ab\ncd" with width 10 gives 3.
                        return pos+1;
                }
                else if ((startPos + width) >= text.length())
                {
                        return -1;
                }

                // look for the last whitespace character the line
                pos = startPos + width;
                char c;

                // Scans back from startPos+width for a space, '\n' or '\r'; tabs do not count. For
                // example, "aaa bbbbb" with width 5 gives 3.
                while ((pos >= startPos) && ((c = text.charAt(pos)) != ' ')
                        && (c != '\n') && (c != '\r'))
                {
                        --pos;
                }

                // if we found it - just return
                if (pos > startPos)
                {
                        return pos;
                }

                // must look for the first whitespace chearacter after wrap width
                pos = startPos + width;

                // Scans forward past the width for a long word; -1 if the word runs to the end of
                // the text.
                while (pos < text.length() && ((c = text.charAt(pos)) != ' ')
                        && (c != '\n') && (c != '\r')) {
                        ++pos;
                }
                return ((pos == text.length()) ? (-1): pos);
    }

    /**
     * Return the padding size used before options.
     * @return The padding size used before options.
     */
    public int getLeftPadding()
    {
        return this.leftPad;
    }

    /**
     * Renders the options, sorted by the comparator, one per line with
     * their descriptions wrapped to the given width.
     *
     * @param buff the StringBuffer to render into
     * @param width the number of characters to display per line
     * @param options the options to render
     * @param leftPad the number of spaces before each option
     * @param descPad the number of spaces between an option and its description
     * @return the StringBuffer with the rendered options
     */
    public StringBuffer renderOptions(StringBuffer buff,
                                      int width,
                                      Options options,
                                      int leftPad,
                                      int descPad)
    {
        String lpad = createPadding(leftPad);
        String dpad = createPadding(descPad);

        // first create list containing only <lpad>-a,--aaa where
        // -a is opt and --aaa is long opt; in parallel look for
        // the longest opt string
        int max = 0;
        StringBuffer optBuf;
        List prefixList = new ArrayList();
        Option option;

        List optList = new ArrayList(options.getOptions());

        // Sorts in place before both passes, and the second pass relies on this order to match
        // prefixList by index.
        Collections.sort(optList, getComparator());

        Iterator it = optList.iterator();
        while (it.hasNext())
        {
            option = (Option) it.next();
            // list containing lopt or sopt options
            optBuf = new StringBuffer(8);

            if (option.getOpt() == null)
            {
                // Three spaces stand in for "-a,", so long names line up with options that have a
                // one-character short name.
                optBuf.append(lpad)
                      .append("   " + longOptPrefix)
                      .append(option.getLongOpt());
            }
            else
            {
                optBuf.append(lpad)
                      .append(optPrefix)
                      .append(option.getOpt());

                if (option.hasLongOpt())
                {
                    optBuf.append(',')
                          .append(longOptPrefix)
                          .append(option.getLongOpt());
                }

            }

            if (option.hasArg())
            {
                if (option.hasArgName())
                {
                    optBuf.append(" <")
                          .append(option.getArgName())
                          .append(">");
                }
                else
                {
                    // An argument without a name adds only a space.
                    optBuf.append(' ');
                }
            }

            prefixList.add(optBuf);
            // max becomes the width of the longest prefix, which sets the description column.
            max = (optBuf.length() > max)
                  ? optBuf.length()
                  : max;
        }

        int x = 0;

        for (it = optList.iterator(); it.hasNext() ;)
        {
            option = (Option) it.next();
            // x walks prefixList in the same order as the first pass.
            optBuf = new StringBuffer(prefixList.get(x++).toString());

            if (optBuf.length() < max)
            {
                optBuf.append(createPadding(max - optBuf.length()));
            }

            optBuf.append(dpad);

            // Continuation lines indent to the description column; for example, max 10 and descPad
            // 3 give 13.
            int nextLineTabStop = max + descPad;

            if (option.getDescription() != null)
            {
                optBuf.append(option.getDescription());
            }

            renderWrappedText(buff, width, nextLineTabStop,
                              optBuf.toString());

            // No separator after the last option; printOptions's println ends the output.
            if (it.hasNext())
            {
                buff.append(this.newLine);
            }
        }

        return buff;
    }

    /**
     * Renders the specified text wrapped to a maximum width.
     *
     * @param sb The StringBuffer to place the rendered text into.
     * @param width The number of characters to display per line
     * @param nextLineTabStop The position on the next line for the first tab.
     * @param text The text to be rendered.
     *
     * @return the text
     */
    public StringBuffer renderWrappedText(StringBuffer sb, int width, int nextLineTabStop, String text)
    {
        int pos = findWrapPos(text, width, 0);

        if (pos == -1)
        {
            sb.append(rtrim(text));

            return sb;
        }
        sb.append(rtrim(text.substring(0, pos))).append(this.newLine);

        // A tab stop at or beyond the width would fill each line with padding and make no
        // progress, so it drops to 1.
        if (nextLineTabStop >= width)
        {
            // stops infinite loop happening
            nextLineTabStop = 1;
        }

        // all following lines must be padded with nextLineTabStop space 
        // characters
        final String padding = createPadding(nextLineTabStop);

        while (true)
        {
            // Each continuation line is the padding plus the rest of the text with whitespace
            // trimmed at both ends.
            text = padding + text.substring(pos).trim();
            pos = findWrapPos(text, width, 0);

            if (pos == -1)
            {
                sb.append(text);

                return sb;
            }

            // When the only break found is the last padding space, the word is cut at the width so
            // the text still shrinks. For example, width 10, tab stop 4 and "    abcdefghijkl"
            // give "    abcdef".
            if ((text.length() > width) && (pos == nextLineTabStop - 1))
            {
                pos = width;
            }

            sb.append(rtrim(text.substring(0, pos))).append(this.newLine);
        }
    }

    /**
     * Remove the trailing whitespace from the specified String.
     *
     * @param s The String to remove the trailing padding from.
     * @return The String of without the trailing padding
     */
    public String rtrim(String s)
    {
        // Null and empty strings are returned unchanged.
        if ((s == null) || (s.length() == 0))
        {
            return s;
        }

        int pos = s.length();

        // For example, "ab \t" becomes "ab".
        while ((pos > 0) && Character.isWhitespace(s.charAt(pos - 1)))
        {
            --pos;
        }

        return s.substring(0, pos);
    }

    /**
     * The width of the full synopsis line.
     * @return the number of characters to display per line
     */
    public int getWidth()
    {
        return this.width;
    }


    /**
     * Prints the rendered options to the given writer.
     *
     * @param pw The writer to print to.
     * @param width The number of characters to display per line
     * @param options The Options instance.
     * @param leftPad The number of spaces before each option
     * @param descPad The number of spaces between an option and its description
     */
  public void printOptions(PrintWriter pw, int width, Options options,
                           int leftPad, int descPad)
  {
    StringBuffer sb = new StringBuffer();
    renderOptions(sb, width, options, leftPad, descPad);
    // println adds the final line separator, which renderOptions leaves out.
    pw.println(sb.toString());
  }
}
