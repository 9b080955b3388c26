package m;

/**
 * Stand-in name for okhttp3.Interceptor (m.z). No behaviour of its own. a_4 stands for the static
 * member of Interceptor that the code reads and discards (its companion); here a plain constant.
 */
public interface z extends okhttp3.Interceptor {
    int a_4 = 0;
}
