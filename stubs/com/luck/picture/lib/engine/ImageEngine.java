// Stand-in for PictureSelector's ImageEngine, the thumbnail loader a gallery is given. The
// stand-in picker (the system's) draws its own thumbnails, so no member is called.
package com.luck.picture.lib.engine;

public interface ImageEngine {
}
