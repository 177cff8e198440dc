/*
 * Lets the user choose an assembly line, then a station on that line, and a date no later than
 * today, and then opens ViewSationListActivity with those choices. onCreate stamps today's date
 * and time and, when connected, starts GetAssemblyLines, whose result feeds the line drop-down.
 * Choosing a line calls AssyStation, whose result feeds the station drop-down, and choosing a
 * station fills the machine family and machine labels. Both loads share the Ppdialog field: each
 * puts a new non-cancelable progress dialog in it, and its callbacks dismiss that dialog. Lines
 * must be loaded before stations, because the station request sends lStrAssmlyLine, which is set
 * only when a line is picked.
 */
package com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StationWiseActivity extends BaseActivity {

    private TextView txtDisplayDate,txtDisplayTime,txtLblEmployee,txtSelectDate,txtSelectTime;
    private ImageView imgSelectDate, btnSelectTime,imgSelectTime;
    private TextView txtLblLine,txtLblStation;
    private RelativeLayout lytMahcineMain;
    private CoordinatorLayout coordinatorLayout;
    private TextView txt_lbl_Machine,txt_lbl_MachineFamily,txt_MachineFamily,txt_Machine;
    private LinearLayout linearLayout;
    private ScrollView svMainCreateBatch;
    private FloatingActionButton fab;
    Typeface Font,FontBold;
    private DataHandler datHandler;
    private ConnectionDetector connectionDetector;
    /**
     * Holds whichever progress dialog was created last, by either load, so onDestroy can close it.
     */
    private ProgressDialog Ppdialog;
    private AutoCompleteTextView autoLine,autoStation;
    int pIntParentStation = 0;
    /**
     * Hold the latest server results; each success replaces the list and wraps it in a new adapter
     * for its drop-down.
     */
    private List<GetAssemblyLines> getAssemblyLineslist;
    private List<AssyStation> assyStations;
    NewAssemblyLineAdapter getAssemblyLineAdapter;
    AssyStationAdapter assyStationAdapter;
    private Button btnEmployees,btnSubmit;
    /**
     * CurrentDate keeps today as dd/MM/yyyy from onCreate; DatePicker compares every pick against
     * it and falls back to it.
     */
    String DeviceID="",currentTime="",CurrentDate="";
    /**
     * pStrStoreCode gets the chosen line's value and serves only as the non-empty check before the
     * station load; lStrAssmlyLine gets the line's text, which is what the station request sends.
     */
    String lStrAssmlyLine="",lStrStations="",pStrStoreCode="";
    String message="";
    /**
     * mYear, mMonth and mDay are refreshed from the clock each time DatePicker opens; mMonth is
     * zero-based, as Calendar gives it.
     */
    private int mYear, mMonth, mDay,msec,mHour,mMinute;

    /**
     * Binds the widgets from activity_station_wise; it must run after setContentView and before
     * assignFontViews and the listener setup, which dereference these fields.
     */
    private void assignViews() {

        lytMahcineMain = (RelativeLayout) findViewById(R.id.lyt_mahcine_main);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        svMainCreateBatch = (ScrollView) findViewById(R.id.svMainCreateBatch);
        txt_lbl_Machine=(TextView)findViewById(R.id.txt_lbl_Machine);
        txt_lbl_MachineFamily=(TextView)findViewById(R.id.txt_lbl_MachineFamily);
        txt_MachineFamily=(TextView)findViewById(R.id.txt_MachineFamily);
        txt_Machine=(TextView)findViewById(R.id.txt_Machine);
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
     * The regular face goes on labels, fields and the employees button, and only submit gets the
     * bold face; both Typeface fields must be loaded before this runs.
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
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fonts are loaded here, before assignFontViews reads the Font and FontBold fields.
        Font = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");
        FontBold = Typeface.createFromAsset(getAssets(), "DroidSerif-Bold.ttf");
        setContentView(R.layout.activity_station_wise);
        setHeader("View Station Wise Manpower Report", true, true);
        assignViews();
        assignFontViews();

        datHandler = new DataHandler(this.getApplicationContext());
        connectionDetector = new ConnectionDetector(this.getApplicationContext());
        DeviceID = Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID);
        Date time = new Date();
        // "HH" gives hours 0–23, so the first hour after midnight shows as 00:mm:ss.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        currentTime = timeFormat.format(time);
        txtDisplayTime.setText(currentTime);
        Date myDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        CurrentDate = sdf.format(myDate);
        txtDisplayDate.setText(CurrentDate);

        // Without a connection only a toast appears, and the line drop-down gets no adapter from
        // this call.
        if(connectionDetector.isConnectingToInternet()) {
            GetAssemblyLines();
        }
        else
        {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

        }


        imgSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicker();
            }
        });

        // Shows the whole list on every touch event, so all lines can be seen without typing;
        // returning false lets the field still take focus and place the cursor as usual.
        autoLine.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                autoLine.showDropDown();
                return false;
            }
        });

        autoLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                autoLine.setError(null);
                try {
                    if (parent != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(parent.getWindowToken(), 0);
                    }
                    // The chosen row comes from the adapter built in GetAssemblyLines; its value
                    // and text go to separate fields because they are used for different steps.
                    GetAssemblyLines lobjResult = getAssemblyLineAdapter.getItem(position);
                    pStrStoreCode = lobjResult.getValue();
                    autoLine.setText(lobjResult.getText());
                    lStrAssmlyLine=lobjResult.getText();
                    autoLine.setSelection(autoLine.getText().toString().length());
                    // Clearing the station and its machine labels keeps a station from an earlier
                    // line from being submitted with the new line.
                    autoStation.setText("");
                    txt_MachineFamily.setText("");
                    txt_Machine.setText("");

                        // Only a non-empty value starts the station load, and then only when a
                        // connection is present.
                        if (!pStrStoreCode.equalsIgnoreCase("")) {
                            if (connectionDetector.isConnectingToInternet()) {
                                AssyStation();
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

                            }
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same touch behaviour as the line field, over whatever station adapter the last load set.
        autoStation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                autoStation.showDropDown();
                return false;
            }
        });

        autoStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                autoStation.setError(null);
                try {
                    if (parent != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(parent.getWindowToken(), 0);
                    }
                    // The station row also supplies the machine family and machine shown below;
                    // these labels are for display only and are not passed on at submit.
                    AssyStation assyStation = assyStationAdapter.getItem(position);
                    autoStation.setText(assyStation.getAssyStation());
                    lStrStations=assyStation.getAssyStation();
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
                // The checks are only for empty text, so text typed by hand that matches no list
                // entry still passes.
                String assyStation = autoStation.getText().toString();
                String assyLine = autoLine.getText().toString();
                String dateTime = txtDisplayDate.getText().toString();

                // With the line empty, only the line error is set; with the line filled but the
                // station empty, the line error is cleared and the station error set; with both
                // filled, both errors are cleared.
                if (assyLine.equalsIgnoreCase("")) {
                    autoLine.setError("Select Assembly Line");
                } else if (assyStation.equalsIgnoreCase("")) {
                    autoLine.setError(null);
                    autoStation.setError("Select Assembly Station");
                } else {
                    autoLine.setError(null);
                    autoStation.setError(null);



                    if (connectionDetector.isConnectingToInternet()) {
                        Intent i = new Intent(getBaseContext(),ViewSationListActivity.class);
                        // Despite its key, this extra holds only the date text: today's dd/MM/yyyy
                        // or a picked date in unpadded form.
                        i.putExtra("FromDateTime", dateTime);
                        i.putExtra("AssyLine", assyLine);
                        i.putExtra("AssyStation", assyStation);
                        startActivity(i);
                    } else {
                        Toast.makeText(getApplicationContext(), "Sorry! Not connected to internet", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

    }

    public void GetAssemblyLines() {

        // Not cancelable, so the dialog stays up until a callback or onDestroy dismisses it.
        Ppdialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        Ppdialog.setIndeterminate(true);
        Ppdialog.setCancelable(false);
        Ppdialog.setMessage("Loading Assembly Lines...");
        Ppdialog.show();

        ApiService apiService = RestAdapter.getRestAdapter().create(ApiService.class);

        // GlVars.gIntAssyParentStation is sent as the parent station for the line lookup.
        apiService.GetAssemblyLines(GlVars.gIntAssyParentStation, new Callback<List<GetAssemblyLines>>() {
            @Override
            public void success(List<GetAssemblyLines> lobjAssemblyLines, Response response) {
                getAssemblyLineslist = lobjAssemblyLines;
                // A null list closes the dialog with no message, an empty one shows "No Record
                // Found", and only a non-empty list gets an adapter; the cast requires the
                // returned list to be an ArrayList.
                if (getAssemblyLineslist != null) {
                    if (getAssemblyLineslist.size() > 0) {
                        getAssemblyLineAdapter = new NewAssemblyLineAdapter(StationWiseActivity.this, (ArrayList<GetAssemblyLines>) getAssemblyLineslist);
                        autoLine.setAdapter(getAssemblyLineAdapter);

                    } else {

                        Toast.makeText(getApplicationContext(), "No Record Found", Toast.LENGTH_SHORT).show();
                    }
                }

                Ppdialog.dismiss();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Only a parsed error that has a message is shown; the session-expiry text,
                // matched ignoring case, also opens LoginActivity and finishes this screen.
                ErrorResponse error = ErrorResponse.from(retrofitError);
                if(error!=null) {
                    Ppdialog.dismiss();
                    if(error.getMessage()!=null)
                    {
                        String message = error.getMessage();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                        if (message.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }
                // This dismiss also covers the case where ErrorResponse.from gives null and the
                // inner dismiss is skipped.
                Ppdialog.dismiss();
            }
        });
    }
    /**
     * Loads the stations for the line text in lStrAssmlyLine. Each call replaces Ppdialog, so
     * onDestroy can reach only the newest dialog.
     */
    public void AssyStation() {
        Ppdialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        Ppdialog.setIndeterminate(true);
        Ppdialog.setCancelable(false);
        Ppdialog.setMessage("Loading Assembly Stations...");
        Ppdialog.show();
        ApiService apiService = RestAdapter.getRestAdapter().create(ApiService.class);
        pIntParentStation = LoginInfo.gIntAssyParentStation;
        apiService.AssyStation(lStrAssmlyLine,new Callback<List<AssyStation>>() {
            @Override
            public void success(List<AssyStation> lobjAssyStation, Response response) {
                assyStations = lobjAssyStation;
                // Each result replaces the station adapter, so the drop-down offers only the
                // stations of the most recently chosen line.
                assyStationAdapter = new AssyStationAdapter(StationWiseActivity.this, (ArrayList<AssyStation>) assyStations);
                autoStation.setAdapter(assyStationAdapter);
                Ppdialog.dismiss();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Handled the same way as a line-load failure, except the message is kept in the
                // message field.
                ErrorResponse error = ErrorResponse.from(retrofitError);
                if (error != null) {
                    Ppdialog.dismiss();
                    if (error.getMessage() != null) {
                        message = error.getMessage();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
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
     * Opens a picker preset to today, not to the date already shown, and accepts only dates up to
     * and including today.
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
                try
                {
                    // Both dates are parsed with the same pattern; the default lenient parse
                    // accepts an unpadded day and month. If CurrentDate is the 5th of March and
                    // the user picks the 6th, monthOfYear 2 becomes month 3, date2 is one day
                    // later, compareTo is negative, and the display resets to today.
                    Date date1 = sdf.parse(CurrentDate);
                    Date date2 = sdf.parse(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                    if(date1.compareTo(date2) < 0)
                    {
                        System.out.println("Date1 is before Date2");
                        Toast.makeText(StationWiseActivity.this, "Date Should Not Be Greater Than Current Date", Toast.LENGTH_SHORT).show();
                        txtDisplayDate.setText(CurrentDate);
                    }
                    else
                    {

                        // An accepted pick is shown unpadded; for example, day 6 with monthOfYear
                        // 2 shows as 6/3/ followed by the year.
                        txtDisplayDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    }
                }
                catch(ParseException ex)
                {
                    // If either date fails to parse, the shown date is left unchanged.
                    ex.printStackTrace();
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
