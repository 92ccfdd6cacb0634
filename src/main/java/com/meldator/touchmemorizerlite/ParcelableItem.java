package com.meldator.touchmemorizerlite;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ParcelableItem implements Parcelable {
	
	ArrayList<Item> mItem = null;	
	// Last created instance; handed back by CREATOR instead of unparcelling
	static ParcelableItem pd = null;
	ParcelableItem(ArrayList<Item> Item) {
		mItem = Item;
		pd = this;
	}
	
	public static final Parcelable.Creator<ParcelableItem> CREATOR = new Parcelable.Creator<ParcelableItem>() {
		public ParcelableItem createFromParcel(Parcel in) {
		    return pd;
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
	 * Writes nothing to the parcel. createFromParcel returns the static pd, so unparcelling gives
	 * the last instance built in this process.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

}
