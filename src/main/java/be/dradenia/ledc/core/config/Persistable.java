package be.dradenia.ledc.core.config;

/**
 * An object that can be saved as a feature map and rebuilt from it.
 */
public interface Persistable {

    FeatureMap buildFeatureMap();
}
