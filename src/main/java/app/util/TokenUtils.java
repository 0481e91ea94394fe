package app.util;

import java.util.LinkedHashMap;

import app.data.remote.SettingsRepository;

import pt.iol.bigbrother.core.api.model.generic.StringTokens;

public final class TokenUtils {

    /** Returns the value of the token identified by 'name' and if it's not available, returns the default value
     *
     * @param config SettingsRepository
     * @param name token name
     * @param defaultValue default value
     * @return token value or default value
     */
    public static String getTokenOrDefault(SettingsRepository config, String name, String defaultValue) {
        // Any exception, including a null repository or a null token map, falls through to
        // defaultValue.
        try {
            LinkedHashMap<String, StringTokens> tokens = config.getTokens();
            if(!tokens.isEmpty() && tokens.containsKey(name)) {
                StringTokens valueToken = tokens.get(name);
                // A key that is present but maps to a null token or a null value also yields
                // defaultValue.
                if(valueToken != null && valueToken.getValue() != null) {
                    return valueToken.getValue();
                }
            }
        } catch (Exception ignored) {
        }

        return defaultValue;
    }

    /** Returns the value of the token identified by 'name' and it's possible to inject parameters. Returns also the default value
     *
     * @param token SettingsRepository
     * @param key token name
     * @param defaultValue default value
     * @return string with all parameters replaced
     */
    public static String formatTokenOrDefault(SettingsRepository token, String key, String defaultValue, String... params) {
        try {
            LinkedHashMap<String, StringTokens> tokens = token.getTokens();
            if (!tokens.isEmpty() && tokens.containsKey(key)) {
                StringTokens valueToken = tokens.get(key);
                if (valueToken != null && valueToken.getValue() != null) {
                    String value = valueToken.getValue();
                    // The token value is a String.format pattern filled positionally. For example,
                    // "%s de %s" with ("1", "3") gives "1 de 3". A bad stored pattern throws here,
                    // is swallowed, and the default is used instead.
                    return String.format(value, (Object[]) params);
                }
            }
        } catch (Exception ignored) {}
        // The default is formatted outside the try, so defaultValue must be a valid pattern for
        // params or this call throws.
        return String.format(defaultValue, (Object[]) params);
    }
}
