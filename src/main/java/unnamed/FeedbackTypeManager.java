package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * The kinds of feedback the feedback form offers, one of which is chosen.
 */
public class FeedbackTypeManager {
    private static final FeedbackTypeManager INSTANCE = new FeedbackTypeManager();
    private final List<String> types = Arrays.asList("功能异常", "体验问题", "产品建议", "其他");

    public static FeedbackTypeManager getInstance() {
        return INSTANCE;
    }

    public List<String> getTypes() {
        return types;
    }
}
