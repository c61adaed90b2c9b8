/*
 * Returns an identifier that persists per install: the first call stores a random UUID with its
 * four dashes removed (32 hex characters) in the default shared preferences, and later calls read
 * it back.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

public class IdentityStore {
    
    public static String getIdentity(){
        
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        
        String id = preferences.getString("identity", null);
    
        if(id == null) {
            
            id = UUID.randomUUID().toString().replaceAll("-", "");
    
            preferences.edit().putString("identity", id).apply();
        }
        
        return id;
    }
}
