/*
 * A mutable generic pair whose two public fields callers read and set directly.
 */
package app.pixel;

public final class Pair2<U, V> {
    public U first;
    public V second;

    public Pair2(U u, V v) {
        this.first = u;
        this.second = v;
    }
}
