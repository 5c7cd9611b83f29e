/*
 * Null checks that return their argument unchanged, so a call can wrap an assignment, and throw
 * NullPointerException when it is null.
 */
package c.b;

/** 前置条件检查类
 * 引用空检查
 */
public final class e_2 {

    /**
     * 引用空检查
     */
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * 带错误信息的引用空检查
     */
    public static <T> T a(T reference, String errorMessage) {
        if (reference == null) {
            // The caller's message goes straight into the exception, so the thrown error names
            // what was missing.
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}
