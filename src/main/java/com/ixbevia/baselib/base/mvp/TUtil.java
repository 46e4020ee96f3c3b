/*
 * Creates an instance of the class given as the i-th type argument of o's direct superclass, using
 * its no-argument constructor, and returns null on any failure.
 */
package com.ixbevia.baselib.base.mvp;

import java.lang.reflect.ParameterizedType;

/**
 * 泛型工具：按父类的第 i 个泛型参数创建实例
 */
public class TUtil {

    /**
     * 无法创建时返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        try {
            // Only the direct superclass is read. For Act extends Base<P>, index 0 gives new P().
            // A subclass of Act has a plain Class as its superclass, so the cast fails and the
            // result is null.
            ParameterizedType type = (ParameterizedType) o.getClass().getGenericSuperclass();
            return ((Class<T>) type.getActualTypeArguments()[i]).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
