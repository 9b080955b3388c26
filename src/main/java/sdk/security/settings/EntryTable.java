package sdk.security.settings;

import java.util.HashMap;
import java.util.Map;

/**
 * Values by key, with a review flag and an adult flag kept for the same keys.
 */
public class EntryTable {

    public final Map<String, String> values = new HashMap<>();
    public final Map<String, Boolean> reviewFlags = new HashMap<>();
    public final Map<String, Boolean> adultFlags = new HashMap<>();
}
