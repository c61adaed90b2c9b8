package unnamed;

/**
 * 网络类型变化监听
 */
public interface NetChangeListener {
    void onChanged(String netType);
}
