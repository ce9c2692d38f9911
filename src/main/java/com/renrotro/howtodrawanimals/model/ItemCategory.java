/*
 * Describes the category an ImageInfo belongs to: a unique name plus localized titles, with
 * getTitleText choosing the title for the current locale through ItemTitle.pickText. Equality and
 * hashing use only unqName. Jackson fills it through the annotated setters, and the Parcel
 * constructor mirrors writeToParcel so it can travel nested inside an ImageInfo parcel.
 */
package com.renrotro.howtodrawanimals.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Stores the info for the {@link ImageInfo#getCategory()}
 */
@SuppressWarnings("unused")
public class ItemCategory implements Parcelable {
    private String unqName;
    private List<ItemTitle> title;

    public ItemCategory() {
    }

    public ItemCategory(String unqName, List<ItemTitle> title) {
        this.unqName = unqName;
        this.title = title;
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

        ItemCategory that = (ItemCategory) o;

        // Categories with the same unqName are equal whatever their titles, and two categories
        // with null names are also equal.
        return !(unqName != null ? !unqName.equals(that.unqName) : that.unqName != null);
    }

    public List<ItemTitle> getTitle() {
        return title;
    }

    public String getTitleText() {
        return ItemTitle.pickText(title);
    }

    public String getUnqName() {
        return unqName;
    }

    @Override
    public int hashCode() {
        return unqName != null ? unqName.hashCode() : 0;
    }

    @JsonProperty("title")
    public void setTitle(List<ItemTitle> title) {
        this.title = title;
    }

    @JsonProperty("unq_name")
    public void setUnqName(String unqName) {
        this.unqName = unqName;
    }

    @Override
    public String toString() {
        return "ItemCategory{" +
                "unqName='" + unqName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor, which reads unqName first and then the
        // typed title list.
        dest.writeString(this.unqName);
        dest.writeTypedList(this.title);
    }

    protected ItemCategory(Parcel in) {
        this.unqName = in.readString();
        // Rebuilds the titles with ItemTitle.CREATOR, the counterpart of writeTypedList above.
        this.title = in.createTypedArrayList(ItemTitle.CREATOR);
    }

    public static final Creator<ItemCategory> CREATOR = new Creator<ItemCategory>() {
        @Override
        public ItemCategory createFromParcel(Parcel source) {
            return new ItemCategory(source);
        }

        @Override
        public ItemCategory[] newArray(int size) {
            return new ItemCategory[size];
        }
    };
}
