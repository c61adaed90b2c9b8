/*
 * Compresses a batch of local media files. compressBatch starts compressFile for each path.
 * compressFile tells images from everything else by trying to read image bounds, then hands the
 * file to ImageCompressor or VideoCompressor. Each file's success or failure is recorded by index
 * in a map shared by the batch. After each record, notifyIfAllCompressed checks whether every
 * index has an entry; once they all do, it passes the non-null files in index order to the
 * BatchCallback.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaCompressor {


    /**
     * Untyped entry point that only forwards to notifyIfAllCompressed; the per-file callbacks in
     * compressBatch call this one.
     */
    public static void notifyBatchComplete(
            Map results,
            List sourcePaths,
            BatchCallback callback
    ) {
        notifyIfAllCompressed(results, sourcePaths, callback);
    }

    public static void notifyIfAllCompressed(
            Map<Integer, File> results,
            List<String> sourcePaths,
            BatchCallback callback
    ) {
        // Completion is counted by map entries, not successes: failures are stored as null values,
        // which a HashMap keeps, so the batch finishes once every index has reported. For example,
        // with three paths where index 1 fails, the map {0=f0, 1=null, 2=f2} has size 3 and the
        // callback receives [f0, f2].
        if (results.size() == sourcePaths.size()) {
            // 过滤非空的压缩结果
            List<File> validResults = new ArrayList<>();
            // Keys are the batch indices 0 to n-1, so looking up each autoboxed i returns the
            // results in source order.
            for (int i = 0; i < results.size(); i++) {
                File file = results.get(i);
                if (file != null) {
                    validResults.add(file);
                }
            }

            // 返回结果
            String logMessage = "压缩任务完成，成功返回数量：" + validResults.size();
            callback.onAllCompressed(validResults);
        }
    }


    /**
     * 判断文件是否为图片
     *
     * @param filePath 文件路径
     * @return 是否为图片文件
     */
    public static boolean isImageFile(String filePath) {
        // With inJustDecodeBounds set, decodeFile reads only the header and builds no bitmap;
        // outWidth is -1 when the file can't be decoded as an image.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options.outWidth != -1;
    }

    /**
     * 压缩单个文件（图片或视频）
     *
     * @param context   上下文
     * @param filePath  文件路径
     * @param index     索引
     * @param callback  压缩回调
     */

    public static void compressFile(
            Context context,
            int index,
            String filePath,
            CompressCallback callback
    ) {
        // 获取目标目录
        final String fileDir;
        // The external cache is used when external storage is mounted or built in; otherwise
        // output goes to the app's internal cache directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            fileDir = context.getExternalCacheDir().getPath(); // 使用外部缓存目录
        } else {
            fileDir = context.getCacheDir().getPath(); // 使用内部缓存目录
        }

        // Anything that fails the image check, not only real videos, takes the video path.
        if (isImageFile(filePath)) {
            // 图片压缩逻辑
            String logMessage = "当前第" + index + "个文件是图片";


            ImageCompressor.Builder builder = ImageCompressor.with(context);
            builder.load(new File(filePath));
            builder.setTargetDir(fileDir);
            builder.setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                    String startMessage = "当前第" + index + "个图片文件开始压缩";


                    // Every forward to callback is null-checked, so compressFile also works
                    // without a listener.
                    if (callback != null) callback.onStart2();
                }

                @Override
                public void onSuccess(File file) {
                    String successMessage = "当前第" + index + "个图片文件压缩成功";
                    if (callback != null) {
                        callback.onSuccess2(file);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    String errorMessage = "当前第" + index + "个图片文件压缩失败";
                    if (callback != null) callback.onError2();
                }
            });
            builder.launch();

        } else {
            // 视频压缩逻辑
            String outputName = System.currentTimeMillis() + "_" + index + ".mp4";
            // The name comes from the current time in milliseconds and the index, so two videos
            // of one batch started in the same millisecond get different paths.
            String outputFile = fileDir + "/" + outputName;
            String logMessage = "当前第" + index + "个文件是视频";

            VideoCompressor.compress(filePath, outputFile, new VideoCompressor.VideoCompressListener() {
                @Override
                public void onStart() {
                    String startMessage = "当前第" + index + "个视频文件开始压缩";


                    if (callback != null) callback.onStart2();
                }

                @Override
                public void onSuccess() {
                    String successMessage = "当前第" + index + "个视频文件压缩成功";


                    // The video listener reports no file, so the output path built before the call
                    // is wrapped and handed on as the result.
                    if (callback != null) callback.onSuccess2(new File(outputFile));
                }

                @Override
                public void onError() {
                    String errorMessage = "当前第" + index + "个视频文件压缩失败";


                    if (callback != null) callback.onError2();
                }

                @Override
                public void onProgress(float percent) {
                    // Progress comes only from the video listener; the image listener has no
                    // progress hook.
                    if (callback != null) {
                        callback.onProgress(percent);
                    }
                }
            });
        }

    }

    /**
     * 批量压缩文件（图片或视频）
     *
     * @param context     上下文
     * @param sourcePaths 源文件路径列表
     * @param callback    压缩回调
     */
    public static void compressBatch(Context context,
                                     List<String> sourcePaths,
                                     BatchCallback callback) {

        // All per-file callbacks of this batch share this map; the map's size reaching the list
        // size is the completion signal.
        final Map<Integer, File> results = new HashMap<>();
        String initialLog = "本地压缩共计" + sourcePaths.size() + "个文件";


        // With an empty list the loop never runs, so completion is reported here.
        if (sourcePaths.isEmpty()) {
            // Both sizes are zero, so the callback receives an empty list.
            notifyIfAllCompressed(results, sourcePaths, callback);
        }
        for (int i = 0; i < sourcePaths.size(); i++) {
            // The loop variable changes on each pass, so the anonymous callback captures a final
            // copy to record the right index.
            final int index = i;
            compressFile(context, i, sourcePaths.get(i), new CompressCallback() {
                @Override
                public void onSuccess2(File compressedFile) {
                    String successMessage = "当前第" + index + "个文件压缩完成";
                    results.put(index, compressedFile);
                    notifyBatchComplete(results, sourcePaths, callback);
                }

                @Override
                public void onError2() {
                    String errorMessage = "当前第" + index + "个文件压缩异常了！";
                    // A null entry marks the index as finished without a file, so a failing file
                    // does not stop the batch from completing.
                    results.put(index, null);
                    notifyBatchComplete(results, sourcePaths, callback);
                }
            });
        }
    }


    /**
     * 压缩回调
     */
    public static abstract class CompressCallback {
        /**
         * 压缩开始
         */
        public void onStart2() {
        }

        /**
         * 压缩成功
         *
         * @param resultFile 压缩后的文件
         */
        public abstract void onSuccess2(File resultFile);

        /**
         * 压缩失败
         */
        public abstract void onError2();

        /**
         * 压缩进度（仅视频可用）
         *
         * @param percent 进度百分比
         */
        public void onProgress(float percent) {
        }
    }

    /**
     * 批量压缩回调
     */
    public static abstract class BatchCallback {

        /**
         * 所有文件压缩完成
         *
         * @param resultFiles 压缩后的文件列表
         */
        public abstract void onAllCompressed(List<File> resultFiles);
    }

}
