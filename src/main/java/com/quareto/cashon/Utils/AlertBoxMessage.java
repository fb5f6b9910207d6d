/*
 * Builds and shows the app's modal dialogs: a star-rating feedback box, themed message and pending
 * popups, a per-app progress popup for soft incent rules, a push-message popup and a
 * refer-and-earn popup. Each static method sets or inflates a layout on a new Dialog, fills its
 * views from arguments, shared preferences, PermanentStore, ServerConfig or DatabaseAdapter, shows
 * it and wires its buttons. Several reach the main screen through the static
 * MainActivity.mainActivitycontext, for its preferences, resources, or sendMessageToActivity(24)
 * on a share or refer button; except where AlertPopUp checks it for null, those uses need that
 * field set. The rating box alone keeps state between calls, in the static rate field.
 */
package com.quareto.cashon.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.R;
import com.quareto.cashon.Splash;
import com.quareto.cashon.activity.MainActivity;
import com.quareto.cashon.activity.NoInternet;
import com.quareto.cashon.activity.TransparentActivity;
import com.quareto.cashon.service.SendRatingFeedback;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AlertBoxMessage {
	/**
	 * Stars picked in the open rating box, 0 to 5, with 0 meaning none picked; the rating bar
	 * listener writes it and the submit button reads it. Being static, it is shared by every
	 * rating box.
	 */
	public static int rate =0;
	/**
	 * Shows a rating box with Message as its text and five whole-star steps; an outside touch
	 * doesn't close it. Submitting with no star shows a prompt and keeps the box open; otherwise
	 * it closes the box, sends the rating and, for 4 or 5 stars, opens the app's store page.
	 */
	public static void feedbackBox(final String Message, final Activity context)
	{
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		// each box starts with no stars, whatever an earlier one left
		rate = 0;

		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the layout root's own layout params are dropped; they are
		// set below from mainLayoutParams instead.
		View layoutbg = inflater.inflate(R.layout.rateus_dialog, null);
		
        TextView rateUsText = (TextView) layoutbg.findViewById(R.id.rateUsText);
        rateUsText.setText(Message);

        RatingBar ratingBar = (RatingBar) layoutbg.findViewById(R.id.ratingBar);
        // Step size 1 makes the bar report whole stars, so the listener gets 0.0 to 5.0 in steps
        // of one.
        ratingBar.setStepSize(1);
        ratingBar.setNumStars(5);

		RelativeLayout layout = 	(RelativeLayout) layoutbg.findViewById(R.id.terms_header);
		TextView acceptBtn = (TextView) layoutbg.findViewById(R.id.openBtn);
		layoutbg.setLayoutParams(mainLayoutParams);

		mainLayout.addView(layoutbg);

		// addContentView adds the wrapper to the dialog's content; FEATURE_NO_TITLE had to be
		// requested before any content was added, as Android requires.
		dialog.addContentView(mainLayout, mainLayoutParams);
		// A push's rating box ends its screen with it, as nothing else closes that screen.
		if(context instanceof TransparentActivity)
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface d) {
					context.finish();
				}
			});

		acceptBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				// rate is 0 when no star is chosen, whether the bar was never touched or dragged
				// back to none.
				if(rate ==0)
				{
					Toast.makeText(context, "Please share your Feedback", Toast.LENGTH_SHORT).show();
					
				}
				else
				{
					// Only 4 or 5 stars lead to the store page; for example 4 opens it when
					// online, while 3 just closes the box with the same thank-you toast.
					if(rate>3)
					{
						dialog.dismiss();
						Toast.makeText(context, "Your Feedback has been submitted successfully", Toast.LENGTH_SHORT).show();
						
						Utililty util = new Utililty(context);
						if(util.isNetworkConnected())
						{
							// The market scheme is handled by an installed store app; with none,
							// startActivity throws ActivityNotFoundException, caught below with a
							// toast.
							Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
						    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
						    try {
						    	context.startActivity(myAppLinkToMarket);
						    } catch (ActivityNotFoundException e) {
						         Toast.makeText(context, " unable to find market app", Toast.LENGTH_LONG).show();
						    }
						    // The slide animation is set right after starting the next screen, as
						    // overridePendingTransition applies to the transition just requested.
						    context.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
						    
						}
						else
						{
							// Offline, the user is sent to the NoInternet screen instead; the
							// intent takes its package from MainActivity.mainActivitycontext, so
							// that must be set.
							Intent noInternet = new Intent(MainActivity.mainActivitycontext, NoInternet.class);
							context.startActivity(noInternet);
							context.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
						}
					}
					else
					{
						dialog.dismiss();
						Toast.makeText(context, "Your Feedback has been submitted successfully", Toast.LENGTH_SHORT).show();
					}
					// Runs for every rating from 1 to 5, after either branch, passing an empty
					// string and the rating as text, such as "4".
					new SendRatingFeedback().execute("",""+rate);
					// Cleared on submit; each new box clears it too.
					rate =0;
				}
				
			}
		});
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() 
		{
	           public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) 
	           {
	            	// Rounds the float to an int; with whole steps, 4.0 becomes 4.
	            	rate = Math.round(rating);
	           }
	        });
		 
		dialog.show();

	}

	/**
	 * Shows a title and message in the theme color read from the main screen's color_change
	 * preferences, whatever context is passed. OK only closes the box; the share button sends 24
	 * to the main screen, then closes it.
	 */
	public static void AlertMessage(String Title,String Message,Context context,Typeface tf)
	{
		
		SharedPreferences mySharedPreferences;
		mySharedPreferences = MainActivity.mainActivitycontext.getSharedPreferences("color_change",
				Context.MODE_PRIVATE);
		// Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException on
		// other text, so the stored color_value must be in such a form.
		String colorValue = mySharedPreferences.getString("color_value", "0");
		int color = Color.parseColor(colorValue);


		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_splash_page);
		dialog.setCanceledOnTouchOutside(false);

		RelativeLayout rlOk=(RelativeLayout)dialog.findViewById(R.id.rlOkProfile);
		RelativeLayout rlRefer=(RelativeLayout)dialog.findViewById(R.id.rlShareApp);
		TextView textView=(TextView)dialog.findViewById(R.id.message2Profile);
		textView.setTypeface(tf);
		View v=dialog.findViewById(R.id.vLineProfile);
		TextView titalMessage=(TextView)dialog.findViewById(R.id.tvMessageProfile);
		titalMessage.setTypeface(tf);
		titalMessage.setText(Title);
		
		rlOk.setBackgroundColor(color);
		titalMessage.setTextColor(color);
		v.setBackgroundColor(color);
		rlRefer.setBackgroundColor(color);
		
		textView.setText(Message);
		dialog.show();

		rlOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		
		
	
		
		rlRefer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MainActivity.mainActivitycontext.sendMessageToActivity(24);
				dialog.dismiss();

			}
		});
		

	}
	// Full screen popup for soft incent
	public static void AlertMessage_for_softincent(SoftIncentDataForAnApp data,Context context,Typeface tf)
	{
		// Reads the profile's user id and the app's soft incent fields, all as strings; some are
		// shown directly, others feed the usage lookup below.
		String userid 			= DatabaseAdapter.getInstnace().Getprofile().user_id;
		String boottime 		= data.bootime;
		String packageName 		= data.packageName;
		String target_mb 		= data.target_mb;
		String used_mb			= data.used_mb;
		String day_count 		= data.day_count;
		String amount_rule1 		= data.amount_rule1;
		String amount_rule2 			= data.amount_rule2;
		String amount_rule3 		= data.amount_rule3;
		String rule1status 		= data.rule1status;
		String rule2status 			= data.rule2status;
		String app_id 		= data.appIdString;
		
		// Takes the theme color from PermanentStore rather than preferences; the same parseColor
		// rule applies.
		String colorValue = PermanentStore.getInstance().getColorChange_value();
		int color = Color.parseColor(colorValue);


		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_splash_page_softincent);
		dialog.setCanceledOnTouchOutside(false);

		RelativeLayout rlOk=(RelativeLayout)dialog.findViewById(R.id.rlOkProfile);
		RelativeLayout rlRefer=(RelativeLayout)dialog.findViewById(R.id.rlShareApp);
		RelativeLayout rule2RelativePopUpSoftincent=(RelativeLayout)dialog.findViewById(R.id.rule2Relative);
		RelativeLayout rule3RelativePopUpSoftincent=(RelativeLayout)dialog.findViewById(R.id.rule3Relative);
		View v=dialog.findViewById(R.id.vLineProfile);
		TextView titalMessage=(TextView)dialog.findViewById(R.id.tvMessageProfile);
		
		TextView dayCountTvPopUpSoftincent=(TextView)dialog.findViewById(R.id.dayCountTv);
		TextView dayCountTv2PopUpSoftincent=(TextView)dialog.findViewById(R.id.dayCountTv2);
		
		ImageView imageTickPopUpSoftincent=(ImageView)dialog.findViewById(R.id.imageTick);
		ImageView imageTick1PopUpSoftincent=(ImageView)dialog.findViewById(R.id.imageTick1);
		ImageView imageTick2PopUpSoftincent=(ImageView)dialog.findViewById(R.id.imageTick2);
		
		TextView targetDataValuePopUpSoftincent=(TextView)dialog.findViewById(R.id.targetDataValue);
		
		rlOk.setBackgroundColor(color);
		rlRefer.setBackgroundColor(color);
		v.setBackgroundColor(color);
		titalMessage.setTextColor(color);
		
		dayCountTvPopUpSoftincent.setTypeface(tf);
		dayCountTv2PopUpSoftincent.setTypeface(tf);
		
		dayCountTvPopUpSoftincent.setText(day_count+" days");
		targetDataValuePopUpSoftincent.setText(target_mb+"mb)");
		
		// Asks AlarmRecever for the megabytes this package has used, passing the target, stored
		// usage, rule amount and rule-2 status with the ids; the result is shown and compared with
		// the target below.
		double usedMbFromAlarmRecever = AlarmRecever.dataConsumedByThisApp(packageName, target_mb, used_mb, app_id, boottime, userid, amount_rule3, rule2status, MainActivity.mainActivitycontext);
		// Keeps at most two decimals and drops trailing zeros. For example, 12.3456 becomes 12.35
		// and 12.50 becomes 12.5, with a point whatever the device's locale, so it parses back.
		DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
		usedMbFromAlarmRecever = Double.valueOf(df.format(usedMbFromAlarmRecever));
		
		// A double prints with at least one decimal, so 12.5 shows as "12.5 mb" and a whole 12 as
		// "12.0 mb".
		dayCountTv2PopUpSoftincent.setText(usedMbFromAlarmRecever+" mb");
		
		dialog.show();
		
		// A rule row whose amount is "0" or empty is hidden, so the box shows only rules that pay;
		// both amounts must be non-null, as equals is called on them.
		if(amount_rule2.equals("0") || amount_rule2.equals(""))
		{
			rule2RelativePopUpSoftincent.setVisibility(View.GONE);
		}
		if(amount_rule3.equals("0") || amount_rule3.equals(""))
		{
			rule3RelativePopUpSoftincent.setVisibility(View.GONE);
		}
		
		// Each tick comes from the rule status stored for this app id, not from the data object;
		// "yes" gives the mark image, any other value the watch image.
		String rule1Status = DatabaseAdapter.getInstnace().getStatusForRules(1, app_id);
		if(rule1Status.equals("yes"))
		{
			imageTickPopUpSoftincent.setBackground(MainActivity.mainActivitycontext.getResources().getDrawable(R.mipmap.mark));
		}
		else
		{
			imageTickPopUpSoftincent.setBackground(MainActivity.mainActivitycontext.getResources().getDrawable(R.mipmap.watch));
		}
		
		// Rule 2 done hides its day count; not done shows the count unless day_count is "0", which
		// hides it. day_count must be non-null.
		String rule2Status = DatabaseAdapter.getInstnace().getStatusForRules(2, app_id);
		if(rule2Status.equals("yes"))
		{
			imageTick1PopUpSoftincent.setBackground(MainActivity.mainActivitycontext.getResources().getDrawable(R.mipmap.mark));
			dayCountTvPopUpSoftincent.setVisibility(View.INVISIBLE);
		}
		else if(!day_count.equals("0"))
		{
			imageTick1PopUpSoftincent.setBackground(MainActivity.mainActivitycontext.getResources().getDrawable(R.mipmap.watch));
			dayCountTvPopUpSoftincent.setVisibility(View.VISIBLE);
		}
		else if(day_count.equals("0"))
		{
			imageTick1PopUpSoftincent.setBackground(MainActivity.mainActivitycontext.getResources().getDrawable(R.mipmap.watch));
			dayCountTvPopUpSoftincent.setVisibility(View.INVISIBLE);
		}
		
		String rule3Status = DatabaseAdapter.getInstnace().getStatusForRules(3, app_id);
		if(rule3Status.equals("yes"))
		{
			imageTick2PopUpSoftincent.setBackground(MainActivity.mainActivitycontext.getResources().getDrawable(R.mipmap.mark));
			dayCountTv2PopUpSoftincent.setVisibility(View.INVISIBLE);
		}



		else if(Long.parseLong(target_mb)>=usedMbFromAlarmRecever)
		{
			imageTick2PopUpSoftincent.setBackground(MainActivity.mainActivitycontext.getResources().getDrawable(R.mipmap.watch));
			dayCountTv2PopUpSoftincent.setVisibility(View.VISIBLE);
		}
		else if(Long.parseLong(target_mb)<= usedMbFromAlarmRecever)
		{
			imageTick2PopUpSoftincent.setBackground(MainActivity.mainActivitycontext.getResources().getDrawable(R.mipmap.watch));
			dayCountTv2PopUpSoftincent.setVisibility(View.INVISIBLE);
		}
	String transactionStatus= DatabaseAdapter.getInstnace().GetAppStatus(app_id);
		
		// Status "3" from GetAppStatus overrides what the rule checks set: all three icons turn to
		// red circles and both counts hide. It has to stay after those checks for the override to
		// hold.
		if(transactionStatus.equals("3"))
		{
			imageTick2PopUpSoftincent.setBackground(MainActivity.mainActivitycontext.getResources().getDrawable(R.drawable.red_circle));
			imageTick1PopUpSoftincent.setBackground(MainActivity.mainActivitycontext.getResources().getDrawable(R.drawable.red_circle));
			imageTickPopUpSoftincent.setBackground(MainActivity.mainActivitycontext.getResources().getDrawable(R.drawable.red_circle));
			dayCountTv2PopUpSoftincent.setVisibility(View.INVISIBLE);
			dayCountTvPopUpSoftincent.setVisibility(View.INVISIBLE);
		}
		
		rlOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		rlRefer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MainActivity.mainActivitycontext.sendMessageToActivity(24);
				dialog.dismiss();

			}
		});
		

	}
	
	/**
	 * Same theme color and share-button handling as AlertMessage, on the pending layout; Message
	 * fills the hours text and the typeface goes on every text view.
	 */
	public static void AlertMessageForPendingPopup(String Title,String Message,Context context,Typeface tf)
	{
		SharedPreferences mySharedPreferences;
		mySharedPreferences = MainActivity.mainActivitycontext.getSharedPreferences("color_change",
				Context.MODE_PRIVATE);
		String colorValue = mySharedPreferences.getString("color_value", "0");
		int color = Color.parseColor(colorValue);


		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_pending);

		TextView tvMessagePending=(TextView)dialog.findViewById(R.id.tvMessagePending);
		TextView totalHoursTvPending=(TextView)dialog.findViewById(R.id.totalHoursTvPending);
		RelativeLayout rlOkPending=(RelativeLayout)dialog.findViewById(R.id.rlOkPending);
		RelativeLayout rlShareAppPending=(RelativeLayout)dialog.findViewById(R.id.rlShareAppPending);
		TextView lnrPendingtext= (TextView)dialog.findViewById(R.id.lnrPendingtext);
		TextView lnr2Pending = (TextView)dialog.findViewById(R.id.lnr2Pending);
		TextView lnrtextViewPending = (TextView)dialog.findViewById(R.id.lnrtextViewPending);

		totalHoursTvPending.setText(Message);		

		rlOkPending.setBackgroundColor(color);
		rlShareAppPending.setBackgroundColor(color);
		tvMessagePending.setTextColor(color);
		
		tvMessagePending.setTypeface(tf);
		totalHoursTvPending.setTypeface(tf);
		lnrPendingtext.setTypeface(tf);
		lnr2Pending.setTypeface(tf);
		lnrtextViewPending.setTypeface(tf);
		

		dialog.show();

		rlOkPending.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dialog.dismiss();
			}
		});



		rlShareAppPending.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				MainActivity.mainActivitycontext.sendMessageToActivity(24);
				dialog.dismiss();

			}
		});



	}
	/**
	 * Shows a push message with open and close buttons; both close the box, end the calling
	 * activity and remove its task.
	 */
	public static void GeneralGcmPopUp(String Message, final Activity context)
	{
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_reminder);
		dialog.setCanceledOnTouchOutside(false);
		// Back and outside touches are both disabled, so only the two buttons close the box.
		dialog.setCancelable(false);
		
		TextView reminderText = (TextView) dialog.findViewById(R.id.reminderText);
		TextView openBtn = (TextView) dialog.findViewById(R.id.openBtn);
		TextView closeBtn = (TextView) dialog.findViewById(R.id.closeBtn);
		
		reminderText.setText(Message);
		dialog.show();
		
		closeBtn.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v) 
			{
				dialog.dismiss();
				if(context instanceof TransparentActivity)
				{
				}
				
				context.finishAndRemoveTask();
			}
		});
		
		openBtn.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v) {
				
				dialog.dismiss();

				// Splash starts with NEW_TASK, and CLEAR_TOP closes any screens above an existing
				// Splash, before this activity's task is removed.
				context.startActivity(new Intent(context, Splash.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
				context.finishAndRemoveTask();
			}
		});
		
	}



	/**
	 * Shows the refer-and-earn offer from ServerConfig's three point values and labels, with the
	 * currency from PermanentStore. transflag decides whether the buttons also end the calling
	 * activity while the main screen is alive; with no main screen they always end it.
	 */
	public static void AlertPopUp(String Message,final Activity context, final boolean transflag)
	{
		String colorValue = PermanentStore.getInstance().getColorChange_value();
        Color.parseColor(colorValue);

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_refer_earn);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		LinearLayout cashonAppRl = (LinearLayout) dialog.findViewById(R.id.cashonAppRl);
		LinearLayout validOffer1Rl = (LinearLayout) dialog.findViewById(R.id.validOffer1Rl);
		LinearLayout validOffer2Rl = (LinearLayout) dialog.findViewById(R.id.validOffer2Rl);

		// Hide the rows that carry no points
		if(ServerConfig.m_referpoints1 ==0)
		{
			cashonAppRl.setVisibility(View.GONE);
		}
		if(ServerConfig.m_referpoints2 ==0)
		{
			validOffer1Rl.setVisibility(View.GONE);
		}
		if(ServerConfig.m_referpoints3 ==0)
		{
			validOffer2Rl.setVisibility(View.GONE);
		}

		TextView referEarnText = (TextView) dialog.findViewById(R.id.referEarnText);
		TextView openBtn = (TextView) dialog.findViewById(R.id.openBtn);
		TextView closeBtn = (TextView) dialog.findViewById(R.id.closeBtn);
		
		TextView cashOnTextView = (TextView) dialog.findViewById(R.id.cashOnTextView);
		TextView validOffer1TextView = (TextView) dialog.findViewById(R.id.validOffer1TextView);
		TextView validOffer2TextView = (TextView) dialog.findViewById(R.id.validOffer2TextView);
		TextView totalPointTextView = (TextView) dialog.findViewById(R.id.totalPointTextView);
		TextView cashOnPointTextView = (TextView) dialog.findViewById(R.id.cashOnPointTextView);
		TextView offer1PointTextView = (TextView) dialog.findViewById(R.id.offer1PointTextView);
		TextView offer2PointTextView = (TextView) dialog.findViewById(R.id.offer2PointTextView);
		
		cashOnTextView.setText(ServerConfig.m_referpoints1Text);
		validOffer1TextView.setText(ServerConfig.m_referpoints2Text);
		validOffer2TextView.setText(ServerConfig.m_referpoints3Text);
		// Html.fromHtml renders the stored currency text as HTML, so entities in it show as
		// characters before the point value is appended.
		cashOnPointTextView.setText((Html.fromHtml(PermanentStore.getInstance().get_CountryCurrency()))+" "+ServerConfig.m_referpoints1);
		offer1PointTextView.setText(Html.fromHtml(PermanentStore.getInstance().get_CountryCurrency())+" "+ServerConfig.m_referpoints2);
		offer2PointTextView.setText(Html.fromHtml(PermanentStore.getInstance().get_CountryCurrency())+" "+ServerConfig.m_referpoints3);
		
		int totalPoint;
		// Sum of all three point values, zero rows included; for 10, 20 and 0 the third row hides,
		// the total is 30 and the text ends "Earn <currency> 30".
		totalPoint=ServerConfig.m_referpoints1+ServerConfig.m_referpoints2+ServerConfig.m_referpoints3;
		totalPointTextView.setText(String.valueOf(totalPoint));
		referEarnText.setText(" Refer your Friends and Family and Earn "+(Html.fromHtml(PermanentStore.getInstance().get_CountryCurrency()))+" "+totalPoint);
		
		cashOnPointTextView.setTypeface(MainActivity.tf);
		offer1PointTextView.setTypeface(MainActivity.tf);
		offer2PointTextView.setTypeface(MainActivity.tf);
		cashOnTextView.setTypeface(MainActivity.tf);
		validOffer1TextView.setTypeface(MainActivity.tf);
		validOffer2TextView.setTypeface(MainActivity.tf);
		totalPointTextView.setTypeface(MainActivity.tf);
		referEarnText.setTypeface(MainActivity.tf);

		dialog.show();

		closeBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();
				// With a main screen alive, the caller ends only when transflag is set; with none,
				// the caller always ends, its task removed.
				if(MainActivity.mainActivitycontext!=null)
				{
					if(transflag)
					{
						context.finishAndRemoveTask();
					}
				}
				else
				{
					context.finishAndRemoveTask();
				}
			}
		});

		openBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {

				dialog.dismiss();

				// Main screen alive: it gets 24 through sendMessageToActivity, like the other
				// share buttons. Otherwise the app restarts from Splash in a new task and this one
				// ends.
				if(MainActivity.mainActivitycontext!=null)
				{
					MainActivity.mainActivitycontext.sendMessageToActivity(24);
					if(transflag)
					{
						context.finishAndRemoveTask();
					}
				}
				else
				{
					context.startActivity(new Intent(context, Splash.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
					context.finishAndRemoveTask();
				}
			}
		});

	}

}
