/*
 * Splits command-line tokens so that a following parse sees option names and their values as
 * separate entries. Each token is tested against the given Options. A known option is copied
 * as-is, a known option joined to its value is cut in two, and anything else is copied unchanged.
 * Once "--" appears, or an unknown option appears while gnu is true, every later token is copied
 * verbatim.
 */
package unnamed;

import org.apache.commons.cli.Options;
import org.apache.commons.cli.Parser;

import java.util.ArrayList;
import java.util.List;

public class ArgumentFlattener extends Parser {
    @Override
    public String[] flatten(Options parser, String[] arguments, boolean gnu) {
        List<String> args = new ArrayList<>();
        boolean nonOption = false;

        for(int i = 0; i < arguments.length; ++i) {
            String arg = arguments[i];
            // After "--", the nonOption block below copies every remaining token without
            // inspection.
            if ("--".equals(arg)) {
                args.add("--");
                nonOption = true;
            } else if ("-".equals(arg)) {
                args.add("-");
            } else if (arg.startsWith("-")) {
                String opt = OptionUtils.stripHyphens(arg);
                if (parser.hasOption(opt)) {
                    args.add(arg);
                } else {
                    // Splits at the first character with code 61 when the part before it, after
                    // OptionUtils.stripHyphens, is a defined option. The name and the value are
                    // kept as two entries.
                    if (opt.indexOf(61) != -1 && parser.hasOption(opt.substring(0, opt.indexOf(61)))) {
                        args.add(arg.substring(0, arg.indexOf(61)));
                        args.add(arg.substring(arg.indexOf(61) + 1));
                    } else if (parser.hasOption(arg.substring(0, 2))) {
                        args.add(arg.substring(0, 2));
                        args.add(arg.substring(2));
                    } else {
                        args.add(arg);
                        // With gnu true, an unknown option ends option scanning for the rest of
                        // the array.
                        nonOption = gnu;
                    }
                }
            } else {
                args.add(arg);
            }

            // Skips past the current token, copies all later ones, and then leaves the outer loop
            // by exhausting i.
            if (nonOption) {
                ++i;

                while(i < arguments.length) {
                    args.add(arguments[i]);
                    ++i;
                }

                nonOption = false;
            }
        }

        return args.toArray(new String[args.size()]);
    }
}
