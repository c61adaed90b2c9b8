/*
 * Decodes barcodes from camera preview frames with the ZBar ImageScanner, one frame at a time.
 * Each frame is requested through setOneShotPreviewCallback. onPreviewFrame scans the cropped
 * area; if it finds nothing it waits 5 ms and requests another frame, otherwise it posts the
 * results to the main thread and requests no more frames until resume is called. pause, a null
 * listener or stopCamera end the loop through isStop. Only Code 39, Code 93 and Code 128 start
 * enabled.
 */
package com.brivitro.framework.fastscan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import unnamed.Encodings;

/**
 * 描述：快速扫描View，只保持最简单的实现方式
 */
public abstract class LaserScannerView extends BaseScannerView {

    private Runnable startPreview = new Runnable() {
        @Override
        public void run() {
            getOneMoreFrame(camera);
        }
    };

    static {
        System.loadLibrary("iconv");
    }

    public LaserScannerView(Context context) {
        super(context);
        // setupScanner runs after the base constructor, so scanner, barcodeList and uiHandler do
        // not exist yet while createViewFinderView is called.
        setupScanner();
    }

    public LaserScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScanner();
    }

    public static void addOnGlobalLayoutListener(final View view, final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onGlobalLayoutListener.onGlobalLayout();
                // The listener removes itself after its first call, so the callback runs once;
                // older API levels only offer the deprecated removal method.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    private long lastScanTime;
    private boolean isEnableOutOfBitmap;
    /**
     * Crop area in camera-frame coordinates; computed for the first frame and reused afterwards.
     */
    public Rect rotatedRect;
    public NV21ToBitmap nv21ToBitmap;
    private Image barcode;
    /**
     * Reused for every frame: parseData clears and refills it, and sendData passes this same list
     * object to the listener.
     */
    public List<String> barcodeList;
    public boolean isPause;
    public ImageScanner scanner;
    public Handler uiHandler;
    public ResultHandler listener;

    /**
     * 将相机数据转换为图片
     *
     * @param data   相机数据
     * @param width  相机原始宽度
     * @param height 相机原始高度
     * @return 转换后的图片，未开启时为null
     */
    public Bitmap getBitmap(byte[] data, int width, int height) {
        if (nv21ToBitmap != null)
            return nv21ToBitmap.convert(data, width, height);
        return null;
    }

    /**
     * 获取分辨率旋转后的识别区域
     *
     * @param width  相机的宽度
     * @param height 相机的高度
     * @return 区域
     */
    public final Rect getCropRect(int width, int height) {
        // Once rotatedRect is set, it is returned unchanged for every later call, whatever width
        // and height are passed.
        if (rotatedRect == null) {
            if (frameView.getFramingRect() != null) {
                rotatedRect = getCropRect(frameView.getFramingRect(), width, height);
            } else {
                rotatedRect = new Rect(0, 0, width, height);
            }
        }
        return rotatedRect;
    }

    /**
     * 获取区域
     *
     * @param rect   加载布局需要旋转的区域
     * @param width  相机的宽度
     * @param height 相机的高度
     * @return 旋转后的检测区域
     */
    public final Rect getCropRect(Rect rect, int width, int height) {
        if (rotatedRect == null) {
            Rect frame = new Rect(rect);
            //取得屏幕的尺寸
            Point screenResolution = CameraUtil.getScreenResolution(getContext());
            //计算扫码框的位置
            frame.left = frame.left * height / screenResolution.x;
            // Screen x is scaled by frame height over screen width, and screen y by frame width
            // over screen height, with integer truncation: on a 1080x1920 screen with a 1280x720
            // preview, a left of 540 becomes 540*720/1080 = 360 and a top of 960 becomes
            // 960*1280/1920 = 640.
            frame.right = frame.right * height / screenResolution.x;
            frame.top = frame.top * width / screenResolution.y;
            frame.bottom = frame.bottom * width / screenResolution.y;

            rotatedRect = new Rect();
            // A quarter turn into the landscape frame: frame x follows screen y, and frame y is
            // height minus screen x. With a scaled left of 360, a scaled right of 720 and a frame
            // height of 720, top becomes 720 - 720 = 0 and bottom becomes 720 - 360 = 360.
            rotatedRect.left = frame.top;
            rotatedRect.top = height - frame.right;
            rotatedRect.right = frame.bottom;
            rotatedRect.bottom = height - frame.left;
        }
        return rotatedRect;
    }

    /**
     * 获取识别框区域坐标
     *
     * @return 识别框区域
     */
    public Rect getFrameRect() {
        return frameView.getFramingRect();
    }

    /**
     * 接受相机帧数据并解码
     *
     * @param camera 相机对象
     */
    public void getOneMoreFrame(Camera camera) {
        if (camera != null && !isStop()) {
            // A one-shot callback delivers one frame and then unregisters, so every frame must be
            // requested again; this request is what drives the decode loop.
            camera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * 判断扫码页面是否关闭
     *
     * @return 是否已暂停或没有识别回调
     */
    public boolean isStop() {
        return isPause || listener == null;
    }

    /**
     * 相机返回数据
     *
     * @param data   相机数据
     * @param width  数据宽度
     * @param height 数据高度
     */
    public void onPreview(byte[] data, int width, int height) {
        //解析二维码/条形码
        List<String> result = parseData(data, width, height, getCropRect(width, height));
        // On a hit, no new frame is requested, and scanning continues only through resume.
        if (result != null && result.size() > 0) {
            sendData(result, getBitmap(data, width, height));
        } else {
            /**
             * 延迟5ms
             */
            sleep();
            //继续循环帧数据
            getOneMoreFrame(camera);
        }
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        if (!isEnableUse()) return;
        //先判断页面是否启动
        if (isStop()) return;
        try {
            //判断条形码/二维码数据
            Camera.Size size = camera.getParameters().getPreviewSize();
            onPreview(data, size.width, size.height);
        } catch (Throwable throwable) {
            // Any failure still requests the next frame, so the loop keeps running.
            getOneMoreFrame(camera);
            throwable.printStackTrace();
        }
    }

    /**
     * 解析相机预览帧中的条码
     *
     * @param data     字节数组中数据
     * @param width    相机画面的实际宽度
     * @param height   相机画面的实际高度
     * @param cropRect 识别区域
     * @return 识别结果
     */
    public List<String> parseData(byte[] data, int width, int height, Rect cropRect) {
        // The ZBar image is created with the first frame's size and reused; Y800 is 8-bit
        // greyscale, so only the leading luminance plane of the NV21 buffer is read.
        if (barcode == null)
            barcode = new Image(width, height, "Y800");
        barcode.setData(data);
        // Restricts the scan to the crop rect, so codes outside the viewfinder are ignored.
        barcode.setCrop(cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
        barcodeList.clear();
        int result;
        result = scanner.scanImage(barcode);
        if (result > 0) {
            SymbolSet syms = scanner.getResults();
            for (Symbol sym : syms) {
                String symData;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    symData = new String(sym.getDataBytes(), Encodings.CHARSET);
                } else {
                    symData = sym.getData();
                }
                // Empty results are dropped and the rest trimmed, so the list can be empty even
                // when scanImage reported symbols.
                if (!TextUtils.isEmpty(symData)) {
                    //去除前后空格
                    barcodeList.add(symData.trim());
                }
            }
        }
        return barcodeList;
    }

    public void pause() {
        isPause = true;
    }

    /**
     * 恢复识别，距上次恢复不足250ms时延迟后再请求帧数据
     */
    public void resume() {
        long wait = 0;
        // The wait makes up the rest of 250 ms since the last resume: resuming again after 100 ms
        // waits 150 ms. At 250 ms or more there is no wait.
        if (System.currentTimeMillis() - lastScanTime < 250) {
            wait = 250 - (System.currentTimeMillis() - lastScanTime);
            System.out.println("wait==========" + wait);
        }
        isPause = false;
        lastScanTime = System.currentTimeMillis();
        uiHandler.postDelayed(startPreview, wait);
    }

    /**
     * Delivers on the main thread and checks isStop again there, so results from a frame decoded
     * before pause or stopCamera are dropped.
     */
    public void sendData(final List list, final Bitmap imageData) {
        if (uiHandler != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    //返回数据判断页面关闭状态
                    if (!isStop() && list.size() > 0) listener.handleResult(list, imageData);
                }
            });
        }
    }

    /**
     * 开启指定类型的扫码支持
     *
     * @param integer 条码类型
     */
    public void setEnableCode(int integer) {
        scanner.setConfig(integer, Config.ENABLE, 1);
    }

    /**
     * 设置是否需要Bitmap回调
     *
     * @param enable 是否需要
     */
    public void setEnableOutOfBitmap(boolean enable) {
        this.isEnableOutOfBitmap = enable;
        // Creates the converter here because setupScanner, when run from a constructor, saw the
        // flag still false.
        if (isEnableOutOfBitmap && nv21ToBitmap == null) nv21ToBitmap = new NV21ToBitmap(getContext());
    }

    /**
     * 设置View 加载监听器
     *
     * @param globalLayoutListener 加载监听器
     */
    public void setRenderListener(ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener) {
        addOnGlobalLayoutListener(frameView, globalLayoutListener);
    }

    /**
     * 设置识别回调
     *
     * @param result 回调监听器
     */
    public void setResultHandler(ResultHandler result) {
        listener = result;
    }

    /**
     * 相机配置
     * 识别配置，默认禁止所有识别
     */
    public void setupScanner() {
        //记录 二维码对象
        barcodeList = new ArrayList<>();
        scanner = new ImageScanner();
        scanner.setConfig(Symbol.NONE, Config.X_DENSITY, 3);//扫描密度
        scanner.setConfig(Symbol.NONE, Config.Y_DENSITY, 3);
        // Disables every symbology first and then enables the three linear codes.
        scanner.setConfig(Symbol.NONE, Config.ENABLE, 0);
        scanner.setConfig(Symbol.CODE39, Config.ENABLE, 1);
        scanner.setConfig(Symbol.CODE93, Config.ENABLE, 1);
        scanner.setConfig(Symbol.CODE128, Config.ENABLE, 1);
        //主线程Handler，用于回调识别结果
        uiHandler = new Handler(Looper.getMainLooper());

        if (isEnableOutOfBitmap) nv21ToBitmap = new NV21ToBitmap(getContext());
    }

    /**
     * 休眠5ms，防止发生扎堆操作
     */
    public void sleep() {
        try {
            Thread.sleep(5);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void startCamera() {
        super.startCamera();
        // If camera is still null at this point, getOneMoreFrame does nothing, and frames start
        // only on a later resume.
        getOneMoreFrame(camera);
    }

    @Override
    public void stopCamera() {
        // Clearing camera and listener first makes isStop true, so frames or results still in
        // flight are ignored before the camera is released.
        camera = null;
        listener = null;
        super.stopCamera();
    }

    public interface ResultHandler {
        /**
         * 根据识别结果做相关动作
         *
         * @param list 识别的数据
         * @param temp 当前帧的图片，未开启时为null
         */
        void handleResult(List<String> list, Bitmap temp);
    }
}
