/*
 * Logger holding a tag set at construction; log joins that tag, a colon and the message into one
 * string, and a null tag becomes the text null through String.valueOf.
 */
package unnamed;

public class TagPrefixLogger extends BaseLogger
{
    public String tag = null;

    public TagPrefixLogger(final String tag)
    {
        this.tag = tag;
    }

    @Override
    public void log(String message)
    {
        // 只拼接消息，不输出
        new StringBuilder(String.valueOf(tag)).append(":").append(message).toString();
    }
}
