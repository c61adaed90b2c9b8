package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps typed waybill numbers within bounds: at most maxCount codes, separated by ',' or '，', of at
 * most maxLength characters each. An edit that would break either bound is refused.
 */
public class CodeInputFilter implements InputFilter {
    private final int maxLength;
    private final int maxCount;

    public CodeInputFilter(int maxLength, int maxCount) {
        this.maxLength = maxLength;
        this.maxCount = maxCount;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        String[] codes = result.split("[,，]", -1);
        if (codes.length > maxCount) return "";
        for (String code : codes) {
            if (code.trim().length() > maxLength) return "";
        }
        return null;
    }
}
