/*
 * Describes one service request: HTTP method, url, handler message code and parameters. It also
 * records the result shape, worked out from the declared return type. The constructor decides
 * whether a list is expected and which class to deserialize into, and RequestTask reads both.
 */
package com.ralnelin.reader.logic.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class RequestInfo {

    private final String httpMethod;
    private final String url;
    private final Type returnType;
    private final int messageWhat;
    /**
     * Kept by reference, so RequestTask's merge of common parameters changes this same map.
     */
    private final Map<String, Object> params;

    private final boolean listResult;
    private final Class<?> resultClass;

    public RequestInfo(String httpMethod, String url, Type returnType, int messageWhat, Map<String, Object> params) {
        this.httpMethod = httpMethod;
        this.url = url;
        this.returnType = returnType;
        this.messageWhat = messageWhat;
        this.params = params;

        // For a parameterized type such as List<BookInfo>, listResult is true only when the raw
        // type is List. resultClass comes from the element type, here BookInfo.
        if (returnType instanceof ParameterizedType) { // List<T>

            listResult = ((ParameterizedType) returnType).getRawType().equals(List.class);
            resultClass = TypeUtils.getRawType(TypeUtils.getElementType(returnType));

        } else { // T

            listResult = false;
            // A plain type such as Result gives listResult false and that class as resultClass.
            resultClass = TypeUtils.getRawType(returnType);
        }
    }

    public String getUrl() {
        return url;
    }

    public int getMessageWhat() {
        return messageWhat;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Type getReturnType() {
        return returnType;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public boolean isGet() {
        // Case-sensitive: only exactly "GET" counts, and anything else, including "get", takes
        // RequestTask's post path.
        return httpMethod.equals("GET");
    }

    public boolean isListResult() {
        return listResult;
    }

    public Class<?> getResultClass() {
        return resultClass;
    }

}
