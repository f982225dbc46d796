package com.ralnelin.reader.logic.http;

import com.ralnelin.reader.logic.request.annotation.Param;
import com.ralnelin.reader.logic.request.annotation.ResourceId;
import com.ralnelin.reader.logic.request.annotation.Url;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * One method of a service interface (such as api.BookApi), read once from its annotations: the
 * path ({@link Url}), the Handler "what" of the result ({@link ResourceId}) and one query
 * parameter per argument ({@link Param}). Requests are sent as GET.
 *
 * @param <T> type of the result the call delivers (the argument of TaskCall&lt;T&gt;)
 * @param <R> declared return type of the interface method
 */
final class ServiceMethod<T, R> {

    private final String httpMethod;
    private final String url;
    private final int messageWhat;
    private final Type resultType;
    private final ParameterHandler<Object>[] parameterHandlers;

    private ServiceMethod(Builder<T, R> builder) {
        this.httpMethod = builder.httpMethod;
        this.url = builder.url;
        this.messageWhat = builder.messageWhat;
        this.resultType = builder.resultType;
        this.parameterHandlers = builder.parameterHandlers;
    }

    /**
     * The request for one call, with the arguments put under their parameter names.
     */
    RequestInfo toRequestInfo(Object[] args) throws IOException {
        Map<String, Object> params = new HashMap<String, Object>();
        int count = args == null ? 0 : args.length;
        if (count != parameterHandlers.length) {
            throw new IllegalArgumentException("Argument count (" + count
                    + ") doesn't match expected count (" + parameterHandlers.length + ")");
        }
        for (int i = 0; i < count; i++) {
            parameterHandlers[i].apply(params, args[i]);
        }
        return new RequestInfo(httpMethod, url, resultType, messageWhat, params);
    }

    /**
     * Reads the annotations of an interface method.
     */
    static final class Builder<T, R> {
        private final ServiceFactory factory;
        private final Method method;

        private String httpMethod = "GET";
        private String url;
        private int messageWhat;
        private Type resultType;
        private ParameterHandler<Object>[] parameterHandlers;

        Builder(ServiceFactory factory, Method method) {
            this.factory = factory;
            this.method = method;
        }

        @SuppressWarnings("unchecked")
        ServiceMethod<T, R> build() {
            Url urlAnnotation = method.getAnnotation(Url.class);
            if (urlAnnotation == null) {
                throw new IllegalArgumentException("@Url missing on " + method);
            }
            url = urlAnnotation.value();
            ResourceId resourceId = method.getAnnotation(ResourceId.class);
            messageWhat = resourceId == null ? 0 : resourceId.value();
            resultType = TypeUtils.getElementType(method.getGenericReturnType());

            Annotation[][] annotations = method.getParameterAnnotations();
            parameterHandlers = new ParameterHandler[annotations.length];
            for (int i = 0; i < annotations.length; i++) {
                for (Annotation annotation : annotations[i]) {
                    if (annotation instanceof Param) {
                        parameterHandlers[i] =
                                new ParameterHandler.QueryParameter<Object>(((Param) annotation).value(), false);
                    }
                }
                if (parameterHandlers[i] == null) {
                    throw new IllegalArgumentException("@Param missing on argument " + i + " of " + method);
                }
            }
            return new ServiceMethod<T, R>(this);
        }
    }
}
