package unnamed;

import android.app.Application;

/**
 * Work that needs the Application: ApplicationHolder runs it once the Application is set.
 */
public interface ApplicationInitializer {
    void initialize(Application context) throws Throwable;
}
