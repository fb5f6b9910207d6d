/*
 * Collects a reply-to email and feedback text, checks connectivity and the email's shape, then
 * sends the feedback off the main thread and reports the outcome in a dialog. The submit click
 * validates input through matchEmail and starts a sendFeedback task. That task first tries a
 * direct mail send and, if it returns false, falls back to ServerInterface.sendMailToServer.
 * Outcomes reach the UI as what-code 1 messages posted to updateHandler, which opens
 * ShowMessageToUser's dialog. Splash.myprofile has to be loaded before sending, because the
 * message body reads its msisdn and user id.
 */
package com.quareto.cashon.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quareto.cashon.AnalyticsSampleApp;
import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.R;
import com.quareto.cashon.Splash;
import com.quareto.cashon.Utils.AlertBoxMessage;
import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.Utils.ServerConfig;
import com.quareto.cashon.Utils.Utililty;
import com.quareto.cashon.service.Mail;
import com.quareto.cashon.service.ServerInterface;

public class Feedback extends AppCompatActivity {
	EditText _emailEditText, Feedback_EditText;
	RelativeLayout back_bt, point_block;
	TextView total_points, titletext;
	sendFeedback sndFeedbackAsyn;
	Dialog dialog1;
	private Mail mail;

	/**
	 * Holds the address accepted by matchEmail at submit time; the background task reads it rather
	 * than re-reading the field.
	 */
	String _emailString;
	String userMailFeedback = "", userMailId = "";
	int color;
	public SharedPreferences _emailSheredPref;
	SharedPreferences.Editor _emailEdit;
	private Toolbar toolbar;
	private TextView mTitle;
	TextView textviewTitle;
	Typeface tf, tfBold;
	RelativeLayout titleBar;
	SharedPreferences sharedpreferences1;
	Spinner spinner1;
	/**
	 * Reply code from the server fallback; onPostExecute shows the greeting only when it equals
	 * "1".
	 */
	String mailResponce1 = "";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_feedback);
		// Theme colour parsed once here and reused in ShowMessageToUser for the dialog title text
		// and divider line.
		color = Color.parseColor(PermanentStore.getInstance().getColorChange_value());

		// FOR GOOGLE ANALYTICS
		Tracker tracker = ((AnalyticsSampleApp) getApplication()).getTracker(
				AnalyticsSampleApp.TrackerName.APP_TRACKER);
		tracker.setScreenName("Feedback Page");
		tracker.send(new HitBuilders.AppViewBuilder().build());

		_emailSheredPref = getSharedPreferences("feedback",
				Activity.MODE_PRIVATE);
		_emailEdit = _emailSheredPref.edit();

		// The profile is loaded from the local database when the static copy is missing, because
		// both the email prefill and the mail body read its fields.
		if(Splash.myprofile == null){
			Splash.myprofile= DatabaseAdapter.getInstnace().Getprofile();
		}
		tf = Typeface.createFromAsset(MainActivity.mainActivitycontext.getResources()
				.getAssets(), "fonts/roboto_regular.ttf");
		tfBold = Typeface.createFromAsset(MainActivity.mainActivitycontext.getResources()
				.getAssets(), "fonts/roboto__bold.ttf");


		toolbar = (Toolbar) findViewById(R.id.toolbarfeedback);
		String[] menuTitles = getResources().getStringArray(R.array.planets_array);
		toolbar.setTitle("");
		mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
		mTitle.setText(menuTitles[4]);
		mTitle.setTextColor(Color.parseColor("#18957b"));
		setSupportActionBar(toolbar);
		getSupportActionBar().setLogo(R.mipmap.toolbaricon);
		textviewTitle = (TextView) findViewById(R.id.textViewf);
		_emailEditText = (EditText) findViewById(R.id.email);
		if(Splash.myprofile != null){
			// A stored email may be the literal text "null", so it is skipped as well as a real
			// null to avoid prefilling that word.
			if(Splash.myprofile.user_email!=null && !Splash.myprofile.user_email.equals("null")){
				_emailEditText.setText(Splash.myprofile.user_email);
			}
		}
		TextView tvfeedback = (TextView) findViewById(R.id.tvfeedback);
		tvfeedback.setTypeface(tf);

		RelativeLayout feedback = (RelativeLayout) findViewById(R.id.feedback_submit);
		feedback.setBackgroundColor(Color.parseColor(PermanentStore.getInstance().getColorChange_value()));
		Feedback_EditText = (EditText) findViewById(R.id.Feedback_EditText);

		feedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Internet connection testing
				Utililty utility = new Utililty(Feedback.this);
				if (utility.isNetworkConnected()) {

					String feedbackText = Feedback_EditText.getText().toString().trim();
					// An empty email field gets the same alert as a malformed one, so an empty
					// field never reaches matchEmail.
					if (_emailEditText.length() == 0) {
						AlertBoxMessage.AlertMessage(getResources().getString(R.string.feedback_page), getResources().getString(R.string.popup_enter_valid_emain), 
								Feedback.this,tf);
					}
					else if ((_emailString = matchEmail()) != null) {

						// The feedback was trimmed first, so input made only of spaces counts as
						// empty; the field is then cleared and the user is asked to write
						// something.
						if (feedbackText.length() > 0) {
							sndFeedbackAsyn = null;
							if (sndFeedbackAsyn == null) {
								sndFeedbackAsyn = new sendFeedback();
								sndFeedbackAsyn.execute();
							}
						}
						else {
							Feedback_EditText.setText("");
							AlertBoxMessage.AlertMessage(getResources().getString(R.string.feedback_page), getResources().getString(R.string.popup_write_feedback), 
									Feedback.this,tf);
						}
					}
					else {
						AlertBoxMessage.AlertMessage(getResources().getString(R.string.feedback_page), getResources().getString(R.string.popup_enter_valid_emain), 
								Feedback.this,tf);
					}
				}else {
					Intent i = new Intent(Feedback.this, NoInternet.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_left);
				}
			}
		});

	}




	/**
	 * Created while the activity is being constructed on the main thread, so handleMessage runs
	 * there even when sendMessageToActivity1 is called from doInBackground. Only what-code 1 is
	 * handled, and the dialog is skipped once the activity is finishing, since showing it then
	 * could fail.
	 */
	public Handler updateHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int event = msg.what;

			switch (event) {
				case 1:
					if (!isFinishing()) {
						ShowMessageToUser(msg.obj.toString());
					}
					break;
			}
		}
	};

	/**
	 * Wraps a code and payload in a Message so that background code can ask the main thread to
	 * show a dialog.
	 */
	public void sendMessageToActivity1(int msg, Object obj) {

		Message m = new Message();
		m.what = msg;
		m.obj = obj;
		updateHandler.sendMessage(m);
	}

	/**
	 * Runs one submission: onPreExecute shows a blocking progress dialog, doInBackground sends,
	 * and onPostExecute tears the dialog down and saves the email.
	 */
	public class sendFeedback extends AsyncTask<Void, Void, Void> {

		private ProgressDialog Dialog1 = new ProgressDialog(Feedback.this);
		@Override
		protected void onPreExecute() {
			Dialog1.setMessage(getResources().getString(R.string.popup_send_feedback));
			if (Dialog1.isShowing()) {
				Dialog1.dismiss();
			}
			Dialog1.setCanceledOnTouchOutside(false);
			Dialog1.show();

		}

		@Override
		protected void onPostExecute(Void result) {
			// Saves the typed email under "email_text" in the "feedback" preferences after every
			// attempt, whether it succeeded or not.
			String email = _emailEditText.getText().toString();
			_emailEdit.putString("email_text", email);
			_emailEdit.commit();

			try {
				if (Dialog1.isShowing()) {
				}
				Dialog1.dismiss();

			}
			catch (Exception e) {
				Toast.makeText(Feedback.this, "Error....",
						Toast.LENGTH_LONG).show();
				Dialog1.dismiss();
			}

			// The feedback text is cleared whatever the outcome, so a failed attempt means the
			// user has to type it again.
			Feedback_EditText.setText("");

			// The greeting for a direct mail success was already posted from doInBackground; this
			// branch covers only a successful server fallback, so the greeting is not shown twice.
			if (mailResponce1.equals("1")) {
				sendMessageToActivity1(
						1,
						getResources().getString(
								R.string.popup_greeting_feedback));
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// Users Submitted Feedback is Stored into this String Variable
			String userFeedback = Feedback_EditText.getText().toString();

			// Boolean variable to check that mail is sent or not
			boolean isMailSent = false;
			// a reply from an earlier send must not show its greeting again
			mailResponce1 = "";

			mail = new Mail("feedback.sender@mail.example",
					ServerConfig.feedbackemailpassword);

			String[] toArr = { ServerConfig.m_feedbackemail };
			mail.setTo(toArr);
			mail.setFrom("feedback.sender@mail.example");
			mail.setSubject("Cashon Feedback");

			// Setting the Body of EMail
			mail.setBody("Mobile : " + Splash.myprofile.user_msisdn + " \n \nEmail : "
					+ _emailString + "\n \n " + "Userid : "
					+ Splash.myprofile.user_id + " \n \n"

					+ "Feedback : " + userFeedback);

			// Parameters that will pass to ServerInterface's sendMailToServer
			// method
			userMailFeedback = userFeedback;
			userMailId = _emailString;

			try {

				// A false return is handled as a soft failure that moves on to the server route;
				// an exception skips that route and goes straight to the "try later" message.
				isMailSent = mail.send();

				if (isMailSent) {

					// if Mail is sent then message is sent to the handler to show
					// the pop-up message to the user
					sendMessageToActivity1(
							1,
							getResources().getString(
									R.string.popup_greeting_feedback));

				}
				else {

					// If mail is not sent then the feedback is sent via
					// ServerInterface's sendMailToServer method
					mailResponce1 = ServerInterface.sendMailToServer(
							Splash.myprofile.user_msisdn, userMailId,
							Splash.myprofile.user_id, userMailFeedback,null);
					// Any reply other than "1" counts as failure. A null reply would throw here
					// and land in the catch block below, which shows the same message.
					if (!mailResponce1.equals("1")) {
						sendMessageToActivity1(
								1,
								getResources().getString(
										R.string.popup_try_latter));
					}

				}

			}
			catch (Exception e) {

				// If sending fails then pop-up message will be shown to
				// the user via Handler
				sendMessageToActivity1(
						1,
						getResources().getString(
								R.string.popup_try_latter));

			}
			return null;
		}
	}

	/**
	 * Builds a fresh dialog on each call and stores it in dialog1 so that onBackPressed can
	 * dismiss it. Both buttons close this activity: OK returns RESULT_OK with the launching
	 * intent, and the second button also sends code 24 to MainActivity.
	 */
	public void ShowMessageToUser(String message) {
		dialog1 = new Dialog(this);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.dialog_splash_page);
		RelativeLayout rlOk = (RelativeLayout) dialog1.findViewById(R.id.rlOkProfile);
		RelativeLayout ratenow = (RelativeLayout) dialog1.findViewById(R.id.rlShareApp);


		TextView textView = (TextView) dialog1.findViewById(R.id.message2Profile);
		textView.setTypeface(MainActivity.tf);

		View v = dialog1.findViewById(R.id.vLineProfile);

		TextView titalMessage = (TextView) dialog1.findViewById(R.id.tvMessageProfile);
		titalMessage.setTypeface(MainActivity.tf);

		rlOk.setBackgroundColor(Color.parseColor(PermanentStore.getInstance().getColorChange_value()));
		titalMessage.setTextColor(color);
		v.setBackgroundColor(color);

		textView.setText(message);
		dialog1.show();
		ratenow.setBackgroundColor(Color.parseColor(PermanentStore.getInstance().getColorChange_value()));
		titalMessage.setText(getResources().getString(R.string.message_allpage));
		textView.setText(message);
		rlOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog1.dismiss();
				Intent attachIntent = getIntent();
				setResult(RESULT_OK, attachIntent);
				finish();
			}
		});

		ratenow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				Feedback.this.finish();
				MainActivity.mainActivitycontext.sendMessageToActivity(24);

			}
		});
	}

	public String matchEmail() {
		String emailid = null;
		String useremail;
		Boolean invalid = false;
		useremail = _emailEditText.getText().toString();
		if (!(useremail.equals("")) && _emailEditText.length() > 0) {
			if ((useremail.contains(" "))) {
				invalid = true;
			} else {
				boolean hasAt = useremail.contains("@");

				if (!hasAt) {
					invalid = true;
				} else {
					String[] arr = useremail.split("@");
					if (arr.length == 2) {
						if (!arr[1].contains(".")) {
							invalid = true;
						}
					} else {
						invalid = true;
					}
				}
			}
			if (!invalid) {
				emailid = useremail;
			}
		}
		return emailid;
	}

	@Override
	public void onBackPressed() {
		// Cancelling with interruption stops a send still in progress, and clearing the reference
		// lets a later submit build a new task.
		super.onBackPressed();
		overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
		if (sndFeedbackAsyn != null) {
			sndFeedbackAsyn.cancel(true);
		}
		sndFeedbackAsyn = null;
		if (dialog1 != null && dialog1.isShowing()) {
			dialog1.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}


	@Override
	protected void onStop() {
		super.onStop();
	}

}
