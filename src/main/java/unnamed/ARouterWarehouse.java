package unnamed;

import com.alibaba.android.arouter.base.UniqueKeyTreeMap;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide static tables of route groups, route metadata, provider instances and interceptors.
 * Interceptor classes are indexed by integer priority, and UniqueKeyTreeMap is given the message for
 * two interceptors sharing one priority.
 */
public class ARouterWarehouse {

    // root 映射表 保存分组信息
    public static Map<String, Class<? extends IRouteGroup>> groupsIndex = new HashMap<>();

    // path映射表 保存分具体路由对象 参考可刷新的路由表
    public static Map<String, RouteMeta> routes = new HashMap<>();

    // 保存 Service 接口对应的类
    public static Map<Class, IProvider> providers = new HashMap<>();

    // 可刷新的路由表
    public static Map<String, RouteMeta> tempRoutes = new HashMap<>();

    // 保存所有拦截器列表
    public static Map<Integer, Class<? extends IInterceptor>> interceptorsIndex = new UniqueKeyTreeMap<>("More than one interceptors use same priority [%s]");
    // 保存具体拦截器
    public static List<IInterceptor> interceptors = new ArrayList<>();
}
