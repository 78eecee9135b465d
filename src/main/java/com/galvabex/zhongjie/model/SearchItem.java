/*
 * Holds one name, type and value as strings, and can travel both by Java serialization and as an
 * Android Parcelable. writeToParcel writes name, type and value in that order. CREATOR reads them
 * back in the same order and passes them to the three-argument constructor, so the write order,
 * the read order and that constructor's parameter order must stay matched.
 */
package com.galvabex.zhongjie.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 检索输入项
 */
public class SearchItem implements  Serializable,Parcelable {

	public String name;
	public String value;
	public String type;

	/**
	 * Leaves all three fields null.
	 */
	public SearchItem() {

	}

	/**
	 * Leaves type null; note the argument order here is (name, value).
	 */
	public SearchItem(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Parameter order is (name, type, value), unlike the two-argument form, so swapping
	 * constructors without reordering arguments stores the wrong fields.
	 */
	public SearchItem(String name, String type, String value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}

	@Override
	public String toString() {
		return "SearchItem{" + "name='" + name + '\'' + ", type='" + type
				+ '\'' + ", value='" + value + '\'' + '}';
	}


	@Override
	public int describeContents() {
		// Returns 0 because only strings are written, with no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null strings are allowed: Parcel.writeString records null and readString returns it.
		dest.writeString(name);
		dest.writeString(type);
		dest.writeString(value);
	}


	public static final Creator<SearchItem> CREATOR = new Creator<SearchItem>() {
		@Override
		public SearchItem createFromParcel(Parcel source) {
			// Reads must follow the exact order that writeToParcel used, or values land in the
			// wrong fields.
			String name = source.readString();
			String type = source.readString();
			String value = source.readString();

			return new SearchItem(name, type, value);
		}

		@Override
		public SearchItem[] newArray(int size) {
			// Returns an array of nulls of the given size, as Parcelable.Creator requires.
			return new SearchItem[size];
		}
	};
}
