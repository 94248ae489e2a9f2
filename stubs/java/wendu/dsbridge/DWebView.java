// Stand-in for DSBridge 3.x (wendu.dsbridge); not the library itself.
// A WebView that lets the page call methods of registered Java objects and lets Java call
// JavaScript functions of the page.
//  - Page -> Java: every object given to addJavascriptObject is registered with
//    addJavascriptInterface under its namespace ("_dsb" for the default one, null or ""), so its
//    @JavascriptInterface methods that take one argument can be called directly. Every method is
//    also reachable through _dsbridge.call(name, json): name is "method" or "namespace.method",
//    json is {"data": argument, "_dscbstub": "callbackName"}. A method with a CompletionHandler
//    second parameter answers later: complete(value) runs callbackName(value) in the page. The
//    call returns {"code": 0, "data": result} as JSON text, or code -1 when there is no such
//    method.
//  - Java -> page: callHandler(name, args[, handler]) and hasJavascriptMethod run JavaScript with
//    evaluateJavascript; a handler is a function on window or in window._dsf (where dsbridge.js
//    keeps registered handlers), and its result comes back to OnReturnValue.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private static final String DEFAULT_NAMESPACE_OBJECT = "_dsb";
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Dispatcher(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace, object);
            super.addJavascriptInterface(object, namespace.isEmpty() ? DEFAULT_NAMESPACE_OBJECT : namespace);
        }
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    public <T> void callHandler(String method, OnReturnValue<T> handler) {
        callHandler(method, null, handler);
    }

    public <T> void callHandler(String method, Object[] args, final OnReturnValue<T> handler) {
        String script = "(function(){var f=" + lookup(method) + ";if(typeof f!=='function')return null;"
                + "return f.apply(null," + toJsonArray(args) + ");})()";
        evaluate(script, handler);
    }

    public void hasJavascriptMethod(String handlerName, OnReturnValue<Boolean> existCallback) {
        evaluate("(typeof " + lookup(handlerName) + "==='function')", existCallback);
    }

    private static String lookup(String method) {
        String name = JSONObject.quote(method);
        return "((window._dsf&&window._dsf[" + name + "])||window[" + name + "])";
    }

    private static JSONArray toJsonArray(Object[] args) {
        JSONArray array = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                array.put(JSONObject.wrap(arg));
            }
        }
        return array;
    }

    private <T> void evaluate(final String script, final OnReturnValue<T> handler) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, handler == null ? null : new ValueCallback<String>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onReceiveValue(String json) {
                        handler.onValue((T) parseJsonValue(json));
                    }
                });
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    /** The JSON text evaluateJavascript gives back, as a Java String, Boolean, Number, JSONObject/JSONArray or null. */
    private static Object parseJsonValue(String json) {
        if (json == null) {
            return null;
        }
        try {
            Object value = new JSONArray("[" + json + "]").get(0);
            return value == JSONObject.NULL ? null : value;
        } catch (JSONException e) {
            return json;
        }
    }

    /** The page's entry to the registered Java objects. */
    private class Dispatcher {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", -1);
                String namespace = "";
                String name = methodName;
                int dot = methodName.lastIndexOf('.');
                if (dot > 0) {
                    namespace = methodName.substring(0, dot);
                    name = methodName.substring(dot + 1);
                }
                Object target = javaScriptNamespaceInterfaces.get(namespace);
                JSONObject args = argStr == null || argStr.isEmpty() ? new JSONObject() : new JSONObject(argStr);
                Object data = args.opt("data");
                final String callback = args.optString("_dscbstub", null);
                if (target == null) {
                    return ret.toString();
                }
                Method async = findMethod(target, name, true);
                if (async != null && callback != null) {
                    async.invoke(target, data, new CompletionHandler<Object>() {
                        @Override
                        public void complete(Object retValue) {
                            JSONObject answer = new JSONObject();
                            try {
                                answer.put("code", 0);
                                answer.put("data", JSONObject.wrap(retValue));
                            } catch (JSONException ignored) {
                                // put with a String key cannot fail here.
                            }
                            evaluate(callback + "(" + answer + ".data);", null);
                        }
                    });
                    ret.put("code", 0);
                    return ret.toString();
                }
                Method sync = findMethod(target, name, false);
                if (sync != null) {
                    Object result = sync.getParameterTypes().length == 0 ? sync.invoke(target) : sync.invoke(target, data);
                    ret.put("code", 0);
                    ret.put("data", JSONObject.wrap(result));
                }
            } catch (Exception e) {
                // A bad argument text or a throwing method answers with code -1.
            }
            return ret.toString();
        }

        private Method findMethod(Object target, String name, boolean async) {
            for (Method m : target.getClass().getMethods()) {
                if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class)) {
                    continue;
                }
                Class<?>[] types = m.getParameterTypes();
                if (async && types.length == 2 && types[1] == CompletionHandler.class) {
                    return m;
                }
                if (!async && types.length <= 1) {
                    return m;
                }
            }
            return null;
        }
    }
}
