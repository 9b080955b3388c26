package p;

import java.util.concurrent.Executor;

/**
 * Stand-in name for retrofit2.Platform (p.w): a = the current platform, b = hasJava8Types,
 * a() = defaultCallbackExecutor. Hands on to retrofit2's own Platform.get().
 */
public final class w {
    public static final w a = new w(Internals.call(null, "retrofit2.Platform", "get", new Class<?>[0]));

    private final Object platform;
    public final boolean b;

    private w(Object platform) {
        this.platform = platform;
        this.b = (Boolean) Internals.field(platform, "hasJava8Types");
    }

    /** defaultCallbackExecutor */
    public Executor a() {
        return (Executor) Internals.call(platform, "retrofit2.Platform", "defaultCallbackExecutor", new Class<?>[0]);
    }
}
