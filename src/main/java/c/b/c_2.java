/*
 * Declares a generic interface that adds nothing to e.a.a_2 beyond its own name.
 */
package c.b;

public interface c_2<T> extends e.a.a_2<T> {

}
