/*
 * Array adapter that draws each Appdetails offer as a row with title, description, reward or
 * install status, a gradient tinted with the app's colour and a logo loaded with Picasso. Offers
 * of type "1" also show a share bar; its four click handlers are attached once when a row is
 * inflated. At click time each handler finds its row through Mainpage.listViewMenu, builds a
 * referral link from the server URL, the user id and the app id, clears the app's new flag, and
 * opens a sharing target. Binding reads shared static state from MainActivity, Splash,
 * PermanentStore, ServerConfig and the DatabaseAdapter singleton.
 */
package com.quareto.cashon.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.R;
import com.quareto.cashon.Splash;
import com.quareto.cashon.URLs.ServerURL;
import com.quareto.cashon.Utils.Appdetails;
import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.Utils.ServerConfig;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.List;

public class CustomListForApp extends ArrayAdapter<Appdetails> {

	private final Activity mcontext;
	private final List<Appdetails> list;

	private GradientDrawable gradientDrawable;

	public CustomListForApp(Activity context, List<Appdetails> list) {

		super(context, R.layout.custom_paylauout, list);
		this.mcontext = context;
		this.list = list;
		// The shared Mainpage counter is reset to zero whenever a new adapter is built.
		Mainpage.totalappcount = 0;

	}

	static class ViewHolder {
		protected TextView txtTitle, description, earnRuppeTextView;
		protected ImageView imagewhatsup, imageShadow;
		protected ImageView imageFaceBook, imageTwitter, imagesMS;
		protected ImageView logoimage;
		protected ImageView tagimg;
		protected TextView instruction;
		protected LinearLayout shareapp;
		protected ImageView[] app_rating;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = null;
		LayoutInflater inflator = null;

		// Only the inflation branch finds the child views and wires the click handlers; recycled
		// rows reuse both through the tag.
		if (convertView == null) {
			inflator = mcontext.getLayoutInflater();
			rowView = inflator.inflate(R.layout.custom_paylauout, null);

			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.txtTitle = (TextView) rowView.findViewById(R.id.textView1);
			viewHolder.logoimage = (ImageView) rowView.findViewById(R.id.logoimage);
			viewHolder.description = (TextView) rowView.findViewById(R.id.textView2);
			viewHolder.tagimg = (ImageView) rowView.findViewById(R.id.tagimg);
			viewHolder.earnRuppeTextView = (TextView) rowView.findViewById(R.id.textView3);
			viewHolder.instruction = (TextView) rowView.findViewById(R.id.textViewInstruction);
			viewHolder.shareapp = (LinearLayout) rowView.findViewById(R.id.shareapp);
			viewHolder.imagewhatsup = (ImageView) rowView.findViewById(R.id.imagew);
			viewHolder.imageFaceBook = (ImageView) rowView.findViewById(R.id.imagef);
			viewHolder.imagesMS = (ImageView) rowView.findViewById(R.id.images);
			viewHolder.imageTwitter = (ImageView) rowView.findViewById(R.id.imaget);
			viewHolder.imageShadow = (ImageView) rowView.findViewById(R.id.shadow);
			// Any exception from parsing app_Color, such as a malformed or missing value, falls
			// back to the colour held in PermanentStore.
			int color1;
			try {
				color1 = Color.parseColor(list.get(position).app_Color);
			} catch (Exception e) {
				color1 = Color
						.parseColor(PermanentStore.getInstance().getColorChange_value());
			}

			// Top-to-bottom fade from the app colour to white; the bind code below rebuilds it for
			// every row, so this first one is always replaced.
			gradientDrawable = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] { color1, Color.parseColor("#FFFFFF") });

			viewHolder.imageShadow.setBackgroundDrawable(gradientDrawable);

			viewHolder.imagewhatsup.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The position is looked up at click time instead of captured from getView,
					// because a recycled row keeps these listeners while showing a different item.
					int pos = Mainpage.listViewMenu.getPositionForView(v);
					// Whatsapp
					String perameter = "X" + Splash.myprofile.user_id + "A"
							+ list.get(pos).appid;
					String url = ""
							+ ServerConfig.m_serverURL
							+ "api/referapp.php?ua="
							+ perameter;
					String urlfordownload = "Hi, I just downloaded this lovely app "
							+ list.get(pos).appname
							+ ". Give it a try. You will love it too.\n" + url;

					// The new flag is cleared both in the database and on the in-memory item, so
					// the next bind of this row hides the new tag.
					DatabaseAdapter.getInstnace().update_NewApp(
							list.get(pos).appid);

					list.get(pos).app_new = "0";
					PackageManager pm = MainActivity.mainActivitycontext
							.getPackageManager();
					// getLaunchIntentForPackage returns null when that package isn't installed,
					// which selects the toast branch.
					Intent whatsappLaunchIntent = pm
							.getLaunchIntentForPackage("com.whatsapp");

					if (whatsappLaunchIntent != null) {
						Intent sendIntent = new Intent();
						sendIntent.setAction(Intent.ACTION_SEND);
						sendIntent.putExtra(Intent.EXTRA_TEXT, urlfordownload);
						sendIntent.setType("text/plain");
						sendIntent.setPackage("com.whatsapp");
						mcontext.startActivity(sendIntent);

					} else {
						Toast.makeText(MainActivity.mainActivitycontext,
								"Whatsapp not installed.", Toast.LENGTH_LONG)
								.show();
					}
				}
			});

			viewHolder.imageFaceBook.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int pos = Mainpage.listViewMenu.getPositionForView(v);
					String perameter = "X" + Splash.myprofile.user_id + "A"
							+ list.get(pos).appid;
					String url = ""
							+ ServerConfig.m_serverURL
							+ "api/referapp.php?ua="
							+ perameter;
					String urlfordownload = "Hi, I just downloaded this lovely app "
							+ list.get(pos).appname
							+ ". Give it a try. You will love it too.\n" + url;

					DatabaseAdapter.getInstnace().update_NewApp(
							list.get(pos).appid);

					list.get(pos).app_new = "0";
					// Sharing is handed to Mainpage.Shareonfacebook with the same message text as
					// the other buttons.
					Mainpage.Shareonfacebook(urlfordownload);
				}
			});

			viewHolder.imagesMS.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int pos = Mainpage.listViewMenu.getPositionForView(v);
					String perameter = "X" + Splash.myprofile.user_id + "A"
							+ list.get(pos).appid;
					String url = ""
							+ ServerConfig.m_serverURL
							+ "api/referapp.php?ua="
							+ perameter;
					String urlfordownload = "Hi, I just downloaded this lovely app "
							+ list.get(pos).appname
							+ ". Give it a try. You will love it too.\n" + url;

					DatabaseAdapter.getInstnace().update_NewApp(
							list.get(pos).appid);

					list.get(pos).app_new = "0";

					// From KITKAT on, a plain-text ACTION_SEND is aimed at the default SMS package
					// when one exists; older versions open an "sms:" URI with the text in the
					// sms_body extra.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						String defaultSmsPackageName = Telephony.Sms
								.getDefaultSmsPackage(MainActivity.mainActivitycontext);

						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("text/plain");
						sendIntent.putExtra(Intent.EXTRA_TEXT, urlfordownload);

						if (defaultSmsPackageName != null) {
							// Can be null if there is no default; the user
							// will then be asked to pick one
							sendIntent.setPackage(defaultSmsPackageName);
						}
						mcontext.startActivity(sendIntent);

					} else { // Older versions
						Intent sendIntent = new Intent(Intent.ACTION_VIEW);
						sendIntent.setData(Uri.parse("sms:"));
						sendIntent.putExtra("sms_body", urlfordownload);
						mcontext.startActivity(sendIntent);
					}
				}
			});

			viewHolder.imageTwitter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int pos = Mainpage.listViewMenu.getPositionForView(v);
					// tweet
					String perameter = "X" + Splash.myprofile.user_id + "A"
							+ list.get(pos).appid;
					String url = ""
							+ ServerConfig.m_serverURL
							+ "api/referapp.php?ua="
							+ perameter;
					String urlfordownload = "Hi, I just downloaded this lovely app "
							+ list.get(pos).appname
							+ ". Give it a try. You will love it too.\n" + url;

					DatabaseAdapter.getInstnace().update_NewApp(
							list.get(pos).appid);

					list.get(pos).app_new = "0";

					Intent tweetIntent = new Intent(Intent.ACTION_SEND);
					tweetIntent.putExtra(Intent.EXTRA_TEXT, urlfordownload);
					tweetIntent.setType("text/plain");

					PackageManager packManager = MainActivity.mainActivitycontext
							.getPackageManager();
					// Only activities that accept a default-category plain-text send are listed;
					// the first whose package starts with the prefix gets an explicit component,
					// and if none matches a toast is shown.
					List<ResolveInfo> resolvedInfoList = packManager
							.queryIntentActivities(tweetIntent,
									PackageManager.MATCH_DEFAULT_ONLY);

					boolean resolved = false;
					for (ResolveInfo resolveInfo : resolvedInfoList) {
						if (resolveInfo.activityInfo.packageName
								.startsWith("com.twitter.android")) {
							tweetIntent.setClassName(
									resolveInfo.activityInfo.packageName,
									resolveInfo.activityInfo.name);
							resolved = true;
							break;
						}
					}
					if (resolved) {
						mcontext.startActivity(tweetIntent);
					} else {
						Toast.makeText(MainActivity.mainActivitycontext,
								"Twitter app isn't found", Toast.LENGTH_LONG)
								.show();
					}
				}
			});

			rowView.setTag(viewHolder);

		} else {

			rowView = convertView;
			final ViewHolder viewHolder = (ViewHolder) rowView.getTag();
			// In the recycled branch the logo view is tagged with the item now being shown.
			viewHolder.logoimage.setTag(list.get(position));


		}

		ViewHolder holder = (ViewHolder) rowView.getTag();

		try {			
			// A missing type becomes "0", so the later equals calls on type never run on null.
			if (list.get(position).type == null)
				list.get(position).type = "0";
			
		} catch (Exception e) {
			e.printStackTrace();
			list.get(position).type = "0";
		}
		
	

		// Type "1" shows the share bar, with the new tag visible only when app_new is "1"; every
		// other type hides the bar entirely.
		if ((list.get(position).type != null)
				&& (list.get(position).type.equals("1"))) {
			holder.shareapp.setVisibility(View.VISIBLE);
			if (list.get(position).app_new.equals("1")) {
				holder.tagimg.setVisibility(View.VISIBLE);

			} else {
				holder.tagimg.setVisibility(View.INVISIBLE);
			}

		} else {
			holder.shareapp.setVisibility(View.GONE);
		}
		// Upper-cases the first letter, so "cashon" shows as "Cashon"; an empty appname would
		// throw here because substring(0, 1) needs one character.
		String first = list.get(position).appname.substring(0, 1);
		String aname = first.toUpperCase()
				+ list.get(position).appname.substring(1);

		holder.txtTitle.setText(aname);

		// In the replacement string, "\\'" is an escaped quote, so "Don&apos;t" becomes "Don't".
		String descriptionText = list.get(position).appdescription.replaceAll("&apos;",
				"\\'");

		holder.description.setText(descriptionText);

		int color;
		try {
			color = Color.parseColor(list.get(position).app_Color);
		} catch (Exception e) {
			color = Color
					.parseColor(PermanentStore.getInstance().getColorChange_value());
		}

		gradientDrawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { color, Color.parseColor("#FFFFFF") });
		holder.imageShadow.setBackgroundDrawable(gradientDrawable);
		// app_KPI supplies the instruction text under the description.
		holder.instruction.setText(list.get(position).app_KPI);

		// Every branch writes the same label: the country currency decoded by Html.fromHtml, a
		// space, then apppoint, so points "10" show as the currency followed by " 10".
		if ((list.get(position).type.equals("0"))
				|| (list.get(position).type.equals("2"))) {

			holder.earnRuppeTextView
					.setText(""
							+ Html.fromHtml(PermanentStore.getInstance()
									.get_CountryCurrency()) + " "
							+ list.get(position).apppoint);
			

		} else if ((list.get(position).type.equals("3"))
				|| (list.get(position).type.equals("4"))) {
			holder.earnRuppeTextView
					.setText(""
							+ Html.fromHtml(PermanentStore.getInstance()
									.get_CountryCurrency()) + " "
							+ list.get(position).apppoint);
			
		} else if ((list.get(position).type.equals("7"))
				|| (list.get(position).type.equals("8"))) {
			holder.earnRuppeTextView
					.setText(""
							+ Html.fromHtml(PermanentStore.getInstance()
									.get_CountryCurrency()) + " "
							+ list.get(position).apppoint);
	

		} else {
			holder.earnRuppeTextView
					.setText(""
							+ Html.fromHtml(PermanentStore.getInstance()
									.get_CountryCurrency()) + " "
							+ list.get(position).apppoint);
			
		}

		
		if (ServerConfig.m_unittype == 2) {
			float points = Float.parseFloat(list.get(position).apppoint);
			float dRs = points / ServerConfig.m_conversion;
			String totalRs = String.format("%.2f", new BigDecimal(dRs));
			if (totalRs.contains(".00")) {
				totalRs.replace(".00", "");
			}

			

		}
		// Typefaces are applied on every bind from the shared fonts held in MainActivity.
		holder.txtTitle.setTypeface(MainActivity.tfBold);
		holder.description.setTypeface(MainActivity.tf);
		holder.earnRuppeTextView.setTypeface(MainActivity.tfBold);
		// For these types an installed offer replaces the reward label with a status read from the
		// database, while an offer not yet installed shows the new tag only when app_new is "1".
		if ((list.get(position).type.equals("0"))
				|| (list.get(position).type.equals("2"))
				|| (list.get(position).type.equals("3"))
				|| (list.get(position).type.equals("4"))
				|| (list.get(position).type.equals("7"))) {

			if (list.get(position).app_install_status.equals("Installed")) {
				holder.tagimg.setVisibility(View.INVISIBLE);

				// The status is keyed by campaignid, not appid.
				String tansactionStatus = DatabaseAdapter.getInstnace()
						.InstallunInstallstatus(list.get(position).campaignid);

				// Status "1" means pending, "2" installed, "3" failed, and any other value shows
				// plain "Installed"; type "7" keeps its reward label in every case.
				if (tansactionStatus.equals("1")
						&& !list.get(position).type.equals("7")) {
					holder.earnRuppeTextView
							.setText("Installed (Pending Approval)");
				} else if (tansactionStatus.equals("2")
						&& !list.get(position).type.equals("7")) {
					holder.earnRuppeTextView.setText("Installed");
				} else if (tansactionStatus.equals("3")
						&& !list.get(position).type.equals("7")) {
					holder.earnRuppeTextView
							.setText("Installed (Approval Failed)");
				} else if (!list.get(position).type.equals("7")) {
					holder.earnRuppeTextView.setText("Installed");
				}

			} else if (list.get(position).app_new.equals("1")) {

				holder.tagimg.setVisibility(View.VISIBLE);
			} else {

				holder.tagimg.setVisibility(View.INVISIBLE);

			}
		}

		// The logo URL is ServerURL.GET_APP_ICONS followed by applogo.
		String url = list.get(position).applogo;
		try {
			url = ServerURL.GET_APP_ICONS + url;
			// Final copies are needed because the anonymous error callback reads them after
			// getView has returned.
			final String url1 = url;
			final ViewHolder viewHolder = holder;

			// Try the offline cache first, then fall back to the network
			Picasso.with(MainActivity.mainActivitycontext).load(url)
					.networkPolicy(NetworkPolicy.OFFLINE)
					.into(holder.logoimage, new Callback() {

						@Override
						public void onSuccess() {

						}

						@Override
						public void onError() {
							Picasso.with(MainActivity.mainActivitycontext)
									.load(url1).into(viewHolder.logoimage, new Callback() {

										@Override
										public void onSuccess() {

										}

										@Override
										public void onError() {
											Log.v("Picasso",
													"Could not fetch image");
										}
									});
						}
					});
		} catch (Exception e) {
			e.printStackTrace();

		}

		return rowView;
	}
}
