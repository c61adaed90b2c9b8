/*
 * Holds a global on/off flag; both logging entry points check it first and return at once when it
 * is false.
 */
package unnamed;

import androidx.annotation.NonNull;

public class LogGate {

   public static boolean enabled;
   
   public static void logVerbose(final @NonNull String msg) {
      if (!enabled) {
         return;
      }
   }

   public static void logDebug(final @NonNull String str) {
      if (!enabled) {
         return;
      }
   }
}
