package com.meldator.touchmemorizerlite;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

public class FontManager {

	/**
	 * public static final ints
	 * 
	 */
	public static final int TYPE1 = 1;
	/**
	 * FONT_TYPE has only indexes 0 and 1, so TYPE2 to TYPE4 have no font behind them.
	 */
	public static final int TYPE2 = 2;
	public static final int TYPE3 = 3;
	public static final int TYPE4 = 4;

	/**
	 * private static final ints
	 * 
	 */
	private static final int UNSELECT = -1;

	/**
	 * private static final Strings
	 * 
	 */
	private static final String[] PATH_FONT_TYPE = { "fonts/NanumPen_2.otf",
			};

	/**
	 * private static Typefaces; index 1 holds the lazily loaded asset font
	 */
	private static Typeface[] FONT_TYPE = { Typeface.DEFAULT, null };

	/**
	 * private static int
	 * 
	 * mCurrFontType : Current Font Type
	 */
	private static int mCurrFontType = UNSELECT;

	/**
	 * private static context
	 * 
	 */
	private static Context mContext = null;

	/**
	 * Stores the application context in a static field. getFont reads that field, not its
	 * argument, so an instance must be built before the first getFont call.
	 */
	FontManager(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * @return Typeface loaded from the font asset
	 */
	public static Typeface getFont(Context aContext, int aType) 
	{
		Log.i("TRACE","Before");
				
		// aType is ignored. The one asset font is loaded once and cached at index TYPE1, and
		// PATH_FONT_TYPE is read one lower because index 0 holds the default.
		if (FontManager.FONT_TYPE[TYPE1] == null) {
			FontManager.FONT_TYPE[TYPE1] = Typeface
					.createFromAsset(mContext.getApplicationContext()
							.getAssets(), PATH_FONT_TYPE[TYPE1 - 1]);			
			
		}
		
		Log.i("TRACE","Aftter");
		return FontManager.FONT_TYPE[TYPE1];
	}

	/**
	 * @return Typeface loaded from the font asset
	 */
	public static Typeface getFont(Context aContext) 
	{
		
		if (FontManager.FONT_TYPE[TYPE1] == null) {
			FontManager.FONT_TYPE[TYPE1] = Typeface
					.createFromAsset(mContext.getApplicationContext()
							.getAssets(), PATH_FONT_TYPE[TYPE1 - 1]);			
		}
		
		return FontManager.FONT_TYPE[TYPE1];
	}

	public static void setFontType(int aType) {
		mCurrFontType = aType;
	}

	/**
	 * @return Current Font Type, TYPE1 if none was selected
	 */
	public static int getFontType(Context aContext) {
		if (mCurrFontType == UNSELECT)
			mCurrFontType = TYPE1;

		return mCurrFontType;
	}

}
