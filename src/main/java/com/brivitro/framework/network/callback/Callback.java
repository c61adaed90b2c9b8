package com.brivitro.framework.network.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求回调：结果按T的类型解析，在Platform的执行器上回调
 */
public abstract class Callback<T> {

    public abstract void onResponse(T response);

    public abstract void onError(Exception e);

    /**
     * T as the subclass declares it, e.g. Map<String, Object> for new Callback<Map<String, Object>>() {}.
     */
    public Type getType() {
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return Object.class;
    }
}
