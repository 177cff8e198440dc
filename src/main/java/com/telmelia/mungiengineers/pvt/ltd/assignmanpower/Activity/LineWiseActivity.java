/*
 * Lets the user pick a report date, an assembly line and an optional station, then opens the
 * line-wise list screen with those choices. On creation it shows the current date and time and
 * loads assembly lines from the server into the line dropdown. Picking a line clears the station
 * fields and loads that line's stations. Picking a station fills the machine family and machine
 * labels. Both loads share one progress dialog field, which each callback and onDestroy close.
 */
package com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Adapters.AssyStationAdapter;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Adapters.NewAssemblyLineAdapter;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Api.ApiService;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.ConnectionDetector.ConnectionDetector;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model.AssyStation;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model.ErrorResponse;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model.GetAssemblyLines;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.R;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.datHandler.DataHandler;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.glvars.GlVars;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.info.LoginInfo;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.util.RestAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The two dropdowns are filled only from network callbacks, so their adapters stay null until a
 * load succeeds.
 */
public class LineWiseActivity extends BaseActivity  {
    private int mYear, mMonth, mDay;
    private int mHour, mMinute, msec;
    private AutoCompleteTextView autoLine,autoStation;
    private TextView txtSelectDate, txtDisplayDate, txtSelectTime, txtDisplayTime, txt_lbl_Machine, txt_lbl_MachineFamily, txt_Machine, txt_MachineFamily, txtLblEmployee, txtLblLine, txtLblStation;
    private Button btnEmployees, btnSubmit;
    private ImageView imgSelectDate, imgSelectTime, btnSelectTime;
    private ScrollView svMainCreateBatch;
    private LinearLayout linearLayout;
    private CoordinatorLayout coordinatorLayout;
    private RelativeLayout lytMahcineMain;
    private FloatingActionButton fab;
    private DataHandler datHandler;
    private ConnectionDetector connectionDetector;
    Typeface Font, FontBold;
    private ProgressDialog Ppdialog;
    /**
     * Set from the server callbacks; the matching adapter is rebuilt from each new list.
     */
    private List<GetAssemblyLines> getAssemblyLineslist;
    private List<AssyStation> assyStations;
    NewAssemblyLineAdapter getAssemblyLineAdapter;
    AssyStationAdapter assyStationAdapter;
    int pIntParentStation = 0;
    String DeviceID = "";
    String currentTime = "";
    /**
     * Today's date as "dd/MM/yyyy", fixed once in onCreate; DatePicker uses it as the latest
     * allowed date.
     */
    String CurrentDate = "";
    /**
     * Display text of the chosen line; the station request sends this text, not the line's value.
     */
    String lStrAssmlyLine = "";
    String lStrStations = "";
    /**
     * Value of the chosen line; while it is empty the station load is skipped.
     */
    String pStrStoreCode = "";
    /**
     * Last error text from a failed station load.
     */
    String message = "";


    /**
     * Must run after setContentView, since findViewById returns null before the layout is set, and
     * before assignFontViews, which uses every view found here.
     */
    private void assignViews() {
        lytMahcineMain = (RelativeLayout) findViewById(R.id.lyt_mahcine_main);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        svMainCreateBatch = (ScrollView) findViewById(R.id.svMainCreateBatch);
        txt_lbl_Machine = (TextView) findViewById(R.id.txt_lbl_Machine);
        txt_lbl_MachineFamily = (TextView) findViewById(R.id.txt_lbl_MachineFamily);
        txt_MachineFamily = (TextView) findViewById(R.id.txt_MachineFamily);
        txt_Machine = (TextView) findViewById(R.id.txt_Machine);
        txtSelectDate = (TextView) findViewById(R.id.txt_SelectDate);
        txtDisplayDate = (TextView) findViewById(R.id.txt_DisplayDate);
        imgSelectDate = (ImageView) findViewById(R.id.img_SelectDate);
        txtSelectTime = (TextView) findViewById(R.id.txt_Select_Time);
        txtDisplayTime = (TextView) findViewById(R.id.txt_Display_Time);
        imgSelectTime = (ImageView) findViewById(R.id.img_SelectTime);
        btnSelectTime = (ImageView) findViewById(R.id.btn_SelectTime);
        txtLblLine = (TextView) findViewById(R.id.txt_lbl_line);
        autoLine = (AutoCompleteTextView) findViewById(R.id.auto_line);
        txtLblStation = (TextView) findViewById(R.id.txt_lbl_station);
        autoStation = (AutoCompleteTextView) findViewById(R.id.auto_station);
        txtLblEmployee = (TextView) findViewById(R.id.txt_lbl_employee);
        btnEmployees = (Button) findViewById(R.id.btn_employees);
        btnSubmit = (Button) findViewById(R.id.btn_Submit);
        fab = (FloatingActionButton) findViewById(R.id.fab);

    }

    /**
     * Needs Font and FontBold loaded first; only the submit button gets the bold face, every other
     * view the regular one.
     */
    private void assignFontViews() {

        txtSelectDate.setTypeface(Font);
        txtDisplayDate.setTypeface(Font);
        txtSelectTime.setTypeface(Font);
        txtDisplayTime.setTypeface(Font);
        txtSelectTime.setTypeface(Font);
        txtDisplayTime.setTypeface(Font);
        txtLblLine.setTypeface(Font);
        autoLine.setTypeface(Font);
        txtLblStation.setTypeface(Font);
        autoStation.setTypeface(Font);
        txtLblEmployee.setTypeface(Font);
        btnEmployees.setTypeface(Font);
        btnSubmit.setTypeface(FontBold);
        txt_lbl_Machine.setTypeface(Font);
        txt_lbl_MachineFamily.setTypeface(Font);
        txt_MachineFamily.setTypeface(Font);
        txt_Machine.setTypeface(Font);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before assignFontViews runs below, which applies them to the views.
        Font = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");
        FontBold = Typeface.createFromAsset(getAssets(), "DroidSerif-Bold.ttf");
        setContentView(R.layout.activity_line_wise);
        setHeader("View Line Wise Manpower Report", true, true);
        assignViews();
        assignFontViews();
        datHandler = new DataHandler(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());
        DeviceID = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Date date = new Date();
        // "HH" gives hours 0 to 23, so five past midnight shows as 00:05:00.
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm:ss");
        currentTime = dateFormat2.format(date);

        //This is used to get time and set time in Ui
        txtDisplayTime.setText(currentTime);
        // Day and month are zero-padded here, but the date picker later writes them unpadded, so
        // the label can hold either form.
        SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd/MM/yyyy");
        Date date3 = new Date();
        CurrentDate = dateFormat3.format(date3);
        //This is used to get date and set date in Ui
        txtDisplayDate.setText(CurrentDate);


        // Without a connection no line request is made, so the line dropdown keeps no adapter and
        // shows nothing.
        if (connectionDetector.isConnectingToInternet()) {
            GetAssemblyLines();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        imgSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePicker();
            }
        });


        // Opens the full list on touch with no typing; returning false lets the normal touch
        // handling (focus, cursor) still run.
        autoLine.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                autoLine.showDropDown();
                return false;
            }
        });
        autoLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                autoLine.setError(null);
                try {
                    if (adapterView != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(adapterView.getWindowToken(), 0);
                    }
                    // The adapter that built the dropdown turns the clicked position into a line
                    // item.
                    GetAssemblyLines selectedItem = getAssemblyLineAdapter.getItem(position);
                    pStrStoreCode = selectedItem.getValue();
                    autoLine.setText(selectedItem.getText());
                    lStrAssmlyLine = selectedItem.getText();
                    // Puts the cursor after the text just set.
                    autoLine.setSelection(autoLine.getText().toString().length());

                    // Clears station, family and machine so no values from the previous line
                    // remain; the old station adapter stays until a new station load succeeds.
                    autoStation.setText("");
                    txt_MachineFamily.setText("");
                    txt_Machine.setText("");
                    // Checked before the load so a lost connection gives a message instead of a
                    // failed request.
                    if ((!pStrStoreCode.equalsIgnoreCase(""))&& (!connectionDetector.isConnectingToInternet())) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!pStrStoreCode.equalsIgnoreCase("")) {
                        AssyStation();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        autoStation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                autoStation.showDropDown();
                return false;
            }
        });
        autoStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                autoStation.setError(null);
                try {
                    if (adapterView != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(adapterView.getWindowToken(), 0);
                    }
                    // The station's machine family and machine fill the labels so the user sees
                    // which machine the station belongs to.
                    AssyStation assyStation = assyStationAdapter.getItem(position);
                    autoStation.setText(assyStation.getAssyStation());
                    lStrStations = assyStation.getAssyStation();

                    txt_MachineFamily.setText(assyStation.getMachineFamily());
                    txt_Machine.setText(assyStation.getMachine());
                    autoStation.setSelection(autoStation.getText().toString().length());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The station may be empty; only the line is required.
                String station = autoStation.getText().toString();
                String line = autoLine.getText().toString();
                // Either today's zero-padded date or a picked date such as "5/3/" plus the year,
                // for day 5 of month index 2.
                String date = txtDisplayDate.getText().toString();

                // Only the text is checked, so a typed line name not chosen from the list also
                // passes.
                if (line.equalsIgnoreCase("")) {
                    autoLine.setError("Select Assembly Line");
                } else {
                    autoLine.setError(null);
                    autoStation.setError(null);

                    if (connectionDetector.isConnectingToInternet()) {
                        // The list screen reads these three extras under the keys "FromDateTime",
                        // "AssyLine" and "AssyStation".
                        Intent intent = new Intent(getBaseContext(), ViewLineWiseListActivity.class);
                        intent.putExtra("FromDateTime", date);
                        intent.putExtra("AssyLine", line);
                        intent.putExtra("AssyStation", station);
                        startActivity(intent);

                    } else {
                        Toast.makeText(getApplicationContext(), "Sorry! Not connected to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


    }

    /**
     * Shows a non-cancelable dialog, then requests lines for the parent station held in GlVars;
     * the dialog stays until a callback dismisses it.
     */
    public void GetAssemblyLines() {
        Ppdialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        Ppdialog.setIndeterminate(true);
        Ppdialog.setCancelable(false);
        Ppdialog.setMessage("Loading Assembly Lines...");
        Ppdialog.show();
        RestAdapter.getRestAdapter().create(ApiService.class).GetAssemblyLines(GlVars.gIntAssyParentStation, new retrofit.Callback<List<GetAssemblyLines>>() {

            @Override
            public void success(List<GetAssemblyLines> items, Response response) {

                // A null list only closes the dialog; an empty one shows "No Record Found" and
                // leaves the dropdown without an adapter.
                getAssemblyLineslist = items;

                if (getAssemblyLineslist != null) {

                    if (getAssemblyLineslist.size() > 0) {
                        // The cast requires the converter to return an ArrayList; any other List
                        // type would throw here.
                        getAssemblyLineAdapter = new NewAssemblyLineAdapter(LineWiseActivity.this, (ArrayList<GetAssemblyLines>) getAssemblyLineslist);
                        autoLine.setAdapter(getAssemblyLineAdapter);

                    } else {
                        Toast.makeText(getApplicationContext(), "No Record Found", Toast.LENGTH_SHORT).show();
                    }
                }
                Ppdialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // This is null on a network error with no body, or on a body that is not this JSON.
                // In that case only the dialog is closed.
                ErrorResponse errorResponse = ErrorResponse.from(error);

                if (errorResponse != null) {
                    Ppdialog.dismiss();
                    if (errorResponse.getMessage() != null) {
                        String message = errorResponse.getMessage();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        // Only this exact message, case ignored, sends the user back to login and
                        // closes this screen.
                        if (message.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }
                Ppdialog.dismiss();
            }
        });

    }

    /**
     * Replaces Ppdialog with a new dialog; stations are requested by the line's display text kept
     * in lStrAssmlyLine.
     */
    public void AssyStation() {
        Ppdialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        Ppdialog.setIndeterminate(true);
        Ppdialog.setCancelable(false);
        Ppdialog.setMessage("Loading Assembly Stations...");
        Ppdialog.show();


        pIntParentStation = LoginInfo.gIntAssyParentStation;

        RestAdapter.getRestAdapter().create(ApiService.class).AssyStation(lStrAssmlyLine, new retrofit.Callback<List<AssyStation>>() {

            @Override
            public void success(List<AssyStation> items, Response response) {

                // The list is used as it arrives; an empty one gives an adapter with no entries,
                // so the station dropdown opens empty.
                assyStations = items;
                assyStationAdapter = new AssyStationAdapter(LineWiseActivity.this, (ArrayList<AssyStation>) assyStations);
                autoStation.setAdapter(assyStationAdapter);

                Ppdialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                ErrorResponse errorResponse = ErrorResponse.from(error);

                if (errorResponse != null) {
                    Ppdialog.dismiss();
                    if (errorResponse.getMessage() != null) {
                        // Stored in the field, so it outlives this callback.
                        message = errorResponse.getMessage();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        // Same session check as the line load: this message leads to login and
                        // ends this screen.
                        if (message.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }
                Ppdialog.dismiss();
            }
        });

    }


    /**
     * Opens a date dialog set to today; the chosen date replaces the label only if it is not after
     * CurrentDate.
     */
    public void DatePicker() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date strDate = null;
                try {
                    strDate = sdf.parse(CurrentDate);
                    // The picker's month is zero-based, hence the +1. compareTo is negative only
                    // when today is earlier than the picked date, so a future date is rejected and
                    // the label reset to today, while the same day gives 0 and is accepted.
                    if (strDate.compareTo(sdf.parse(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year)) < 0) {
                        System.out.println("Date1 is before Date2");
                        Toast.makeText(LineWiseActivity.this, "Date Should Not Be Greater Than Current Date", Toast.LENGTH_SHORT).show();
                        txtDisplayDate.setText(CurrentDate);
                    } else {
                        // Written without padding, so day 5 of month index 2 shows as "5/3/" plus
                        // the year.
                        txtDisplayDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }, mYear, mMonth, mDay);
        datePickerDialog.show();


    }

    /**
     * A load still running when the screen goes (on rotation, say) would leave its dialog's
     * window behind, and the callback's later dismiss could fail, so the dialog is closed here.
     */
    @Override
    protected void onDestroy() {
        if (Ppdialog != null) {
            Ppdialog.dismiss();
        }
        super.onDestroy();
    }
}
