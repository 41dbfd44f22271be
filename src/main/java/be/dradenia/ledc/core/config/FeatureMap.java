/*
 * Wraps a string-keyed map of configuration values with typed getters and views nested Maps as
 * FeatureMaps. The wrapped map is used directly, not copied, so addFeature and the caller's map
 * see the same entries. The scalar getters and getFeatureMap return null for an absent or null
 * feature.
 */
package be.dradenia.ledc.core.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Named features. Nested maps may be stored as plain Maps; they are handed out as FeatureMaps.
 */
public class FeatureMap {

    private final Map<String, Object> features;

    public FeatureMap() {
        this(new LinkedHashMap<>());
    }

    public FeatureMap(Map<String, Object> features) {
        this.features = features;
    }

    public FeatureMap addFeature(String name, Object value) {
        features.put(name, value);
        return this;
    }

    public Map<String, Object> getFeatures() {
        return features;
    }

    public String getString(String name) {
        return features.get(name) == null ? null : features.get(name).toString();
    }

    public Integer getInteger(String name) {
        // Numbers of any kind are accepted and truncated toward zero, so 2.9 gives 2; a value that
        // is not a number fails with ClassCastException.
        return features.get(name) == null ? null : ((Number) features.get(name)).intValue();
    }

    public Double getDouble(String name) {
        return features.get(name) == null ? null : ((Number) features.get(name)).doubleValue();
    }

    public FeatureMap getFeatureMap(String name) {
        return asFeatureMap(features.get(name));
    }

    /**
     * Returns the list with each nested Map handed out as a FeatureMap.
     */
    public List getList(String name) {
        List list = new ArrayList();
        // The feature must hold a list, because iterating a null value throws
        // NullPointerException.
        for (Object o : (List) features.get(name)) {
            list.add(o instanceof Map ? asFeatureMap(o) : o);
        }
        return list;
    }

    private static FeatureMap asFeatureMap(Object o) {
        // A nested FeatureMap is returned as it is, while a plain Map is wrapped and shares its
        // entries.
        return o == null || o instanceof FeatureMap ? (FeatureMap) o : new FeatureMap((Map<String, Object>) o);
    }
}
