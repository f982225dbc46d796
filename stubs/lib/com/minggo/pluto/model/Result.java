// Stand-in for the Pluto library's reply envelope (minggo Pluto-Android model.Result): the library
// is not served by any registry.
package com.minggo.pluto.model;

/**
 * Server reply envelope: {success, errorMsg, code, content}.
 *
 * @param <T> type of the content
 */
public class Result<T> {
    public boolean success;
    public String errorMsg;
    public int code;
    public T content;

    @Override
    public String toString() {
        return "Result{success=" + success + ", errorMsg=" + errorMsg + ", code=" + code + ", content=" + content + "}";
    }
}
