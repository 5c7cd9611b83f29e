package c.b;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * {@link Map} 类型{@link e.a.a_2}实现类，用来获取{@link Map} 中的数据
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class d_2<K, V> implements c_2<Map<K, e.a.a_2<V>>> {

    /**
     * provider集合
     */
    public final Map<K, e.a.a_2<V>> a;

    public d_2(Map<K, e.a.a_2<V>> map) {
        this.a = Collections.unmodifiableMap(map);
    }

    /**
     * 返回不可修改的provider集合
     */
    @Override
    public Map<K, e.a.a_2<V>> get() {
        return a;
    }


    /**
     * 快捷创建 {@link d_2} 的构建类
     */
    public static <K, V> b_2<K, V> a(int size) {
        return new b_2<K, V>(size);
    }

    /**
     * 键值对 {@link d_2} 构建类
     */
    public static final class b_2<K, V> {
        public final LinkedHashMap<K, e.a.a_2<V>> a;

        public b_2(int size) {
            this.a = a_2.b(size);
        }

        /**
         * 往{@link d_2} 中添加请求器以及对应的key，此处进行NPE（空引用）检查
         */
        public b_2<K, V> a(K key, e.a.a_2<V> providerOfValue) {
            a.put(e_2.a(key, "key"), e_2.a(providerOfValue, "provider"));
            return this;
        }


        /** 构建 the new {@link d_2}  */
        public d_2<K, V> a() {
            return new d_2<K, V>(a);
        }
    }
}
