/*
 * Abstract base for commands: subclasses supply the name, description, children, flags and
 * behaviour, while this class adds display text (name plus suffix), equality by ordering, and
 * quoteArguments, which rewrites an argument list in place and lets a subclass drop options
 * through the shouldSkipOption hook.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class Command implements Labeled, Comparable<Command> {

    public abstract String getName();
    public abstract String getDescription();
    public abstract void apply(SortOrder sortOn, Environment environment);
    public abstract boolean isFlag();
    public abstract boolean matches(Command c);
    public abstract List<Command> getChildren();
    public abstract String getSuffix();
    public abstract boolean isEnabled();
    public abstract void configure(Settings settings);
    public abstract int getCount();
    public abstract Command withCount(int additionalCount);
    public abstract Command setRequired(boolean b);
    public abstract boolean isRequired();
    public abstract short getCode();
    public abstract Command withName(String name);
    public abstract Connection getConnection();
    public abstract ChannelWrapper findWrapper(String encode);

    //Implemented methods:
    public String describe() {
        return getName() + getSuffix();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality goes through compareTo, so two commands are equal exactly when the ordering
        // ranks them the same; null and any non-Command object are never equal.
        if( !(obj instanceof Command)) return false;
        return compareTo((Command) obj) == 0;
    }

    @Override
    public String toString() {
        return describe();
    }

    public void quoteArguments(ArrayList<String> settings)
    {
        ArrayList<String> newSettings = new ArrayList<>();

        // Display string: backtick, name and a space, then each argument, with arguments
        // containing whitespace wrapped in double quotes, closed by a single quote; e.g. name
        // "run" with [-v, a b] gives `run  -v "a b"' with the double space kept.
        String bodyLikeName = "`" + getName() + " ";

        //Create a new string with the arguments
        for (String setting : settings) {
            if (IceStringUtil.indexOfAny(setting, " \t\n\r") != -1) {
                bodyLikeName = bodyLikeName + " \"" + setting + "\"";
            } else {
                bodyLikeName = bodyLikeName + " " + setting;
            }
        }
        bodyLikeName = bodyLikeName + "'";

        for( int i = 0; i < settings.size(); i++){
            String setting = settings.get(i);

            String value = null;
            // An argument of two or more characters starting with '-' is an option; when the next
            // argument does not start with '-', it is taken as the option's value and i skips past
            // it, so [-o, file, x] yields option -o with value file and x as a plain argument,
            // while a lone "-" stays plain.
            if( setting.length() >= 2 && setting.charAt(0) == '-') {
                if( i + 1 < settings.size() && !settings.get(i + 1).startsWith("-")){
                    i += 1;
                    value = settings.get(i);
                }

                // An option and its value are kept or dropped together; the default hook keeps
                // everything, so in this class the output equals the input.
                if( !shouldSkipOption(setting, value, bodyLikeName) ) {
                    newSettings.add(setting);
                    if (value != null) {
                        newSettings.add(value);
                    }
                }
                // else drop
            } else {
                newSettings.add(setting);
            }
        }

        // The caller's list object is refilled rather than replaced, so every reference to it sees
        // the result.
        settings.clear();
        settings.addAll(newSettings);
    }

    public boolean shouldSkipOption(String setting, String value, String bodyLikeName) {
        return false;
    }


}
