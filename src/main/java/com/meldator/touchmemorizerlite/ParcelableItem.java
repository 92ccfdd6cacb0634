/*
 * Wraps a list of Item so that it can pass through an Android Parcel. writeToParcel writes the
 * count, then each size and Rect, and CREATOR reads them back in the same order into a new list.
 */
package com.meldator.touchmemorizerlite;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ParcelableItem implements Parcelable {
	
	ArrayList<Item> mItem = null;	
	ParcelableItem(ArrayList<Item> Item) {
		mItem = Item;
	}
	
	public static final Parcelable.Creator<ParcelableItem> CREATOR = new Parcelable.Creator<ParcelableItem>() {
		public ParcelableItem createFromParcel(Parcel in) {
			ArrayList<Item> items = new ArrayList<Item>();
			// The count written first drives the loop, so a count of zero gives an empty list.
			// Rect.CREATOR reads back the fields that Rect.writeToParcel wrote.
			for (int n = in.readInt(); n > 0; n--) {
				Item item = new Item();
				item.size = in.readInt();
				item.rt = Rect.CREATOR.createFromParcel(in);
				items.add(item);
			}
		    return new ParcelableItem(items);
		}
		
		public ParcelableItem[] newArray(int size) {
		    return new ParcelableItem[size];
		}
	
	};
	
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public ArrayList<Item> getItem(){
		return  mItem;
	}
	
	/**
	 * Writes the item count, then each item's size and rect, in the order createFromParcel reads
	 * them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mItem.size());
		for (Item item : mItem) {
			dest.writeInt(item.size);
			item.rt.writeToParcel(dest, flags);
		}
	}

}
