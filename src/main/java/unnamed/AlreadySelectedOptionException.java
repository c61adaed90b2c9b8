/*
 * Signals that an option was given after another option of the same Commons CLI group was already
 * selected, and builds a readable message from both.
 */
package unnamed;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionGroup;

public class AlreadySelectedOptionException extends PluginException
{

    public AlreadySelectedOptionException(final String message)
    {
        super(message);
    }

    /**
     * Example: an option with key v, while the group has q selected, gives "The option 'v' was
     * specified but an option from this group has already been selected: 'q'".
     */
    public AlreadySelectedOptionException(final OptionGroup option1,
                                          final Option alreadySelectedOption)
    {
        this(
                new StringBuffer().append("The option '")
                        .append(alreadySelectedOption.getKey()).append("' was specified but an option from this group ")
                        .append("has already been selected: '").append(option1.getSelected()).append("'").toString()
        );
    }

}
