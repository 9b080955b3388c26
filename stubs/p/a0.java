package p;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in name for the invocation handler of retrofit2.Retrofit.create (p.a0): each call on the
 * service proxy is handed on to the proxy the real Retrofit makes for the same service.
 */
public final class a0 implements InvocationHandler {
    private final Object service;

    public a0(b0 retrofit, Class<?> serviceClass) {
        this.service = retrofit.retrofit.create(serviceClass);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(service, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
