/*
 * Prepares a list of picked media items for later use. Each video whose extension is not mp4 is
 * converted by FFmpeg into a new mp4 in StorageDirectory's folder and given a JPEG thumbnail. Each
 * mp4 video gets a thumbnail and, below Android Q, is copied to that folder. Other items pass
 * through unchanged. A counter shared by the loop and the asynchronous FFmpeg callbacks counts
 * finished items, and onSuccess fires once that count equals the list size; onFailed reports a
 * missing source, a failed copy or an FFmpeg error, and none of these advance the counter.
 */
package com.luck.picture.lib.loader;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.BitmapUtils;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.util.List;
import java.util.Random;

import unnamed.FileOps;
import unnamed.Md5Hasher;
import unnamed.StorageDirectory;

/**
 * Holds no instance fields, so all working state lives inside each dealChooseFiles call.
 */
public class BdsFileLoader {
    private BdsFileLoader() {}

    public static BdsFileLoader getInstance() {
        // The holder class is initialised on first access, which creates INSTANCE lazily under the
        // JVM's class-initialisation lock.
        return InnerClass.INSTANCE;
    }

    /**
     * Uses equality, not greater-or-equal. With three items, only the call that passes 3 reaches
     * onSuccess, and if any item fails the count never reaches the size. For an empty list this
     * method is never called at all.
     */
    private void checkSuccess(int nums, List<LocalMedia> list, IFileDealLoaderListener listener) {
        if (nums == list.size() && listener != null) {
            listener.onSuccess(list);
        }
    }

    private String getVideoFormat(String filePath) {
        // Takes the text after the last dot, lowercased: "Clip.MKV" gives "mkv". With no dot,
        // lastIndexOf is -1, so the whole lowercased path comes back, which is not "mp4" and is
        // sent to conversion.
        return filePath.toLowerCase().substring(filePath.toLowerCase().lastIndexOf(".") + 1);
    }

    private boolean isMp4Video(String format) {
        return "mp4".equals(format);
    }

    /**
     * 获取视频某一帧作为首图
     *
     * @param path 视频路径
     * @return Bitmap
     */
    private Bitmap getDefaultVideoThumbImage(String path) {
        // extractThumbnail with the frame's own width and height keeps full size, and
        // OPTIONS_RECYCLE_INPUT recycles the source frame. If an exception comes after the frame
        // was fetched, that raw frame is returned; otherwise the result is null. The finally block
        // releases the retriever on every path.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frameAtTime = null;
        try {
            retriever.setDataSource(path);
            frameAtTime = retriever.getFrameAtTime();
            return frameAtTime != null
                    ? ThumbnailUtils.extractThumbnail(frameAtTime, frameAtTime.getWidth(), frameAtTime.getHeight(), ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
                    : null;
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            return frameAtTime;
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            return frameAtTime;
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private String getMd5Str(String filename) {
        // The timestamp and a random 0 to 999 suffix make repeated calls for the same name yield
        // different hashes.
        return Md5Hasher.md5(filename + System.currentTimeMillis() + new Random().nextInt(1000));
    }

    public void dealChooseFiles(List<LocalMedia> list, IFileDealLoaderListener listener) {
        if (listener != null) {
            listener.onStart();
        }

        // A one-element array lets the anonymous subscriber add to the count that the synchronous
        // branches also update.
        int[] ffmpegSuccess = {0};
        for (LocalMedia item : list) {
            if (PictureMimeType.isHasVideo(item.getMimeType())) {
                String srcPath;
                String format = "";
                // From Android Q on, the androidQToPath copy is used when it is non-empty;
                // otherwise getPath is used.
                if (SdkVersionUtils.checkedAndroid_Q()) {
                    srcPath = TextUtils.isEmpty(item.getAndroidQToPath()) ? item.getPath() : item.getAndroidQToPath();
                    String path = TextUtils.isEmpty(item.getAndroidQToPath()) ? item.getPath() : item.getAndroidQToPath();
                    format = getVideoFormat(path);
                } else {
                    srcPath = item.getPath();
                    format = getVideoFormat(item.getPath());
                }

                // 不是mp4需要转码
                if (!isMp4Video(format)) {
                    if (FileOps.exists(srcPath)) {
                        String dstFilename = Md5Hasher.md5(item.getFileName() + System.currentTimeMillis() + new Random().nextInt(1000));
                        String dstPath = PictureFileUtils.createFilePath(StorageDirectory.getDirectory(), dstFilename, PictureMimeType.ofMP4(), null);

                        // paths are passed as separate arguments so spaces in them stay intact
                        String[] commands = {"ffmpeg", "-i", srcPath, dstPath};
                        // FFmpeg picks the output format from the .mp4 extension of dstPath.
                        // Callbacks can arrive after this loop has returned, in any order across
                        // items.
                        RxFFmpegInvoke.getInstance()
                                .runCommandRxJava(commands)
                                .subscribe(new RxFFmpegSubscriber() {
                                    @Override
                                    public void onError(String message) {
                                        if (listener != null) {
                                            listener.onFailed(new Exception(message));
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        // The count is raised here, before the item is updated,
                                        // and checkSuccess at the end sees it.
                                        ffmpegSuccess[0]++;
                                        item.setMimeType(PictureMimeType.ofMP4());
                                        item.setFileName(FileOps.getFileName(dstPath));
                                        // On Q the source file is deleted and androidQToPath is
                                        // repointed; below Q only path is replaced and the source
                                        // stays.
                                        if (SdkVersionUtils.checkedAndroid_Q()) {
                                            FileOps.delete(srcPath);
                                            item.setAndroidQToPath(dstPath);
                                        } else
                                            item.setPath(dstPath);
                                        // generate thumb
                                        String thumbName = getMd5Str(item.getFileName());
                                        String folder = StorageDirectory.getDirectory();
                                        String thumbPath = PictureFileUtils.createFilePath(folder, thumbName, PictureMimeType.ofJPEG(), null);
                                        // The thumbnail is set only when a frame can be read;
                                        // otherwise thumbPath is left unchanged.
                                        if (getDefaultVideoThumbImage(dstPath) != null) {
                                            BitmapUtils.saveBitmapFile(getDefaultVideoThumbImage(dstPath), new File(thumbPath));
                                            // 生成缩略图存入 LocalMedia
                                            item.setThumbPath(thumbPath);
                                        }
                                        checkSuccess(ffmpegSuccess[0], list, listener);
                                    }

                                    @Override
                                    public void onProgress(int progress, long progressTime) {
                                        if (listener != null) {
                                            listener.onProgress(progress);
                                        }
                                    }

                                    // Cancellation neither counts the item nor notifies the
                                    // listener.
                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    } else {
                        // The item is reported as missing but not counted, so onSuccess cannot
                        // fire for this list.
                        if (listener != null) {
                            listener.onFailed(new Exception("文件不存在"));
                        }
                    }
                } else {
                    // 生成缩略图
                    String thumbName = getMd5Str(item.getFileName());
                    String folder = StorageDirectory.getDirectory();
                    String thumbPath = PictureFileUtils.createFilePath(folder, thumbName, PictureMimeType.ofJPEG(), null);
                    // mp4 sources are not re-encoded; the thumbnail comes straight from srcPath.
                    if (getDefaultVideoThumbImage(srcPath) != null) {
                        BitmapUtils.saveBitmapFile(getDefaultVideoThumbImage(srcPath), new File(thumbPath));
                        // 生成缩略图存入 LocalMedia
                        item.setThumbPath(thumbPath);
                    }

                    // copy file
                    if (!SdkVersionUtils.checkedAndroid_Q()) {
                        String dstFilename = getMd5Str(item.getFileName());
                        String dstPath = PictureFileUtils.createFilePath(StorageDirectory.getDirectory(), dstFilename, PictureMimeType.ofMP4(), null);
                        if (FileOps.copy(srcPath, dstPath)) {
                            item.setPath(dstPath);
                            item.setFileName(FileOps.getFileName(dstPath));
                            ffmpegSuccess[0]++;
                            checkSuccess(ffmpegSuccess[0], list, listener);
                        } else {
                            if (listener != null) {
                                listener.onFailed(new Exception("文件拷贝失败"));
                            }
                        }
                    } else {
                        // On Q no copy is made; only the file name is refreshed from the effective
                        // path before counting.
                        item.setFileName(FileOps.getFileName(TextUtils.isEmpty(item.getAndroidQToPath()) ? item.getPath() : item.getAndroidQToPath()));
                        ffmpegSuccess[0]++;
                        checkSuccess(ffmpegSuccess[0], list, listener);
                    }
                }
            } else {
                // Non-video items need no work and are counted immediately.
                ffmpegSuccess[0]++;
                checkSuccess(ffmpegSuccess[0], list, listener);
            }
        }
    }

    /**
     * onFailed can fire once for each failing item, and onSuccess receives the same list whose
     * items were updated in place.
     */
    public interface IFileDealLoaderListener {
        void onStart();

        void onProgress(int progress);

        void onSuccess(List<LocalMedia> list);

        void onFailed(Exception e);
    }

    public static final class InnerClass {
        private static final BdsFileLoader INSTANCE = new BdsFileLoader();

        private InnerClass() {}
    }

}
