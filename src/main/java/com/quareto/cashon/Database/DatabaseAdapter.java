/*
 * Keeps the app's local database in step with the server and turns its rows into the objects the
 * screens use. The data covers the user profile and wallet, offer catalogues, install and reward
 * transactions, recharges kept in the redeem table, per-app rule progress in day_coun_table,
 * messages in gcm_table, invitations and mobile-number series. Callers take the shared instance
 * from getInstnace and must call initializeDatabase with a Context first, because every query goes
 * through the DatabaseHelper that call creates. Most methods run one query, read or upsert rows
 * keyed by an id column, catch exceptions and return a default such as 0, an empty string, an
 * empty list or null. Some methods also write static state owned by Splash (myprofile.user_wallet
 * and appdetails), and getUserTransactions merges transactionTable, day_coun_table and redeem rows
 * into one timeline keyed by date.
 */
package com.quareto.cashon.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.quareto.cashon.Splash;
import com.quareto.cashon.Utils.AlarmRecever;
import com.quareto.cashon.Utils.Appdetails;
import com.quareto.cashon.Utils.Installedapp;
import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.Utils.ProfileDetail;
import com.quareto.cashon.Utils.Read_gcm;
import com.quareto.cashon.Utils.Recharge;
import com.quareto.cashon.Utils.ServerConfig;
import com.quareto.cashon.Utils.ShopEarnBean;
import com.quareto.cashon.Utils.SoftIncentAppDetail;
import com.quareto.cashon.Utils.SoftIncentData;
import com.quareto.cashon.Utils.SoftIncentDataForAnApp;
import com.quareto.cashon.Utils.Transaction;
import com.quareto.cashon.service.AppServerInterface;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Besides the helper, the object holds no per-call state. The static context saved by
 * initializeDatabase is read back by updatewallet, which rebuilds the helper from it before
 * writing.
 */
public class DatabaseAdapter {

	/**
	 * Set only by initializeDatabase. Until then most query methods throw a NullPointerException
	 * inside their own try block, catch it, and return their default value. changeAppStatus has no
	 * try block, so the exception reaches its caller.
	 */
	private DatabaseHelper databaseHelper;

	/**
	 * Lazily created by getInstnace and shared by every caller, so all of them use the helper from
	 * the most recent initializeDatabase call.
	 */
	static DatabaseAdapter databaseAdapter;
	static Object db_mutex = new Object();
	/**
	 * Static, so assigning it through this in initializeDatabase changes the value seen by every
	 * instance and by other classes that read DatabaseAdapter.context.
	 */
	public static Context context;

	/**
	 * Stores the context and always builds a fresh DatabaseHelper, because the field is cleared
	 * just before the null test. It then calls the helper's initialize with the same context.
	 * Calling it again replaces the helper that all later calls use, and updatewallet does exactly
	 * this on each call.
	 */
	public void initializeDatabase(Context context) {
		this.context = context;
		databaseHelper = null;
		if (databaseHelper == null) {
			databaseHelper = new DatabaseHelper(context);
			this.databaseHelper.initialize(context);
		}
	}

	/**
	 * Creates the single instance on first use and returns the same object afterwards. The
	 * instance cannot query anything until initializeDatabase has run on it.
	 */
	public static DatabaseAdapter getInstnace() {
		if (databaseAdapter == null) {
			databaseAdapter = new DatabaseAdapter();
		}
		return databaseAdapter;
	}

	/**
	 * Sets the status of every invitation row whose invitaionid column matches, binding the id as
	 * a query argument. It returns the number of rows changed: 0 when no row matched or when the
	 * update threw.
	 */
	public int updatetictacstatus(String invitionid, String status) {

		int ret = 0;
		try {
			Log.d("insert", "its ok");
			ContentValues cValue = new ContentValues();
			cValue.put("status", status);
			ret = this.databaseHelper.getWritableDatabase().update("invitation",
					cValue, "invitaionid=?",
					new String[] { invitionid });

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;

	}

	/**
	 * Works like updatetictacstatus but also records server_id_b and date_accept on the matching
	 * invitation rows. The date is stored exactly as passed, with no reformatting.
	 */
	public int updateinvitefriend(String useridb, String date, String invitionid, String status) {

		int ret = 0;
		try {
			Log.d("insert", "its ok");
			ContentValues cValue = new ContentValues();
			cValue.put("server_id_b", useridb);
			cValue.put("date_accept", date);
			cValue.put("status", status);
			ret = this.databaseHelper.getWritableDatabase().update("invitation",
					cValue, "invitaionid=?",
					new String[] { invitionid });

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;

	}

	/**
	 * Stamps the message with the current time in "dd-MMM-yy HH:mm", the pattern read_gcm_met
	 * parses back. The month abbreviation follows the device's default locale. The insert result
	 * is discarded, so the caller cannot tell whether the row was stored.
	 */
	public void insergcm(String text_message, String status) {
		try {

			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy HH:mm");
			String currentDateandTime = sdf.format(new Date());
			ContentValues cValue = new ContentValues();
			cValue.put("message", text_message);
			cValue.put("status", status);
			cValue.put("date_of_gcm", currentDateandTime);

			this.databaseHelper.getWritableDatabase().insert(
					"gcm_table", null, cValue);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Seeds one day_coun_table row per app. campaign_id is copied from the app_details_new row
	 * with the same server_app_id and stays "0" when there is none. status2 and status3 start at
	 * 0. It returns the new row id, or 0 when a row for the app already exists or an error occurs.
	 * Note that amount_rule1 is the last parameter, after status.
	 */
	public int InsertSoftIncentData(String appid, String boottime, String target_mb,
			String used_mb, String day_count, String dateChange,
			String amount_rule2, String amount_rule3, String status,
			String amount_rule1) {

		int ret = 0;
		try {
			String campaign_id = "0";
			String Sql1 = "select * from app_details_new where server_app_id=?";
			Cursor mCur1 = this.databaseHelper.getReadableDatabase().rawQuery(
					Sql1, new String[] { appid });

			String order_id = "";
			// On a fresh cursor moveToNext lands on the first row, so only the first matching
			// catalogue row supplies the campaign id.
			if (mCur1 != null && mCur1.moveToNext()) {
				campaign_id = mCur1.getString(mCur1
						.getColumnIndex("campaign_id"));
				order_id = mCur1.getString(mCur1.getColumnIndex("order_id"));
			}
			if (mCur1 != null)
				mCur1.close();

			Log.d("insert", "its ok");

			ContentValues cValue = new ContentValues();
			cValue.put("app_id", appid);
			cValue.put("campaign_id", campaign_id);
			cValue.put("boot_time", boottime);
			cValue.put("target_mb", target_mb);
			cValue.put("used_mb", used_mb);
			cValue.put("day_count", day_count);
			cValue.put("date_change", dateChange);
			cValue.put("amount_rule1", amount_rule1);
			cValue.put("amount_rule2", amount_rule2);
			cValue.put("amount_rule3", amount_rule3);
			cValue.put("status2", 0);
			cValue.put("status3", 0);

			String sql = "SELECT * from day_coun_table where app_id =?";
			Cursor mCur = this.databaseHelper.getReadableDatabase().rawQuery(
					sql, new String[] { appid });

			// The insert runs only when the app has no row yet, so a repeated call cannot reset
			// the stored day count, used MB or rule statuses.
			if (mCur != null && mCur.getCount() == 0)
				ret = (int) this.databaseHelper.getWritableDatabase().insert(
						"day_coun_table", null, cValue);

			mCur.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;

	}

	/**
	 * Records the outcome of an install for one app and, when the status is "2", credits its
	 * points to the wallet. It first counts transactionTable rows for the app that already have
	 * status 2. If any exist, nothing is written and that count is returned, which keeps a second
	 * call from crediting the same app twice. Otherwise it returns 0 after writing.
	 */
	public int updateinstallstatus(String status, String appid, String app_points) {
		int cnt = 0;
		try {
			String wallet = "0";
			String sql = "SELECT * from transactionTable where status=2 and app_id=?";
			Cursor mCur1 = this.databaseHelper.getWritableDatabase().rawQuery(
					sql, new String[] { appid });
			cnt = mCur1.getCount();
			mCur1.close();
			if (cnt == 0) {

				sql = "SELECT * from userdetail";
				Cursor mCur = this.databaseHelper.getWritableDatabase()
						.rawQuery(sql, null);
				if (mCur != null) {
					mCur.moveToFirst();
					if (!mCur.isAfterLast()) {
						wallet = mCur.getString(mCur.getColumnIndex("wallet"));

					}
				}

				mCur.close();

				// Example: with wallet "120.0" and app_points "30", total_bal becomes 150.0 and is
				// stored as "150.0". If app_points does not parse, the inner catch leaves the
				// total at the old wallet value. If the wallet itself does not parse, the outer
				// catch ends the method with nothing written.
				float total_bal = Float.parseFloat(wallet);
				try {
					total_bal = total_bal + Float.parseFloat(app_points);
				} catch (Exception e) {
				}
				Log.d("insert", "its ok");
				ContentValues cValue = new ContentValues();
				cValue.put("points_given", app_points);
				cValue.put("status", status);

				// Only status "2" moves money. The transaction row gets the new total as
				// current_balance. The wallet in userdetail and the cached
				// Splash.myprofile.user_wallet change only when that update touched at least one
				// row, so they stay in step with each other.
				if (status.equals("2")) {
					cValue.put("current_balance", String.valueOf(total_bal));

					int ret = this.databaseHelper.getWritableDatabase().update(
							"transactionTable", cValue,

							"app_id=?",

							new String[] { appid });
					if (ret > 0) {
						ContentValues cValue1 = new ContentValues();
						cValue1.put("wallet", String.valueOf(total_bal));
						// A null where clause updates every userdetail row. The table is expected
						// to hold a single profile row, which InsertProfileDetails enforces by
						// inserting only into an empty table.
						this.databaseHelper.getWritableDatabase().update(
								"userdetail", cValue1, null, null);
						Splash.myprofile.user_wallet = String.valueOf(total_bal);
					}
				} else {
					// For any other status the row records the unchanged wallet as its balance,
					// and the points are stored but not added.
					cValue.put("current_balance", wallet);
					int ret = this.databaseHelper.getWritableDatabase().update(
							"transactionTable", cValue,

							"app_id=?",

							new String[] { appid });
				}
				cnt = 0;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return cnt;
	}

	/**
	 * Lists transactions with status below 2. Each entry is enriched from app_details_prrority_new
	 * with its points, name and, when the transaction has none, its package name. Every item
	 * carries the same wallet value, read once at the start. Rows with a null or empty app_id are
	 * skipped.
	 */
	public ArrayList<Installedapp> GetPendingInstalledApps() {
		ArrayList<Installedapp> installedApps = new ArrayList<Installedapp>();
		try {
			String sql1 = "SELECT * from userdetail";
			String user_wallet = "0";
			Cursor curr = this.databaseHelper.getReadableDatabase().rawQuery(
					sql1, null);
			if (curr != null) {
				curr.moveToFirst();
				if (!curr.isAfterLast()) {
					user_wallet = curr.getString(curr.getColumnIndex("wallet"));
				}
			}
			curr.close();

			String sql = "SELECT * from transactionTable where status < 2";
			Cursor mCur = this.databaseHelper.getReadableDatabase().rawQuery(
					sql, null);
			if (mCur != null) {
				mCur.moveToFirst(); // move the cursor to the first entry
				while (!mCur.isAfterLast()) {
					String app_packege = mCur.getString(mCur
							.getColumnIndex("app_packege"));
					String app_id = mCur.getString(mCur
							.getColumnIndex("app_id"));
					String app_status = mCur.getString(mCur
							.getColumnIndex("status"));
					String contest_name1 = mCur.getString(mCur.getColumnIndex("contest_name"));


					String app_point = "";
					String appname1 = "";
					// Rows without an app id cannot be matched to the catalogue, so the cursor
					// just advances past them.
					if (app_id != null && !app_id.equals("")) {
						sql1 = "SELECT * from app_details_prrority_new where server_app_id =?";
						Cursor cur = this.databaseHelper.getReadableDatabase()
								.rawQuery(sql1, new String[] { app_id });
						if (cur != null) {
							cur.moveToFirst();
							if (!cur.isAfterLast()) {
								app_point = cur.getString(cur
										.getColumnIndex("points"));
								appname1 = cur.getString(cur
										.getColumnIndex("app_name"));
								if (app_packege == null)
									app_packege = cur.getString(cur
											.getColumnIndex("package_name"));

							}

						}
						cur.close();
						// The catalogue name is replaced by the transaction's contest_name when it
						// is missing, empty or the literal text "null".
						if (appname1 == null || appname1.equals("")|| appname1.equals("null"))
							appname1 = contest_name1;

						Installedapp app = new Installedapp(app_packege,
								app_status, app_id, app_point, user_wallet);
						app.app_name = appname1;
						installedApps.add(app);
						mCur.moveToNext();
					} else
						mCur.moveToNext();
				}
			}
			mCur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return installedApps;
	}

	/**
	 * Returns the server id and mobile number joined by a comma, for example "42," followed by the
	 * number. With several rows the last one wins, and with none the result is null. A null column
	 * appears as the text "null", because string concatenation converts it.
	 */
	public String GetLogin() {
		String login = null;
		try {
			String sql = "SELECT * from userdetail";
			Cursor mCur = this.databaseHelper.getReadableDatabase().rawQuery(
					sql, null);
			if (mCur != null) {
				mCur.moveToFirst(); // move the cursor to the first entry
				while (!mCur.isAfterLast()) {

					String serverId = mCur.getString(mCur
							.getColumnIndex("server_id"));
					String mobile_no = mCur.getString(mCur
							.getColumnIndex("mobile_no"));

					login = serverId + "," + mobile_no;
					mCur.moveToNext();

				}
			}
			mCur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login;
	}

	/**
	 * Appends a redeem row with every field supplied by the caller. The amount goes into the
	 * column spelled "ammount", the name every reader of this table uses. It returns the insert's
	 * row id cast to int.
	 */
	public int insertRedeemHistory(int Id, String mobileno, String operator,
			String circle, String amount, String date_of_redeem,
			String previous_balance, String current_balance, String status,
			String transaction_no) {

		int ret = 0;
		try {
			Log.d("insert", "its ok");

			ContentValues cValue = new ContentValues();
			cValue.put("server_id", Id);
			cValue.put("mobile_no", mobileno);
			cValue.put("operator", operator);
			cValue.put("circle", circle);
			cValue.put("ammount", amount);
			cValue.put("date_of_redeem", date_of_redeem);
			cValue.put("previous_balance", previous_balance);
			cValue.put("current_balance", current_balance);
			cValue.put("transaction_no", transaction_no);
			cValue.put("status", status);

			ret = (int) this.databaseHelper.getWritableDatabase().insert(
					"redeem", null, cValue);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;

	}

	/**
	 * Returns at most ServerConfig.m_noofnotification messages, newest first (in the order they
	 * were kept).
	 */
	public ArrayList<Read_gcm> read_gcm_met() {
		// Running count of unread messages among those kept so far. Each Read_gcm gets the count
		// reached at its own position, so only the last entry carries the total. For example,
		// statuses 0, 1, 0 give counts 1, 1, 2.
		int unreadCount = 0;
		int notificationcount = 0;
		ArrayList<Read_gcm> gcmlist = new ArrayList<Read_gcm>();

		try {
			String sql = "SELECT * from gcm_table order by _id desc";
			Cursor mCur = this.databaseHelper.getReadableDatabase().rawQuery(
					sql, null);

			if (mCur != null) {
				mCur.moveToFirst(); // move the cursor to the first entry
				while (!mCur.isAfterLast()) {
					// The counter rises before the check, so exactly m_noofnotification rows are
					// kept when enough exist. A limit of 0 returns an empty list.
					notificationcount++;
					if (notificationcount > ServerConfig.m_noofnotification)
						break;
					String textmessage = mCur.getString(mCur
							.getColumnIndex("message"));
					String gcmdatetime = mCur.getString(mCur
							.getColumnIndex("date_of_gcm"));
					String status = mCur.getString(mCur.getColumnIndex("status"));
					// Status "0" counts as unread. update_gcm_notification turns every "0" into
					// "1", after which these counts drop to zero.
					if (status.equals("0")) {
						unreadCount++;

					}

					String date2_gcm = "";
					String time2 = "";

					if (gcmdatetime != null && gcmdatetime != "") {
						Date date1_gcm = stringToDate(gcmdatetime,
								"dd-MMM-yy HH:mm");
						// A stored time that does not parse falls back to the current moment, so
						// such a message shows today's date rather than being dropped.
						if (date1_gcm == null)
							date1_gcm = new Date();
						if (date1_gcm != null) {
							SimpleDateFormat sdf = new SimpleDateFormat(
									"dd-MMM-yy");
							date2_gcm = sdf.format(date1_gcm);
							// "HH:mm aa" prints a 24-hour clock followed by an AM/PM marker, for
							// example "14:30 PM".
							SimpleDateFormat sdf1 = new SimpleDateFormat(
									"HH:mm aa");
							time2 = sdf1.format(date1_gcm);
						}

					}

					Read_gcm t = new Read_gcm(textmessage, status, date2_gcm,
							time2, String.valueOf(unreadCount));

					gcmlist.add(t);
					mCur.moveToNext(); // move the cursor to next entry
				}
				mCur.close();

			}
		} catch (Exception e) {
			Log.e("e", e.getMessage());

		}
		return gcmlist;
	}

	/**
	 * Marks every unread message in gcm_table as read by changing status "0" to "1", and returns
	 * how many rows changed.
	 */
	public int update_gcm_notification() {
		int ret = 0;
		try {
			Log.d("insert", "its ok");
			ContentValues cValue = new ContentValues();
			cValue.put("status", "1");

			ret = this.databaseHelper.getWritableDatabase().update(
					"gcm_table", cValue,

					"status=?",

					new String[] { "0" });

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;

	}

	/**
	 * Reads the logo of the first app_details_prrority_new row with this server_app_id. It returns
	 * an empty string when there is no match or when the query fails.
	 */
	public String getAppLogo(String appid) {
		String appLogo = "";
		try {

			String sql1 = "SELECT * from app_details_prrority_new where server_app_id =?";
			Cursor cur = this.databaseHelper.getWritableDatabase().rawQuery(
					sql1, new String[] { appid });
			if (cur != null) {
				cur.moveToFirst();
				if (!cur.isAfterLast()) 
				{
					appLogo = cur.getString(cur.getColumnIndex("app_logo"));
				}

			}
			cur.close();

		} catch (Exception e) {
			e.printStackTrace();

		}
		return appLogo;
	}

	/**
	 * Builds the user's history as a TreeMap, so iteration runs in ascending date order. The first
	 * pass reads transactionTable and the second reads redeem. A failure in the first pass returns
	 * what was gathered without reading redeem. A failure in the second keeps the first pass's
	 * entries. Each Transaction is stored under the same Date object it holds, and clashing keys
	 * are moved forward as described below.
	 */
	public SortedMap<Date, Transaction> getUserTransactions() {
		SortedMap<Date, Transaction> transactionList = new TreeMap<Date, Transaction>();
		Random random = new Random();
		try {
			// Only these columns are fetched, so any other transactionTable column read later in
			// the loop would not be found.
			String sql = "SELECT app_id,points_given,current_balance,date_of_installation,m_source_id,contest_name, status from transactionTable";
			Cursor mCur = this.databaseHelper.getWritableDatabase().rawQuery(sql, null);
			int cou = mCur.getCount();
			if (mCur != null) {
				mCur.moveToFirst();

				while (!mCur.isAfterLast()) {
					String description = "";
					String sourceId = mCur.getString(mCur.getColumnIndex("m_source_id"));
					String appid = mCur.getString(mCur.getColumnIndex("app_id"));
					String contest_name = mCur.getString(mCur.getColumnIndex("contest_name"));
					String app_pont = mCur.getString(mCur.getColumnIndex("points_given"));
					String balance = mCur.getString(mCur.getColumnIndex("current_balance"));
					String dateText = mCur.getString(mCur.getColumnIndex("date_of_installation"));
					int status = mCur.getInt(mCur.getColumnIndex("status"));
					// Runs one catalogue query per row. It returns 0 for apps not in
					// app_details_prrority_new, and throws for a non-numeric type, which ends the
					// whole first pass.
					int appType = getAppType(appid);

					String date2 = "";
					String time2 = "";
					Date date1 = null;

					// The numeric source id becomes the display mode unless the branches below
					// change it. For example, "8" gives mode 8. A non-numeric id throws here and
					// ends the first pass.
					int source = 0;
					if (sourceId != null && sourceId != "")
						source = Integer.parseInt(sourceId);
					// For source id "8" the contest name becomes the description, unless it is
					// empty or the literal "null".
					if (sourceId.equals("8") && !contest_name.isEmpty() && !contest_name.equals("null")) {
						description = contest_name;
					}
					// For source id "1" the row status picks the mode: status 1 gives 6, statuses
					// 2 and 3 give 1, status 0 hides the row, and any other value gives 1.
					if (sourceId.equals("1")) {
						if (status == 1)
							source = 6;
						else if (status == 2 || status == 3)
							source = 1;
						else if (status == 0) {
							// The cursor must advance before continue skips the loop's own
							// moveToNext, or the same row would be read forever.
							mCur.moveToNext();
							continue;
						} else
							source = 1;

						// fall back to the contest name, then to the app name
						if ((description == null || description.equals("")) && contest_name != null && !contest_name.isEmpty() && !contest_name.equals("null")) {
							description = contest_name;
						}
						// The app name from app_details_new is the last fallback, so a row without
						// a contest name can still show a label. A failure in this lookup is
						// caught locally and leaves the description empty.
						if (description == null || description.equals("")) {
							try {
								String queryinstall = "SELECT app_name from app_details_new  where server_app_id =?";
								Cursor mCur_appins = this.databaseHelper.getWritableDatabase().rawQuery(queryinstall, new String[] { appid });
								if (mCur_appins != null) {
									mCur_appins.moveToFirst();
									if (!mCur_appins.isAfterLast()) {
										description = mCur_appins.getString(mCur_appins.getColumnIndex("app_name"));
									}
								}
								mCur_appins.close();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					} else if (sourceId.equals("2")) {
						if (!contest_name.isEmpty() && !contest_name.equals("null"))
							description = contest_name;
						if (description == null || description.equals("")) {
							description = "Referral Gift";
						}
					} else if (sourceId.equals("3")) {
						if (!contest_name.isEmpty() && !contest_name.equals("null"))
							description = contest_name;
					} else if (sourceId.equals("5")) {
						if (!contest_name.isEmpty() && !contest_name.equals("null"))
							description = contest_name;
						else
							description = "From Cashon";
					} else if (sourceId.equals("11")) {
						if (!contest_name.isEmpty() && !contest_name.equals("null"))
							description = contest_name;
						else
							description = "From Cashon";
					} else if (sourceId.equals("7")) {
						if (!contest_name.isEmpty() && !contest_name.equals("null")) {
							description = contest_name;
						} else {
							description = "From Cashon";
						}
					}

					// Stored dates come in three formats. They are tried in this order and the
					// first that parses wins, with the current time as the last resort. Once dateText
					// is set, date1 is therefore never null after this block.
					if (dateText != null && dateText != "") {
						date1 = stringToDate(dateText, "dd/MM/yyyy HH:mm");
						if (date1 == null) {
							date1 = stringToDate(dateText, "yyyy-MM-dd HH:mm:ss");
							if (date1 == null) {
								date1 = stringToDate(dateText, "dd-MMM-yy HH:mm");
								if (date1 == null)
									date1 = new Date();
							}
						}
						if (date1 != null) {
							SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy");
							date2 = sdf.format(date1);
							SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
							time2 = sdf1.format(date1);
						}
					}
					// "@@" packs several ledger entries into one description. The first piece is
					// "text&points" and each later piece is "date&points&text". For example, "App
					// X&10@@<date>&5&Bonus" yields "App X" worth 10 at the row's date and "Bonus"
					// worth 5 at the parsed date.
					final String[] descriptionSplit = description.split("@@");
					if (descriptionSplit.length > 1) {
						// several entries packed into one description
						String usedMb = "";
						String targetdMb = "";
						String totaldayCount = "";
						// For app types 3 and 4, pending entries for rule 2 and rule 3 are added
						// alongside the row's own entries. Their used MB, target MB and day count
						// come from the last GetAllSoftIncentData row with this app id.
						if (appType == 3 || appType == 4) {
							try {
								ArrayList<SoftIncentData> softIncentArray = GetAllSoftIncentData();
								for (int i = 0; i < softIncentArray.size(); i++) {
									if (appid.equals(softIncentArray.get(i).appid)) {
										usedMb = softIncentArray.get(i).used_mb;
										float usedMbFloat = Float.parseFloat(usedMb);
										// "%n" appends a line separator, so the used MB reads like
										// "12.35" plus a line break. Both this format and the next
										// line use the default locale, which may print a decimal
										// comma.
										usedMb = String.format("%.2f%n", usedMbFloat);
										targetdMb = softIncentArray.get(i).target_mb;
										totaldayCount = softIncentArray.get(i).day_count;
									}
								}
								// Only the text before the first "&" of the first piece is used as
								// the base for the rule labels.
								String description1 = descriptionSplit[0].split("&")[0];

								String rule2Status = getdayCounttableStatus(2, appid);
								String rule3Status = getdayCounttableStatus(3, appid);
								// A rule 2 entry appears only when all of these hold: status2 is
								// not "2", amount_rule2 is nonzero, the transaction status is
								// below 3, and status2 is not "3". changeStatusForDayCount sets
								// status2 to "3", which hides it.
								if (!rule2Status.equals("2")) {
									int rule2Amount = getRulePoints(2, appid);
									if (rule2Amount != 0) {
										date1 = new Date();
										if (date1 != null) {
											SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy");
											// The entry is stamped one minute after now, so it
											// sorts after anything recorded up to the present
											// moment. Date is lenient, so minute 59 plus one rolls
											// into the next hour.
											date1.setMinutes(date1.getMinutes() + 1);
											date2 = sdf.format(date1);
											SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
											time2 = sdf1.format(date1);
										}
										String description11 = description1;
										// The label swaps "Install and Download" (either
										// capitalisation) for "For Keeping App". For example,
										// "Install and Download Foo" becomes "For Keeping App
										// Foo". Other text gets "(For Keeping App)" appended,
										// unless it contains "soft incent".
										if (description11.contains("Install and Download")) {
											description11 = description11.replaceAll("Install and Download", "For Keeping App");
										} else if (description11.contains("Install and download")) {
											description11 = description11.replaceAll("Install and download", "For Keeping App");
										} else if (!description11.contains("soft incent")) {
											description11 = description1 + "(For Keeping App)";
										}
										// Pending rule entries always use mode 6, the same mode
										// that source id "1" with status 1 gets above.
										int pendingMode = 6;

										if (status < 3) {
											if (!rule2Status.equals("3")) {
												Transaction t1 = new Transaction(pendingMode, String.valueOf(rule2Amount), balance, date2, time2, description11 + ",Day Count(" + totaldayCount + ")", date1, appid);
												// The map is keyed by date, so two transactions with
												// the same date would overwrite each other. On a
												// clash the date is moved forward by 1 to 59 random
												// seconds, again while that date is taken too,
												// before it is stored. For example, a clash
												// at 10:00:00 with a draw of 17 stores the entry at
												// 10:00:17.
												if (transactionList.get(date1) == null)
													transactionList.put(date1, t1);
												else {
													while (transactionList.get(date1) != null) {
														int seconds = date1.getSeconds();
														int k = 1 + random.nextInt(59);
														date1.setSeconds(seconds + k);
													}
													transactionList.put(date1, t1);
												}
											}
										}
									}
								}
								// Rule 3 follows the same conditions as rule 2, using status3 and
								// amount_rule3.
								if (!rule3Status.equals("2")) {
									int rule3Amount = getRulePoints(3, appid);
									if (rule3Amount != 0) {
										date1 = new Date();
										if (date1 != null) {
											SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy");
											// Five minutes ahead places the rule 3 entry after the
											// rule 2 entry, which is one minute ahead.
											date1.setMinutes(date1.getMinutes() + 5);
											date2 = sdf.format(date1);
											// Unlike the other entries, the rule 3 time string
											// includes seconds.
											SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
											time2 = sdf1.format(date1);
										}
										String description2 = description1;
										if (description2.contains("Install and Download")) {
											description2 = description2.replaceAll("Install and Download", "For Using App");
										} else if (description2.contains("Install and download")) {
											description2 = description2.replaceAll("Install and download", "For Using App");
										} else {
											// Rule 3 has no "soft incent" exception, so any label
											// without the install phrase gets "(For Using App)"
											// appended. getStatusForRules looks for "Using" and
											// "Keeping" in contest_name.
											description2 = description1 + "(For Using App)";
										}
										int pendingMode = 6;
										if (status < 3) {
											if (!rule3Status.equals("3")) {
												Transaction t2 = new Transaction(pendingMode, String.valueOf(rule3Amount), balance, date2, time2, description2 + " ,Used Mb=" + usedMb + " Target Mb=" + targetdMb, date1, appid);
												if (transactionList.get(date1) == null)
													transactionList.put(date1, t2);
												else {
													while (transactionList.get(date1) != null) {
														int seconds = date1.getSeconds();
														int k = 1 + random.nextInt(59);
														date1.setSeconds(seconds + k);
													}
													transactionList.put(date1, t2);
												}
											}
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						for (int k = 0; k < descriptionSplit.length; k++) {
							// The first piece is assigned as a default before splitting. A first
							// piece without "&" therefore keeps its whole text and the row's
							// points_given.
							description = descriptionSplit[0];
							String[] descriptionSplitAgain = descriptionSplit[k].split("&");
							if (k == 0) {
								int l = descriptionSplitAgain.length;
								if (l >= 2) {
									description = descriptionSplitAgain[0];
									app_pont = descriptionSplitAgain[1];
								}
							} else {
								// Later pieces must have at least three "&" fields. A shorter
								// piece throws ArrayIndexOutOfBoundsException, which ends the
								// first pass through the outer catch.
								String entryDateText = descriptionSplitAgain[0];
								app_pont = descriptionSplitAgain[1];
								description = descriptionSplitAgain[2];
								if (entryDateText != null && entryDateText != "") {
									date1 = stringToDate(entryDateText, "dd/MM/yyyy HH:mm");
									if (date1 == null) {
										date1 = stringToDate(entryDateText, "yyyy-MM-dd HH:mm:ss");
										if (date1 == null) {
											date1 = stringToDate(entryDateText, "dd-MMM-yy HH:mm");
											if (date1 == null)
												date1 = new Date();
										}
									}
									if (date1 != null) {
										SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy");
										date2 = sdf.format(date1);
										SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
										time2 = sdf1.format(date1);
									}
								}
							}

							// Types 7 and 8 are always labelled "Click & Earn", whatever the
							// stored text, and get "(Failed)" when the row status is 3.
							if (appType == 7 || appType == 8) {
								description = "Click & Earn";
								if (status == 3) {
									if (!description.contains("Failed"))
										description = description + "(Failed)";
								}
								Transaction t = new Transaction(source, app_pont,
										balance, date2, time2,
										description, date1, appid);
								if (transactionList.get(date1) == null)
									transactionList.put(date1, t);
								else {
									while (transactionList.get(date1) != null) {
										int seconds = date1.getSeconds();
										int kl = 1 + random.nextInt(59);
										date1.setSeconds(seconds + kl);
									}
									transactionList.put(date1, t);
								}
							} else {
								// For other types "(Failed)" is added on status 3 only if the text
								// does not already contain it, so the suffix is never doubled.
								if (status == 3) {
									if (!description.contains("Failed"))
										description = description + "(Failed)";
								}
								final Transaction t = new Transaction(source, app_pont,
										balance, date2, time2,
										description, date1, appid);
								if (transactionList.get(date1) == null)
									transactionList.put(date1, t);
								else {
									while (transactionList.get(date1) != null) {
										int seconds = date1.getSeconds();
										int kl = 1 + random.nextInt(59);
										date1.setSeconds(seconds + kl);
									}
									transactionList.put(date1, t);
								}
							}
						}
					} else {
						// Single-entry rows may still carry "text&points". When two or more fields
						// exist, the second replaces points_given. For example, "Foo&25" shows
						// "Foo" worth 25.
						final String[] descriptionFields = description.split("&");
						if (appType == 7 || appType == 8) {
							description = "Click & Earn";
							if (status == 3) {
								if (!description.contains("Failed"))
									description = description + "(Failed)";
							}
							Transaction t = new Transaction(source, app_pont, balance, date2, time2, description, date1, appid);
							if (transactionList.get(date1) == null)
								transactionList.put(date1, t);
							else {
								while (transactionList.get(date1) != null) {
									int seconds = date1.getSeconds();
									int k = 1 + random.nextInt(59);
									date1.setSeconds(seconds + k);
								}
								transactionList.put(date1, t);
							}
						} else {
							try {
								int fieldCount = descriptionFields.length;
								if (fieldCount >= 2) {
									description = descriptionFields[0];
									app_pont = descriptionFields[1];
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (status == 3) {
								if (!description.contains("Failed"))
									description = description + "(Failed)";
							}
							Transaction t = new Transaction(source, app_pont,
									balance, date2, time2,
									description, date1, appid);
							if (transactionList.get(date1) == null)
								transactionList.put(date1, t);
							else {
								while (transactionList.get(date1) != null) {
									int seconds = date1.getSeconds();
									int k = 1 + random.nextInt(59);
									date1.setSeconds(seconds + k);
								}
								transactionList.put(date1, t);
							}
							// The same rule 2 and rule 3 pending entries are added for types 3 and
							// 4. Here they use a new Date, date11, so the key already used for the
							// main entry is never moved.
							if (appType == 3 || appType == 4) {
								ArrayList<SoftIncentData> softIncentArray = GetAllSoftIncentData();
								String usedMb = "";
								String targetdMb = "";
								String dayCount = "";
								for (int i = 0; i < softIncentArray.size(); i++) {
									if (appid.equals(softIncentArray.get(i).appid)) {
										usedMb = softIncentArray.get(i).used_mb;
										float usedMbFloat = Float.parseFloat(usedMb);
										usedMb = String.format("%.2f%n", usedMbFloat);
										targetdMb = softIncentArray.get(i).target_mb;
										dayCount = softIncentArray.get(i).day_count;
									}
								}
								String rule2Status = getdayCounttableStatus(2, appid);
								String rule3Status = getdayCounttableStatus(3, appid);

								if (!rule2Status.equals("2")) {
									int rule2Amount = getRulePoints(2, appid);
									if (rule2Amount != 0) {
										Date date11 = new Date();
										if (date11 != null) {
											SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy");
											date11.setMinutes(date11.getMinutes() + 1);
											date2 = sdf.format(date11);
											SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
											time2 = sdf1.format(date11);
										}
										String description1 = description;
										if (description1.contains("Install and Download")) {
											description1 = description1.replaceAll("Install and Download", "For Keeping App");
										} else if (description1.contains("Install and download")) {
											description1 = description1.replaceAll("Install and download", "For Keeping App");
										} else if (!description1.contains("soft incent")) {
											description1 = description + "(For Keeping App)";
										}
										int pendingMode = 6;
										if (status == 3) {
											if (!description1.contains("Failed"))
												description1 = description1 + "(Failed)";
										}
										if (status < 3) {
											if (!rule2Status.equals("3")) {
												Transaction t1 = new Transaction(pendingMode, String.valueOf(rule2Amount), balance, date2, time2, description1 + ",Day Count(" + dayCount + ")", date11, appid);
												if (transactionList.get(date11) == null)
													transactionList.put(date11, t1);
												else {
													while (transactionList.get(date11) != null) {
														int seconds = date11.getSeconds();
														int k = 1 + random.nextInt(59);
														date11.setSeconds(seconds + k);
													}
													transactionList.put(date11, t1);
												}
											}
										}
									}
								}
								if (!rule3Status.equals("2")) {
									int rule3Amount = getRulePoints(3, appid);
									if (rule3Amount != 0) {
										Date date11 = new Date();
										if (date11 != null) {
											SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy");
											date11.setMinutes(date11.getMinutes() + 5);
											date2 = sdf.format(date11);
											SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
											time2 = sdf1.format(date11);
										}
										String description2 = description;
										if (description2.contains("Install and Download")) {
											description2 = description2.replaceAll("Install and Download", "For Using App");
										} else if (description2.contains("Install and download")) {
											description2 = description2.replaceAll("Install and download", "For Using App");
										} else {
											description2 = description + "(For Using App)";
										}
										int pendingMode = 6;
										if (status < 3) {
											if (!rule3Status.equals("3")) {
												Transaction t2 = new Transaction(pendingMode, String.valueOf(rule3Amount), balance, date2, time2, description2 + " ,Used Mb=" + usedMb + " Target Mb=" + targetdMb, date11, appid);
												if (transactionList.get(date11) == null)
													transactionList.put(date11, t2);
												else {
													while (transactionList.get(date11) != null) {
														int seconds = date11.getSeconds();
														int k = 1 + random.nextInt(59);
														date11.setSeconds(seconds + k);
													}
													transactionList.put(date11, t2);
												}
											}
										}
									}
								}
							}
						}
					}

					mCur.moveToNext();
				}
				mCur.close();
			}
		} catch (final Exception e) {
			// An exception in the first pass returns at once, so redeem rows are not added at all.
			Log.e("e", e.getMessage());
			return transactionList;
		}
		try {

			// Every redeem row becomes "Recharge(<mobile_no>)" with the amount from ammount and
			// the balance from current_balance.
			String sql = "SELECT * from redeem";
			Cursor mCursor = this.databaseHelper.getReadableDatabase().rawQuery(sql, null);
			if (mCursor != null) {
				mCursor.moveToFirst();

				while (!mCursor.isAfterLast()) {

					String description = "";


					description = "Recharge("

							+ mCursor.getString(mCursor

									.getColumnIndex("mobile_no")) + ")";
					String apppoint = mCursor.getString(mCursor
							.getColumnIndex("ammount"));

					String balance1 = mCursor.getString(mCursor
							.getColumnIndex("current_balance"));
					String dateText = mCursor.getString(mCursor
							.getColumnIndex("date_of_redeem"));
					String status = mCursor
							.getString(mCursor.getColumnIndex("status"));
					String date2 = "";
					String time2 = "";
					// A null date_of_redeem makes all three parses return null, so the entry is
					// placed at the current time.
					Date date1 = stringToDate(dateText, "dd/MM/yyyy HH:mm");
					if (date1 == null) {
						date1 = stringToDate(dateText, "yyyy-MM-dd HH:mm:ss");
						if (date1 == null) {
							date1 = stringToDate(dateText, "dd-MMM-yy HH:mm");
							if (date1 == null)
								date1 = new Date();
						}
					}
					if (date1 != null) {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"dd-MMM-yy");
						date2 = sdf.format(date1);
						SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
						time2 = sdf1.format(date1);
					}
					int mode;
					// Status "1" gives mode 4. A null, empty, "100" or "2" status gives mode 6.
					// Any other status is left out. For example, insertRecharge stores "0", so a
					// new recharge does not appear here until its status changes.
					if ("1".equals(status)) {

						mode = 4;

						Transaction t = new Transaction(mode, apppoint,
								balance1, date2, time2, description, date1, "");
						// The same clash rule as above, written inline: the key moves 1 to 59
						// random seconds forward until it is free.
						while (transactionList.get(date1) != null)
							date1.setSeconds(date1.getSeconds() + 1 + random.nextInt(59));
						transactionList.put(date1, t);
					} else if (((status == null) || (status.equals("100"))
							|| (status.equals("")) || (status.equals("2")))) {
						mode = 6;
						Transaction t = new Transaction(mode, apppoint,
								balance1, date2, time2, description, date1, "");
						while (transactionList.get(date1) != null)
							date1.setSeconds(date1.getSeconds() + 1 + random.nextInt(59));
						transactionList.put(date1, t);

					}
					mCursor.moveToNext();
				}
				mCursor.close();
			}
		}
		catch (final Exception e) {
			Log.e("e", e.getMessage());
		}


		return transactionList;

	}

	public ArrayList<String> getOperators() {

		ArrayList<String> operators = new ArrayList<String>();
		operators.add("Select Operator");
		try {
			String sql = "SELECT * from m_operator";
			Cursor mCur = this.databaseHelper.getReadableDatabase().rawQuery(
					sql, null);
			if (mCur != null) {
				mCur.moveToFirst(); // move the cursor to the first entry
				while (!mCur.isAfterLast()) {
					String optrname = mCur.getString(mCur
							.getColumnIndex("optrName"));
					String optcode = mCur.getString(mCur
							.getColumnIndex("optrCode"));
					operators.add(optrname + "@@" + optcode);
					mCur.moveToNext(); // move the cursor to next entry

				}
			}
			mCur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return operators;

	}

	/**
	 * Changes only amount_rule3 for the app's day_coun_table row and returns how many rows were
	 * updated.
	 */
	public int updateAmountRule3(String appid, String amount_rule3) {
		int ret = 0;
		try {
			Log.d("insert", "its ok");
			ContentValues cValue = new ContentValues();
			cValue.put("amount_rule3", amount_rule3);
			ret = this.databaseHelper.getWritableDatabase().update(
					"day_coun_table", cValue, "app_id=?",
					new String[] { appid });

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Stores the new day count, the rule 2 amount and the date_change value together, so the three
	 * stay consistent. It returns the number of rows changed.
	 */
	public int updateDayCount(String appid, String dayCount,
			String amount_rule2, String dayrow) {
		int ret = 0;
		try {
			Log.d("insert", "its ok");
			ContentValues cValue = new ContentValues();
			cValue.put("day_count", dayCount);
			cValue.put("amount_rule2", amount_rule2);
			cValue.put("date_change", dayrow);

			ret = this.databaseHelper.getWritableDatabase().update(
					"day_coun_table", cValue, "app_id=?",
					new String[] { appid });

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Sets status2 and status3 to 3 when the app has a day_coun_table row. With that value
	 * getUserTransactions stops showing the pending rule entries. getPendingAppids compares only
	 * with "2", so it can still list the app.
	 */
	public void changeStatusForDayCount(String app_id) {

		try {
			String sql = "select * from day_coun_table where app_id=?";
			Cursor cur = this.databaseHelper.getReadableDatabase().rawQuery(sql,
					new String[] { app_id });
			int count = cur.getCount();
			if (count > 0) {
				try {
					Log.d("insert", "its ok");
					ContentValues cValue = new ContentValues();
					cValue.put("status2", 3);
					cValue.put("status3", 3);

					this.databaseHelper.getWritableDatabase().update(
							"day_coun_table", cValue, "app_id=?",
							new String[] { app_id });

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Updates status, points, balance and contest name on the row with this server_id. It returns
	 * 0 both when a row was updated and when none existed. Only an exception after the count
	 * leaves the nonzero count as the result.
	 */
	public int onlyupdateinstallstatus(int Id, String status, String appid,
			String points, String last_bal, String contest_name) {

		int cnt = 0;
		try {
			String sql = "SELECT * from transactionTable where server_id="
					+ Id;
			Cursor mCur1 = this.databaseHelper.getReadableDatabase().rawQuery(
					sql, null);
			cnt = mCur1.getCount();
			mCur1.close();
			if (cnt > 0) {
				Log.d("insert", "its ok");
				ContentValues cValue = new ContentValues();
				cValue.put("status", status);
				cValue.put("points_given", points);
				cValue.put("current_balance", last_bal);
				cValue.put("contest_name", contest_name);
				this.databaseHelper.getWritableDatabase().update(
						"transactionTable", cValue, "server_id=? ",
						new String[] { String.valueOf(Id) });
				cnt = 0;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return cnt;
	}

	/**
	 * Same as the overload above, but also replaces date_of_installation. "%20" becomes a space,
	 * so an encoded "<date>%20<time>" value is stored in the spaced form the getUserTransactions
	 * parsers expect.
	 */
	public int onlyupdateinstallstatus(int Id, String status, String appid,
			String points, String last_bal, String contest_name,
			String date_of_installation) {

		int cnt = 0;
		try {
			String sql = "SELECT * from transactionTable where server_id="
					+ Id;
			Cursor mCur1 = this.databaseHelper.getReadableDatabase().rawQuery(
					sql, null);
			cnt = mCur1.getCount();
			mCur1.close();
			if (cnt > 0) {
				Log.d("insert", "its ok");
				ContentValues cValue = new ContentValues();
				cValue.put("status", status);
				cValue.put("points_given", points);
				cValue.put("current_balance", last_bal);
				cValue.put("contest_name", contest_name);
				cValue.put("date_of_installation", date_of_installation.replace("%20", " "));
				this.databaseHelper.getWritableDatabase().update(
						"transactionTable", cValue, "server_id=? ",
						new String[] { String.valueOf(Id) });
				cnt = 0;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return cnt;
	}

	/**
	 * Returns the status of the first transaction row with this server_id as text, or an empty
	 * string when none exists or the query fails.
	 */
	public String gettransactionStatus(String server_id) {

		String status = "";
		try {

			String sql = "SELECT * from transactionTable where server_id=?";
			Cursor mCur1 = this.databaseHelper.getReadableDatabase().rawQuery(
					sql, new String[] { server_id });

			if (mCur1.getCount() != 0 && mCur1 != null) {
				mCur1.moveToFirst();

				if (!mCur1.isAfterLast()) {
					status = mCur1.getString(mCur1.getColumnIndex("status"));
				}
			}
			mCur1.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;

	}

	/**
	 * Starts a recharge record with status "0" and the current time in "dd-MMM-yy HH:mm".
	 * r_RechargePoints goes into ammount and r_points into current_balance. It returns the new row
	 * id.
	 */
	public int insertRecharge(Recharge recharge) {
		int ret = 0;
		try {
			Log.d("insert", "its ok");

			ContentValues cValue = new ContentValues();
			cValue.put("server_id", recharge.r_userid);
			cValue.put("mobile_no", recharge.r_mobile);
			cValue.put("operator", recharge.r_operator);
			cValue.put("circle", recharge.r_circle);
			cValue.put("ammount", recharge.r_RechargePoints);

			final Date date1 = new Date();
			final SimpleDateFormat sdf = new SimpleDateFormat(
					"dd-MMM-yy HH:mm");
			final String date2 = sdf.format(date1);

			cValue.put("date_of_redeem", date2);
			cValue.put("current_balance", recharge.r_points);
			cValue.put("transaction_no", recharge.r_transactionno);
			cValue.put("status", "0");

			ret = (int) this.databaseHelper.getWritableDatabase().insert(
					"redeem", null, cValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
		
	}

	/**
	 * Returns the operator code of the last m_operator row with this exact name, or an empty
	 * string when there is none.
	 */
	public String GetOpidFromOperator(String name) {

		String optcode = "";
		try {
			final String sql = "SELECT * from m_operator where optrName=?";
			final Cursor mCur = this.databaseHelper.getReadableDatabase()
					.rawQuery(sql, new String[] { name });
			final int cnt = mCur.getCount();
			if (mCur != null) {
				mCur.moveToFirst(); // move the cursor to the first entry
				while (!mCur.isAfterLast()) {
					optcode = mCur.getString(mCur.getColumnIndex("optrCode"));
					mCur.moveToNext(); // move the cursor to next entry

				}
			}
			mCur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return optcode;
	}

	/**
	 * Creates or refreshes the transaction row for an app. current_balance is a snapshot of the
	 * wallet, left empty when no profile row exists, and the row is stamped with the current time.
	 * It returns the new row id or the number of rows updated.
	 */
	public int InsertPackege(String campaign_id, String appid, String sourceid,
			String packegename, String status, String server_id,
			String points, String apppname, String type) {
		int ret = 0;
		try {
			String wallet = "";
			Log.d("insert", "its ok");
			final String sql1 = "SELECT * from userdetail";
			final Cursor mCur1 = this.databaseHelper.getReadableDatabase()
					.rawQuery(sql1, null);
			if (mCur1 != null) {
				mCur1.moveToFirst();
				if (!mCur1.isAfterLast()) {
					wallet = mCur1.getString(mCur1.getColumnIndex("wallet"));
				}
			}
			mCur1.close();

			final ContentValues cValue = new ContentValues();
			cValue.put("campaign_id", campaign_id);
			cValue.put("app_id", appid);
			cValue.put("server_id", server_id);
			cValue.put("m_source_id", sourceid);
			cValue.put("points_given", points);
			cValue.put("current_balance", wallet);
			cValue.put("contest_name", apppname);
			cValue.put("app_packege", packegename);
			cValue.put("status", status);

			final Date date1 = new Date();
			final SimpleDateFormat sdf = new SimpleDateFormat(
					"dd-MMM-yy HH:mm");
			final String date2 = sdf.format(date1);

			cValue.put("date_of_installation", date2);
			String sql = "SELECT * from transactionTable where app_id =?";
			Cursor mCur = this.databaseHelper.getReadableDatabase().rawQuery(
					sql, new String[] { String.valueOf(appid) });
			// A new app id is inserted. An existing one is overwritten on every row with that
			// app_id, except for types "7" and "8", whose existing rows are left as they are and
			// the method returns 0.
			if (mCur.getCount() == 0) {
				ret = (int) this.databaseHelper.getWritableDatabase().insert(
						"transactionTable", null, cValue);
			} else {
				if (!type.equals("7") && !type.equals("8"))
					ret = this.databaseHelper.getWritableDatabase().update(
							"transactionTable", cValue,

							"app_id=?",

							new String[] { appid });
			}

			mCur.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;

	}

	/**
	 * Collects recharges whose status is 100 or 2 for the caller to process again. Their points
	 * are the amount parsed as an integer: "050" gives "50". A non-integer such as "50.0" throws
	 * and ends the loop, returning only the rows read before it.
	 */
	public ArrayList<Recharge> GetincompleteRecharge() {

		final ArrayList<Recharge> RechrageArraylist = new ArrayList<Recharge>();
		try {

			String sql1 = "SELECT * from redeem where status=100 or status=2";
			Cursor cur = this.databaseHelper.getReadableDatabase().rawQuery(
					sql1, null);
			if (cur != null) {
				cur.moveToFirst(); // move the cursor to the first entry
				while (!cur.isAfterLast()) {

					String r_userid = cur.getString(cur
							.getColumnIndex("server_id"));
					String r_transactionno = cur.getString(cur
							.getColumnIndex("transaction_no"));
					String amount = cur.getString(cur
							.getColumnIndex("ammount"));
					String r_RechargePoints = String.valueOf(Integer.parseInt(amount));

					String mobile_no = cur.getString(cur
							.getColumnIndex("mobile_no"));

					final Recharge r = new Recharge(r_userid, r_RechargePoints,
							r_transactionno);
					r.r_mobile = mobile_no;
					r.r_RechargeAmount = amount;
					RechrageArraylist.add(r);

					cur.moveToNext(); // move the cursor to next entry
				}
			}

			cur.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return RechrageArraylist;

	}

	/**
	 * Sets the recharge status by transaction number. The balance changes only when tpoint is
	 * non-empty. It returns the number of rows changed.
	 */
	public int updateRechargestatus(String status, String no, String tpoint) {
		int ret = 0;
		try {
			Log.d("insert", "its ok");
			ContentValues cValue = new ContentValues();
			cValue.put("status", status);
			if (!tpoint.equals(""))
				cValue.put("current_balance", tpoint);

			ret = this.databaseHelper.getWritableDatabase().update("redeem",
					cValue,

					"transaction_no=?",

					new String[] { no });

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;

	}

	/**
	 * Rebuilds the helper from the stored static context before writing, then sets the same wallet
	 * value on every userdetail row. Splash.myprofile is not touched here.
	 */
	public int updatewallet(String tpoint) {
		int ret = 0;
		try {
			this.initializeDatabase(this.context);
			Log.d("insert", "UPDATING WALLET its ok"+this.context);

			ContentValues cValue = new ContentValues();
			cValue.put("wallet", tpoint);

			ret = this.databaseHelper.getWritableDatabase().update(
					"userdetail", cValue, null, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;

	}

	/**
	 * Deletes the redeem rows with this transaction number. It returns 1 whenever the delete call
	 * did not throw, even if no row matched.
	 */
	public int deleteredeem(String w_id) {
		int ret = 0;
		try {

			this.databaseHelper.getWritableDatabase().delete("redeem",
					"transaction_no=?", new String[] { w_id });

			ret = 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;

	}

	/**
	 * Adjusts the wallet by a recharge amount and then updates the recharge row. pointsToBeGiven1
	 * is parsed before the try block, so non-integer text throws to the caller with nothing
	 * written. It returns the new total, or "0.0" if reading the wallet failed.
	 */
	public String updateRechargeStatusWithWalletUpdate(String status, String no, String tpoint,String pointsToBeGiven1,int addordelete) {
		String wallet = "0";
		float total_bal = 0;
		int pointsToBeGiven = Integer.parseInt(pointsToBeGiven1);
		try {
			String sql = "SELECT * from userdetail";
			Cursor mCur = this.databaseHelper.getReadableDatabase().rawQuery(
					sql, null);
			if (mCur != null) {
				mCur.moveToFirst(); // move the cursor to the first entry
				if (!mCur.isAfterLast()) {

					wallet = mCur.getString(mCur.getColumnIndex("wallet"));
				}
			}
			mCur.close();
			ContentValues cValue1 = new ContentValues();
			// addordelete 0 adds and any other value subtracts. For example, wallet "200.0" with
			// "50" gives 250.0 or 150.0. The wallet is written before the redeem row, so a failure
			// in between leaves the wallet changed.
			if(addordelete == 0)
				total_bal = Float.parseFloat(wallet) + pointsToBeGiven;
			else
				total_bal = Float.parseFloat(wallet) - pointsToBeGiven;
			cValue1.put("wallet", String.valueOf(total_bal));
			this.databaseHelper.getWritableDatabase().update("userdetail",
					cValue1, null, null);
			Log.d("insert", "updateRechargeStatusWithWalletUpdate");
			ContentValues cValue = new ContentValues();
			cValue.put("status", status);
			if (!tpoint.equals(""))
				cValue.put("current_balance", tpoint);

			this.databaseHelper.getWritableDatabase().update("redeem", cValue,

			"transaction_no=?",

			new String[] { no });

		} catch (Exception e) {
			e.printStackTrace();
		}
		return String.valueOf(total_bal);

	}

	public String getOperatorAndCircleFromNumber(int number) {
		String result = "";
		try {

			String sql = "SELECT * from mobile_series where fromseries<='"
					+ number + "' and toseries>=" + number;
			Cursor mCur = this.databaseHelper.getReadableDatabase().rawQuery(
					sql, null);
			int cnt = mCur.getCount();
			if (mCur != null) {
				mCur.moveToFirst(); // move the cursor to the first entry
				while (!mCur.isAfterLast()) {
					String optrname = mCur.getString(mCur
							.getColumnIndex("optrname"));
					String circlename = mCur.getString(mCur
							.getColumnIndex("circlename"));
					String optcode = mCur.getString(mCur
							.getColumnIndex("optrCode"));

					result = optrname + "@@" + circlename + "@@" + optcode;
					mCur.moveToNext(); // move the cursor to next entry

				}
			}
			mCur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Adds the day_value column when the table lacks it, then builds the detail from the last
	 * soft_incent_point row with this server_id. It returns null when no row matches.
	 */
	public SoftIncentAppDetail GetSoftIncentAppDetail(String appid) {
		SoftIncentAppDetail appdetail = null;
		try {
			final String sql = "SELECT * from soft_incent_point where server_id =?";
			final Cursor mCur = this.databaseHelper.getReadableDatabase()
					.rawQuery(sql, new String[] { appid });

			if (mCur != null) {
				mCur.moveToFirst();
				if (mCur.getColumnIndex("day_value") == -1) {
					this.databaseHelper.getWritableDatabase().execSQL(
							"ALTER TABLE soft_incent_point ADD COLUMN day_value TEXT");

				}
				mCur.moveToFirst(); // move the cursor to the first entry
				while (!mCur.isAfterLast()) {
					final String name = mCur.getString(mCur.getColumnIndex("app_name"));
					final String r1Amt = mCur.getString(mCur.getColumnIndex("r1amt"));
					final String r2Amt = mCur.getString(mCur.getColumnIndex("r2amt"));
					final String r3Amt = mCur.getString(mCur.getColumnIndex("r3amt"));
					final String type = mCur.getString(mCur.getColumnIndex("type"));
					final String r2day = mCur.getString(mCur.getColumnIndex("r2day"));
					final String r3mb = mCur.getString(mCur.getColumnIndex("r3mbs"));
					String orderid = mCur.getString(mCur.getColumnIndex("order_id"));
                    String dayvalue = "";
                    // The column test ran on a cursor opened before the ALTER, so this cursor may
                    // still lack day_value. The index is then -1 and getString throws, and the
                    // catch leaves dayvalue empty.
                    try{
                    	dayvalue = mCur.getString(mCur.getColumnIndex("day_value"));
                    }catch (Exception e) {
					}
					appdetail = new SoftIncentAppDetail(appid, name, r1Amt, r2Amt,
							r3Amt, type, r2day, r3mb,orderid,dayvalue);
					mCur.moveToNext(); // move the cursor to next entry

				}
			}
			mCur.close();
		} catch (final Exception e) {
			e.printStackTrace();

		}

		return appdetail;
	}

	/**
	 * Returns rs_or_per from the first shop_earn row for this server id, or an empty string when
	 * there is none.
	 */
	public String getAppRsOoPer(String app_id) {
		String rs_or_per = "";
		try {

			String sql = "select * from shop_earn where server_id=?";
			Cursor cur = this.databaseHelper.getReadableDatabase().rawQuery(sql,
					new String[] { app_id });
			int count = cur.getCount();
			if (count > 0) {
				cur.moveToFirst();
				rs_or_per = cur.getString(cur.getColumnIndex("rs_or_per"));

			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rs_or_per;
	}

	/**
	 * Returns the status of the last transactionTable row with this app_id, or an empty string
	 * when there is none.
	 */
	public String GetAppStatus(String appid) {
		String app_status = "";

		try {
			final String sql = "SELECT * from transactionTable where app_id =?";
			final Cursor mCur = this.databaseHelper.getReadableDatabase()
					.rawQuery(sql, new String[] { appid });

			if (mCur != null) {
				mCur.moveToFirst(); // move the cursor to the first entry
				while (!mCur.isAfterLast()) {

					app_status = mCur.getString(mCur.getColumnIndex("status"));
					mCur.moveToNext(); // move the cursor to next entry

				}
			}
			mCur.close();
		} catch (final Exception e) {

			e.printStackTrace();

		}

		return app_status;
	}

	

	/**
	 * Returns "yes" when the app has a transaction with status 2 for the given rule, and an empty
	 * string otherwise. Rule 1 matches any such row. Rule 2 needs "Keeping" in contest_name and
	 * rule 3 needs "Using", matching the labels getUserTransactions builds. Any other rule number
	 * leaves the query empty, and the caught failure returns "".
	 */
	public String getStatusForRules(int ruletype, String app_id) {
		String status = "";
		try {
			String sql = "";
			if(ruletype ==1)
			{
				sql = "select * from transactionTable where app_id=? and status=2";
			}
			if (ruletype == 2)
			{
				sql = "select * from transactionTable where app_id=? and status=2 and contest_name like '%Keeping%'";
			}
			else if (ruletype == 3) {
				sql = "select * from transactionTable where app_id=? and status=2 and contest_name like '%Using%'";
			}
			Cursor cur = this.databaseHelper.getReadableDatabase().rawQuery(sql,
					new String[] { app_id });
			int count = cur.getCount();
			if (count > 0) {
				status = "yes";

			}

			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * Stores the latest used MB for the app. AlarmRecever.writeToFile logs the values before the
	 * update, again with the row count after it, and the exception text on failure.
	 */
	public int updateUsedMb(String appid, String usedMb) {
		int ret = 0;
		try {
			Log.d("insert", "its ok");
			AlarmRecever.writeToFile("click case share valueatabse d " + appid + " " + usedMb);

			ContentValues cValue = new ContentValues();
			cValue.put("used_mb", usedMb);

			ret = this.databaseHelper.getWritableDatabase().update(
					"day_coun_table", cValue, "app_id=?",
					new String[] { appid });

			AlarmRecever.writeToFile("click case share valueatabse d " + appid + " " + usedMb + " " + ret);
		} catch (Exception e) {
			e.printStackTrace();
			AlarmRecever.writeToFile("click case share valueatabse d " + e.toString());
		}

		return ret;
	}

	/**
	 * Joins day_coun_table with transactionTable on app_id and builds a SoftIncentData from the
	 * last joined row. It returns null when the app lacks either row.
	 */
	public SoftIncentData GetSoftIncentData(String appid) {
		SoftIncentData softIncentData = null;
		try {
			
			String sql = "select * from day_coun_table inner join transactionTable on transactionTable.app_id=day_coun_table.app_id where " + "day_coun_table.app_id=?";
			final Cursor mCur = this.databaseHelper.getReadableDatabase()
					.rawQuery(sql, new String[] { appid });

			if (mCur != null) {
				mCur.moveToFirst(); // move the cursor to the first entry
				while (!mCur.isAfterLast()) {

					final String appid1 = mCur.getString(mCur.getColumnIndex("app_id"));
					final String boot_time = mCur.getString(mCur.getColumnIndex("boot_time"));
					final String target_mb = mCur.getString(mCur.getColumnIndex("target_mb"));
					final String used_mb = mCur.getString(mCur.getColumnIndex("used_mb"));
					final String day_count = mCur.getString(mCur.getColumnIndex("day_count"));
					final String date_change = mCur.getString(mCur.getColumnIndex("date_change"));
					final String amount_rule2 = mCur.getString(mCur.getColumnIndex("amount_rule2"));
					final String amount_rule3 = mCur.getString(mCur.getColumnIndex("amount_rule3"));
					final String status2 = mCur.getString(mCur.getColumnIndex("status2"));
					final String status3 = mCur.getString(mCur.getColumnIndex("status3"));
					final String packagename = mCur.getString(mCur.getColumnIndex("app_packege"));

					softIncentData = new SoftIncentData(appid1, boot_time, target_mb, used_mb, day_count, date_change, amount_rule2, amount_rule3, status2, packagename,status3);


					mCur.moveToNext(); // move the cursor to next entry

				}
			}
			mCur.close();
		} catch (Exception e) {
			e.printStackTrace();

		}

		return softIncentData;
	}

	/**
	 * Removes the app's rule-progress rows and returns how many were deleted.
	 */
	public int deleteRecord(String appid) {
		int ret = 0;
		try {

			ret = this.databaseHelper.getWritableDatabase().delete("day_coun_table",
					"app_id=?", new String[] { appid });

		} catch (Exception e) {

			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Builds one SoftIncentData per joined row. Apps without a transactionTable row are left out
	 * by the inner join, and an app with several transactions appears once per transaction.
	 */
	public ArrayList<SoftIncentData> GetAllSoftIncentData() {

		ArrayList<SoftIncentData> softdataarray = new ArrayList<SoftIncentData>();
		try {
			
			String sql = "select * from day_coun_table inner join transactionTable on transactionTable.app_id=day_coun_table.app_id";
			final Cursor mCur = this.databaseHelper.getReadableDatabase().rawQuery(sql, null);

			if (mCur != null) {
				mCur.moveToFirst(); // move the cursor to the first entry
				while (!mCur.isAfterLast()) {

					final String appid = mCur.getString(mCur.getColumnIndex("app_id"));
					final String boot_time = mCur.getString(mCur.getColumnIndex("boot_time"));
					final String target_mb = mCur.getString(mCur.getColumnIndex("target_mb"));
					final String used_mb = mCur.getString(mCur.getColumnIndex("used_mb"));
					final String day_count = mCur.getString(mCur.getColumnIndex("day_count"));
					final String date_change = mCur.getString(mCur.getColumnIndex("date_change"));
					final String amount_rule2 = mCur.getString(mCur.getColumnIndex("amount_rule2"));
					final String amount_rule3 = mCur.getString(mCur.getColumnIndex("amount_rule3"));
					final String status2 = mCur.getString(mCur.getColumnIndex("status2"));
					final String status3 = mCur.getString(mCur.getColumnIndex("status3"));
					final String packagename = mCur.getString(mCur.getColumnIndex("app_packege"));

					final SoftIncentData softIncentData = new SoftIncentData(appid,
							boot_time, target_mb, used_mb, day_count,
							date_change, amount_rule2, amount_rule3, status2,
							packagename,status3);
					softdataarray.add(softIncentData);
					mCur.moveToNext(); // move the cursor to next entry

				}
			}
			mCur.close();
		} catch (Exception e) {
			e.printStackTrace();

		}

		return softdataarray;
	}

	/**
	 * Clears the newapp flag by setting it to "0". GetAppDetailsfromdatabase uses that flag to
	 * choose between the first and second groups.
	 */
	public int update_NewApp(String appid) {
		int ret = 0;
		try {
			Log.d("insert", "its ok");
			ContentValues cValue = new ContentValues();
			cValue.put("newapp", "0");

			ret = this.databaseHelper.getWritableDatabase().update(
					"app_details_new", cValue, "server_app_id =?", new String[] { appid });
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;

	}

	/**
	 * Looks up rule progress by campaign id through the same join, using the first row only.
	 * status2 is passed as rule1status and status3 as rule2status. It returns null when nothing
	 * matches.
	 */
	public SoftIncentDataForAnApp getRulesData(String campeign_id) {

		SoftIncentDataForAnApp rulesData = null;
		try {
		String sql = "select * from day_coun_table inner join transactionTable on transactionTable.app_id=day_coun_table.app_id where " + "day_coun_table.campaign_id=?";
			
			final Cursor cur = this.databaseHelper.getReadableDatabase()
					.rawQuery(sql, new String[] { campeign_id });
			if (cur != null) {
				cur.moveToFirst();
				if (!cur.isAfterLast()) {

					final String target_mb = cur.getString(cur
							.getColumnIndex("target_mb"));
					final String used_mb = cur.getString(cur
							.getColumnIndex("used_mb"));
					final String day_count = cur.getString(cur
							.getColumnIndex("day_count"));

					final String amount_rule1 = cur.getString(cur
							.getColumnIndex("amount_rule1"));
					final String amount_rule2 = cur.getString(cur
							.getColumnIndex("amount_rule2"));
					final String amount_rule3 = cur.getString(cur
							.getColumnIndex("amount_rule3"));
					final String rule1status = cur.getString(cur
							.getColumnIndex("status2"));
					final String rule2status = cur.getString(cur
							.getColumnIndex("status3"));
					final String boot_time = cur.getString(cur
							.getColumnIndex("boot_time"));
					final String packagename = cur.getString(cur
							.getColumnIndex("app_packege"));
					final String appIdString = cur.getString(cur
							.getColumnIndex("app_id"));

					rulesData = new SoftIncentDataForAnApp(target_mb,used_mb,day_count,amount_rule1,amount_rule2,amount_rule3,rule1status,rule2status,boot_time,packagename,appIdString);

				}
			}
			cur.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return rulesData;

	}

	/**
	 * Counts every app_details_new row, whatever its status. It returns 0 when the query fails.
	 */
	public int appCount() {
		int count = 0;
		try {
			String sql = "SELECT * from app_details_new";
			Cursor mCur = databaseHelper.getReadableDatabase().rawQuery(sql,
					null);
			count = mCur.getCount();
			mCur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return count;
	}

	/**
	 * Marks the given server app ids as live. For each id it copies catalogue fields from
	 * app_details_prrority_new into the app_details_new rows that share its package name and
	 * campaign id, and updates the matching Splash.appdetails entries in place. It then keeps only
	 * the listed apps in Splash.appdetails and writes status "0" for the rest. It returns the
	 * result of the last update.
	 */
	public int updateAppdetails(ArrayList<String> appidarray) {

		ArrayList<String> listedStoredIds = new ArrayList<String>();

		int ret = 0;
		boolean readAppDetailsAgain = false;
	
		final String ids = PermanentStore.getInstance().get_APP_TODAY_ID();
		final String date = PermanentStore.getInstance().get_APP_TODAY_Date();

		if (date != null && !date.equals("")) {
			final Date date1 = new Date();
			final SimpleDateFormat sdf = new SimpleDateFormat(
					"dd-MMM-yy");
			final String date3 = sdf.format(date1);

		}
		String IdsArray[] = null;
		if (ids != null && !ids.equals("")) {
			// The stored id list is "@"-separated. For example, "11@12" gives two ids.
			IdsArray = ids.split("@");
		}

		Cursor mCur = null;

		try {
			Log.d("insert", "its ok");
			for (int i = 0; i < appidarray.size(); i++) {

				String sql = "SELECT * from app_details_prrority_new where server_app_id=?";

				mCur = this.databaseHelper.getReadableDatabase()
						.rawQuery(sql, new String[] { appidarray.get(i) });
				if (mCur != null && mCur.getCount() >= 0) {

					String instruction = "";
					mCur.moveToFirst(); // move the cursor to the first entry
					while (!mCur.isAfterLast()) {

						final String package_name = mCur.getString(mCur
								.getColumnIndex("package_name"));
						final String campaign_id = mCur.getString(mCur
								.getColumnIndex("campaign_id"));
						final String app_link = mCur.getString(mCur
								.getColumnIndex("app_link"));
						final String app_point = mCur.getString(mCur
								.getColumnIndex("points"));
						final String description = mCur.getString(mCur
								.getColumnIndex("app_description"));
						final String order_id = mCur.getString(mCur
								.getColumnIndex("order_id"));
						final String app_logo = mCur.getString(mCur
								.getColumnIndex("app_logo"));
						final String app_name = mCur.getString(mCur
								.getColumnIndex("app_name"));
						final String type = mCur.getString(mCur
								.getColumnIndex("type"));
						
						final String agreegator_id = mCur.getString(mCur
								.getColumnIndex("agreegator_id"));
						final ContentValues cValue = new ContentValues();
						cValue.put("server_app_id", appidarray.get(i));
						cValue.put("app_link", app_link);
						cValue.put("points", app_point);
						cValue.put("order_id", order_id);
						cValue.put("app_logo", app_logo);
						cValue.put("app_name", app_name);
						cValue.put("type", type);
						cValue.put("agreegator_id", agreegator_id);
						cValue.put("status", "1");
						try{
						// The catalogue keeps description and instruction joined by "@@@@@", as
						// InsertAllAppDetails writes them, so splitting restores both parts.
						final String[] descriptionString = description.split("@@@@@");
						if(descriptionString.length > 0 ){
							cValue.put("app_description",descriptionString[0]);
						}
						if(descriptionString.length > 1 ){
							cValue.put("instruction", descriptionString[1]);
						}
						}catch(Exception e){
							e.printStackTrace();
						}

						// Records which of the incoming ids also appear in the stored list from
						// PermanentStore.
						if (IdsArray != null && IdsArray.length > 0) {
							for (int k = 0; k < IdsArray.length; k++) {
								String id = IdsArray[k];
								if(id.equals(appidarray.get(i)))
								{
									listedStoredIds.add(appidarray.get(i));
									break;
								}
							}
						}

						// Rows are matched on package name and campaign id together, so one
						// package listed under two campaigns keeps two separate rows.
						ret = this.databaseHelper.getWritableDatabase()
								.update("app_details_new", cValue,"package_name=? AND campaign_id=?",new String[] { package_name, campaign_id });
						boolean bFound = false;
						for (int k = 0; k < Splash.appdetails.size(); k++) {

							if (package_name
									.equals(Splash.appdetails.get(k).app_package)
									&&campaign_id.equals(Splash.appdetails.get(k).campaignid))
									{
								Splash.appdetails.get(k).appid = appidarray
										.get(i);
								Splash.appdetails.get(k).campaignid = campaign_id;
								Splash.appdetails.get(k).apppoint = app_point;
								Splash.appdetails.get(k).applink = app_link;
								Splash.appdetails.get(k).appstatus = "1";
								Splash.appdetails.get(k).appdescription = description;
								Splash.appdetails.get(k).orderid = order_id;

								if (!instruction.equals(""))
									Splash.appdetails.get(k).instruction = instruction;
								bFound = true;
							}
						}
						// An id that has no entry in the in-memory list forces a full reload from
						// the database after the loop, so the new app appears.
						if (!bFound) {
							readAppDetailsAgain = true;
						}
						mCur.moveToNext();
					}
				}

			}
			// With an empty list mCur is still null here. The call throws, and the catch skips the
			// pruning below, so Splash.appdetails stays as it was.
			mCur.close();

			if (readAppDetailsAgain)
				Splash.appdetails = GetAppDetailsfromdatabase();

			final ArrayList<Appdetails> list = new ArrayList<Appdetails>();
			for (int k = 0; k < Splash.appdetails.size(); k++) {
				boolean bFound = false;

				for (int j1 = 0; j1 < appidarray.size(); j1++) {
					String id = appidarray.get(j1);
					if (id.equals(Splash.appdetails.get(k).appid)) {
						bFound = true;
						list.add(Splash.appdetails.get(k));
						break;
					}
				}
				// Apps no longer listed are hidden by setting their status to "0".
				// GetAppDetailsfromdatabase reads only rows with status 1.
				if (!bFound) {
					final String server_app_id = Splash.appdetails.get(k).appid;
					final ContentValues cValue1 = new ContentValues();
					cValue1.put("status", "0");
					ret = this.databaseHelper.getWritableDatabase().update(
							"app_details_new", cValue1,

							"server_app_id=?",

							new String[] { server_app_id });

				}

			}
			Splash.appdetails = list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try{
		if (IdsArray != null) {

			String newavailbleIds = "";
			for (int i = 0; i < IdsArray.length; i++) {
				String id = IdsArray[i];
				Boolean bFound = false;
				for (int j1 = 0; j1 < listedStoredIds.size(); j1++) {
					String id1 = listedStoredIds.get(j1);
					if (id.equals(id1)) {
						bFound = true;
						break;
					}
				}
				if (!bFound) {
					if (newavailbleIds.equals(""))
						newavailbleIds = id;
					else
						newavailbleIds = newavailbleIds + "@" + id;
				}

			}

			// Stamps today's date and writes back the same id string that was read at the start.
			if (IdsArray != null && IdsArray.length > 0) {

				final Date date1 = new Date();
				final SimpleDateFormat sdf = new SimpleDateFormat(
						"dd-MMM-yy");
				final String date2 = sdf.format(date1);
				PermanentStore.getInstance().set_APP_TODAY_Date(date2);
				PermanentStore.getInstance().set_APP_TODAY_ID(ids);
			}

		}
		}catch(Exception e){
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Replaces the offer list in app_details_new and returns the last insert id or update count.
	 */
	public int InsertAppDetails(ArrayList<Appdetails> appdetails) {

		int ret = 0;
		try {

			this.databaseHelper.getWritableDatabase().execSQL(
					"delete from app_details_new");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The table was just emptied, so the lookup below normally finds nothing and each offer is
		// inserted. The update path runs only for a campaign id repeated within the list, or when
		// the delete failed, and it leaves newapp and installstatus unchanged.
		try {
			Log.d("insert", "its ok");
			final ContentValues cValue2 = new ContentValues();
			cValue2.put("status", "0");
			ret = this.databaseHelper.getWritableDatabase().update(
					"app_details_new", cValue2, null, null);
			for (int i = 0; i < appdetails.size(); i++) {
				boolean newapp = false;
				final String sql = "SELECT * from app_details_new where campaign_id=?";
				final Cursor mCur = this.databaseHelper.getReadableDatabase()
						.rawQuery(sql, new String[] { appdetails.get(i).campaignid });

				if (mCur != null) {
					mCur.moveToFirst(); // move the cursor to the first entry
					while (!mCur.isAfterLast()) {
						newapp = true;
						final ContentValues cValue1 = new ContentValues();
						cValue1.put("server_app_id", appdetails.get(i).appid);
						
						try{
							cValue1.put("order_id", appdetails.get(i).orderid);
						}catch (Exception e) {
						}
						cValue1.put("campaign_id", appdetails.get(i).campaignid);
						cValue1.put("agreegator_id",
								appdetails.get(i).appagreegratorid);
						cValue1.put("status", appdetails.get(i).appstatus);

						cValue1.put("app_name", appdetails.get(i).appname);
						cValue1.put("app_banner",
								appdetails.get(i).appbanner);
						cValue1.put("app_logo", appdetails.get(i).applogo);
						cValue1.put("app_description",
								appdetails.get(i).appdescription);
						cValue1.put("app_link", appdetails.get(i).applink);
						cValue1.put("points", appdetails.get(i).apppoint);
						cValue1.put("package_name",
								appdetails.get(i).app_package);
						cValue1.put("validtill",
								appdetails.get(i).app_validity);
						cValue1.put("instruction",
								appdetails.get(i).instruction);
						cValue1.put("app_KPI", appdetails.get(i).app_KPI);
						cValue1.put("app_COLOR", appdetails.get(i).app_Color);


						try{
							cValue1.put("type", appdetails.get(i).type);
						}catch(Exception e){
							e.printStackTrace();
							cValue1.put("type", "0");
						}
						// A null type throws NullPointerException here. The outer catch then stops
						// the loop, so the remaining offers are not stored.
						if(appdetails.get(i).type.equals("1"))
							System.out.println("Inset app"+ "   with type1");
						
						ret = this.databaseHelper.getWritableDatabase()
								.update(
										"app_details_new",
										cValue1,

										"campaign_id=?",

										new String[] { appdetails
												.get(i).campaignid });

						mCur.moveToNext(); // move the cursor to next entry
					}
				}
				mCur.close();

				if (!newapp) {
					final ContentValues cValue = new ContentValues();
					cValue.put("server_app_id", appdetails.get(i).appid);
					cValue.put("order_id", appdetails.get(i).orderid);
					cValue.put("campaign_id", appdetails.get(i).campaignid);
					cValue.put("agreegator_id",
							appdetails.get(i).appagreegratorid);
					cValue.put("app_name", appdetails.get(i).appname);
					cValue.put("app_banner", appdetails.get(i).appbanner);
					cValue.put("app_logo", appdetails.get(i).applogo);
					cValue.put("app_description",
							appdetails.get(i).appdescription);
					cValue.put("app_link", appdetails.get(i).applink);
					cValue.put("points", appdetails.get(i).apppoint);
					cValue.put("installstatus",
							appdetails.get(i).app_install_status);
					cValue.put("status", appdetails.get(i).appstatus);
					cValue.put("newapp", appdetails.get(i).app_new);
					cValue.put("package_name",
							appdetails.get(i).app_package);
					cValue.put("validtill",
							appdetails.get(i).app_validity);
					cValue.put("instruction",
							appdetails.get(i).instruction);
					cValue.put("app_KPI", appdetails.get(i).app_KPI);
					cValue.put("app_COLOR", appdetails.get(i).app_Color);


					try{
						cValue.put("type", appdetails.get(i).type);
					}catch(Exception e){
						e.printStackTrace();
						cValue.put("type", "0");
					}
					if(appdetails.get(i).type.equals("1"))
						System.out.println("Inset app"+ "   with type1");
					ret = (int) this.databaseHelper.getWritableDatabase()
							.insert("app_details_new", null, cValue);

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}


	/**
	 * Replaces the full catalogue in app_details_prrority_new, whose rows are keyed by
	 * server_app_id, after adding the app_COLOR column if it is missing. It returns the last
	 * insert id or update count.
	 */
	public int InsertAllAppDetails(ArrayList<Appdetails> appdetails) {
		
		int ret = 0;
		try {
			
			this.databaseHelper.getWritableDatabase().execSQL(
					"delete from app_details_prrority_new");

		} catch (Exception e2) {
			e2.printStackTrace();
		}
		
		try{

			String sql1 = "SELECT * from app_details_prrority_new";
			Cursor cur = this.databaseHelper.getReadableDatabase().rawQuery(
					sql1, null);
			if (cur != null) {
				cur.moveToFirst();

				int p = cur.getColumnIndex("app_COLOR");
				if (p == -1) {
					this.databaseHelper.getWritableDatabase().execSQL(
							"ALTER TABLE app_details_prrority_new ADD COLUMN app_COLOR TEXT");

				}
			}
			cur.close();

		} catch (Exception e1) {
			
		}
		try {
			Log.d("insert", "its ok");
			final ContentValues cValue2 = new ContentValues();
			cValue2.put("status", "0");
			ret = this.databaseHelper.getWritableDatabase().update(
					"app_details_prrority_new", cValue2, null, null);
			for (int i = 0; i < appdetails.size(); i++) {
				boolean newapp = false;
				final String sql = "SELECT * from app_details_prrority_new where server_app_id=?";
				final Cursor mCur = this.databaseHelper.getReadableDatabase()
						.rawQuery(sql, new String[] { appdetails.get(i).appid });

				if (mCur != null) {
					mCur.moveToFirst();
					while (!mCur.isAfterLast()) {
						newapp = true;
						final ContentValues cValue1 = new ContentValues();
						cValue1.put("campaign_id", appdetails.get(i).campaignid);
						cValue1.put("order_id", appdetails.get(i).orderid);
						cValue1.put("agreegator_id",
								appdetails.get(i).appagreegratorid);
						cValue1.put("status", appdetails.get(i).appstatus);

						cValue1.put("app_name", appdetails.get(i).appname);
						cValue1.put("app_banner",
								appdetails.get(i).appbanner);
						cValue1.put("app_logo", appdetails.get(i).applogo);
						// Description and instruction are stored in one column joined by "@@@@@".
						// For example, "Play" and "Open daily" become "Play@@@@@Open daily", and a
						// null instruction is stored as the text "null".
						cValue1.put("app_description",appdetails.get(i).appdescription+"@@@@@"+appdetails.get(i).instruction);
						cValue1.put("app_link", appdetails.get(i).applink);
						cValue1.put("points", appdetails.get(i).apppoint);
						cValue1.put("package_name",
								appdetails.get(i).app_package);
						cValue1.put("validtill",
								appdetails.get(i).app_validity);
						cValue1.put("app_KPI", appdetails.get(i).app_KPI);
						cValue1.put("app_COLOR", appdetails.get(i).app_Color);
						try{
							cValue1.put("type", appdetails.get(i).type);
						}catch(Exception e){
							e.printStackTrace();
							cValue1.put("type", "0");
						}
						
						// When an id repeats within the list, a later entry overwrites the stored
						// row only if its type is "1". Otherwise the first entry's values stay.
						if(appdetails.get(i).type.equals("1")){
							ret = this.databaseHelper.getWritableDatabase()
									.update(
											"app_details_prrority_new",
											cValue1,

											"server_app_id=?",

											new String[] { appdetails
													.get(i).appid });
						}

						mCur.moveToNext();
					}
				}
				mCur.close();
		
				
				if (!newapp) {
					final ContentValues cValue = new ContentValues();
					cValue.put("server_app_id", appdetails.get(i).appid);
					cValue.put("campaign_id", appdetails.get(i).campaignid);
					cValue.put("order_id", appdetails.get(i).orderid);
					cValue.put("agreegator_id",
							appdetails.get(i).appagreegratorid);
					cValue.put("app_name", appdetails.get(i).appname);
					cValue.put("app_banner", appdetails.get(i).appbanner);
					cValue.put("app_logo", appdetails.get(i).applogo);
					cValue.put("app_description", appdetails.get(i).appdescription+"@@@@@"+appdetails.get(i).instruction);
					cValue.put("app_link", appdetails.get(i).applink);
					cValue.put("points", appdetails.get(i).apppoint);
					cValue.put("installstatus",
							appdetails.get(i).app_install_status);
					cValue.put("status", appdetails.get(i).appstatus);
					cValue.put("package_name",
							appdetails.get(i).app_package);
					cValue.put("validtill",
							appdetails.get(i).app_validity);
					cValue.put("app_KPI", appdetails.get(i).app_KPI);
					cValue.put("app_COLOR", appdetails.get(i).app_Color);

					
					try{
						cValue.put("type", appdetails.get(i).type);
					}catch(Exception e){
						e.printStackTrace();
						cValue.put("type", "0");
					}
					if(appdetails.get(i).type.equals("1"))
						System.out.println("Inset app all"+ "   with type1");
					ret = (int) this.databaseHelper.getWritableDatabase()
							.insert("app_details_prrority_new",
									null, cValue);

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Clears soft_incent_point and stores one row per incoming app, upserting by server_id, so an
	 * id repeated in the list ends with its last values. The day_value column is added first if
	 * missing, and the check repeats for each entry. It returns the last insert id or update
	 * count.
	 */
	public int SoftIncentAmt(ArrayList<SoftIncentAppDetail> appdetailsforsoftincent) {

		int ret = 0;
		try {
			this.databaseHelper.getWritableDatabase().execSQL("delete from soft_incent_point");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Log.d("insert", "its ok");
			for (int j = 0; j < appdetailsforsoftincent.size(); j++) {
				boolean newapp = false;
				final String sql = "SELECT * from soft_incent_point where server_id=?";
				final Cursor mCur = this.databaseHelper.getWritableDatabase().rawQuery(sql,
						new String[] { appdetailsforsoftincent.get(j).appid });

				if (mCur != null) {
					mCur.moveToFirst(); // move the cursor to the first entry
					if (mCur.getColumnIndex("day_value") == -1) {
						this.databaseHelper.getWritableDatabase().execSQL("ALTER TABLE soft_incent_point ADD COLUMN day_value TEXT");

					}
					mCur.moveToFirst();

					while (!mCur.isAfterLast()) {
						newapp = true;
						final ContentValues cValue1 = new ContentValues();

						cValue1.put("app_name",	appdetailsforsoftincent.get(j).appname);
						cValue1.put("r1amt", appdetailsforsoftincent.get(j).r1amt);
						cValue1.put("r2amt", appdetailsforsoftincent.get(j).r2amt);
						cValue1.put("r3amt", appdetailsforsoftincent.get(j).r3amt);
						try{
							cValue1.put("type", appdetailsforsoftincent.get(j).type);
							cValue1.put("order_id", appdetailsforsoftincent.get(j).orderid);
							cValue1.put("day_value", appdetailsforsoftincent.get(j).dayValue);
						}catch(Exception e){
							e.printStackTrace();
							cValue1.put("type", "0");
						}

						cValue1.put("r2day", appdetailsforsoftincent.get(j).r2days);
						cValue1.put("r3mbs", appdetailsforsoftincent.get(j).r3mbs);

						if (appdetailsforsoftincent.get(j).type.equals("1"))
							System.out.println("Inset app all" + "   with type1");

						ret = this.databaseHelper.getWritableDatabase().update(
										"soft_incent_point",
										cValue1,
								"server_id=?",
										new String[] { appdetailsforsoftincent.get(j).appid });
						mCur.moveToNext();
					}
				}
				mCur.close();

				if (!newapp) {
					final ContentValues cValue = new ContentValues();
					cValue.put("server_id", appdetailsforsoftincent.get(j).appid);
					cValue.put("app_name",
							appdetailsforsoftincent.get(j).appname);
					cValue.put("r1amt", appdetailsforsoftincent.get(j).r1amt);
					cValue.put("r2amt", appdetailsforsoftincent.get(j).r2amt);
					cValue.put("r3amt", appdetailsforsoftincent.get(j).r3amt);


					
					try{
						cValue.put("type", appdetailsforsoftincent.get(j).type);
						cValue.put("order_id", appdetailsforsoftincent.get(j).orderid);
						cValue.put("day_value", appdetailsforsoftincent.get(j).dayValue);

					}catch(Exception e){
						e.printStackTrace();
						cValue.put("type", "0");
					}

					cValue.put("r2day", appdetailsforsoftincent.get(j).r2days);
					cValue.put("r3mbs", appdetailsforsoftincent.get(j).r3mbs);

					if(appdetailsforsoftincent.get(j).type.equals("1"))
						System.out.println("Inset app all"+ "   with type1");

					ret = (int) this.databaseHelper.getWritableDatabase()
							.insert("soft_incent_point",
									null, cValue);

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Rebuilds shop_earn from the list, upserting by server_id. Each item has its own try block,
	 * so one failing item does not stop the rest. It returns the result of the last insert or
	 * update.
	 */
	public int InsertShopEarnRs(ArrayList<ShopEarnBean> shopEarnArrList) {

		int ret = 0;

		try {


			this.databaseHelper.getWritableDatabase().execSQL(
					"delete from shop_earn");

		} catch (Exception e2) {
			e2.printStackTrace();
		}

		try {
			for(int k = 0; k < shopEarnArrList.size(); k++){
			final ContentValues cValue = new ContentValues();
			
			try {
				String appId = shopEarnArrList.get(k).appid;
				String appName = shopEarnArrList.get(k).appname;
				String orderId = shopEarnArrList.get(k).orderid;
				String reOrPer = shopEarnArrList.get(k).reOrPer;
				String typeString = shopEarnArrList.get(k).type;

				String sql = "SELECT * from shop_earn where server_id =?";
				final Cursor mCur = this.databaseHelper.getReadableDatabase()
						.rawQuery(sql, new String[] { String.valueOf(appId) });

				if (mCur.getCount() == 0) {
					cValue.put("server_id", appId);
					cValue.put("app_name", appName);
					cValue.put("order_id", orderId);
					cValue.put("rs_or_per", reOrPer);
					cValue.put("type", typeString);

					ret = (int) this.databaseHelper.getWritableDatabase()
							.insert("shop_earn", null, cValue);
				} else {
					cValue.put("server_id", appId);
					cValue.put("app_name", appName);
					cValue.put("order_id", orderId);
					cValue.put("rs_or_per", reOrPer);
					cValue.put("type", typeString);

					ret = this.databaseHelper.getWritableDatabase()
							.update("shop_earn", cValue,

							"server_id=?",

							new String[] { appId });
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return ret;
	}

	/**
	 * Builds the offer list for the main screen from live rows (status 1) whose type is not 6.
	 * Rows are ordered by order_id read as a number, then by points descending. Each offer goes
	 * into the first group, the second group or the installed group, depending on its type, its
	 * transaction status, the newapp flag and whether the package is on the device. The groups are
	 * then concatenated in that order.
	 */
	public ArrayList<Appdetails> GetAppDetailsfromdatabase() {

		ArrayList<Appdetails> appdetail = new ArrayList<Appdetails>();
		ArrayList<Appdetails> appdetailfinal = new ArrayList<Appdetails>();
		ArrayList<Appdetails> installedGroup = new ArrayList<Appdetails>();
		ArrayList<Appdetails> firstGroup = new ArrayList<Appdetails>();
		ArrayList<Appdetails> secondGroup = new ArrayList<Appdetails>();

		ArrayList<Appdetails> appdetail4 = new ArrayList<Appdetails>();
		ArrayList<Appdetails> appdetail5 = new ArrayList<Appdetails>();
		ArrayList<Appdetails> appdetail6 = new ArrayList<Appdetails>();
		ArrayList<Appdetails> appdetail7 = new ArrayList<Appdetails>();


		try{

			String sql1 = "SELECT * from app_details_new";
			Cursor cur = this.databaseHelper.getReadableDatabase().rawQuery(
					sql1, null);
			if (cur != null) {
				cur.moveToFirst();

				// Adds the app_COLOR column to older tables so the read below can find it. A
				// failure here is ignored.
				int p = cur.getColumnIndex("app_COLOR");
				if (p == -1) {
					this.databaseHelper.getWritableDatabase().execSQL(
							"ALTER TABLE app_details_new ADD COLUMN app_COLOR TEXT");

				}
			}
			cur.close();

		} catch (Exception e1) {

		}
		try {
			// "order_id*1" makes the sort numeric, so "10" comes after "9" rather than before "2".
			final String sql = "SELECT * from app_details_new where status=1 AND type != 6 order by order_id*1,points desc";
			final Cursor mCur = this.databaseHelper.getWritableDatabase().rawQuery(
					sql, null);
			final int cnt = mCur.getCount();

			if (mCur != null) {
				mCur.moveToFirst(); // move the cursor to the first entry
				while (!mCur.isAfterLast()) {

					String installstatus = "";
					final String app_id = mCur.getString(mCur
							.getColumnIndex("server_app_id"));
					 final String order_id =mCur.getString(mCur
							 .getColumnIndex("order_id"));
					
					final String app_name = mCur.getString(mCur
							.getColumnIndex("app_name"));
					final String campaign_id = mCur.getString(mCur
							.getColumnIndex("campaign_id"));
					final String aggregator_id = mCur.getString(mCur
							.getColumnIndex("agreegator_id"));
					final String app_banner = mCur.getString(mCur
							.getColumnIndex("app_banner"));
					final  String app_logo = mCur.getString(mCur.getColumnIndex("app_logo"));
					final String app_description = mCur.getString(mCur
							.getColumnIndex("app_description"));
					final String app_link = mCur.getString(mCur
							.getColumnIndex("app_link"));
					final String points = mCur.getString(mCur
							.getColumnIndex("points"));
					final String status = mCur.getString(mCur
							.getColumnIndex("status"));
					final String appnew = mCur.getString(mCur
							.getColumnIndex("newapp"));
					final String app_packagename = mCur.getString(mCur
							.getColumnIndex("package_name"));
					final String app_validity = mCur.getString(mCur
							.getColumnIndex("validtill"));
					final String instruction = mCur.getString(mCur
							.getColumnIndex("instruction"));
					final String app_rating = "";
					
					  final String app_COLOR = mCur.getString(mCur
			                  .getColumnIndex("app_COLOR"));
			            final String app_KPI = mCur.getString(mCur
			                  .getColumnIndex("app_KPI"));
					String type = "";

					try {
						type = mCur.getString(mCur.getColumnIndex("type"));
						installstatus = mCur.getString(mCur
								.getColumnIndex("installstatus"));
					} catch (Exception e) {
						e.printStackTrace();
						type = "0";
					}

					String installcheck = "";
					// Types 7 and 8 skip the expiry and install checks. Because the query already
					// keeps only status 1, each such row goes straight into the first group.
					if (type.equals("7") || type.equals("8")) {
						try {
							if (status.equals("1")) {

								 final Appdetails app = new Appdetails(app_id, order_id, campaign_id, aggregator_id, app_name, app_banner, app_logo, app_description, app_link, points, status, installstatus, appnew, app_packagename, app_validity, instruction,type,app_rating,app_KPI,app_COLOR);
						        firstGroup.add(app);
						
								mCur.moveToNext();
								continue;
							}
						} catch (Exception e) {

						}

					}

					// A validity of "0000-00-00" skips the expiry test. Any other non-empty value
					// must parse as "yyyy-MM-dd HH:mm:ss", and offers past it are dropped. A value
					// that does not parse makes date null. The resulting exception reaches the
					// catch before the groups are merged, and the method returns an empty list.
					if (!app_validity.equals("0000-00-00")) {

						if (app_validity != null && !app_validity.equals("")) {
							SimpleDateFormat f = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							Date TodayDate = null;
							// Formatting and reparsing the current time drops its milliseconds, so
							// it compares at whole-second precision with the parsed validity.
							String currentDate = f.format(new Date());

							try {
								TodayDate = f.parse(currentDate);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							final long TodayDateLong = TodayDate.getTime();
							final Date date = stringToDate(app_validity,
									"yyyy-MM-dd HH:mm:ss");
							final long appdatelong = date.getTime();

							if (TodayDateLong > appdatelong) {

								mCur.moveToNext();
								continue;

							}
						}
					}

					// This is the status of the first transactionTable row for the campaign, or an
					// empty string when there is none, which sends the row to the final else
					// branch.
					installcheck = InstallunInstallstatus(campaign_id);

					// With status "1", type "1" offers always go to the second group. Other types
					// are marked "Installed" and listed last.
					if (installcheck.equals("1")) {

						if (type.equals("1")) {

							installstatus = "Install";

							 final Appdetails app = new Appdetails(app_id, order_id, campaign_id, aggregator_id, app_name, app_banner, app_logo, app_description, app_link, points, status, installstatus, appnew, app_packagename, app_validity, instruction,type,app_rating,app_KPI,app_COLOR);
							secondGroup.add(app);

						} else {

							installstatus = "Installed";
							 final Appdetails app = new Appdetails(app_id, order_id, campaign_id, aggregator_id, app_name, app_banner, app_logo, app_description, app_link, points, status, installstatus, appnew, app_packagename, app_validity, instruction,type,app_rating,app_KPI,app_COLOR);
							 installedGroup.add(app);
						}

					} else if (installcheck.equals("2")) {


						// With status "2" or "3", a type "1" offer goes to the first group when
						// newapp is "1" and to the second group otherwise. Other types are
						// listed last as "Installed".
						if (type.equals("1")) {

							if (!appnew.equals("1")) {
								installstatus = "Install";
								 final Appdetails app = new Appdetails(app_id, order_id, campaign_id, aggregator_id, app_name, app_banner, app_logo, app_description, app_link, points, status, installstatus, appnew, app_packagename, app_validity, instruction,type,app_rating,app_KPI,app_COLOR);
								 secondGroup.add(app);

							} else {
								installstatus = "Install";
								 final Appdetails app = new Appdetails(app_id, order_id, campaign_id, aggregator_id, app_name, app_banner, app_logo, app_description, app_link, points, status, installstatus, appnew, app_packagename, app_validity, instruction,type,app_rating,app_KPI,app_COLOR);
								firstGroup.add(app);

							}
						} else {
							installstatus = "Installed";
							 final Appdetails app = new Appdetails(app_id, order_id, campaign_id, aggregator_id, app_name, app_banner, app_logo, app_description, app_link, points, status, installstatus, appnew, app_packagename, app_validity, instruction,type,app_rating,app_KPI,app_COLOR);
							 installedGroup.add(app);

						}

					} else if (installcheck.equals("3")) {

								if (type.equals("1")) {
									if(!appnew.equals("1")){
										installstatus = "Install";
										 final Appdetails app = new Appdetails(app_id, order_id, campaign_id, aggregator_id, app_name, app_banner, app_logo, app_description, app_link, points, status, installstatus, appnew, app_packagename, app_validity, instruction,type,app_rating,app_KPI,app_COLOR);
										secondGroup.add(app);
									}else{
										installstatus = "Install";
										 final Appdetails app = new Appdetails(app_id, order_id, campaign_id, aggregator_id, app_name, app_banner, app_logo, app_description, app_link, points, status, installstatus, appnew, app_packagename, app_validity, instruction,type,app_rating,app_KPI,app_COLOR);
										firstGroup.add(app);
									}

								} else
								{
									installstatus = "Installed";
									 final Appdetails app = new Appdetails(app_id, order_id, campaign_id, aggregator_id, app_name, app_banner, app_logo, app_description, app_link, points, status, installstatus, appnew, app_packagename, app_validity, instruction,type,app_rating,app_KPI,app_COLOR);
									 installedGroup.add(app);
								}

					} else {
						// With no transaction, an app already on the device is listed as
						// "Install" if its type is "1", otherwise last as "Installed".
						final boolean bApp_install = AppServerInterface
								.isAppInstalled(app_packagename);
						if (bApp_install) {

							if (appnew.equals("1")) {
								
								if (type.equals("1")) {
									installstatus = "Install";
									final Appdetails app = new Appdetails(app_id, order_id, campaign_id, aggregator_id, app_name, app_banner, app_logo, app_description, app_link, points, status, installstatus, appnew, app_packagename, app_validity, instruction,type,app_rating,app_KPI,app_COLOR);
									firstGroup.add(app);
									
								} else{
									installstatus = "Installed";
									final Appdetails app = new Appdetails(app_id, order_id, campaign_id, aggregator_id, app_name, app_banner, app_logo, app_description, app_link, points, status, installstatus, appnew, app_packagename, app_validity, instruction,type,app_rating,app_KPI,app_COLOR);
									installedGroup.add(app);
								}
							} else {
								
								if (type.equals("1")) {
									installstatus = "Install";
									final Appdetails app = new Appdetails(app_id, order_id, campaign_id, aggregator_id, app_name, app_banner, app_logo, app_description, app_link, points, status, installstatus, appnew, app_packagename, app_validity, instruction,type,app_rating,app_KPI,app_COLOR);
									secondGroup.add(app);
									
								} else{
									installstatus = "Installed";
									final Appdetails app = new Appdetails(app_id, order_id, campaign_id, aggregator_id, app_name, app_banner, app_logo, app_description, app_link, points, status, installstatus, appnew, app_packagename, app_validity, instruction,type,app_rating,app_KPI,app_COLOR);
									installedGroup.add(app);
								}
							}
						} else {

							installstatus = "Install";
							final Appdetails app = new Appdetails(app_id, order_id, campaign_id, aggregator_id, app_name, app_banner, app_logo, app_description, app_link, points, status, installstatus, appnew, app_packagename, app_validity, instruction,type,app_rating,app_KPI,app_COLOR);
							
							// An offer whose package is not on the device is always shown as
							// "Install". It goes to the first group when newapp is "1" or "0", and
							// to the second group otherwise.
							if (appnew.equals("1") || appnew.equals("0"))
								firstGroup.add(app);
							else
							secondGroup.add(app);
							
						}
					}
					mCur.moveToNext();
				}
				// Entries are rebuilt from their fields when merged, so only constructor fields
				// carry over. The second group additionally gets
				// app_already_installed_by_ther_means set to true.
				for (int i = 0; i < firstGroup.size(); i++) {

					final Appdetails appd = new Appdetails(
							firstGroup.get(i).appid,
							firstGroup.get(i).orderid, 
							firstGroup.get(i).campaignid,
							firstGroup.get(i).appagreegratorid,
							firstGroup.get(i).appname,
							firstGroup.get(i).appbanner,
							firstGroup.get(i).applogo,
							firstGroup.get(i).appdescription,
							firstGroup.get(i).applink,
							firstGroup.get(i).apppoint,
							firstGroup.get(i).appstatus,
							firstGroup.get(i).app_install_status,
							firstGroup.get(i).app_new,
							firstGroup.get(i).app_package,
							firstGroup.get(i).app_validity,
							firstGroup.get(i).instruction,
							firstGroup.get(i).type,
							firstGroup.get(i).app_rating,
							firstGroup.get(i).app_KPI,
							firstGroup.get(i).app_Color);
					
					appdetail.add(appd);

				}

				for (int i = 0; i < secondGroup.size(); i++) {

					Appdetails appd = new Appdetails(
							secondGroup.get(i).appid,
							secondGroup.get(i).orderid, 
							secondGroup.get(i).campaignid,
							secondGroup.get(i).appagreegratorid,
							secondGroup.get(i).appname,
							secondGroup.get(i).appbanner,
							secondGroup.get(i).applogo,
							secondGroup.get(i).appdescription,
							secondGroup.get(i).applink,
							secondGroup.get(i).apppoint,
							secondGroup.get(i).appstatus,
							secondGroup.get(i).app_install_status,
							secondGroup.get(i).app_new,
							secondGroup.get(i).app_package,
							secondGroup.get(i).app_validity,
							secondGroup.get(i).instruction,
							secondGroup.get(i).type,
							secondGroup.get(i).app_rating,
							secondGroup.get(i).app_KPI,
							secondGroup.get(i).app_Color);
					appd.app_already_installed_by_ther_means = true;
					appdetail.add(appd);

				}

				for (int i = 0; i < appdetail4.size(); i++) {

					Appdetails appd = new Appdetails(
							appdetail4.get(i).appid,
							appdetail4.get(i).orderid, 
							appdetail4.get(i).campaignid,
							appdetail4.get(i).appagreegratorid,
							appdetail4.get(i).appname,
							appdetail4.get(i).appbanner,
							appdetail4.get(i).applogo,
							appdetail4.get(i).appdescription,
							appdetail4.get(i).applink,
							appdetail4.get(i).apppoint,
							appdetail4.get(i).appstatus,
							appdetail4.get(i).app_install_status,
							appdetail4.get(i).app_new,
							appdetail4.get(i).app_package,
							appdetail4.get(i).app_validity,
							appdetail4.get(i).instruction,
							appdetail4.get(i).type,
							appdetail4.get(i).app_rating,
							appdetail4.get(i).app_KPI,
							appdetail4.get(i).app_KPI);
					appd.bPointsEarnedButUnInstalled = appdetail4.get(i).bPointsEarnedButUnInstalled;
					appdetail.add(appd);

				}

				for (int i = 0; i < appdetail5.size(); i++) {

					Appdetails appd = new Appdetails(
							appdetail5.get(i).appid,
							appdetail5.get(i).orderid, 
							appdetail5.get(i).campaignid,
							appdetail5.get(i).appagreegratorid,
							appdetail5.get(i).appname,
							appdetail5.get(i).appbanner,
							appdetail5.get(i).applogo,
							appdetail5.get(i).appdescription,
							appdetail5.get(i).applink,
							appdetail5.get(i).apppoint,
							appdetail5.get(i).appstatus,
							appdetail5.get(i).app_install_status,
							appdetail5.get(i).app_new,
							appdetail5.get(i).app_package,
							appdetail5.get(i).app_validity,
							appdetail5.get(i).instruction,
							appdetail5.get(i).type,
							appdetail5.get(i).app_rating,
							appdetail5.get(i).app_KPI,
							appdetail5.get(i).app_KPI);
					appd.bPointsEarnedButUnInstalled = appdetail5.get(i).bPointsEarnedButUnInstalled;
					appdetail.add(appd);

				}

				for (int i = 0; i < appdetail6.size(); i++) {

					final Appdetails appd = new Appdetails(
							appdetail6.get(i).appid,
							appdetail6.get(i).orderid, 
							appdetail6.get(i).campaignid,
							appdetail6.get(i).appagreegratorid,
							appdetail6.get(i).appname,
							appdetail6.get(i).appbanner,
							appdetail6.get(i).applogo,
							appdetail6.get(i).appdescription,
							appdetail6.get(i).applink,
							appdetail6.get(i).apppoint,
							appdetail6.get(i).appstatus,
							appdetail6.get(i).app_install_status,
							appdetail6.get(i).app_new,
							appdetail6.get(i).app_package,
							appdetail6.get(i).app_validity,
							appdetail6.get(i).instruction,
							appdetail6.get(i).type,
							appdetail6.get(i).app_rating,
							appdetail6.get(i).app_KPI,
							appdetail6.get(i).app_Color);
					appdetail.add(appd);

				}

				for (int i = 0; i < appdetail7.size(); i++) {

					final Appdetails appd = new Appdetails(
							appdetail7.get(i).appid,
							appdetail7.get(i).orderid, 
							appdetail7.get(i).campaignid,
							appdetail7.get(i).appagreegratorid,
							appdetail7.get(i).appname,
							appdetail7.get(i).appbanner,
							appdetail7.get(i).applogo,
							appdetail7.get(i).appdescription,
							appdetail7.get(i).applink,
							appdetail7.get(i).apppoint,
							appdetail7.get(i).appstatus,
							appdetail7.get(i).app_install_status,
							appdetail7.get(i).app_new,
							appdetail7.get(i).app_package,
							appdetail7.get(i).app_validity,
							appdetail7.get(i).instruction,
							appdetail7.get(i).type,
							appdetail7.get(i).app_rating,
							appdetail7.get(i).app_KPI,
							appdetail7.get(i).app_Color);
					appdetail.add(appd);

				}

				for (int i = 0; i < installedGroup.size(); i++) {

					final Appdetails appd = new Appdetails(
							installedGroup.get(i).appid,
							installedGroup.get(i).orderid, 
							installedGroup.get(i).campaignid,
							installedGroup.get(i).appagreegratorid,
							installedGroup.get(i).appname,
							installedGroup.get(i).appbanner,
							installedGroup.get(i).applogo,
							installedGroup.get(i).appdescription,
							installedGroup.get(i).applink,
							installedGroup.get(i).apppoint,
							installedGroup.get(i).appstatus,
							installedGroup.get(i).app_install_status,
							installedGroup.get(i).app_new,
							installedGroup.get(i).app_package,
							installedGroup.get(i).app_validity,
							installedGroup.get(i).instruction,
							installedGroup.get(i).type,
							installedGroup.get(i).app_rating,
							installedGroup.get(i).app_KPI,
							installedGroup.get(i).app_Color);
					appdetail.add(appd);

				}

				// With more than five offers, each one is kept if it is not "Installed", or if its
				// campaign's transaction status is "1". The trimmed list replaces the full one
				// only if it still has more than five entries. For example, eight offers with
				// three installed at status "2" leave five, so all eight are returned.
				if (appdetail.size() > 5) {

					for (int i = 0; i < appdetail.size(); i++) {

						String tansactionStatus = InstallunInstallstatus(appdetail.get(i).campaignid);

						if (!appdetail.get(i).app_install_status.equals("Installed"))
						{
							 final Appdetails addapp = new Appdetails(
									 appdetail.get(i).appid,
									 appdetail.get(i).orderid, 
									 appdetail.get(i).campaignid,
									 appdetail.get(i).appagreegratorid,
									 appdetail.get(i).appname,
									 appdetail.get(i).appbanner,
									 appdetail.get(i).applogo,
									 appdetail.get(i).appdescription,
									 appdetail.get(i).applink,
									 appdetail.get(i).apppoint,
									 appdetail.get(i).appstatus,
									 appdetail.get(i).app_install_status,
									 appdetail.get(i).app_new,
									 appdetail.get(i).app_package,
									 appdetail.get(i).app_validity,
									 appdetail.get(i).instruction,
									 appdetail.get(i).type,
									 appdetail.get(i).app_rating,
									 appdetail.get(i).app_KPI,
									 appdetail.get(i).app_Color);
							appdetailfinal.add(addapp);
							continue;
						}else if (tansactionStatus.equals("1")){
							final Appdetails addapp = new Appdetails(
									 appdetail.get(i).appid,
									 appdetail.get(i).orderid, 
									 appdetail.get(i).campaignid,
									 appdetail.get(i).appagreegratorid,
									 appdetail.get(i).appname,
									 appdetail.get(i).appbanner,
									 appdetail.get(i).applogo,
									 appdetail.get(i).appdescription,
									 appdetail.get(i).applink,
									 appdetail.get(i).apppoint,
									 appdetail.get(i).appstatus,
									 appdetail.get(i).app_install_status,
									 appdetail.get(i).app_new,
									 appdetail.get(i).app_package,
									 appdetail.get(i).app_validity,
									 appdetail.get(i).instruction,
									 appdetail.get(i).type,
									 appdetail.get(i).app_rating,
									 appdetail.get(i).app_KPI,
									 appdetail.get(i).app_Color);
							appdetailfinal.add(addapp);
						}
					
					    
					}
					try {
						mCur.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (appdetailfinal.size() > 5)
						appdetail = appdetailfinal;
				}
			}
			mCur.close();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return appdetail;
	}


	/**
	 * Returns live type 6 offers in query order, without expiry checks or grouping. Unlike
	 * GetAppDetailsfromdatabase, the sort uses order_id as stored, without the numeric cast.
	 */
	public ArrayList<Appdetails> GetAppDetailsfromdatabaseShopEarn() {

		final ArrayList<Appdetails> appdetail = new ArrayList<Appdetails>();

		try {
			final String sql = "SELECT * from app_details_new where status=1 AND type=6 order by order_id,points desc";
			final Cursor mCur = this.databaseHelper.getReadableDatabase().rawQuery(
					sql, null);
			final int cnt = mCur.getCount();

			if (mCur != null) {
				mCur.moveToFirst(); // move the cursor to the first entry
				while (!mCur.isAfterLast()) {

					 String installstatus = "";
					final String app_id = mCur.getString(mCur
							.getColumnIndex("server_app_id"));
					 final String order_id =mCur.getString(mCur
							 .getColumnIndex("order_id"));

					final String campaign_id = mCur.getString(mCur
							.getColumnIndex("campaign_id"));
					final String aggregator_id = mCur.getString(mCur
							.getColumnIndex("agreegator_id"));
					final String app_name = mCur.getString(mCur
							.getColumnIndex("app_name"));
					final String app_banner = mCur.getString(mCur
							.getColumnIndex("app_banner"));
					final  String app_logo = mCur.getString(mCur.getColumnIndex("app_logo"));
					final String app_description = mCur.getString(mCur
							.getColumnIndex("app_description"));
					final String app_link = mCur.getString(mCur
							.getColumnIndex("app_link"));
					final String points = mCur.getString(mCur
							.getColumnIndex("points"));
					final String status = mCur.getString(mCur
							.getColumnIndex("status"));
					final String appnew = mCur.getString(mCur
							.getColumnIndex("newapp"));
					final String app_packagename = mCur.getString(mCur
							.getColumnIndex("package_name"));
					final String app_validity = mCur.getString(mCur
							.getColumnIndex("validtill"));
					final String instruction = mCur.getString(mCur
							.getColumnIndex("instruction"));
					final String app_rating = "";
					final String app_KPI = mCur.getString(mCur
							.getColumnIndex("app_KPI"));
					 final String app_Color = mCur.getString(mCur
			                  .getColumnIndex("app_COLOR"));

					String type = "";

					// A missing type or installstatus column makes the read throw. type then falls
					// back to "0" and installstatus keeps its empty default.
					try {
						type = mCur.getString(mCur.getColumnIndex("type"));
						installstatus = mCur.getString(mCur
								.getColumnIndex("installstatus"));
					} catch (Exception e) {
						e.printStackTrace();
						type = "0";
					}

					final Appdetails appd = new Appdetails(app_id,order_id,campaign_id,
							aggregator_id,app_name,app_banner,
							app_logo,app_description,app_link,
							points,status,installstatus,appnew,
							app_packagename,app_validity,instruction,type,app_rating,app_KPI,app_Color);
					appdetail.add(appd);
					mCur.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appdetail;
	}

	/**
	 * Returns status2 for rule 2 or status3 for rule 3 from the app's first day_coun_table row. It
	 * returns an empty string for any other rule number or when no row exists. Callers compare the
	 * result with "2" and "3".
	 */
	public String getdayCounttableStatus(int ruletype, String app_id) {
		String status = "";
		try {
			String sql = "select * from day_coun_table where app_id=?";
			Cursor cur = this.databaseHelper.getReadableDatabase().rawQuery(sql,
					new String[] { app_id });
			int count = cur.getCount();
			if (count > 0) {
				cur.moveToFirst();
				if (ruletype == 2) {
					status = cur.getString(cur.getColumnIndex("status2"));
				} else if (ruletype == 3) {
					status = cur.getString(cur.getColumnIndex("status3"));
				}

			}

			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;

	}

	/**
	 * Returns the stored amount for rule 1, 2 or 3, or 0 when the app has no row. The parse
	 * happens outside the try block, so a null or non-integer amount such as "12.5" throws
	 * NumberFormatException to the caller.
	 */
	public int getRulePoints(int ruletype, String appid) {
		String ruleamount = "0";

		try {

			String sql1 = "SELECT * from day_coun_table where app_id =?";

			Cursor cur = this.databaseHelper.getReadableDatabase().rawQuery(
					sql1, new String[] { appid });
			if (cur != null) {
				cur.moveToFirst();
				if (!cur.isAfterLast()) {
					if (ruletype == 1)
						ruleamount = cur.getString(cur
								.getColumnIndex("amount_rule1"));
					else if (ruletype == 2)
						ruleamount = cur.getString(cur
								.getColumnIndex("amount_rule2"));
					else if (ruletype == 3)
						ruleamount = cur.getString(cur
								.getColumnIndex("amount_rule3"));

				}

			}

			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return Integer.parseInt(ruleamount);
	}

	/**
	 * Lists app ids of type 3 or 4 that still have rule 2 or rule 3 pending, using the same tests
	 * as getUserTransactions except for the "3" status. Each transaction row adds its app at most
	 * once, but an app with several rows can appear more than once. Each row costs five extra
	 * queries.
	 */
	public ArrayList<String> getPendingAppids() {
		ArrayList<String> pendingAppids = new ArrayList<String>();
		try {
			String sql = "SELECT app_id,m_source_id,status from transactionTable";
			Cursor mCur = this.databaseHelper.getReadableDatabase().rawQuery(
					sql, null);
			if (mCur != null) {
				mCur.moveToFirst(); // move the cursor to the first entry
				while (!mCur.isAfterLast()) {

					String sourceId = mCur.getString(mCur
							.getColumnIndex("m_source_id"));
					String appid = mCur.getString(mCur
							.getColumnIndex("app_id"));
					
					int status = mCur.getInt(mCur.getColumnIndex("status"));
					int appType = getAppType(appid);
					if (appType == 3 || appType == 4) {
						String rule2Status = getdayCounttableStatus(2, appid);
						String rule3Status = getdayCounttableStatus(3, appid);
						int rule2Amount = getRulePoints(2, appid);
						int rule3Amount = getRulePoints(3, appid);
						if (!rule2Status.equals("2") && rule2Amount != 0
								&& status < 3)
							pendingAppids.add(appid);
						else if (!rule3Status.equals("2") && rule3Amount != 0
								&& status < 3)
							pendingAppids.add(appid);
					}
					mCur.moveToNext();
				}
			}
			mCur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pendingAppids;
	}

	/**
	 * Inserts a transaction row when its server id is new and returns the row id. For an existing
	 * server id, only apps of type 7 or 8 are updated: points, balance and date are rewritten on
	 * every row with that app_id. Otherwise the method returns 0 with nothing written.
	 */
	public int insertTarnsactionHistory(int Id, String user_id,
			String campaign_id, String app_id, String contest_name,
			String points_given, String date_of_installation,
			String m_source_id, String status, String current_balance) {

		int ret = 0;

		try {

			Log.d("insert", "its ok");
			String query = "select * from transactionTable where server_id="
					+ Id;

			Cursor cur = this.databaseHelper.getReadableDatabase().rawQuery(
					query, null);
			if (cur.getCount() == 0) {
				final ContentValues cValue = new ContentValues();
				cValue.put("server_id", Id);
				cValue.put("campaign_id", campaign_id);
				cValue.put("app_id", app_id);
				cValue.put("contest_name", contest_name);
				cValue.put("points_given", points_given);
				cValue.put("current_balance", current_balance);
				cValue.put("date_of_installation", date_of_installation.replace("%20", " "));
				cValue.put("m_source_id", m_source_id);
				cValue.put("status", status);
				ret = (int) this.databaseHelper.getWritableDatabase().insert(
						"transactionTable", null, cValue);
			} else {
				if (getAppType(app_id) == 7 || getAppType(app_id) == 8) {
					final ContentValues cValue = new ContentValues();
					cValue.put("points_given", points_given);
					cValue.put("current_balance", current_balance);
					cValue.put("date_of_installation", date_of_installation.replace("%20", " "));
					ret = this.databaseHelper.getWritableDatabase().update(
							"transactionTable", cValue, "app_id=?",
							new String[] { app_id });
				} 

			}
			cur.close();


		} catch (final Exception e) {
			e.printStackTrace();
		}
		return ret;

	}

	/**
	 * Reads the offer type of the first app_details_prrority_new row and returns it as an int, or
	 * 0 when the app is absent. The parse is outside the try block, so a null or non-numeric type
	 * throws to the caller.
	 */
	public int getAppType(String appid) {
		String type = "0";
		try {
			String sql1 = "SELECT * from app_details_prrority_new where server_app_id =?";

			Cursor cur = this.databaseHelper.getReadableDatabase().rawQuery(
					sql1, new String[] { appid });
			if (cur != null) 
			{
				cur.moveToFirst();
				if (!cur.isAfterLast()) {
					type = cur.getString(cur.getColumnIndex("type"));

				}

			}

			cur.close();

		} catch (Exception e) {
			e.printStackTrace();

		}
		return Integer.parseInt(type);
	}

	/**
	 * Returns the status text of the first transaction for the campaign, or an empty string when
	 * none exists. GetAppDetailsfromdatabase branches on "1", "2" and "3".
	 */
	public String InstallunInstallstatus(String campaign_id) {
		final String sql1 = "SELECT * from transactionTable where campaign_id =?";
		String status = "";
		try {
			final Cursor cur = this.databaseHelper.getReadableDatabase().rawQuery(
					sql1, new String[] { campaign_id });

			if (cur != null) {
				final int nr = cur.getCount();
				cur.moveToFirst();
				if (!cur.isAfterLast()) {
					try {
					    if(cur != null)
						status = cur.getString(cur
								.getColumnIndex("status"));
					} catch (Exception e) {
						Log.e("dd", e.getMessage());
					}
				}

			}

			cur.close();
		} catch (Exception e1) {

			e1.printStackTrace();
		}
		return status;

	}

	/**
	 * Sets the status of the app_details_new rows for this app only when at least one exists.
	 * There is no try block, so database errors reach the caller.
	 */
	public void changeAppStatus(String appid, String status) {

		String sql1 = "SELECT * from app_details_new where server_app_id =?";

		Cursor cur = this.databaseHelper.getReadableDatabase().rawQuery(sql1,
				new String[] { String.valueOf(appid) });
		if (cur.getCount() > 0) {
			final ContentValues cValue1 = new ContentValues();
			cValue1.put("status", status);

			this.databaseHelper.getWritableDatabase().update("app_details_new",
					cValue1, "server_app_id=?", new String[] { appid });
		}
		cur.close();

	}

	/**
	 * Parsing with a ParsePosition returns null on failure instead of throwing, and it ignores any
	 * text after the matched pattern. The formatter is lenient by default, so an out-of-range
	 * field such as day 32 rolls into the next month. Month names follow the default locale.
	 */
	public static Date stringToDate(String aDate, String aFormat) {

		if (aDate == null) {
			return null;
		}
		ParsePosition pos = new ParsePosition(0);
		SimpleDateFormat simpledateformat = new SimpleDateFormat(aFormat);
		return simpledateformat.parse(aDate, pos);

	}

	/**
	 * Returns the used MB of the last matching row formatted to two decimals, for example
	 * "3.14159" becomes "3.14", or an empty string when there is no match. A non-numeric stored
	 * value makes the parse throw, so the raw text is returned. A null value returns null. The
	 * default locale may print a decimal comma.
	 */
	public String GetUsedDataByPckageName(String packageName) {
		String used_mb = "";

		try {
			final String sql = "select used_mb from day_coun_table inner join transactionTable on transactionTable.app_id = " +
					"day_coun_table.app_id where transactionTable.app_packege = ?";
			final Cursor mCur = this.databaseHelper.getReadableDatabase()
					.rawQuery(sql, new String[] { packageName });

			if (mCur != null) {
				mCur.moveToFirst();
				while (!mCur.isAfterLast()) 
				{
					used_mb = mCur.getString(mCur.getColumnIndex("used_mb"));
					float usedMbFloat = Float.parseFloat(used_mb);
					used_mb = String.format("%.2f", usedMbFloat);
					mCur.moveToNext();
				}
			}
			mCur.close();

		} catch (final Exception e) {
			e.printStackTrace();

		}

		return used_mb;

	}

	/**
	 * Adds the day_value column to soft_incent_point and user_city to userdetail when they are
	 * missing. Once both columns exist, repeated calls add nothing.
	 */
	public void alterTables() {
		try {

			String sql = "SELECT * from soft_incent_point";
			Cursor mCur = this.databaseHelper.getReadableDatabase().rawQuery(
					sql, null);
			if (mCur != null) {
				mCur.moveToFirst();

				int p = mCur.getColumnIndex("day_value");
				if (p == -1) {
					this.databaseHelper.getWritableDatabase().execSQL(
							"ALTER TABLE soft_incent_point ADD COLUMN day_value TEXT");

				}
			}
			mCur.close();

			Cursor mCur1 = this.databaseHelper.getReadableDatabase().rawQuery("SELECT * from userdetail", null);
			if (mCur1 != null) {
				mCur1.moveToFirst();
				int p1 = mCur1.getColumnIndex("user_city");
				if (p1 == -1) {
					this.databaseHelper.getWritableDatabase().execSQL("ALTER TABLE userdetail ADD COLUMN user_city TEXT");
				}
			}
			mCur1.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns a profile with all fields empty when no row exists or the query fails. Otherwise it
	 * uses the last userdetail row, with user_id set after construction.
	 */
	public ProfileDetail Getprofile() {
		ProfileDetail prof = new ProfileDetail("", "", "", "", "", "",
				"", "", "", "","");
		try {
			final String sql = "SELECT * from userdetail";
			final Cursor mCur = this.databaseHelper.getReadableDatabase()
					.rawQuery(sql, null);

			if (mCur != null) {
				mCur.moveToFirst(); // move the cursor to the first entry
				while (!mCur.isAfterLast()) {
					final String user_name = mCur.getString(mCur
							.getColumnIndex("name"));
					final String user_dob = mCur.getString(mCur
							.getColumnIndex("dob"));
					final String user_location = mCur.getString(mCur
							.getColumnIndex("location"));
					final String user_income = mCur.getString(mCur
							.getColumnIndex("income"));
					final String user_email = mCur.getString(mCur
							.getColumnIndex("email"));
					final String user_gender = mCur.getString(mCur
							.getColumnIndex("gender"));
					final String user_msisdn = mCur.getString(mCur
							.getColumnIndex("mobile_no"));
					final String user_wallet = mCur.getString(mCur
							.getColumnIndex("wallet"));
					final String user_id = mCur.getString(mCur
							.getColumnIndex("server_id"));
					final String m_status = mCur.getString(mCur
							.getColumnIndex("m_status"));
					final String profession = mCur.getString(mCur
							.getColumnIndex("profession"));
					String user_city = "";
					// Reading a column that is absent throws because its index is -1, so user_city
					// stays empty for tables without that column.
					try{
					 user_city = mCur.getString(mCur
								.getColumnIndex("user_city"));
					}catch(Exception e){}
					
					prof = new ProfileDetail(user_name, user_dob, user_location,
							user_income, user_email, user_gender, user_msisdn,
							user_wallet,m_status,profession,user_city);
					prof.user_id = user_id;
					mCur.moveToNext(); // move the cursor to next entry

				}
			}
			mCur.close();
		} catch (final Exception e) {
			e.printStackTrace();

		}
		return prof;
	}

	/**
	 * Saves the full profile as the single userdetail row. It inserts when the table is empty and
	 * otherwise overwrites every row. It returns the new row id or the number of rows updated.
	 */
	public int InsertProfileDetails(String userid, String name, 
			String userdob, String userlocation, String userincome,
			String useremail, String usergender, String usermsisdn,
			String wallet, String mStatus, String profession, String userCity) {

		int ret = 0;
		try {
			final ContentValues cValue;
			Log.d("insert", "its ok");
			cValue = new ContentValues();
			cValue.put("server_id", userid);
			cValue.put("name", name);
			cValue.put("dob", userdob);
			cValue.put("gender", usergender);
			cValue.put("income", userincome);
			cValue.put("email", useremail);
			cValue.put("location", userlocation);
			cValue.put("wallet", wallet);
			cValue.put("mobile_no", usermsisdn);
			cValue.put("m_status", mStatus);
			cValue.put("profession", profession);
			cValue.put("user_city", userCity);
			final String query = "select * from userdetail";
			Cursor cur = this.databaseHelper.getReadableDatabase().rawQuery(
					query, null);
			if (cur.getCount() == 0) {

				ret = (int) this.databaseHelper.getWritableDatabase().insert(
						"userdetail", null, cValue);

			} else {

ret = this.databaseHelper.getWritableDatabase().update("userdetail",
						cValue, null, null);
			}

			cur.close();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return ret;

	}
	/**
	 * Changes only date of birth, gender, email and city. If the table is empty, the inserted row
	 * has only those four fields set.
	 */
	public int InsertProfileDetails(String userdob, String useremail, String usergender, String userCity) {

		int ret = 0;
		try {
			final ContentValues cValue;
			Log.d("insert", "its ok");
			cValue = new ContentValues();
			cValue.put("dob", userdob);
			cValue.put("gender", usergender);
			cValue.put("email", useremail);
			cValue.put("user_city", userCity);
			final String query = "select * from userdetail";
			Cursor cur = this.databaseHelper.getWritableDatabase().rawQuery(
					query, null);
			if (cur.getCount() == 0) {

				ret = (int) this.databaseHelper.getWritableDatabase().insert(
						"userdetail", null, cValue);

			} else {

				ret = this.databaseHelper.getWritableDatabase().update("userdetail",
						cValue, null, null);
			}

			cur.close();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return ret;

	}

	/**
	 * MscCode is a space-separated list of ranges. For example, "9000-9099 9150" stores 9000 to
	 * 9099 and 9150 to 9150. Pieces with more than one "-" are skipped, and each exact from/to
	 * pair is stored only once. It returns true when at least one new range was inserted.
	 */
	public boolean SaveSeriesDetails(String city, String opcode,
			String Operator, String MscCode, String MncCode) {

		boolean bSuccess = false;
		try {
			final String[] SeriesList = MscCode.split(" ");
			for (final String SeriesListData : SeriesList) {
				try {
					String[] SeriesListDataSplit = SeriesListData.split("-");
					String FromSeries = "";
					String ToSeries = "";
					if (SeriesListDataSplit.length == 2) {
						FromSeries = SeriesListDataSplit[0];
						ToSeries = SeriesListDataSplit[1];
					} else if (SeriesListDataSplit.length == 1) {
						FromSeries = SeriesListDataSplit[0];
						ToSeries = SeriesListDataSplit[0];
					} else
						continue;
					final ContentValues cValue = new ContentValues();
					cValue.put("fromseries", FromSeries);
					cValue.put("toseries", ToSeries);
					cValue.put("optrname", Operator);
					cValue.put("circlename", city);
					cValue.put("optrCode", opcode);

					final String sql = "SELECT * from mobile_series where fromseries=? and toseries=?";
					final Cursor mCur = this.databaseHelper.getReadableDatabase()
							.rawQuery(sql, new String[] { FromSeries, ToSeries });
					final int cnt = mCur.getCount();
					mCur.close();
					if (cnt == 0) {
						final long res = this.databaseHelper
								.getWritableDatabase().insert("mobile_series",
										null, cValue);
						if (res < 0) {
							continue;
						}
					} else {
						continue;
					}

					bSuccess = true;
				} catch (final Exception e) {
					e.printStackTrace();
				}

			}
		} catch (final Exception e1) {
			e1.printStackTrace();
		}

		// The operator and circle are saved on every call, even when no new range was added. Each
		// one is inserted only if its name is new.
		SaveOperator(Operator, opcode, "");
		SaveCircle(city);

		return bSuccess;
	}

	/**
	 * Adds an operator when its name is not yet stored. It returns true only for a new insert, and
	 * returns false when the name exists or the helper is not set. SaveSeriesDetails passes an
	 * empty iso.
	 */
	public boolean SaveOperator(String name, String Code, String iso) {
		boolean bSuccess = false;
		try {
			if (this.databaseHelper != null) {
				final ContentValues cValue = new ContentValues();
				cValue.put("optrName", name);
				cValue.put("optrCode", Code);
				cValue.put("iso", iso);

				final String sql = "SELECT * from m_operator where optrName=?";
				final Cursor mCur = this.databaseHelper.getReadableDatabase()
						.rawQuery(sql, new String[] { String.valueOf(name) });
				final int cnt = mCur.getCount();
				mCur.close();
				if (cnt == 0) {
					final long res = this.databaseHelper
							.getWritableDatabase().insert("m_operator", null,
									cValue);
					if (res < 0)
						return bSuccess;
				} else {
					return bSuccess;
				}

				bSuccess = true;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return bSuccess;
	}

	/**
	 * Adds a circle name once. It returns true only when a new row was inserted, and false when
	 * the name already exists or the insert fails.
	 */
	public boolean SaveCircle(String name) {
		boolean bSuccess = false;
		try {
			final ContentValues cValue = new ContentValues();
			cValue.put("circleName", name);

			final String sql = "SELECT * from m_circle where circleName=?";
			final Cursor mCur = this.databaseHelper.getReadableDatabase()
					.rawQuery(sql, new String[] { String.valueOf(name) });
			final int cnt = mCur.getCount();
			mCur.close();
			if (cnt == 0) {
				final long res = this.databaseHelper.getWritableDatabase()
						.insert("m_circle", null, cValue);
				if (res < 0)
					return bSuccess;
			} else {
				return bSuccess;
			}

			bSuccess = true;
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return bSuccess;
	}
}
