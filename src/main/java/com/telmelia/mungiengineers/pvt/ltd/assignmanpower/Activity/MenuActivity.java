/*
 * Builds the app's main menu: a collapsing toolbar over a backdrop image loaded from the network,
 * a label with the installed version, and three cards that open MachineWiseActivity,
 * LineWiseActivity and StationWiseActivity. All setup happens once in onCreate. Opening a card
 * does not finish this activity, so Back returns here.
 */
package com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.R;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.datHandler.DataHandler;

import java.util.StringTokenizer;

public class MenuActivity extends AppCompatActivity {

    CardView crd_assignmanpower,crd_line_report,crd_machine_report;
    ImageView imageView,img_Overflow;
    Typeface Font,FontBold;
    TextView Txt_WelocmeInFo;
    private PopupWindow pw;
    private DataHandler mDataHolder;
    private View popupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Typefaces are read from the APK's assets; the file names must match files there or
        // createFromAsset throws.
        Font = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");
        FontBold = Typeface.createFromAsset(getAssets(), "DroidSerif-Bold.ttf");

        setContentView(R.layout.activity_menu);

        mDataHolder = new DataHandler(getApplicationContext());


        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle("Assign Machine Wise Manpower");
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        // These calls replace the two appearance styles set just above, so the PlusOne styles are
        // the ones in effect.
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBarPlus1);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBarPlus1);
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
        collapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
        collapsingToolbarLayout.setExpandedTitleTypeface(Font);
        collapsingToolbarLayout.setCollapsedTitleTypeface(Font);


        crd_assignmanpower = (CardView) findViewById(R.id.crd_assignmanpower);
        crd_line_report = (CardView) findViewById(R.id.crd_line_report);
        crd_machine_report = (CardView) findViewById(R.id.crd_machine_report);


        Txt_WelocmeInFo = (TextView) findViewById(R.id.Txt_WelocmeInFo);
        imageView = (ImageView) findViewById(R.id.backdrop);
        img_Overflow = (ImageView) findViewById(R.id.img_Overflow);


        TextView txt_hdr_info = (TextView) findViewById(R.id.txt_hdr_info);
        TextView txt_hdr_desc = (TextView) findViewById(R.id.txt_hdr_desc);

        TextView txt_header_mid1 = (TextView) findViewById(R.id.txt_header_mid1);
        TextView txt_header_mid2 = (TextView) findViewById(R.id.txt_header_mid2);

        TextView txt_desc_mid1 = (TextView) findViewById(R.id.txt_desc_mid1);
        TextView txt_desc_mid2 = (TextView) findViewById(R.id.txt_desc_mid2);

        //** for assign manpower
        txt_hdr_info.setText("Assign Manpower");
        // Only the headers get text in code; the description views keep their layout text and only
        // receive fonts.
        txt_header_mid1.setText("View Line Wise Report");
        txt_header_mid2.setText("View Station Wise Report");


        txt_hdr_info.setTypeface(FontBold);
        txt_hdr_desc.setTypeface(FontBold);
        txt_desc_mid1.setTypeface(Font);
        txt_header_mid1.setTypeface(FontBold);
        txt_header_mid2.setTypeface(FontBold);
        txt_desc_mid2.setTypeface(Font);


        Txt_WelocmeInFo.setTypeface(FontBold);

        // Get Current App Version
        String versionName;
        // versionName is split on dots and only the first two parts are shown, so a three-part
        // name loses its last part. A name with fewer than two parts makes nextToken throw
        // NoSuchElementException, which this catch does not cover. A NameNotFoundException is only
        // printed, leaving the label as the layout set it.
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            String delimiter = ".";
            StringTokenizer stringTokenizer = new StringTokenizer(versionName, delimiter);
            String strMajor = stringTokenizer.nextToken();
            String strminor = stringTokenizer.nextToken();
            Txt_WelocmeInFo.setText("App Version : -    " + strMajor + "." + strminor);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }


        loadBackdrop();


        // Each card just starts its screen with no extras; the menu stays on the back stack
        // beneath it.
        crd_assignmanpower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), MachineWiseActivity.class);
                startActivity(intent);

            }
        });


        crd_line_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), LineWiseActivity.class);
                startActivity(intent);

            }
        });


        crd_machine_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), StationWiseActivity.class);
                startActivity(intent);

            }
        });

    }


    /**
     * Glide fetches the image asynchronously, centre-crops it to the backdrop view's size and ties
     * the request to this activity's lifecycle; without network the backdrop stays as the layout
     * set it.
     */
    private void loadBackdrop() {
        Glide.with(this).load("http://www.epictimes.com/wp-content/uploads/2016/03/mercedes-assembly-line.jpg").centerCrop().into(imageView);

    }
}
