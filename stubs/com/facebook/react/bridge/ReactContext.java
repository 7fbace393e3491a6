/*
 * Stand-in for React Native's com.facebook.react.bridge.ReactContext (its native bridge cannot load
 * on a desktop JVM). It keeps the current Activity, which the host sets through onHostResume, and
 * the events emitted through JavaScript modules such as RCTDeviceEventEmitter, in the order they
 * were emitted, for the host to read with getEmittedEvents.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Pair;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    private Activity mCurrentActivity;
    private final List<Pair<String, Object>> mEmittedEvents = new CopyOnWriteArrayList<>();

    public ReactContext(Context base) {
        super(base);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /** Each call on the returned module, such as emit(name, data), is kept as (name, data). */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(),
                new Class<?>[]{jsInterface}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.getName().equals("equals") ? proxy == args[0]
                                    : method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                                    : jsInterface.getName();
                        }
                        mEmittedEvents.add(Pair.create((String) args[0], args.length > 1 ? args[1] : null));
                        return null;
                    }
                }));
    }

    public List<Pair<String, Object>> getEmittedEvents() {
        return mEmittedEvents;
    }
}
