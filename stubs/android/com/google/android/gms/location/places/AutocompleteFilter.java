/*
 * Stand-in for AutocompleteFilter of Google's place-search service (legacy Places API), which
 * can't be had here. It has only what the app uses: a filter holding a country code, built with
 * Builder().setCountry(String).build(); PlaceAutocomplete passes the country on in its intent.
 */
package com.google.android.gms.location.places;

public class AutocompleteFilter {
    private final String country;

    private AutocompleteFilter(String country) {
        this.country = country;
    }

    /**
     * The ISO country code the search is limited to, e.g. "VN"; null for none.
     */
    public String getCountry() {
        return country;
    }

    public static class Builder {
        private String country;

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(country);
        }
    }
}
