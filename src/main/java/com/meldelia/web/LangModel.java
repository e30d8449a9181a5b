package com.meldelia.web;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Language labels reply read by MeldeliaDataBaseAdapter through Java getters. The list may be null
 * when the reply has no "result".
 */
public class LangModel {

    @SerializedName("result")
    private List<Language> suResLanguage;

    public List<Language> getSuResLanguage() {
        return suResLanguage;
    }

    /**
     * One label row. is_default is kept as text, so a number or boolean from the server is stored
     * as its string form.
     */
    public static class Language {

        @SerializedName("id")
        private Integer id;

        @SerializedName("lang_key")
        private String langKey;

        @SerializedName("lang_value")
        private String langValue;

        @SerializedName("lang_code")
        private String langCode;

        @SerializedName("is_default")
        private String isDefault;

        public Integer getId() {
            return id;
        }

        public String getLangKey() {
            return langKey;
        }

        public String getLangValue() {
            return langValue;
        }

        public String getLangCode() {
            return langCode;
        }

        public String getIsDefault() {
            return isDefault;
        }
    }
}
