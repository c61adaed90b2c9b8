/*
 * Holds one static ObjectMapper, configured once at class load, and uses it only to convert an
 * object into another type.
 */
package com.brivitro.operation.utils;

import java.text.SimpleDateFormat;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.SerializationFeature;

public class JacksonUtils {

    /**
     * Set up by the static block below and shared by every call.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper();

    private JacksonUtils() {
    }

    static {
        // 序列化时包含所有属性
        objectMapper.setSerializationInclusion(JsonInclude.Include.ALWAYS);
        // Include.ALWAYS 默认
        // Include.NON_DEFAULT 属性为默认值不序列化
        // Include.NON_EMPTY 属性为 空（""） 或者为 NULL 都不序列化
        // Include.NON_NULL 属性为NULL 不序列化
        objectMapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
        // With the timestamp feature off, Date values are written as text in this pattern, not as
        // epoch milliseconds.
        objectMapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        // 如果是空对象的时候,不抛异常
        objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        // 如果存在未知属性，则忽略不报错
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // 直接使用字段进行序列化和反序列化，不需要注解
        objectMapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
    }

    /**
     * Serializes the source in memory and reads it back as toValueType; with field visibility ANY
     * and unknown properties ignored, a Map with keys a and x converts to a class with only field
     * a by setting a and dropping x.
     */
    public static <T> T objToBean(Object source, Class<T> toValueType) {
        return objectMapper.convertValue(source, toValueType);
    }
}
