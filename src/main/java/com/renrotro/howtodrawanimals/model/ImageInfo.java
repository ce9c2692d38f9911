/*
 * Holds the metadata for one drawing item: a unique name, an image count, localized titles, tags
 * and a category. Jackson fills it through the annotated setters, and the Parcel constructor with
 * writeToParcel carries it between Android components. Equality and hashing use only unqName.
 * buildAssetPath turns the unique name into an asset URL, getTitleText picks the title for the
 * current locale through ItemTitle.pickText, and titleComparator sorts items by that localized
 * title.
 */
package com.renrotro.howtodrawanimals.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Comparator;
import java.util.List;

/**
 * Stores the information related to the images for the item.
 */
@SuppressWarnings("unused")
public class ImageInfo implements Parcelable {
    private int id;
    private String unqName;
    /**
     * Number of images for the item; ImagePagerAdapter uses it as its page count and
     * ImageCardAdapter loads the image named by it.
     */
    private int count;
    private List<ItemTitle> title;
    private List<String> tags;
    private ItemCategory category;

    public ImageInfo() {
    }

    public String buildAssetPath(String name) {
        return "file:///android_asset".concat("/images").concat("/").concat(unqName).concat("/").concat(unqName).concat("_").concat(name);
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

        ImageInfo that = (ImageInfo) o;

        // Two items are equal when their unqName values are equal or both null, even if id, count
        // or titles differ; this matches hashCode.
        return !(unqName != null ? !unqName.equals(that.unqName) : that.unqName != null);
    }

    public ItemCategory getCategory() {
        return category;
    }

    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public List<String> getTags() {
        return tags;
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

    @JsonProperty("category")
    public void setCategory(ItemCategory category) {
        this.category = category;
    }

    @JsonProperty("count")
    public void setCount(int count) {
        this.count = count;
    }

    @JsonProperty("id")
    public void setId(int id) {
        this.id = id;
    }

    @JsonProperty("tags")
    public void setTags(List<String> tags) {
        this.tags = tags;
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
        return "ImageInfo{" +
                "unqName='" + unqName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (id, unqName, count, title, category, tags) must match the read order in
        // the Parcel constructor, or fields are read into the wrong slots.
        dest.writeInt(this.id);
        dest.writeString(this.unqName);
        dest.writeInt(this.count);
        dest.writeTypedList(this.title);
        dest.writeParcelable(this.category, flags);
        dest.writeStringList(this.tags);
    }

    protected ImageInfo(Parcel in) {
        this.id = in.readInt();
        this.unqName = in.readString();
        this.count = in.readInt();
        this.title = in.createTypedArrayList(ItemTitle.CREATOR);
        // Uses ItemCategory's class loader so the nested Parcelable can be unmarshalled.
        this.category = in.readParcelable(ItemCategory.class.getClassLoader());
        this.tags = in.createStringArrayList();
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel source) {
            return new ImageInfo(source);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    public static final Comparator<ImageInfo> titleComparator = new Comparator<ImageInfo>() {
        @Override
        public int compare(ImageInfo lhs, ImageInfo rhs) {
            // Compares lower-cased titles in the default locale, so "Cat" and "cat" sort together;
            // an item with no titles compares as "", while a picked title with null text throws
            // NullPointerException.
            return lhs.getTitleText().toLowerCase().compareTo(rhs.getTitleText().toLowerCase());
        }
    };
}
