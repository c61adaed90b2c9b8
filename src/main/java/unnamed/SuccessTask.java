/*
 * After a finished download, a mandatory upgrade opens the install dialog with the file's absolute
 * path, the controller's app id and the facade's message listener; an optional upgrade only
 * dismisses the progress dialog.
 */
package unnamed;

import java.io.File;

public class SuccessTask implements Runnable {
    public final DownloadListener listener;
    public final File file;

    public SuccessTask(DownloadListener listener, File file) {
      this.listener = listener;
      this.file = file;
    }

    @Override public void run() {
      if(listener.bean.isMustUpdate()) {
        UpgradeUtils.showInstallDialog(listener.activity, listener.bean, file.getAbsolutePath(), UpgradeController.getAppId(listener.controller), UpgradeFacade.getInstance().getMessageListener());
      } else {
        UpgradeController.dismissFragment(listener.controller);
      }
    }
}
