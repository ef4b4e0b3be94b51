/*
 * Wraps an injected Provider of config.Config in a public final field.
 */
package data.provider;

import javax.inject.Provider;

public final class ProviderHolder {
    public final Provider<config.Config> provider;

    public ProviderHolder(Provider provider) {
        this.provider = provider;
    }
}
