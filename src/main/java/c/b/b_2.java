package c.b;

/**
 * A {@link e.a.a_2} implementation that memoizes the value returned from a delegate.
 *视为延迟初始化单例
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class b_2<T> implements e.a.a_2<T> {

    /**
     * 空单例对象
      */
    public static final Object c_4 = new Object();

    /**
     * 提供目标对象的provider（volatile:每次引用时重新加载，解决不同线程可见问题）
     */
    public volatile e.a.a_2<T> a;
    /**
     * 目标单例对象（解决不同线程可见问题）
     */
    public volatile Object b = c_4;

    /**
     * 构造函数
     * 接收可能延迟初始化行为的包装provider
     */
    public b_2(e.a.a_2<T> provider) {
        this.a = provider;
    }

    /**
     * 实现：返回的是一个同步实现的单例对象（DCL：double checked lock）
     *
     * 此处无需检查NULL
     */
    @SuppressWarnings("unchecked") // cast only happens when result comes from the provider
    @Override
    public T get() {
        Object result = b;
        if (result == c_4) {//DCL
            synchronized (this) {
                result = b;
                if (result == c_4) {
                    result = a.get();
                    a(b, result);
                    b = result;
                    /* Null out the reference to the provider. We are never going to need it again, so we
                     * can make it eligible for GC. */
                    a = null;
                }
            }
        }

        return (T) result;
    }

    /** Returns a {@link e.a.a_2} that caches the value from the given delegate provider. */
    public static <P extends e.a.a_2<T>, T> e.a.a_2<T> a(P delegate) {
        e_2.a(delegate);
        if (delegate instanceof b_2) {
            return delegate;
        }
        return new b_2<T>(delegate);
    }

    /** 检查provider被递归调用时是否返回了不同的结果 */
    public static Object a(Object first, Object second) {
        if (first != c_4 && first != second) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning different results: "
                            + first
                            + " & "
                            + second
                            + ". This is likely due to a circular dependency.");
        }
        return second;
    }
}
