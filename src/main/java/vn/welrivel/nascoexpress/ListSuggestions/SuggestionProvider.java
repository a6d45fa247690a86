/*
 * Saves and clears recent search queries through Android's recent-suggestions provider. The static
 * helpers build a SearchRecentSuggestions with the same AUTHORITY and MODE the provider registers,
 * and both must match for saved queries to show up as suggestions.
 */
package vn.welrivel.nascoexpress.ListSuggestions;

import android.content.Context;
import android.content.SearchRecentSuggestionsProvider;
import android.provider.SearchRecentSuggestions;

public class SuggestionProvider extends SearchRecentSuggestionsProvider{
	public final static String AUTHORITY = "vn.welrivel.nascoexpress.ListSuggestions.SuggestionProvider";
	/**
	 * Query-only mode stores a single line per suggestion, with no second description line.
	 */
	public final static int MODE = DATABASE_MODE_QUERIES;

	public SuggestionProvider() {
		setupSuggestions(AUTHORITY, MODE);
	}

    public static void saveRecentData(Context context, String recent_data)
    {
        SearchRecentSuggestions _suggestions = new SearchRecentSuggestions(context,
                SuggestionProvider.AUTHORITY, SuggestionProvider.MODE);
        // The null second line fits the query-only mode chosen in MODE.
        _suggestions.saveRecentQuery(recent_data, null);
    }

    public static void clearHistory(Context context)
    {
        SearchRecentSuggestions _suggestions = new SearchRecentSuggestions(context,
                SuggestionProvider.AUTHORITY, SuggestionProvider.MODE);
        _suggestions.clearHistory();
    }
}
