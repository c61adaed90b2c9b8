package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands for ZBar's ImageScanner (native code) and hands the decoding to zxing. As in ZBar, every
 * symbology starts enabled, setConfig(Symbol.NONE, ...) sets all of them, and X_DENSITY/Y_DENSITY
 * 0 turn off the scan across rows (as the frame lies) or across columns (the frame turned a quarter).
 */
public class ImageScanner {
    private static final Map<Integer, BarcodeFormat> FORMATS = new HashMap<>();

    static {
        FORMATS.put(Symbol.EAN8, BarcodeFormat.EAN_8);
        FORMATS.put(Symbol.UPCE, BarcodeFormat.UPC_E);
        FORMATS.put(Symbol.UPCA, BarcodeFormat.UPC_A);
        FORMATS.put(Symbol.EAN13, BarcodeFormat.EAN_13);
        FORMATS.put(Symbol.I25, BarcodeFormat.ITF);
        FORMATS.put(Symbol.DATABAR, BarcodeFormat.RSS_14);
        FORMATS.put(Symbol.DATABAR_EXP, BarcodeFormat.RSS_EXPANDED);
        FORMATS.put(Symbol.CODABAR, BarcodeFormat.CODABAR);
        FORMATS.put(Symbol.CODE39, BarcodeFormat.CODE_39);
        FORMATS.put(Symbol.PDF417, BarcodeFormat.PDF_417);
        FORMATS.put(Symbol.QRCODE, BarcodeFormat.QR_CODE);
        FORMATS.put(Symbol.CODE93, BarcodeFormat.CODE_93);
        FORMATS.put(Symbol.CODE128, BarcodeFormat.CODE_128);
    }

    private final Set<Integer> enabled = new HashSet<>(FORMATS.keySet());
    private int xDensity = 1;
    private int yDensity = 1;
    private List<Symbol> results = Collections.emptyList();

    public void setConfig(int symbol, int config, int value) {
        if (config == Config.X_DENSITY) {
            xDensity = value;
        } else if (config == Config.Y_DENSITY) {
            yDensity = value;
        } else if (config == Config.ENABLE) {
            Set<Integer> symbols = symbol == Symbol.NONE ? FORMATS.keySet() : Collections.singleton(symbol);
            if (value != 0) enabled.addAll(symbols);
            else enabled.removeAll(symbols);
        }
    }

    /** @return how many codes were found (0 or 1: zxing reads one code a frame) */
    public int scanImage(Image image) {
        results = new ArrayList<>();
        EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        for (Integer symbol : enabled) formats.add(FORMATS.get(symbol));
        if (formats.isEmpty() || image.getData() == null) return 0;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        int[] crop = image.getCrop();
        if (crop[2] == 0 || crop[3] == 0) return 0;
        byte[] grey = new byte[crop[2] * crop[3]];
        for (int row = 0; row < crop[3]; row++) {
            System.arraycopy(image.getData(), (crop[1] + row) * image.getWidth() + crop[0], grey, row * crop[2], crop[2]);
        }
        Result result = null;
        if (xDensity > 0) result = decode(grey, crop[2], crop[3], hints);
        if (result == null && yDensity > 0) result = decode(turn(grey, crop[2], crop[3]), crop[3], crop[2], hints);
        if (result == null) return 0;
        for (Map.Entry<Integer, BarcodeFormat> entry : FORMATS.entrySet()) {
            if (entry.getValue() == result.getBarcodeFormat()) {
                results.add(new Symbol(entry.getKey(), result.getText()));
            }
        }
        return results.size();
    }

    public SymbolSet getResults() {
        return new SymbolSet(results);
    }

    private static Result decode(byte[] grey, int width, int height, Map<DecodeHintType, Object> hints) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(grey, width, height, 0, 0, width, height, false);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            return null;
        }
    }

    /** The frame turned a quarter clockwise: a camera's landscape frame as a portrait screen shows it. */
    private static byte[] turn(byte[] grey, int width, int height) {
        byte[] turned = new byte[grey.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                turned[x * height + (height - 1 - y)] = grey[y * width + x];
            }
        }
        return turned;
    }
}
