/*
 * Pairs an int size with a Rect, as carried by ParcelableItem.
 */
package com.meldator.touchmemorizerlite;

import android.graphics.Rect;

public class Item {
	int size;
	Rect rt;
}
