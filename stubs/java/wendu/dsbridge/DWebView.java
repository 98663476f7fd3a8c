// Stand-in for the DSBridge library's DWebView (wendu.dsbridge, not served by any registry).
// A WebView with a two-way bridge:
//  - page -> app: addJavascriptObject(obj, namespace) keeps obj under its namespace; the page calls
//    window._dsbridge.call("namespace.method", json) (json = {"data": arg}); the call is dispatched to
//    the object's public @JavascriptInterface method of that name taking (), (Object) or (String), and
//    the result comes back as {"code":0,"data":result} ({"code":-1} when nothing matches).
//  - app -> page: callHandler(name, args, callback) evaluates name(args...) in the page (a function
//    registered in window._dsf, else a global function) and hands the result to OnReturnValue on the
//    main thread: numbers as Integer/Long/Double, text as String, objects as JSONObject and arrays as
//    JSONArray.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DWebView extends WebView {

    /** Name under which the dispatcher is visible to the page. */
    public static final String BRIDGE_NAME = "_dsbridge";

    private final Map<String, Object> javaScriptNamespaceInterfaces = new ConcurrentHashMap<>();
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
        getSettings().setDomStorageEnabled(true);
        // Only the dispatcher is added; DSBridge also registers built-in methods under "_dsb"
        // (hasNativeMethod, dsinit and others), which have no counterpart here, so a page call to
        // them gets code -1.
        super.addJavascriptInterface(new Dispatcher(), BRIDGE_NAME);
    }

    /** Registers {@code object} under {@code namespace} ("" or null for the default namespace). */
    public void addJavascriptObject(Object object, String namespace) {
        if (object == null) {
            return;
        }
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    public void removeJavascriptObject(String namespace) {
        javaScriptNamespaceInterfaces.remove(namespace == null ? "" : namespace);
    }

    public <T> void callHandler(String method, Object[] args, final OnReturnValue<T> handler) {
        StringBuilder argList = new StringBuilder();
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    argList.append(',');
                }
                argList.append(toJson(args[i]));
            }
        }
        String name = JSONObject.quote(method);
        final String script = "(function(){var f=(window._dsf&&window._dsf[" + name + "])||window[" + name + "];"
                + "if(typeof f!=='function'){return null;}return f(" + argList + ");})()";
        Runnable run = new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, handler == null ? null : value -> deliver(handler, value));
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    public <T> void callHandler(String method, OnReturnValue<T> handler) {
        callHandler(method, null, handler);
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(OnReturnValue<T> handler, String json) {
        handler.onValue((T) fromJson(json));
    }

    /** Turns what evaluateJavascript reports (a JSON text) into a Java value. */
    static Object fromJson(String json) {
        if (json == null || "null".equals(json) || "undefined".equals(json)) {
            return null;
        }
        try {
            Object v = new JSONTokener(json).nextValue();
            if (v == JSONObject.NULL) {
                return null;
            }
            if (v instanceof Number) {
                Number n = (Number) v;
                double d = n.doubleValue();
                if (d == Math.rint(d) && !Double.isInfinite(d)) {
                    long l = n.longValue();
                    if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
                        return (int) l;
                    }
                    return l;
                }
                return d;
            }
            return v;
        } catch (JSONException e) {
            return json;
        }
    }

    /** JSON text of a Java value handed to the page. */
    static String toJson(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof String) {
            return JSONObject.quote((String) value);
        }
        Object wrapped = JSONObject.wrap(value);
        if (wrapped instanceof JSONObject || wrapped instanceof JSONArray
                || wrapped instanceof Number || wrapped instanceof Boolean) {
            return wrapped.toString();
        }
        if (wrapped instanceof String) {
            return JSONObject.quote((String) wrapped);
        }
        return new Gson().toJson(value);
    }

    /** Page-facing entry: finds the registered method and runs it. */
    private class Dispatcher {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            JSONObject result = new JSONObject();
            try {
                result.put("code", -1);
                String namespace = "";
                String name = methodName == null ? "" : methodName.trim();
                int dot = name.lastIndexOf('.');
                if (dot >= 0) {
                    namespace = name.substring(0, dot);
                    name = name.substring(dot + 1);
                }
                Object target = javaScriptNamespaceInterfaces.get(namespace);
                if (target == null || TextUtils.isEmpty(name)) {
                    return result.toString();
                }
                Object arg = null;
                boolean hasArg = false;
                if (!TextUtils.isEmpty(argStr)) {
                    JSONObject args = new JSONObject(argStr);
                    if (args.has("data")) {
                        arg = args.get("data");
                        hasArg = arg != JSONObject.NULL;
                        if (!hasArg) {
                            arg = null;
                        }
                    }
                }
                Method method = findMethod(target.getClass(), name, hasArg);
                if (method == null) {
                    return result.toString();
                }
                method.setAccessible(true);
                Object ret;
                Class<?>[] types = method.getParameterTypes();
                if (types.length == 0) {
                    ret = method.invoke(target);
                } else if (types[0] == String.class) {
                    ret = method.invoke(target, arg == null ? null : arg.toString());
                } else {
                    ret = method.invoke(target, arg);
                }
                result.put("code", 0);
                result.put("data", ret == null ? JSONObject.NULL : JSONObject.wrap(ret));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result.toString();
        }
    }

    /**
     * Methods of two parameters are never matched, so DSBridge's asynchronous form (Object,
     * CompletionHandler) is not reachable here and the page gets code -1.
     */
    private static Method findMethod(Class<?> cls, String name, boolean hasArg) {
        Method none = null;
        Method objectArg = null;
        Method stringArg = null;
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(name) || !Modifier.isPublic(m.getModifiers())
                        || m.getAnnotation(JavascriptInterface.class) == null) {
                    continue;
                }
                Class<?>[] types = m.getParameterTypes();
                if (types.length == 0 && none == null) {
                    none = m;
                } else if (types.length == 1 && types[0] == Object.class && objectArg == null) {
                    objectArg = m;
                } else if (types.length == 1 && types[0] == String.class && stringArg == null) {
                    stringArg = m;
                }
            }
        }
        if (hasArg) {
            return objectArg != null ? objectArg : stringArg != null ? stringArg : none;
        }
        return none != null ? none : objectArg != null ? objectArg : stringArg;
    }
}
