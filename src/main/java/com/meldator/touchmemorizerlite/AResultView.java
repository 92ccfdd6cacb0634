/*
 * Shows the end-of-game result screen. It reads level, score and max combo from the launching
 * intent, runs a short image animation through a handler that reposts itself, then settles on a
 * result picture chosen from the level. When the animation ends it checks the local ranking
 * through DBHelper, may show a name-entry popup, updates achievements, submits the three values to
 * OpenFeint leaderboards when logged in, and reveals the SNS buttons. Twitter and Facebook presses
 * go through mAlert, whose case number picks the dialog text and action; two flags track the
 * connection state and are refreshed in onResume and by Facebook session listeners.
 */
package com.meldator.touchmemorizerlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.BaseDialogListener;
import com.facebook.android.BaseRequestListener;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.LoginButton;
import com.facebook.android.SessionEvents;
import com.facebook.android.SessionStore;
import com.facebook.android.Util;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.http.AccessToken;

public class AResultView extends Activity {
	/**
	 * Row 0 holds stage backgrounds and row 1 the matching level-area images; the column is the
	 * "selected_stage" preference, so that value has to stay within 0..4.
	 */
	public static final int[][] StageArrayDrawable = {
		 	{R.drawable.img_stage_background_1, 
		 	R.drawable.img_stage_background_2, 
		 	R.drawable.img_stage_background_3, 
		 	R.drawable.img_stage_background_4, 
		 	R.drawable.img_stage_background_5},
		 	
		 	{R.drawable.img_stage_score_1,
		 	R.drawable.img_stage_score_2,
		 	R.drawable.img_stage_score_3,
		 	R.drawable.img_stage_score_4,
		 	R.drawable.img_stage_score_5},
		}; 
	
	/**
	 * Row 0 holds result pictures and row 1 the matching captions, ten columns each. The final
	 * picture is column (Level-1)/5, so only levels 1 to 50 map inside the array; for example
	 * Level 20 gives 19/5 = 3, the fourth pair.
	 */
	public static final int[][] ResultArrayDrawable = {
		 	{R.drawable.img_result_img_fish, 
		 	R.drawable.img_result_img_mouse,
		 	R.drawable.img_result_img_chiken,
		 	R.drawable.img_result_img_dog,
		 	R.drawable.img_result_img_dino,
		 	R.drawable.img_result_img_dolphin,
		 	R.drawable.img_result_img_monkey,
		 	R.drawable.img_result_img_human,
		 	R.drawable.img_result_img_robot,
		 	R.drawable.img_result_img_god},
		 	
		 	{R.drawable.img_result_text_fish, 
		 	R.drawable.img_result_text_mouse,
		 	R.drawable.img_result_text_chiken,
		 	R.drawable.img_result_text_dog,
		 	R.drawable.img_result_text_dino,
		 	R.drawable.img_result_text_dolphin,
		 	R.drawable.img_result_text_monkey,
		 	R.drawable.img_result_text_human,
		 	R.drawable.img_result_text_robot,
		 	R.drawable.img_result_text_god},
		};

	/**
	 * Indexed by (Level-1)/50 when the share text is built, so ten entries cover levels 1 to 500;
	 * Level 100 gives 99/50 = 1, grade_1.
	 */
	public static final int[] GradeArrayText = {
		 	R.string.grade_0, 
		 	R.string.grade_1, 
		 	R.string.grade_2, 
		 	R.string.grade_3, 
		 	R.string.grade_4,
		 	R.string.grade_5,
		 	R.string.grade_6,
		 	R.string.grade_7,
		 	R.string.grade_8,
		 	R.string.grade_9,
		};
		 
	/**
	 * Level holds the intent's "Level" extra minus one, and every later use works from that
	 * adjusted value.
	 */
	int Level,Score,MaxCombo;
	ImageView resultImage;
	ImageView resultText;
	SharedPreferences prefs;

	DBHelper mHelper;
	/**
	 * Row returned by DBHelper.getLowRanking for this score; it is read again when the ranking
	 * popup is submitted.
	 */
	int rowRanking;

	RelativeLayout mPopup;
	EditText etName;
	/**
	 * Name last saved from the ranking popup, used to prefill its text field.
	 */
	String RankingName;
	public static final String PREF_RANKING_NAME ="ranking_name";

	RelativeLayout mRL;
	/** SNS **/
	String snsText = ""; //result text
	/**
	 * SNS button container, made visible only when the result animation finishes.
	 */
	RelativeLayout rl_sns; 
	Button btn_twitter,btn_facebook;
	/**
	 * Set by checkTwitterConnect and checkFacebookConnect and by the Facebook listeners; a short
	 * press reads these flags to choose between connect and write dialogs.
	 */
	Boolean isTwitterConnected = false;
	Boolean isFacebookConnected = false;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The result layout, ranking popup and ad bar are stacked in one RelativeLayout, so the
		// popup is drawn above the result view.
		mRL = new RelativeLayout(this);
		
		mRL.addView(View.inflate(this, R.layout.view_result, null));

		mPopup = (RelativeLayout)View.inflate(this, R.layout.popup_ranking, null);
		mRL.addView(mPopup);
		
		mRL.addView(View.inflate(this, R.layout.ads, null));
		
		setContentView(mRL);

		SoundManager.playResultSoundEffect();

		//초기 팝업 숨기기
		mPopup.setVisibility(View.GONE);
		
		//선택된 배경이미지로 변경
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Both images read the same preference, so the background and the level-area image always
		// come from the same stage column.
		findViewById(R.id.gameBackground).setBackgroundResource(StageArrayDrawable[0][prefs.getInt("selected_stage", 0)]);
		findViewById(R.id.gameBackgroundLevel).setBackgroundResource(StageArrayDrawable[1][prefs.getInt("selected_stage", 0)]);
		
		RankingName =prefs.getString(PREF_RANKING_NAME,"");

		//각종 데이터 초기화
		Intent i = getIntent();
		// A missing "Level" extra yields -1 here.
		Level = i.getIntExtra("Level", 0)-1;
		Score = i.getIntExtra("Score", 0);
		MaxCombo = i.getIntExtra("MaxCombo", 0);
		
		//이미지변환
		resultImage = (ImageView)findViewById(R.id.ResultImage);
		resultText = (ImageView)findViewById(R.id.ResultText);
		// Starts the animation at message 0; each message posts the next one 50 ms later.
		mResultHandler.sendEmptyMessageDelayed(0, 50);

		//sns 논의
		snsText = "["+"Grade:"+getString(GradeArrayText[(Level-1)/50])+"]"+" [Lv:"+Level+"] [Score:"+Score+"] [MaxCombo:"+MaxCombo+"] - "+getString(R.string.sns_contents)+"  "+getString(R.string.sns_url);
		
		/** SNS **/
		rl_sns = (RelativeLayout)findViewById(R.id.rl_sns);
		// Short presses open connect or write dialogs, long presses open disconnect dialogs.
		btn_twitter = (Button)findViewById(R.id.btn_twitter); btn_twitter.setOnClickListener(mOnClickListener); btn_twitter.setOnLongClickListener(mOnLongClickListener);
		btn_facebook = (Button)findViewById(R.id.btn_facebook); btn_facebook.setOnClickListener(mOnClickListener); btn_facebook.setOnLongClickListener(mOnLongClickListener);	
		
		// Facebook SDK initialize
		mFacebookLoginButton = (LoginButton) findViewById(R.id.loginBtn_facebook);
		mFacebook = new Facebook(FACEBOOK_APP_ID);
		mAsyncRunner = new AsyncFacebookRunner(mFacebook);

		// The stored session is restored before the login button is initialised, so the button
		// starts with any saved login.
		SessionStore.restore(mFacebook, this);
		// Listeners are registered here and removed in onDestroy, so callbacks stop once the
		// activity is gone.
		SessionEvents.addAuthListener(mAuthListener);
		SessionEvents.addLogoutListener(mLogoutListener);
		mFacebookLoginButton.init(this, mFacebook);
		mFacebookLoginButton.init(this, mFacebook, new String[] {"publish_stream"});
		//Facebook End
	} 
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the listeners added in onCreate, so the static session events do not keep
		// this finished activity.
		SessionEvents.removeAuthListener(mAuthListener);
		SessionEvents.removeLogoutListener(mLogoutListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreate and again on return from the Twitter or Facebook login screens, so
		// the button images follow the stored tokens and session.
		checkTwitterConnect();
		checkFacebookConnect();
	}

	/**
	 * Drives the result animation: messages 0 to 39 cycle through the ten pictures four times at
	 * 50 ms steps, and message 39 already shows the final picture. Message 40 replays that
	 * picture, plays the level's sound, and does the post-game work once, about two seconds after
	 * onCreate.
	 */
	Handler mResultHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what<40){
				// msg.what % 10 keeps the index within the ten columns; for example message 23
				// shows column 3.
				resultImage.setBackgroundResource(ResultArrayDrawable[0][msg.what%10]);
				resultText.setBackgroundResource(ResultArrayDrawable[1][msg.what%10]);
				if(msg.what==39){
					resultImage.setBackgroundResource(ResultArrayDrawable[0][(Level-1)/5]);
					resultText.setBackgroundResource(ResultArrayDrawable[1][(Level-1)/5]);
				}
				// Reposting is what keeps the animation going; when msg.what reaches 40 the else
				// branch runs and no further message is posted.
				mResultHandler.sendEmptyMessageDelayed(msg.what+1, 50);		
			} else {
				// The sound index uses tens of levels while the picture uses fives; for example
				// Level 20 picks sound 1 and picture 3.
				SoundManager.playResultSoundEffect((Level-1)/10);
				resultImage.setBackgroundResource(ResultArrayDrawable[0][(Level-1)/5]);
				resultText.setBackgroundResource(ResultArrayDrawable[1][(Level-1)/5]);
				// Ranking runs before the achievement and leaderboard updates, and its popup
				// decides when retry and quit become available.
				checkRanking();
				AchieveManager.UpdateAchieveRevolution(Level);
				AchieveManager.DegradeScore(Score, Level);
				// scoreboard
				if(OpenFeint.isUserLoggedIn()){
					uploadRankingScore();
					uploadRankingCombo();
					uploadRankingLevel();
				}
				//SNS OPEN
				rl_sns.setVisibility(View.VISIBLE);
			}
		}
	};
	
	///////////////////////////////// OPEN FEINT /////////////////////////////
	// Uploads user's score to OpenFeint leaderboard
	public void uploadRankingScore() {
		// Submits the raw score with no display text; the callback only sets the activity result
		// to OK or CANCELED.
		Score s = new Score(Score, null);

		Leaderboard l = new Leaderboard("706186");
		s.submitTo(l, new Score.SubmitToCB()
		{

			@Override
			public void onSuccess(
					boolean newHighScore) {
				setResult(RESULT_OK);

			}

			@Override
			public void onFailure(
					String exceptionMessage) {
				setResult(RESULT_CANCELED);
			}

		}); 
	}
	
	public void uploadRankingLevel() {
		// Same pattern as the score upload, sending the adjusted Level value to its own
		// leaderboard.
		Score s = new Score(Level, null);

		Leaderboard l = new Leaderboard("706136");
		s.submitTo(l, new Score.SubmitToCB()
		{

			@Override
			public void onSuccess(
					boolean newHighScore) {
				setResult(RESULT_OK);

			}

			@Override
			public void onFailure(
					String exceptionMessage) {
				setResult(RESULT_CANCELED);
			}

		}); 
	}
	
	public void uploadRankingCombo() {
		// Same pattern again for the best combo of the game.
		Score s = new Score(MaxCombo, null);

		Leaderboard l = new Leaderboard("706146");
		s.submitTo(l, new Score.SubmitToCB()
		{

			@Override
			public void onSuccess(
					boolean newHighScore) {
				setResult(RESULT_OK);

			}

			@Override
			public void onFailure(
					String exceptionMessage) {
				setResult(RESULT_CANCELED);
			}

		}); 
	}

	//////////////////////////////// RANKING /////////////////////////////////////////
	public void onWindowFocusChanged(boolean b){
	}
	/**
	 * Writes the level and score labels, then asks DBHelper for the ranking row this score would
	 * take. -1 skips the popup and wires the result buttons at once; any other row shows the name
	 * popup, whose submit or cancel wires them later.
	 */
	public void checkRanking(){
		TextView tvLevel = (TextView)findViewById(R.id.Level);
		TextView tvScore = (TextView)findViewById(R.id.Score);
		tvLevel.setText("level "+Level);
		tvScore.setText("Score "+Score);

		mHelper = new DBHelper(this);

		rowRanking= mHelper.getLowRanking(Score);
		if(rowRanking==-1){
			setBtnClick();
		}else{
			mPopup.setVisibility(View.VISIBLE);		
			etName = (EditText)findViewById(R.id.tv_popup_ranking_name); //edittext
			etName.setText(RankingName);
			findViewById(R.id.btn_popup_ranking_cancel).setOnClickListener(mOnClickListener);
			findViewById(R.id.btn_popup_ranking_submit).setOnClickListener(mOnClickListener);
			etName.addTextChangedListener(new TextWatcher(){
				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void afterTextChanged(Editable s) { // 5자 이하만 가능하도록.
					// Anything over five characters is cut back to the first five with a toast;
					// the setText call fires this watcher again, but the text is then five long,
					// so it stops there.
					if(s.length()>5){
						Toast.makeText(AResultView.this, "5글자 이하로 써야함", Toast.LENGTH_SHORT).show();
						etName.setText(etName.getText().toString().substring(0,5));
					}
				}
			});

			// Enter only hides the keyboard; saving the name still needs the submit button.
			etName.setOnKeyListener(new View.OnKeyListener() { //Edittext 엔터키
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean handled = false;
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
						handled = true;
					}
					return handled;
				}
			});		
		}
	}

	/**
	 * Called either right after the ranking check or when the popup closes, so retry and quit
	 * cannot be pressed while the popup is open.
	 */
	public void setBtnClick(){
		findViewById(R.id.btnResultRetry).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnResultQuit).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnResultRetry).setVisibility(View.VISIBLE);
		findViewById(R.id.btnResultQuit).setVisibility(View.VISIBLE);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() { //클릭 이벤트.리스너
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_popup_ranking_submit:
				// The raw text, even when empty, is saved as the next prefill, while an empty name
				// is stored in the ranking as "Player".
				SharedPreferences.Editor mEditor = prefs.edit();
				mEditor.putString(PREF_RANKING_NAME, etName.getText().toString());
				mEditor.commit();
				mPopup.setVisibility(View.GONE);
				String name;
				if(etName.getText().toString().equals(""))
					name = "Player";
				else
					name = etName.getText().toString();
				// Writes into the row found by getLowRanking in checkRanking, so this must follow
				// that call.
				mHelper.UpdateRanking(rowRanking,name,Level,Score);
				setBtnClick();
				AchieveManager.TracksRanking();
				break;

			case R.id.btn_popup_ranking_cancel:
				mPopup.setVisibility(View.GONE);
				setBtnClick();
				break;
			case R.id.btnResultRetry:
				// Retry opens a new game screen and finishes this one without a transition
				// animation; the play count is updated after finish().
				Intent i = new Intent(AResultView.this, AGameTest.class);
				startActivity(i);
				overridePendingTransition(0, 0);
				finish();
				// 도전횟수 UPDATE
				AchieveManager.UpdateCount();
				break;

			case R.id.btnResultQuit:
				finish();
				overridePendingTransition(0, 0);
				break;
				
			case R.id.btn_twitter:
				// Connected maps to the write dialog (1 or 4), not connected to the connect dialog
				// (0 or 3); long presses use 2 and 5.
				if(isTwitterConnected)	mAlert(1);
				else					mAlert(0);
				break;
				
			case R.id.btn_facebook:
				if(isFacebookConnected)	mAlert(4);
				else					mAlert(3);
				break;
			}
		}
	};


	//////////////////////////////////////////// SNS //////////////////////////////////////////

	private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			switch(v.getId()){
			case R.id.btn_twitter:
				mAlert(2);
				break;
	
			case R.id.btn_facebook:
				mAlert(5);
				break;
			}
			return true;
		}
	};
	
	// twitter / facebook confirmation dialogs
	public void mAlert(final int AlertCase){ 
		// Cases 0 to 2 are Twitter connect, write and disconnect and cases 3 to 5 the same for
		// Facebook; any other value leaves title and text null.
		String title = null;
		String text = null;
		
		switch(AlertCase){
		case 0: title = getString(R.string.sns_twitter_connect); text = getString(R.string.sns_twitter_connect_text); break;
		case 1: title = getString(R.string.sns_twitter_write); text = getString(R.string.sns_twitter_write_text);break;
		case 2: title = getString(R.string.sns_twitter_disconnect); text = getString(R.string.sns_twitter_disconnect_text);break;
		case 3: title = getString(R.string.sns_facebook_connect); text = getString(R.string.sns_facebook_connect_text);break;
		case 4: title = getString(R.string.sns_facebook_write); text = getString(R.string.sns_facebook_write_text);break;
		case 5: title = getString(R.string.sns_facebook_disconnect); text = getString(R.string.sns_facebook_disconnect_text);break;
		}
		
		Log.i("TRACE",Integer.toString(AlertCase));
		
		new AlertDialog.Builder(this).setTitle(title)
        .setMessage(text)
        .setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) { // Positive button수행
            	// AlertCase is final so the click listener can read it, and it selects the same
            	// case as the title.
            	switch(AlertCase)
				{
				case 0:
					Intent e = new Intent(AResultView.this,TwitterActivity.class);
					startActivity(e);
					break;
					
				case 1: //twitter 글쓰기 
					Twitter mTwitter;
					
					// User 정보 사용 설정
					// oAuth 허용시 설정한 SharedPreferences 있는지 여부 체크
					SharedPreferences pref2 = getSharedPreferences("TWITTER", MODE_PRIVATE);
					String token = pref2.getString("acToken", null);
					String tokenSecret = pref2.getString("acTokenSecret", null);
					if(token != null && tokenSecret != null){
						Log.i("TRACE","token!!");
						AccessToken acToken= new AccessToken(token, tokenSecret);
						Log.d("TwitterTest", "token is exist");
						Log.d("TwitterTest", "tokenSecret is exist");
						try {
							Log.d("TwitterTest", "Try to create mTwitter");
							// The status update runs inside the dialog click, so it runs on the UI
							// thread; a TwitterException is only logged, with no toast.
							mTwitter = new TwitterFactory().getOAuthAuthorizedInstance(TwitterActivity.consumerKey, TwitterActivity.consumerSecret,acToken);
							Log.d("TwitterTest", "mTwitter created");
							// content
							mTwitter.updateStatus(snsText);
							Toast.makeText(AResultView.this, R.string.toast_twitter_write, Toast.LENGTH_LONG).show();
						} catch (TwitterException ex) {
							Log.d("TwitterTest", "Exception");
							ex.printStackTrace();
						}
					}
					break;
					
				case 2: //twitter disconnect
					SharedPreferences pref = getSharedPreferences("TWITTER", MODE_PRIVATE);
					SharedPreferences.Editor preferenceEditor = pref.edit();
					// Putting null removes the keys, so checkTwitterConnect then finds both
					// missing and shows the disconnected button.
					preferenceEditor.putString("acToken", null);
					preferenceEditor.putString("acTokenSecret", null);
					preferenceEditor.commit();
					
					checkTwitterConnect();
					Toast.makeText(AResultView.this, R.string.toast_twitter_disconnect, Toast.LENGTH_LONG).show();
					break;
					
				case 3://facebook connect
					// Triggers the login button's own click handling; the connected state is set
					// later by SampleAuthListener.onAuthSucceed.
					mFacebookLoginButton.mOnClick();
					break;
					
				case 4: //facebook write
				      // Requests are sent only with a valid session. Otherwise a toast is shown
				      // and nothing is posted. The success toast comes with the response.
				      if (mFacebook.isSessionValid()) {
				            Log.d("facebook", "Write feed");
				            Bundle bundle = new Bundle();
				            bundle.putString("message",snsText);
				            // The POST runs asynchronously; the success toast comes from
				            // SampleRequestListener once Facebook answers.
				            mAsyncRunner.request("me/feed", bundle, "POST", new SampleRequestListener(), null);
				            
				        } else {
				            Toast.makeText(AResultView.this, "연결안되었습니다.", Toast.LENGTH_LONG).show();
				        }
					break;
					
				case 5: //facebook disconnect
					// The flag and button image are reset at once, without waiting for the logout
					// callbacks.
					mFacebookLoginButton.requestLogout();
		            isFacebookConnected = false;
		    		btn_facebook.setBackgroundResource(R.layout.btn_sns_facebook);
		    		Toast.makeText(AResultView.this, R.string.toast_facebook_disconnect, Toast.LENGTH_LONG).show();
					break;
				}
            }
        })
        .setNegativeButton("no", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) { // negative버튼 수행
            	switch(AlertCase)
				{
				case 0:break;
				}
            }
        })

        .show();
	}
	
	private void checkTwitterConnect(){
		SharedPreferences pref = getSharedPreferences("TWITTER", MODE_PRIVATE);
		String token = pref.getString("acToken", null);
		String tokenSecret = pref.getString("acTokenSecret", null);
		// The state counts as disconnected only when both values are absent; if either is stored
		// the button shows as connected.
		if(token == null && tokenSecret == null){
			isTwitterConnected = false;
			btn_twitter.setBackgroundResource(R.layout.btn_sns_twitter);
		}else{
			isTwitterConnected = true;
			btn_twitter.setBackgroundResource(R.drawable.btn_sns_twitter_on);
		}
	}
	
	/********FACEBOOK***********/
	public class SampleDialogListener extends BaseDialogListener {

        @Override
        public void onComplete(Bundle values) {
            final String postId = values.getString("post_id");
            if (postId != null) {
               runOnUiThread(new Runnable() {
					@Override
		    		public void run() {
		    			showDialog(1);
		    		}
                });
            } else {
                Log.d("Facebook-Example", "No wall post made");
            }
        }

        @Override
        public void onCancel() {
        	finish();
        }
    }

    /**
     * Handles the answer to the feed POST: the response is logged and parsed, and the success
     * toast appears only if parsing raises no JSON or Facebook error.
     */
    public class SampleRequestListener extends BaseRequestListener {

        public void onComplete(final String response) {
        	try {
                // process the response here
	           	 Log.d("Facebook-Example", "Response: " + response.toString());
	           	 // The response is parsed only to surface JSON or Facebook errors, which are
	           	 // logged below; the success toast shows only when there are none.
	           	 Util.parseJson(response);
	
           	    // The toast is posted through runOnUiThread since this callback is invoked by the
           	    // async runner rather than from a UI event.
           	    runOnUiThread(new Runnable() {
	            	 public void run() {
	            		 Toast.makeText(AResultView.this, R.string.toast_facebook_write, Toast.LENGTH_LONG).show();
					 }
           	    });
	            
             } catch (JSONException e) {
                 Log.w("Facebook-Example", "JSON Error in response");
             } catch (FacebookError e) {
                 Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
             }
        }

        /**
         * The stateful callback forwards to the one-argument version, so both paths share the same
         * parsing and toast.
         */
        @Override
        public void onComplete(String response, Object state) { onComplete(response); }

        /**
         * Request failures of these kinds are ignored, so the user sees no message when a post
         * fails this way.
         */
        @Override
        public void onFacebookError(FacebookError e, Object state) {}

        @Override
        public void onFileNotFoundException(FileNotFoundException e, Object state) {}

        @Override
        public void onIOException(IOException e, Object state) {}

        @Override
        public void onMalformedURLException(MalformedURLException e, Object state) {}
    }
    
	/**
	 * A successful login shows a toast, sets the flag and switches the Facebook button to its
	 * connected image.
	 */
	public class SampleAuthListener implements SessionEvents.AuthListener {

	    public void onAuthSucceed() {
	    	Toast.makeText(AResultView.this, R.string.toast_facebook_connect, Toast.LENGTH_LONG).show();
	    	
	    	Log.d("facebook", "Write feed from SampleAuthListener");
         	isFacebookConnected = true;
        	btn_facebook.setBackgroundResource(R.drawable.btn_sns_facebook_on);
	    	
	    }

	    public void onAuthFail(String error) {
	    }
	}
	
    /**
     * When logout completes, the login button is told through setLogoutListener.
     */
    public class SampleLogoutListener implements SessionEvents.LogoutListener {
        public void onLogoutBegin() {
        }

        public void onLogoutFinish() {
            mFacebookLoginButton.setLogoutListener();
        }
    }
    
    // Shows progressdialog
    @Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1 builds a dialog, an indeterminate cancellable progress message; any other id
		// returns null.
		ProgressDialog dialog=null;
		switch(id) {  
	    case 1:
	        dialog = new ProgressDialog(this);
	        dialog.setMessage("글을 등록하는 중입니다...");
	        dialog.setIndeterminate(true);
	        dialog.setCancelable(true);
	        break;
	    }
		return dialog; 

	}
    
    private void checkFacebookConnect(){
        // The button state follows the live session, so a session restored in onCreate shows as
        // connected on the first onResume.
        if (mFacebook.isSessionValid()) {
        	isFacebookConnected = true;
        	btn_facebook.setBackgroundResource(R.drawable.btn_sns_facebook_on);
        }else{
        	isFacebookConnected = false;
        	btn_facebook.setBackgroundResource(R.layout.btn_sns_facebook);
        }
	}
	
    private LoginButton mFacebookLoginButton;
    /**
     * Created at field initialisation, so they exist before onCreate registers them with
     * SessionEvents.
     */
    private SampleAuthListener mAuthListener = new SampleAuthListener();
    private SampleLogoutListener mLogoutListener = new SampleLogoutListener();
    /**
     * Passed to the Facebook constructor in onCreate as the application id.
     */
    public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
    private Facebook mFacebook;
    private AsyncFacebookRunner mAsyncRunner;
}
