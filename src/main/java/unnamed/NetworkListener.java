package unnamed;

import com.brivitro.framework.zmas.base.net.interceptor.data.NetWorkInfoBean;

/**
 * 网络请求记录监听(调试面板)
 */
public interface NetworkListener {
    void onNetworkInfo(NetWorkInfoBean info);
}
