/*
 * Keeps recent search queries as suggestions under a fixed authority string, storing queries only,
 * with no second line.
 */
package com.melvofen.providers;

import android.content.SearchRecentSuggestionsProvider;

public class RecentSuggestionsProvider extends SearchRecentSuggestionsProvider {
    public RecentSuggestionsProvider() {
        setupSuggestions("com.melvofen.providers.RecentSuggestionsProvider", DATABASE_MODE_QUERIES);
    }
}
