/*
 * Holds one title string tagged with a language code. pickText chooses among a list of these using
 * the language of the locale from LocaleManager. equals and hashCode compare only lang, which lets
 * pickText find a title with List.indexOf and a probe that has no text. Jackson fills it through
 * the annotated setters, and the Parcel code writes and reads lang and then text.
 */
package com.renrotro.howtodrawanimals.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrotro.howtodrawanimals.helpers.LocaleManager;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Locale;

/**
 * Stores the info for the items title / category. The title depends on the language picked
 */
@SuppressWarnings("unused")
public class ItemTitle implements Parcelable {

    private String lang;
    private String text;

    public ItemTitle() {
    }

    public ItemTitle(String lang, String text) {
        this.lang = lang;
        this.text = text;
    }

    /**
     * Pick the title text matching the language of the current locale.
     * <p/>
     * Falls back to the first title when no title matches the language
     *
     * @param titles all titles
     * @return title
     */
    public static String pickText(List<ItemTitle> titles) {
        String title;
        if (titles == null || titles.isEmpty()) {
            // A null or empty list gives an empty string rather than null.
            title = "";
        } else {
            Locale locale = LocaleManager.getInstance().currentLocale();
            // The probe has null text, but equals compares only lang, so indexOf finds the first
            // title whose lang equals the locale language, for example "ar" for an Arabic locale.
            int index = titles.indexOf(new ItemTitle(locale.getLanguage(), null));

            if (index != -1) {
                title = titles.get(index).getText();
            } else {
                // If no language matches, the first entry is used whatever its language, and its
                // text may itself be null.
                title = titles.get(0).getText();
            }
        }
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ItemTitle itemTitle = (ItemTitle) o;

        // Titles with the same lang are equal even when their text differs; pickText depends on
        // this to match by language alone.
        return !(lang != null ? !lang.equals(itemTitle.lang) : itemTitle.lang != null);
    }

    public String getLang() {
        return lang;
    }

    public String getText() {
        return text;
    }

    @Override
    public int hashCode() {
        return lang != null ? lang.hashCode() : 0;
    }

    @JsonProperty("lang")
    public void setLang(String lang) {
        this.lang = lang;
    }

    @JsonProperty("text")
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "ItemTitle{" +
                "lang='" + lang + '\'' +
                ", text='" + text + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order lang then text must match the Parcel constructor.
        dest.writeString(this.lang);
        dest.writeString(this.text);
    }

    protected ItemTitle(Parcel in) {
        this.lang = in.readString();
        this.text = in.readString();
    }

    public static final Creator<ItemTitle> CREATOR = new Creator<ItemTitle>() {
        @Override
        public ItemTitle createFromParcel(Parcel source) {
            return new ItemTitle(source);
        }

        @Override
        public ItemTitle[] newArray(int size) {
            return new ItemTitle[size];
        }
    };
}
