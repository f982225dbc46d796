/*
 * Builds the script once from the class's bridge methods, then injects it as the page loads. Page
 * calls arrive as prompt() text that onJsPrompt parses as JSON, matches by method name and
 * argument count, converts argument by argument and runs reflectively. The method's return value
 * goes back to the page as the prompt's result. The injected flag is the only state kept between
 * callbacks.
 */
package com.ralnelin.reader.util.webview;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Chrome client that gives a page a script object named injectedName whose functions call the
 * public static methods of injectedClass that take the WebView first, e.g.
 * {@code pay.clickAliPay(json, id)} calls {@code clickAliPay(webView, json, id)}. The functions
 * travel through prompt(); the object is added once a page has loaded a quarter of the way.
 */
public class BaseChromeClient extends WebChromeClient {
    private static final int INJECT_PROGRESS = 25;

    private final Class<?> injectedClass;
    private final String injectScript;
    /**
     * Cleared whenever progress is at or below 25, so each new page load gets the object injected
     * again.
     */
    private boolean injected;

    public BaseChromeClient(String injectedName, Class<?> injectedClass) {
        this.injectedClass = injectedClass;
        this.injectScript = buildScript(injectedName, injectedClass);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Example: progress 10 clears the flag, 30 loads the script and sets it, and 60 does
        // nothing more.
        if (newProgress <= INJECT_PROGRESS) {
            injected = false;
        } else if (!injected) {
            view.loadUrl(injectScript);
            injected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        try {
            JSONObject call = new JSONObject(message);
            if (call.has("method")) {
                // The page receives String.valueOf of the result, so a void method or a call with
                // no matching method returns the text "null".
                result.confirm(String.valueOf(invoke(view, call.getString("method"), call.getJSONArray("args"))));
                return true;
            }
        } catch (JSONException ignored) {
            // not a bridge call: an ordinary prompt
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    private Object invoke(WebView view, String name, JSONArray args) throws JSONException {
        for (Method method : injectedClass.getDeclaredMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // The argument count must be exactly one less than the parameter count, since the
            // WebView fills the first slot. Among same-named methods with equal counts, the first
            // in getDeclaredMethods order wins, and that order is not specified.
            if (!isBridgeMethod(method) || !method.getName().equals(name) || types.length != args.length() + 1) {
                continue;
            }
            Object[] values = new Object[types.length];
            values[0] = view;
            for (int i = 1; i < types.length; i++) {
                values[i] = convert(types[i], args, i - 1);
            }
            try {
                method.setAccessible(true);
                // The receiver is null because isBridgeMethod lets only static methods through.
                return method.invoke(null, values);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    private static Object convert(Class<?> type, JSONArray args, int index) throws JSONException {
        if (args.isNull(index)) {
            // A JavaScript null passed to a numeric primitive parameter is re-converted from a
            // one-element array holding 0, so it arrives as 0.
            return type.isPrimitive() ? convert(type, new JSONArray().put(0), 0) : null;
        }
        if (type == int.class || type == Integer.class) {
            return args.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return args.getLong(index);
        } else if (type == double.class || type == Double.class) {
            return args.getDouble(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return args.getBoolean(index);
        }
        // Any other parameter type, String included, receives the value's text form.
        return args.getString(index);
    }

    private static boolean isBridgeMethod(Method method) {
        Class<?>[] types = method.getParameterTypes();
        return Modifier.isStatic(method.getModifiers()) && types.length > 0 && types[0] == WebView.class;
    }

    private static String buildScript(String name, Class<?> clazz) {
        // The leading window check makes the script a no-op if the object already exists on the
        // page.
        StringBuilder js = new StringBuilder("javascript:(function(){if(window.").append(name)
                .append(")return;var b={};");
        for (Method method : clazz.getDeclaredMethods()) {
            if (!isBridgeMethod(method)) {
                continue;
            }
            // Each generated function packs its name and arguments into JSON for onJsPrompt and
            // returns whatever text prompt() gives back.
            js.append("b.").append(method.getName()).append("=function(){return prompt(JSON.stringify({method:'")
                    .append(method.getName()).append("',args:Array.prototype.slice.call(arguments)}));};");
        }
        return js.append("window.").append(name).append("=b;})()").toString();
    }
}
