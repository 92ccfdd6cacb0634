/*
 * Splash screen that shows the logo layout and opens main after two seconds. In the ko_KR locale
 * it first reveals the img_consider view and waits two more seconds. The back key is swallowed, so
 * the splash cannot be skipped.
 */
package com.meldator.touchmemorizerlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

public class ALogo extends Activity 
{
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Message 0 is sent only for ko_KR and chains into message 1. Message 1 starts main
			// with no transition and finishes the splash.
			switch(msg.what){
			case 0:
				findViewById(R.id.img_consider).setVisibility(View.VISIBLE);
				mHandler.sendEmptyMessageDelayed(1, 2000);
				break;
			case 1:
				Intent i = new Intent(ALogo.this, main.class);
				startActivity(i);
				overridePendingTransition(0, 0);
				finish();
				break;
			}
		}
	};
	
   @Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    
        setContentView(R.layout.logo);
        
        if (!getResources().getConfiguration().locale.toString().equals("ko_KR")){
            mHandler.sendEmptyMessageDelayed(1, 2000);
        }else{
        	mHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }
 
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event){
	   if(keyCode == KeyEvent.KEYCODE_BACK){
		   return true;
	   }else{
		   return super.onKeyDown(keyCode, event);
	   }
   }
}
