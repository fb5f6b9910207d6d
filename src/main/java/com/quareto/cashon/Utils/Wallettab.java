/*
 * Shows a wallet screen tab that lists either pending rewards or the transaction history with
 * earned and redeemed totals. onCreateView shows a progress dialog and starts a background request
 * for the user's transaction history. The reply's JSON rows are written to the local database, and
 * then message 1 goes to updateHandler. The handler reads the transactions back from the database
 * and splits them into the static pendingList and historyList. It then calls viewId to bind
 * widgets and build the adapter, and fills the tab picked by position. Tapping a row opens either
 * showPendingBox, a per-app reward dialog with a day-by-day table, or a plain message dialog from
 * ShowMessageToUser.
 */
package com.quareto.cashon.Utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.R;
import com.quareto.cashon.Splash;
import com.quareto.cashon.URLs.ServerURL;
import com.quareto.cashon.activity.MainActivity;
import com.quareto.cashon.activity.Mywallet;
import com.quareto.cashon.service.ServerInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance shows one tab chosen by its position argument: 0 shows pending entries, and any
 * other value shows history.
 */
public class Wallettab extends Fragment {

	LinearLayout bottom1;
	TextView totalamount, totalamount1,valuetext,valuetext1,ernedMoneyValue,rechargedMoneyValue;
	ImageView message_Notext,message_Notext1;
	CustomListForWallet custom_listforwallet;
	/**
	 * Key under which newInstance stores the tab index in the arguments bundle, which onCreate
	 * reads back.
	 */
	private static final String ARG_POSITION = "position";

	private int position;

	/**
	 * Stores the position in the arguments bundle instead of a field, so the value is restored
	 * when the framework recreates the fragment through its no-argument constructor.
	 */
	public static Wallettab newInstance(int position) {
		Wallettab f = new Wallettab();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}


	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created through newInstance; without arguments getArguments()
		// returns null and this line throws.
		position = getArguments().getInt(ARG_POSITION);
	}
	/**
	 * Shown in onCreateView and dismissed in onPostExecute once the server reply has been handled.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Caches the inflated view so later onCreateView calls return the same tree that the handler
	 * later passes to viewId.
	 */
	View v = null;
	/**
	 * Static, so every instance shares both lists; each handled message 1 replaces both with fresh
	 * lists.
	 */
	public static ArrayList<Transaction> pendingList;
	public static ArrayList<Transaction> historyList;
	RelativeLayout Pending_appdetails,wallet_history;
	/**
	 * Earned points are summed as floats because rows are parsed with Float.parseFloat, while
	 * redeemed points use Integer.parseInt and are kept as an int.
	 */
	float totalearnpoint=0;
	int totalexpandpoint=0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("Wallettab.onCreateView");
		// Mywallet.walletContext must already be set, since it is the context for this dialog and
		// for every dialog and adapter below.
		progressDialog = new ProgressDialog(Mywallet.walletContext);
		progressDialog.setMessage("Please wait...");
		progressDialog.show();
		// The refresh starts before v is inflated. onPostExecute, which leads to viewId(v), runs
		// on the main thread, so it can only run after this method has returned with v set.
		new DownloadFileFromServer_UpdateTransactions().execute();
		// Inflates only on the first call; later calls reuse the cached view.
		if (v == null) {
			v = inflater.inflate(R.layout.activity_mywallet, container, false);
		}
		return v;
	}

	ListView walletlist,walletlist1;
	RelativeLayout allHistory;
	RelativeLayout allHistory1;
	ProgressDialog dialog = null;

	/**
	 * Binds the widgets in v and builds the adapter for this tab. It reads pendingList and
	 * historyList, so it must run after the handler has filled them. For a non-zero position it
	 * also appends three summary rows to historyList.
	 */
	public void viewId(View v) {
		Pending_appdetails=(RelativeLayout)v.findViewById(R.id.Pending_appdetails);
		wallet_history=(RelativeLayout)v.findViewById(R.id.wallet_history);
		allHistory = (RelativeLayout) v.findViewById(R.id.allHistory);
		allHistory1 = (RelativeLayout) v.findViewById(R.id.allHistory1);
		walletlist = (ListView) v.findViewById(R.id.trans_list);
		walletlist1 = (ListView) v.findViewById(R.id.trans_list1);
		totalamount = (TextView) v.findViewById(R.id.totalamount);
		totalamount1 = (TextView) v.findViewById(R.id.totalamount1);
		valuetext = (TextView) v.findViewById(R.id.valuetext);
		valuetext1 = (TextView) v.findViewById(R.id.valuetext1);
		message_Notext=(ImageView)v.findViewById(R.id.message_Notext);
		message_Notext1=(ImageView)v.findViewById(R.id.message_Notext1);
		ernedMoneyValue=(TextView)v.findViewById(R.id.ernedMoneyValue);
		rechargedMoneyValue=(TextView)v.findViewById(R.id.rechargedMoneyValue);
		bottom1=(LinearLayout)v.findViewById(R.id.bottom1);

		// For the pending tab the adapter is built only when pendingList has rows; otherwise
		// custom_listforwallet keeps its earlier value, and the handler then skips setAdapter.
		if (position == 0) {
			if (pendingList != null && Mywallet.walletContext != null
					&& pendingList.size() != 0) {
				custom_listforwallet = new CustomListForWallet(
						Mywallet.walletContext, pendingList);
			}
		} else {
			// Totals are reset so that calling viewId again does not add onto the sums from an
			// earlier call.
			totalexpandpoint=0;
			totalearnpoint= 0;
			// historyList must be non-null here, so this branch needs the handler to have filled
			// it first.
			for (int i = 0; i <historyList.size() ; i++) {
				// A row whose description contains "Recharge" counts as redeemed, and its app_pont
				// must be integer text. Any other row counts as earned unless it mentions Total,
				// Pending or (Failed). For example, rows "Recharge"=50, "AppX"=12.5 and
				// "AppY(Failed)"=10 give redeemed 50 and earned 12.5.
				if (historyList.get(i).description.contains("Recharge")) {
					totalexpandpoint=totalexpandpoint+Integer.parseInt(historyList.get(i).app_pont);
				} else
				if (!historyList.get(i).description.contains("Total")
						&& !historyList.get(i).description.contains("Pending")
						&& !historyList.get(i).description.contains("(Failed)")) {
					System.out.println("Wallettab.viewId"+historyList.get(i).app_pont);
					// Rows with no points, stored either as null or as the text "null", add
					// nothing to the earned total.
					if (historyList.get(i).app_pont != null && !historyList.get(i).app_pont.equalsIgnoreCase("null")) {
						totalearnpoint= totalearnpoint+ Float.parseFloat(historyList.get(i).app_pont);
					}
				}
			}
			// The three summary rows are appended only when there is history. The handler's own
			// total loop relies on them being the last three entries. With the totals above they
			// read "12.5" and "50".
			if (historyList.size() != 0) {
				historyList.add(new Transaction(0,
						Splash.myprofile.user_wallet, Splash.myprofile.user_wallet,
						"", "", "Current Balance", null, ""));
				historyList.add(new Transaction(0,
						String.valueOf(totalearnpoint), Splash.myprofile.user_wallet,
						"", "", "Total Earned", null, ""));
				historyList.add(new Transaction(0,
						String.valueOf(totalexpandpoint), Splash.myprofile.user_wallet,
						"", "", "Total Redeemed", null, ""));
				custom_listforwallet = new CustomListForWallet(
						Mywallet.walletContext, historyList);
			}
		}
	}

	/**
	 * Wraps an event code in a Message for updateHandler; case 1 is the only code that causes any
	 * work.
	 */
	public void sendMessageToActivity(int msg) {
		Message m = new Message();
		m.what = msg;
		updateHandler.sendMessage(m);
	}

	/**
	 * Created without a Looper argument, so it delivers messages on the looper of the thread that
	 * constructs the fragment.
	 */
	public Handler updateHandler = new Handler(){
		public void handleMessage(Message msg) {
			int event = msg.what;
			switch(event){

			// Rebuilds both lists from the database after the server rows have been stored, then
			// fills the tab for this instance's position.
			case 1:
				// Activity.runOnUiThread runs the block at once when the caller is already on the
				// main thread, and otherwise posts it there.
				Mywallet.walletContext.runOnUiThread(new Runnable() {
					public void run() {
						// Falls back to the profile stored in the database when none is held in
						// memory.
						if (Splash.myprofile == null) {
							Splash.myprofile=DatabaseAdapter.getInstnace().Getprofile();// getting all profile fiels
						}
						// user_wallet must be non-null; trimming it keeps stray whitespace out of
						// the balance text and the summary row.
						Splash.myprofile.user_wallet = Splash.myprofile.user_wallet.trim();
						// The row order of both lists comes from Mywallet.sortByComparator applied
						// to the date-keyed map.
						SortedMap<Date, Transaction> sm = DatabaseAdapter.getInstnace().getUserTransactions();
						ArrayList<Transaction> transList = Mywallet.sortByComparator(sm);
						 // New lists on every message keep repeated refreshes from duplicating
						 // rows.
						 pendingList = new ArrayList<>();
						 historyList = new ArrayList<>();
						for (int i = 0; i < transList.size(); i++) {
							// Mode 6 rows go to the pending list, and mode 20 rows are left out of
							// both lists. Every other row goes to history.
							if (transList.get(i).mode == 6) {
								pendingList.add(transList.get(i));// pending apps return
								if (transList.get(i).description.contains("Recharge")) {
									System.out.println();
								}
							}else if(transList.get(i).mode==20){
							}
							else {
								if (!transList.get(i).description.contains("Recharge")) {
								}
								historyList.add(transList.get(i));
							}
						}
						for (int j = 0; j <historyList.size() ; j++) {
							if (historyList.get(j).description.contains("Recharge") && (historyList.get(j).mode==6)) {
								Transaction tr=new Transaction(historyList.get(j));
								historyList.remove(j);
								tr.description="Recharge(Pending)";
							}
						}

						// Runs after both lists are rebuilt, because viewId reads them to compute
						// totals and create the adapter.
						viewId(v);
						if (position == 0) {
							// Html.fromHtml turns the stored currency text, which may hold HTML
							// entities, into the displayed symbol before it is concatenated.
							valuetext.setText("Value ("+Html.fromHtml(PermanentStore.getInstance().get_CountryCurrency())+ ")");
							// An empty pending list hides the list area and shows the empty-state
							// image instead.
							if (pendingList.size() == 0) {
								allHistory.setVisibility(View.GONE);
								message_Notext.setVisibility(View.VISIBLE);
							} else {
								allHistory.setVisibility(View.VISIBLE);
								message_Notext.setVisibility(View.GONE);
								walletlist.setAdapter(custom_listforwallet);
								totalamount.setText("" + Mywallet.totalamount_pending);

							}
							Pending_appdetails.setVisibility(View.VISIBLE);
							wallet_history.setVisibility(View.GONE);

							// The position parameter in this listener shadows the fragment's
							// position field and indexes pendingList.
							walletlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int position, long arg3) {
									// Taps on recharge rows in the pending tab do nothing.
									if (!pendingList.get(position).description.contains("Recharge")) {
										String appid = pendingList.get(position).appid;
										int appType = DatabaseAdapter.getInstnace().getAppType(appid);
										// Only app types 3 and 4 with a non-empty app id open the
										// detail box; every other pending row shows a text notice.
										if (!appid.equals("")&& (appType == 3 || appType == 4)) {
											showPendingBox(appid);	// recognized and unrecognized pending
										} else {
											ShowMessageToUser("Your download confirmation is pending from "+pendingList.get(position).description+". We will notify you as soon as we get the confirmation.");
										}
									}
								}
							});
						} else {
							// The history tab shows the bottom totals bar and the list with its
							// balance, or the empty-state image.
							bottom1.setVisibility(View.VISIBLE);
							valuetext1.setText("Value ("+Html.fromHtml(PermanentStore.getInstance().get_CountryCurrency())+ ")");
							if (historyList.size() == 0) {
								allHistory1.setVisibility(View.GONE);
								message_Notext1.setVisibility(View.VISIBLE);
							} else {
								allHistory1.setVisibility(View.VISIBLE);
								message_Notext1.setVisibility(View.GONE);
								walletlist1.setAdapter(custom_listforwallet);
								totalamount1.setText("" + Splash.myprofile.user_wallet);
							}
							wallet_history.setVisibility(View.VISIBLE);
							Pending_appdetails.setVisibility(View.GONE);

							walletlist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

									try {
										if(historyList.get(position).description.contains("(Failed)")){
											// Strips the parentheses and the word Failed to get
											// the app name: "AppX(Failed)" becomes "AppX".
											String appName= historyList.get(position).description.replaceAll("\\(","").replaceAll("Failed","").replaceAll("\\)","");
											ShowMessageToUser(" Your "+appName+" download approval is Failed. The reason could be that you already installed "+appName+" earlier in your device.");
										}
										// A pending, non-recharge history row gets the same notice
										// that the pending tab shows.
										if (historyList.get(position).mode == 6 && !historyList.get(position).description.contains("Recharge")) {
											ShowMessageToUser("Your download confirmation is pending from "+historyList.get(position).description+". We will notify you as soon as we get the confirmation.");
										}
									}catch (Exception e){}
								}
							});
							// viewId has summed these rows already and appended its three summary rows after them
							totalexpandpoint=0;
							totalearnpoint=0;
							// The bound size()-3 skips the appended summary rows: with 2 real rows
							// plus 3 summary rows, i runs over 0 and 1. An empty list gives a
							// bound of -3, so the loop does not run.
							for(int i=0;i<historyList.size()-3;i++){
								// Unlike the sum in viewId, this one excludes only (Failed) rows
								// from earnings, so Total and Pending rows still count as earned
								// here.
								if(historyList.get(i).description.contains("Recharge")){
									totalexpandpoint=totalexpandpoint+Integer.parseInt(historyList.get(i).app_pont);
								}else
								if(!historyList.get(i).description.contains("(Failed)") && historyList.get(i).app_pont != null
										&& !historyList.get(i).app_pont.equalsIgnoreCase("null")) {
									totalearnpoint = totalearnpoint+Float.parseFloat(historyList.get(i).app_pont);
								}
							}
							// The int and float totals show as text, for example "50" and "12.5".
							rechargedMoneyValue.setText(totalexpandpoint+"");
							ernedMoneyValue.setText(totalearnpoint+"");
						}
					}
				});
				break;

			// Any other event code is ignored.
			default:
				break;

			}
		}
	};

	/**
	 * Fetches the history off the main thread, then parses it and stores it in onPostExecute,
	 * which runs on the main thread.
	 */
	class DownloadFileFromServer_UpdateTransactions extends AsyncTask<Void, Void, String> {
		/**
		 * Requests the "TransactionHistory" data with the "All" option for the user's server id,
		 * and returns the raw reply text.
		 */
		@Override
		protected String doInBackground(Void... params) {
			return ServerInterface.getOldUserDataFromServer(PermanentStore.getInstance().get_UserServerID(), "TransactionHistory", "All");
		}
		@Override
		protected void onPostExecute(String reply) {
			// A reply without "[" (empty or an error text) skips parsing. Text before the first
			// "[" is dropped.
			if (reply.contains("[")) {
				// Keeps everything from the first "[" onward, so a reply such as "ok[...]" parses
				// as the array "[...]".
				String arrayText = reply.substring(reply.indexOf("["));
				try {
					// A JSONException stops at the failing row, but rows inserted before it stay
					// in the database.
					JSONArray transactions = new JSONArray(arrayText);
					for (int i = 0; i < transactions.length(); i++) {
						JSONObject json_obj = transactions.getJSONObject(i);
						// The id field must be numeric text because it is parsed into an int.
						int Id = Integer.parseInt(json_obj.getString("id"));
						String user_id = json_obj.getString("user_id");
						String campaign_id = json_obj.getString("campaign_id");
						String app_id = json_obj.getString("app_id");
						String points_given = json_obj.getString("points_given");
						String date_of_installation = json_obj.getString("date_of_installation");
						String m_source_id = json_obj.getString("m_source_id");
						String status = json_obj.getString("status");
						String current_balance = json_obj.getString("current_balance");
						String contest_name = json_obj.getString("contest_name");
						// Each row goes into the local database; the handler reads the screen's
						// data back from there, not from this reply.
						DatabaseAdapter.getInstnace().insertTarnsactionHistory(Id, user_id, campaign_id, app_id, contest_name, points_given, date_of_installation, m_source_id, status, current_balance);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The dialog is dismissed and the refresh message is sent even when the reply had no
			// array or failed to parse.
			progressDialog.dismiss();
			sendMessageToActivity(1);
		}
	}

/**
 * Holds the single app detail dialog; a new one is built only when none exists or the current one
 * is not showing.
 */
Dialog installdialog1 = null;
	/**
	 * Builds a dialog for a pending app from its stored detail: three reward amounts with their
	 * conditions, an optional table of up to ten day entries, the app icon, name and total reward.
	 * Missing detail leaves every field empty.
	 */
	public void showPendingBox(String appid) {
		SoftIncentAppDetail appdatail = DatabaseAdapter
				.getInstnace().GetSoftIncentAppDetail(appid);
		String appId = "",appname="",r1amt="",r2amt="",r3amt="",type="",r2day="",r3mbs="",dayValue="";
		if (appdatail != null) {
			appId = appdatail.appid;
			appname=appdatail.appname;
			r1amt=appdatail.r1amt;
			r2amt=appdatail.r2amt;
			r3amt=appdatail.r3amt;
			type=appdatail.type;
			r2day=appdatail.r2days;
			r3mbs=appdatail.r3mbs;
			if(appdatail.dayValue!=null)
			{dayValue=appdatail.dayValue;}
		}
		// Reads the activity window's visible frame so the dialog can be sized to 90% of its
		// width, for example 972 px on a 1080 px frame.
		Rect displayRectangle = new Rect();
		Window window = Mywallet.walletContext.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
		// While a dialog is showing, no second one is built; the existing one is shown again.
		if(installdialog1==null || (installdialog1!=null && !installdialog1.isShowing())) {
			installdialog1 = new Dialog(
					Mywallet.walletContext);
			installdialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			installdialog1
					.setContentView(R.layout.show_app_detail);
			installdialog1.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			installdialog1.getWindow().setLayout(
					(int) (displayRectangle.width() * 0.9f),
					android.view.WindowManager.LayoutParams.WRAP_CONTENT);
			final RelativeLayout installapp = (RelativeLayout) installdialog1
					.findViewById(R.id.installapp);
			installapp.setVisibility(View.GONE);
			RelativeLayout rl2 = (RelativeLayout) installdialog1
					.findViewById(R.id.rl2);
			RelativeLayout rlsoft = (RelativeLayout) installdialog1
					.findViewById(R.id.rlsoft);
			RelativeLayout installRelativeLay = (RelativeLayout) installdialog1
					.findViewById(R.id.installRelativeLay);
			RelativeLayout keepRelativeLay = (RelativeLayout) installdialog1
					.findViewById(R.id.keepRelativeLay);
			RelativeLayout dataUsedRelativeLay = (RelativeLayout) installdialog1
					.findViewById(R.id.dataUsedRelativeLay);
			RelativeLayout crossbutton = (RelativeLayout) installdialog1
					.findViewById(R.id.crossbutton);

			// Clearing the field on close makes the next call build a fresh dialog.
			crossbutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					installdialog1.dismiss();
					installdialog1=null;
				}
			});
			// Only the cross button closes the dialog; a tap outside it does not.
			installdialog1.setCanceledOnTouchOutside(false);
			TextView installTextview = (TextView) installdialog1
					.findViewById(R.id.installTextview);
			TextView keepTextView = (TextView) installdialog1
					.findViewById(R.id.keepTextView);
			TextView usedataTextView = (TextView) installdialog1
					.findViewById(R.id.usedataTextView);
			TextView KeepingTextView = (TextView) installdialog1
					.findViewById(R.id.KeepingTextView);
			TextView UseTextView = (TextView) installdialog1
					.findViewById(R.id.UseTextView);
			LinearLayout tbl1 = (LinearLayout) installdialog1
					.findViewById(R.id.tbl1);
			LinearLayout tbl2 = (LinearLayout) installdialog1
					.findViewById(R.id.tbl2);
			LinearLayout tbl3 = (LinearLayout) installdialog1
					.findViewById(R.id.tbl3);
			LinearLayout tbl4 = (LinearLayout) installdialog1
					.findViewById(R.id.tbl4);
			LinearLayout tbl5 = (LinearLayout) installdialog1
					.findViewById(R.id.tbl5);
			LinearLayout tbl6 = (LinearLayout) installdialog1
					.findViewById(R.id.tbl6);
			LinearLayout tbl7 = (LinearLayout) installdialog1
					.findViewById(R.id.tbl7);
			LinearLayout tbl8 = (LinearLayout) installdialog1
					.findViewById(R.id.tbl8);
			LinearLayout tbl9 = (LinearLayout) installdialog1
					.findViewById(R.id.tbl9);
			LinearLayout tbl0 = (LinearLayout) installdialog1
					.findViewById(R.id.tbl0);

			TextView day1= (TextView) installdialog1
					.findViewById(R.id.day1);
			TextView day2 = (TextView) installdialog1
					.findViewById(R.id.day2);
			TextView day3 = (TextView) installdialog1
					.findViewById(R.id.day3);
			TextView day4= (TextView) installdialog1
					.findViewById(R.id.day4);
			TextView day5 = (TextView) installdialog1
					.findViewById(R.id.day5);
			TextView day6 = (TextView) installdialog1
					.findViewById(R.id.day6);
			TextView day7 = (TextView) installdialog1
					.findViewById(R.id.day7);
			TextView day8 = (TextView) installdialog1
					.findViewById(R.id.day8);
			TextView day9 = (TextView) installdialog1
					.findViewById(R.id.day9);
			TextView day0 = (TextView) installdialog1
					.findViewById(R.id.day0);

			TextView rs1 = (TextView) installdialog1
					.findViewById(R.id.rs1);
			TextView rs2 = (TextView) installdialog1
					.findViewById(R.id.rs2);
			TextView rs3 = (TextView) installdialog1
					.findViewById(R.id.rs3);
			TextView rs4 = (TextView) installdialog1
					.findViewById(R.id.rs4);
			TextView rs5 = (TextView) installdialog1
					.findViewById(R.id.rs5);
			TextView rs6 = (TextView) installdialog1
					.findViewById(R.id.rs6);
			TextView rs7 = (TextView) installdialog1
					.findViewById(R.id.rs7);
			TextView rs8 = (TextView) installdialog1
					.findViewById(R.id.rs8);
			TextView rs9 = (TextView) installdialog1
					.findViewById(R.id.rs9);
			TextView rs0 = (TextView) installdialog1
					.findViewById(R.id.rs0);

			RelativeLayout instructionRelative1=(RelativeLayout) installdialog1
					.findViewById(R.id.instructionRelative1);
			TextView titledaylay=(TextView) installdialog1
					.findViewById(R.id.titledaylay);
			TextView tableRs = (TextView) installdialog1
					.findViewById(R.id.tableRs);
			TextView textViewDescription=(TextView) installdialog1
					.findViewById(R.id.textViewDescription);
			rl2.setVisibility(View.VISIBLE);
			textViewDescription.setText("Pending Approval");
			textViewDescription.setGravity(Gravity.CENTER);
			textViewDescription.setTextColor(Color.parseColor("#18957b"));
			textViewDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			textViewDescription.setTypeface(MainActivity.tf);
			String currency = PermanentStore.getInstance().get_CountryCurrency();

			// Types 3 and 4 show the reward section, with each amount prefixed by the rendered
			// currency symbol.
			if (type.equals("3")||type.equals("4")) {//recognized
				rlsoft.setVisibility(View.VISIBLE);
					tableRs.setText(Html
							.fromHtml(currency));
					installTextview.setText(Html
							.fromHtml(currency)+r1amt);
					keepTextView.setText(Html
							.fromHtml(currency)+r2amt);
					usedataTextView.setText(Html
							.fromHtml(currency)+r3amt);
					String keepingDay="Keep the app for "+r2day+" days";
					String useData="Atleast Use "+r3mbs+"MB data";

					KeepingTextView.setText(keepingDay);
					UseTextView.setText(useData);

				// An amount equal to the text "0" hides its row; this is a text comparison, so a
				// value like "0.0" is still shown.
				if(r1amt.equals("0")){ installRelativeLay.setVisibility(View.GONE); }//install
				if(r2amt.equals("0")){ keepRelativeLay.setVisibility(View.GONE); }//keep
				if(r3amt.equals("0")){ dataUsedRelativeLay.setVisibility(View.GONE); }//data


				// dayValue holds "@"-separated "key=value" entries, and each entry must contain
				// "=". For example "Day 1=5@Day 2=3" gives the ordered map {Day 1=5, Day 2=3}; a
				// repeated key keeps its first position but takes the later value.
				if (!(dayValue.equals(""))) {
				String[] day_value=dayValue.split("@");
					LinkedHashMap<String, String> mp = new LinkedHashMap<String, String>();

					for (int i=0;i<day_value.length;i++){
						int index=day_value[i].indexOf("=");
						mp.put(day_value[i].substring(0,index),day_value[i].substring(index+1));
					}

					// The day count comes from the stored dateChange field. It stays 0 when there
					// is no data for the app or when the field is not an integer.
					int daycount=0;
					SoftIncentData softdata = DatabaseAdapter.getInstnace().GetSoftIncentData(appId);
					if (softdata != null) {
						try {
							daycount = Integer.parseInt(softdata.dateChange);
						} catch (NumberFormatException e1) {
							daycount = 0;   // If the String doesn't contain an int
						}
					}

						// Entries fill rows tbl1 to tbl9 and then tbl0, so at most ten are shown.
						// Entry n gets the first color when daycount is at least n. With daycount
						// 3, the first three rows take the first color and the rest take the
						// second.
						Iterator it = mp.entrySet().iterator();
					if(it.hasNext()) {
						titledaylay.setVisibility(View.VISIBLE);
						instructionRelative1.setVisibility(View.VISIBLE);
						tbl1.setVisibility(View.VISIBLE);
						Map.Entry pair1 = (Map.Entry) it.next();
						day1.setText(pair1.getKey().toString());
						rs1.setText(pair1.getValue().toString());

						// Any day count above zero also changes the dialog heading to "In
						// Progress".
						if(daycount>0){
							textViewDescription.setText("In Progress");
							day1.setTextColor(Color.parseColor("#06B479"));
							rs1.setTextColor(Color.parseColor("#06B479"));

						}else{
							day1.setTextColor(Color.parseColor("#18957b"));
							rs1.setTextColor(Color.parseColor("#18957b"));
						}
						if(it.hasNext()) {
							tbl2.setVisibility(View.VISIBLE);

							Map.Entry day2p = (Map.Entry) it.next();
							day2.setText(day2p.getKey().toString());
							rs2.setText(day2p.getValue().toString());

							if(daycount>1){
								day2.setTextColor(Color.parseColor("#06B479"));
								rs2.setTextColor(Color.parseColor("#06B479"));
							}else{
								day2.setTextColor(Color.parseColor("#18957b"));
								rs2.setTextColor(Color.parseColor("#18957b"));
							}

							if(it.hasNext()) {
								tbl3.setVisibility(View.VISIBLE);
								Map.Entry day3p = (Map.Entry) it.next();
								day3.setText(day3p.getKey().toString());
								rs3.setText(day3p.getValue().toString());

								if(daycount>2){
									day3.setTextColor(Color.parseColor("#06B479"));
									rs3.setTextColor(Color.parseColor("#06B479"));
								}else{
									day3.setTextColor(Color.parseColor("#18957b"));
									rs3.setTextColor(Color.parseColor("#18957b"));
								}

								if(it.hasNext()) {
									tbl4.setVisibility(View.VISIBLE);

									Map.Entry day4p = (Map.Entry) it.next();
									day4.setText(day4p.getKey().toString());
									rs4.setText(day4p.getValue().toString());

									if(daycount>3){
										day4.setTextColor(Color.parseColor("#06B479"));
										rs4.setTextColor(Color.parseColor("#06B479"));
									}else{
										day4.setTextColor(Color.parseColor("#18957b"));
										rs4.setTextColor(Color.parseColor("#18957b"));
									}

									if(it.hasNext()) {
										tbl5.setVisibility(View.VISIBLE);

										Map.Entry day5p = (Map.Entry) it.next();
										day5.setText(day5p.getKey().toString());
										rs5.setText(day5p.getValue().toString());

										if(daycount>4){
											day5.setTextColor(Color.parseColor("#06B479"));
											rs5.setTextColor(Color.parseColor("#06B479"));
										}else{
											day5.setTextColor(Color.parseColor("#18957b"));
											rs5.setTextColor(Color.parseColor("#18957b"));
										}

										if(it.hasNext()) {
											tbl6.setVisibility(View.VISIBLE);

											Map.Entry day6p = (Map.Entry) it.next();
											day6.setText(day6p.getKey().toString());
											rs6.setText(day6p.getValue().toString());

											if(daycount>5){
												day6.setTextColor(Color.parseColor("#06B479"));
												rs6.setTextColor(Color.parseColor("#06B479"));
											}else{
												day6.setTextColor(Color.parseColor("#18957b"));
												rs6.setTextColor(Color.parseColor("#18957b"));
											}

											if(it.hasNext()) {
												tbl7.setVisibility(View.VISIBLE);
												Map.Entry day7p = (Map.Entry) it.next();
												day7.setText(day7p.getKey().toString());
												rs7.setText(day7p.getValue().toString());

												if(daycount>6){
													day7.setTextColor(Color.parseColor("#06B479"));
													rs7.setTextColor(Color.parseColor("#06B479"));
												}else{
													day7.setTextColor(Color.parseColor("#18957b"));
													rs7.setTextColor(Color.parseColor("#18957b"));
												}

												if(it.hasNext()) {
													tbl8.setVisibility(View.VISIBLE);
													Map.Entry day8p = (Map.Entry) it.next();
													day8.setText(day8p.getKey().toString());
													rs8.setText(day8p.getValue().toString());

													if(daycount>7){
														day8.setTextColor(Color.parseColor("#06B479"));
														rs8.setTextColor(Color.parseColor("#06B479"));
													}else{
														day8.setTextColor(Color.parseColor("#18957b"));
														rs8.setTextColor(Color.parseColor("#18957b"));
													}

													if(it.hasNext()) {
														tbl9.setVisibility(View.VISIBLE);
														Map.Entry day9p = (Map.Entry) it.next();
														day9.setText(day9p.getKey().toString());
														rs9.setText(day9p.getValue().toString());
														if(daycount>8){
															day9.setTextColor(Color.parseColor("#06B479"));
															rs9.setTextColor(Color.parseColor("#06B479"));
														}else{
															day9.setTextColor(Color.parseColor("#18957b"));
															rs9.setTextColor(Color.parseColor("#18957b"));
														}

														if(it.hasNext()) {
															tbl0.setVisibility(View.VISIBLE);
															Map.Entry day0p = (Map.Entry) it.next();
															day0.setText(day0p.getKey().toString());
															rs0.setText(day0p.getValue().toString());
															if(daycount>9){
																day0.setTextColor(Color.parseColor("#06B479"));
																rs0.setTextColor(Color.parseColor("#06B479"));
															}else{
																day0.setTextColor(Color.parseColor("#18957b"));
																rs0.setTextColor(Color.parseColor("#18957b"));
															}
														}

													}

												}

											}

										}

									}

								}

							}

						}

					}
				}

			}

			ImageView imageapp = (ImageView) installdialog1
					.findViewById(R.id.imageapp);


			// The icon address is the server's icon base URL followed by the logo name stored for
			// this app.
			String iconUrl = ServerURL.GET_APP_ICONS
					+ DatabaseAdapter.getInstnace().getAppLogo(
							appId);
			MainActivity.imageLoader.displayImage(
					iconUrl, imageapp, MainActivity.displayImageOptions);
			TextView appnametext = (TextView) installdialog1
					.findViewById(R.id.appnametext);
			appnametext.setText(appname);

			TextView textpoint = (TextView) installdialog1
					.findViewById(R.id.textpoint);
			// The three amounts must be integer text. Their sum is shown, so "10", "5" and "2"
			// display as Earn 17.
			textpoint.setText("Earn " +Html
					.fromHtml(PermanentStore.getInstance().get_CountryCurrency()) +" "+String.valueOf(Integer.parseInt(r1amt)+Integer.parseInt(r2amt)+Integer.parseInt(r3amt)));

		}
		// Shows either the newly built dialog or the one that was already showing.
		installdialog1.show();
	}

	/**
	 * Shows msg in a one-button dialog tinted with the stored theme color; a new dialog is built
	 * on every call.
	 */
	public void ShowMessageToUser(String msg) {
		String colorValue = PermanentStore.getInstance().getColorChange_value();
		// The stored value must be a string that Color.parseColor accepts, such as "#RRGGBB", or
		// this call throws IllegalArgumentException.
		int color = Color.parseColor(colorValue);
		final Dialog dialog = new Dialog(Mywallet.walletContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_select_opr);
		dialog.setCanceledOnTouchOutside(false);
		RelativeLayout rlOk = (RelativeLayout) dialog.findViewById(R.id.rlOk);
		TextView textView = (TextView) dialog.findViewById(R.id.message2);
		textView.setTypeface(MainActivity.tf);
		View v = dialog.findViewById(R.id.vLine);
		TextView titalMessage = (TextView) dialog
				.findViewById(R.id.tvMessage);
		titalMessage.setTypeface(MainActivity.tf);
		rlOk.setBackgroundColor(color);
		titalMessage.setTextColor(color);
		v.setBackgroundColor(color);
		textView.setText(msg);
		dialog.show();
		// The OK area is the only way to close the dialog, since outside touches are disabled
		// above.
		rlOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
