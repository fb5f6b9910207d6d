/*
 * Shows the details of one shop offer, picked from MainActivity.appdetailsShopEarn by the
 * "position" extra: description, step-by-step instructions, name, icon and a cashback label.
 * DatabaseAdapter decides, by the offer's appid, whether the cashback is a percentage or a
 * currency amount. Tapping the offer row opens ShopEarn2 with the same position, and the back view
 * closes this screen with a left-slide animation. The title bar is tinted with the colour stored
 * in PermanentStore.
 */
package com.quareto.cashon.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.R;
import com.quareto.cashon.URLs.ServerURL;
import com.quareto.cashon.Utils.Appdetails;
import com.quareto.cashon.Utils.PermanentStore;

import java.util.ArrayList;

public class ShopEarn1 extends Activity {

    private TextView ButtonText,oferPercentTextView;
    private TextView apppoint;
    TextView appname, instructionTextView, descriptionText;
    ImageView offerIconImageView;
    ArrayList<Appdetails> shopOffers;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    String position;
    RelativeLayout point_block;
    TextView total_points;
    TextView titletext;
    Typeface tfbold;
    Typeface tf;
    String description;
    RelativeLayout back_bt;
    SharedPreferences sharedpreferences1;
    RelativeLayout titleBar;
    int color;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // requestWindowFeature must be called before setContentView. It returns whether the custom
        // title feature was granted, which decides if the custom title bar is set up below.
        boolean customtitlebar = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.shop_earn_1);

        instructionTextView = (TextView) findViewById(R.id.instructionTextView);
        descriptionText = (TextView) findViewById(R.id.descriptionText);
        appname = (TextView) findViewById(R.id.appname);
        offerIconImageView = (ImageView) findViewById(R.id.offerIconImageView);
        apppoint = (TextView) findViewById(R.id.apppoint);
        oferPercentTextView=(TextView)findViewById(R.id.oferPercentTextView);
        ButtonText = (TextView) findViewById(R.id.ButtonText);


        // The field refers to MainActivity's own list, so the position extra must index into it as
        // MainActivity filled it.
        shopOffers = MainActivity.appdetailsShopEarn;


        // Icons are drawn with rounded corners of radius 10 and cached both in memory and on disk.
        options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(10)).cacheInMemory()
                .cacheOnDisc().build();
        // Disk cache files are named from the hash code of each image URL.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .build();
        //Initialize ImageLoader with configuration.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        if (customtitlebar) {
            // Setting and Inflating custom actionbar
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_actionbar);

            titleBar = (RelativeLayout) findViewById(R.id.titlebar);

            titletext = (TextView) findViewById(R.id.titlebartext);

            point_block = (RelativeLayout) findViewById(R.id.point_block);

            back_bt = (RelativeLayout) findViewById(R.id.back_bt);

            total_points = (TextView) findViewById(R.id.total_points);


            // The bold font is applied to total_points first, but the regular font set a few lines
            // below replaces it, so the balance ends up in the regular face.
            tfbold = Typeface.createFromAsset(getBaseContext().getAssets(),
                    "fonts/roboto__bold.ttf");

            total_points.setTypeface(tfbold);
            tf = Typeface.createFromAsset(getBaseContext().getAssets(),
                    "fonts/roboto_regular.ttf");
            titletext.setTypeface(tf);
            titletext.setText("Deals!");
            titletext.setTypeface(tf);
            total_points.setTypeface(tf);
        }




        // The position arrives as a string and is parsed at each use; it must be a decimal index
        // within shopOffers.
        position = getIntent().getExtras().getString("position");
        descriptionText.setText(shopOffers.get(Integer.parseInt(position)).appdescription);
        titletext.setTypeface(tf);
        String instructionText = shopOffers.get(Integer.parseInt(position)).instruction;
        // A line break is inserted before each of the markers "2)" to "6)" so numbered steps sit
        // on separate lines. For example, "1) Open 2) Buy" becomes "1) Open <br/>2) Buy". "1)"
        // gets no break, so the text does not start with a blank line.
        instructionText = instructionText.replace("2)", "<br/>2)").replace("3)", "<br/>3)")
                .replace("4)", "<br/>4)").replace("5)", "<br/>5)").replace("6)", "<br/>6)");

        instructionTextView.setText(Html.fromHtml("<font color=#797777>" + instructionText));
        appname.setText(shopOffers.get(Integer.parseInt(position)).appname);
        String url = shopOffers.get(Integer.parseInt(position)).applogo;
        // The offer stores only the logo name; the full icon URL is ServerURL.GET_APP_ICONS
        // followed by it.
        url = ServerURL.GET_APP_ICONS + url;
        imageLoader.displayImage(url, offerIconImageView, options);
        String appPoint = shopOffers.get(Integer.parseInt(position)).apppoint;

        // "per" marks a percentage offer: with appPoint "5" the texts read "5%", "Get 5% Cashback"
        // and "SHOP AND GET 5%". Any other value shows the stored currency before the amount
        // instead.
        if (DatabaseAdapter.getInstnace().getAppRsOoPer(shopOffers.get(Integer.parseInt(position)).appid).equals("per")) {

            apppoint.setText(appPoint + "%");
            oferPercentTextView.setText("Get " + appPoint + "% Cashback");
            ButtonText.setText("SHOP AND GET " + appPoint + "%");

        } else {

            // The currency string goes through Html.fromHtml so any HTML entities in it are shown
            // as their characters.
            apppoint.setText(Html.fromHtml(PermanentStore.getInstance().get_CountryCurrency()) + " " + appPoint);
            oferPercentTextView.setText("Get " + Html.fromHtml(PermanentStore.getInstance().get_CountryCurrency()) + " " + appPoint + " Cashback");
            ButtonText.setText("SHOP AND GET " + Html.fromHtml(PermanentStore.getInstance().get_CountryCurrency()) + " " + appPoint);
        }

        RelativeLayout shopEarnRlLyt = (RelativeLayout) findViewById(R.id.shopEarnRlLyt);
        shopEarnRlLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent browserIntent = new Intent(ShopEarn1.this, ShopEarn2.class);
                // The same position string is passed on so ShopEarn2 reads the same offer.
                browserIntent.putExtra("position", position);
                startActivity(browserIntent);
            }
        });

        back_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
                overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
            }
        });

        // This fills the color field, so it must run before setBackgroundColor reads it; until
        // then color is still 0.
        changeColorOfTitalBar();
        titleBar.setBackgroundColor(color);

    }

    /**
     * Parses the stored colour string into the color field; the value must be in a format
     * Color.parseColor accepts.
     */
    private void changeColorOfTitalBar()
    {
        String colorValue = PermanentStore.getInstance().getColorChange_value();
        color = Color.parseColor(colorValue);
    }

}
