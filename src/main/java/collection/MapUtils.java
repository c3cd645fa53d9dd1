package collection;

import java.util.Map;

import tuple.KeyValue;

public final class MapUtils {

    private MapUtils() {
    }

    /** Puts every pair into map, in array order. */
    public static void putAll(Map map, KeyValue[] pairs) {
        for (KeyValue pair : pairs) {
            map.put(pair.key, pair.value);
        }
    }
}
