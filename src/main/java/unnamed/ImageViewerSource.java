package unnamed;

import android.view.View;
import android.widget.ImageView;

/**
 * Where the viewer's items come from on the screen that opened it.
 */
public class ImageViewerSource {

    /**
     * The image view showing an item on the opening screen (from PageViewCache), or null.
     */
    public static class ImageProvider {
        public ImageView getView(long id) {
            View view = PageViewCache.find(id);
            return view instanceof ImageView ? (ImageView) view : null;
        }
    }
}
