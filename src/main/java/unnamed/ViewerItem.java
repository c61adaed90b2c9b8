package unnamed;

/**
 * One page of the image viewer: type 0 is a photo at url, type 1 a video at videoUrl with url as
 * its preview image.
 */
public class ViewerItem {
    public long id;
    public String url;
    public String videoUrl;
    public int type;

    public ViewerItem(long id, String url, String videoUrl, int type) {
        this.id = id;
        this.url = url;
        this.videoUrl = videoUrl;
        this.type = type;
    }
}
