/*
 * Implements service interfaces with dynamic proxies. Each interface method call returns a
 * ServiceCall that pairs that method's parsed ServiceMethod with the call's arguments. Parsed
 * methods are cached per factory instance. Because create builds a new factory every time, proxies
 * from separate create calls do not share a cache.
 */
package com.ralnelin.reader.logic.http;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public class ServiceFactory {
    private final Map<Method, ServiceMethod<?, ?>> serviceMethods = new ConcurrentHashMap<Method, ServiceMethod<?, ?>>();

    public static <T> T create(Class<T> service) {
        return new ServiceFactory().createProxy(service);
    }

    // 创建接口对象
    public <T> T createProxy(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] { service }, new InvocationHandler() {

            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Methods declared on Object, such as toString, are invoked on the handler itself
                // instead of being parsed as requests.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }

                // 获取（或创建并缓存）方法对应的ServiceMethod
                ServiceMethod serviceMethod = loadServiceMethod(method);
                // 返回可执行的ServiceCall
                Object result = new ServiceCall(serviceMethod, args);
                return result;
            }
        });
    }

    private ServiceMethod<?, ?> loadServiceMethod(Method method) {
        ServiceMethod<?, ?> result = serviceMethods.get(method);
        if (result == null) {
            // The lock is taken only on a miss, and the map is read again inside it so that two
            // threads missing at once build the method only once.
            synchronized (serviceMethods) {
                result = serviceMethods.get(method);
                if (result == null) {
                    result = new ServiceMethod.Builder<>(this, method).build();
                    serviceMethods.put(method, result);
                }
            }
        }
        return result;
    }
}
