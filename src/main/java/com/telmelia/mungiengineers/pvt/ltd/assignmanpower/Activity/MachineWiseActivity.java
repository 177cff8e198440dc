/*
 * Lets a user pick a shop, then a line or store under it and, for the Machine/Station type, a
 * station or machine, and then opens ManpowerActivity with the date, the line code and the
 * station. onCreate finds the views, sets fonts, starts a line load for the assembly parent and
 * wires the listeners. Changing shop reloads the lines for the new parent, picking a line loads
 * its stations through AssyStation, and picking a station fills the machine family and machine
 * labels. Both loaders share the one Ppdialog field and set the adapters that the item-click
 * handlers read from. Submit checks the line, then the station, then connectivity, before starting
 * the next screen.
 */
package com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Screen state lives in fields. The adapters set by the two loaders are read by the item-click
 * listeners, and AsseblylineCode together with lSrSelctedCheck decides what Submit sends as
 * AssyLine.
 */
public class MachineWiseActivity extends BaseActivity {

    /**
     * Its click listener copies the checked state into lSrSelctedCheck, which decides whether
     * Submit passes the line code.
     */
    CheckBox txt_lbl_selectedLine;
    private TextView txt_lbl_type;
    private TextView txtSelectDate, txtDisplayDate;
    private ImageView imgSelectDate, btnSelectTime;
    private TextView txtSelectTime, txtDisplayTime;
    private ImageView imgSelectTime;
    private TextView txtLblLine;
    private AutoCompleteTextView autoLine;
    private TextView txtLblStation;
    private AutoCompleteTextView autoStation;
    private TextView txtLblEmployee;
    private Button btnEmployees;
    private Button btnSubmit;
    private FloatingActionButton fab;
    private DataHandler datHandler;
    private ConnectionDetector connectionDetector;
    private CoordinatorLayout coordinatorLayout;

    private RelativeLayout lytMahcineMain;
    private LinearLayout linearLayout, lyt_station;
    private ScrollView svMainCreateBatch;
    /**
     * Shared by both loaders: each load puts a new dialog here, and onDestroy dismisses whatever
     * it holds last.
     */
    private ProgressDialog Ppdialog;
    /**
     * Replaced on each successful station load; assyStationAdapter is built from this list.
     */
    private List<AssyStation> assyStations;
    /**
     * Replaced on each successful line load, including with a null or empty list;
     * getAssemblyLineAdapter is rebuilt only when the list has entries.
     */
    private List<GetAssemblyLines> getAssemblyLineslist;
    AssyStationAdapter assyStationAdapter;
    int pIntParentStation = 0;
    /**
     * Value of the picked line. It is cleared on each shop change and sent as AssyLine only while
     * lSrSelctedCheck is "true".
     */
    String AsseblylineCode = "";
    private TextView txt_lbl_Shops, txt_lbl_Machine, txt_lbl_MachineFamily, txt_MachineFamily, txt_Machine;
    Spinner spn_shops, spn_Type;
    ArrayAdapter SpnAdapdetrShop, SpnAdapterType;
    /**
     * The listeners compare against these exact strings, and spinner positions index these arrays,
     * so renaming or reordering an entry changes which branch runs.
     */
    String[] Shops = {"Assembly Shop", "Press Shop"};
    String[] Type = {"Machine/Station", "WorkStation"};
    /**
     * Set from the spinners' selections. lSteSelType stays empty until the type spinner reports
     * one, and while it is empty Submit does not require a station.
     */
    String lSteSelShop = "";
    String lSteSelType = "";

    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private int msec;
    /**
     * Parent ID sent by GetAssemblyLines. The shop spinner switches it between the assembly parent
     * and the press shop parent.
     */
    int ShopPartenStoreID = 0;
    Typeface Font, FontBold;
    /**
     * Kept as the text "true" or "false". It starts as "true" whatever the checkbox first shows
     * and changes only when the checkbox is clicked.
     */
    String lSrSelctedCheck = "true";
    NewAssemblyLineAdapter getAssemblyLineAdapter;
    String DeviceID = "";
    /**
     * Set once in onCreate and shown in the time and date labels; Submit reads the date back from
     * the label, not from these fields.
     */
    String currentTime = "";
    String CurrentDate = "";
    /**
     * Text of the picked line. AssyStation sends this text to the server to get the stations,
     * while the line's value is kept in AsseblylineCode.
     */
    String lStrAssmlyLine = "";
    String lStrStations = "";
    /**
     * Holds the same value as AsseblylineCode; it is only tested for emptiness before the station
     * load.
     */
    String pStrStoreCode = "";
    String message = "";

    /**
     * Must run after setContentView, because findViewById searches the inflated layout. Every
     * later step in onCreate relies on these fields being set.
     */
    private void assignViews() {
        txt_lbl_selectedLine = (CheckBox) findViewById(R.id.txt_lbl_selectedLine);
        spn_shops = (Spinner) findViewById(R.id.spn_shops);
        spn_Type = (Spinner) findViewById(R.id.spn_Type);
        lytMahcineMain = (RelativeLayout) findViewById(R.id.lyt_mahcine_main);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        lyt_station = (LinearLayout) findViewById(R.id.lyt_station);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        svMainCreateBatch = (ScrollView) findViewById(R.id.svMainCreateBatch);
        txt_lbl_Shops = (TextView) findViewById(R.id.txt_lbl_Shops);
        txt_lbl_Machine = (TextView) findViewById(R.id.txt_lbl_Machine);
        txt_lbl_MachineFamily = (TextView) findViewById(R.id.txt_lbl_MachineFamily);
        txt_MachineFamily = (TextView) findViewById(R.id.txt_MachineFamily);
        txt_Machine = (TextView) findViewById(R.id.txt_Machine);

        txt_lbl_type = (TextView) findViewById(R.id.txt_lbl_type);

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
     * Needs assignViews to have run and both typefaces to be loaded, or a field would still be
     * null. Only the Submit button gets the bold face.
     */
    private void assignFontViews() {
        txt_lbl_type.setTypeface(Font);
        txtSelectDate.setTypeface(Font);
        txtDisplayDate.setTypeface(Font);
        txt_lbl_selectedLine.setTypeface(Font);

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
        txt_lbl_Shops.setTypeface(Font);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The typefaces are created before the views are found because assignFontViews applies
        // them straight after assignViews.
        Font = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");
        FontBold = Typeface.createFromAsset(getAssets(), "DroidSerif-Bold.ttf");
        // The layout has to be set before assignViews, or every lookup would return null.
        setContentView(R.layout.activity_machine_wise);
        setHeader("Assign Manpower", true, true);
        assignViews();
        assignFontViews();
        datHandler = new DataHandler(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());
        DeviceID = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Starts on the assembly parent, which matches the shop spinner's first entry, so the
        // first load lists assembly lines.
        ShopPartenStoreID = GlVars.gIntAssyParentStation;
        // Without a connection nothing is loaded, and the line dropdown stays empty until a shop
        // selection tries again.
        if (connectionDetector.isConnectingToInternet()) {
            GetAssemblyLines();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        // Adapter positions follow the Shops array order, so the listener can index Shops by
        // position directly.
        SpnAdapdetrShop = new ArrayAdapter(this, android.R.layout.simple_spinner_item, Shops);
        SpnAdapdetrShop.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_shops.setAdapter(SpnAdapdetrShop);

        SpnAdapterType = new ArrayAdapter(this, android.R.layout.simple_spinner_item, Type);
        SpnAdapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_Type.setAdapter(SpnAdapterType);

        // Switching shop relabels the two pickers, swaps the parent ID used by GetAssemblyLines
        // and clears the line, its code, the station and its machine details, since they belong
        // to the previous shop's list.
        spn_shops.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.i("Test", "onItemSelected i : " + position);
                Toast.makeText(getApplicationContext(), Shops[position], Toast.LENGTH_LONG).show();
                lSteSelShop = Shops[position];
                // Any entry other than Press Shop, Assembly Shop included, takes the else branch
                // and the assembly parent.
                if (lSteSelShop.equalsIgnoreCase("Press Shop")) {

                    txtLblLine.setText("Stores");
                    autoLine.setHint("Select Stores");
                    txtLblStation.setText("Machines");
                    autoStation.setHint("Select Machines");
                    ShopPartenStoreID = GlVars.gIntPressShopParent;
                    autoLine.setText("");
                    autoStation.setText("");
                    AsseblylineCode = "";
                    txt_MachineFamily.setText("");
                    txt_Machine.setText("");
                    if (connectionDetector.isConnectingToInternet()) {
                        GetAssemblyLines();
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ShopPartenStoreID = GlVars.gIntAssyParentStation;
                    txtLblLine.setText("Assembly Line");
                    autoLine.setHint("Select Assembly Line");
                    txtLblStation.setText("Assembly Station");
                    autoStation.setHint("Select Assembly Station");
                    autoLine.setText("");
                    autoStation.setText("");
                    AsseblylineCode = "";
                    txt_MachineFamily.setText("");
                    txt_Machine.setText("");
                    if (connectionDetector.isConnectingToInternet()) {
                        GetAssemblyLines();
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.i("Test", "onItemSelected  : " + parent);

            }

        });

        // Hides the station section for WorkStation. Submit tests the same string, so a hidden
        // section is never required.
        spn_Type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.i("Test", "onItemSelected i : " + position);
                Toast.makeText(getApplicationContext(), Type[position], Toast.LENGTH_LONG).show();
                lSteSelType = Type[position];
                if (lSteSelType.equalsIgnoreCase("Machine/Station")) {

                    lyt_station.setVisibility(View.VISIBLE);
                } else {
                    lyt_station.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.i("Test", "onItemSelected  : " + parent);

            }

        });

        Date c = new Date();
        // "HH" gives hours 0 to 23, so a quarter past midnight shows as 00:15:00.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        currentTime = df.format(c);
        txtDisplayTime.setText(currentTime);

        // dd/MM/yyyy puts a two-digit day first and a two-digit month second; this label text is
        // what Submit sends as FromDateTime.
        SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy");
        Date c2 = new Date();
        CurrentDate = df2.format(c2);
        txtDisplayDate.setText(CurrentDate);
        // A click listener runs only on user taps, so lSrSelctedCheck follows what the user last
        // chose.
        txt_lbl_selectedLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked=((CheckBox) view).isChecked();
                if(checked){
                    lSrSelctedCheck = "true";
                }else{
                    lSrSelctedCheck = "false";
                }
            }
        });

        // Opens the full list on any touch. Returning false lets the view handle the touch as
        // well, so focus and the cursor still work.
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
                    // Reads from the adapter set by the last successful GetAssemblyLines, so a
                    // pick always refers to the shop loaded most recently.
                    GetAssemblyLines StoreObject = getAssemblyLineAdapter.getItem(position);
                    pStrStoreCode = StoreObject.getValue();
                    AsseblylineCode = StoreObject.getValue();
                    // The displayed text and lStrAssmlyLine take the item's text, while both code
                    // fields take its value.
                    autoLine.setText(StoreObject.getText());
                    lStrAssmlyLine = StoreObject.getText();
                    // Places the cursor after the inserted text.
                    autoLine.setSelection(autoLine.getText().toString().length());
                    // The old station and its machine details belong to the previous line, so they
                    // are cleared before the stations reload.
                    autoStation.setText("");
                    txt_MachineFamily.setText("");
                    txt_Machine.setText("");
                    // An empty value skips the station load, and the station dropdown keeps its
                    // previous adapter.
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

        // Same touch handling as the line field, so the station list opens without typing.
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
                    // Reads from the adapter set by the last successful AssyStation. The station
                    // text, the machine family and the machine all come from the same item.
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
                String lStrSelectedStations = "";
                String lStrSelectedLineS = "";
                String lStrSelectedDate = "";
                lStrSelectedStations = autoStation.getText().toString();
                lStrSelectedLineS = autoLine.getText().toString();
                // The date comes from the label, which holds the date formatted in onCreate.
                lStrSelectedDate = txtDisplayDate.getText().toString();

                // The line is checked before the station, so only one error is shown at a time.
                // The messages name the assembly fields even when Press Shop is selected. The
                // station is required only for the Machine/Station type, which shows its section.
                if (lStrSelectedLineS.equalsIgnoreCase("")) {
                    autoLine.setError("Select Assembly Line");
                } else if (lStrSelectedStations.equalsIgnoreCase("") && lSteSelType.equalsIgnoreCase("Machine/Station")) {
                    autoLine.setError(null);
                    autoStation.setError("Select Assembly Station");
                } else {
                    autoLine.setError(null);
                    autoStation.setError(null);
                    // Connectivity is checked only once the fields pass, so a missing field is
                    // reported even when offline.
                    if (connectionDetector.isConnectingToInternet()) {

                        // The extras are read by ManpowerActivity under these key names, so
                        // changing a key here breaks the handoff.
                        Intent intent = new Intent(getBaseContext(), ManpowerActivity.class);
                        intent.putExtra("FromDateTime", lStrSelectedDate);
                        // AssyLine carries the line's value only while lSrSelctedCheck is "true";
                        // otherwise it is an empty string.
                        if (lSrSelctedCheck.equalsIgnoreCase("true")) {
                            intent.putExtra("AssyLine", AsseblylineCode);
                        } else {
                            intent.putExtra("AssyLine", "");
                        }
                        // The station sent is the field's text, whatever the selected type.
                        intent.putExtra("AssyStation", lStrSelectedStations);
                        startActivity(intent);

                    } else {
                        Toast.makeText(getApplicationContext(), "Sorry! Not connected to internet", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    /**
     * Loads the lines or stores under ShopPartenStoreID into autoLine. The dialog cannot be
     * cancelled, so every callback path has to dismiss it. Each call replaces Ppdialog, so the
     * dialog of a load still running (onCreate's, when the shop spinner's first selection loads
     * again) is dismissed first, since no callback would reach it afterwards.
     */
    public void GetAssemblyLines() {
        if (Ppdialog != null) {
            Ppdialog.dismiss();
        }
        Ppdialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        Ppdialog.setIndeterminate(true);
        Ppdialog.setCancelable(false);
        Ppdialog.setMessage("Loading Assembly Lines...");
        Ppdialog.show();
        // A service is built from the shared RestAdapter on each call. Retrofit's Callback form
        // returns at once, so the dialog stays up until a callback runs, and on Android those
        // callbacks come back on the main thread, where views can be changed.
        ApiService restServices = RestAdapter.getRestAdapter().create(ApiService.class);//retrofit client
        restServices.GetAssemblyLines(ShopPartenStoreID, new Callback<List<GetAssemblyLines>>() {
            @Override
            public void success(List<GetAssemblyLines> assyLineslist, Response response) {
                //on success
                getAssemblyLineslist = assyLineslist;
                // A null list does nothing. An empty list shows a toast and drops the previous
                // adapter, so entries from the former shop can't be picked.
                if (getAssemblyLineslist != null) {
                    if (getAssemblyLineslist.size() > 0) {
                        // The adapter is built from the list just received, so earlier shops'
                        // entries are not kept.
                        getAssemblyLineAdapter = new NewAssemblyLineAdapter(MachineWiseActivity.this, (ArrayList<GetAssemblyLines>) getAssemblyLineslist);
                        autoLine.setAdapter(getAssemblyLineAdapter);
                    } else {
                        autoLine.setAdapter(null);
                        Toast.makeText(getApplicationContext(), "No Record Found", Toast.LENGTH_SHORT).show();
                    }
                }
                // Dismissed after the adapter is set, so the user can't open the dropdown while it
                // is still being replaced.
                Ppdialog.dismiss();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                //on failure
                ErrorResponse response = ErrorResponse.from(retrofitError);
                if (response != null) {
                    Ppdialog.dismiss();
                    String message = "";

                    if (response.getMessage() != null) {
                        message = response.getMessage();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                        // A session error opens LoginActivity and finishes this screen, so going
                        // back does not return to it.
                        if (message.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                }
                // Reached on every failure, so the dialog also closes when the response is null.
                Ppdialog.dismiss();
            }
        });
    }

    /**
     * Loads the stations of the picked line into autoStation, using the line's text. Its dialog
     * can't be cancelled either, so both callbacks close it. Its result replaces the adapter that
     * the station click handler reads.
     */
    public void AssyStation() {
        Ppdialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        Ppdialog.setIndeterminate(true);
        Ppdialog.setCancelable(false);
        Ppdialog.setMessage("Loading Assembly Stations...");
        Ppdialog.show();
        pIntParentStation = LoginInfo.gIntAssyParentStation;

        ApiService restServices = RestAdapter.getRestAdapter().create(ApiService.class);//retrofit client
        // The line's text, not its value, selects the stations.
        restServices.AssyStation(lStrAssmlyLine, new Callback<List<AssyStation>>() {
            @Override
            public void success(List<AssyStation> assyStationlist, Response response) {
                //on success
                assyStations = assyStationlist;
                // Each success replaces the station adapter, so a click after a line change reads
                // the new line's stations.
                assyStationAdapter = new AssyStationAdapter(MachineWiseActivity.this, (ArrayList<AssyStation>) assyStations);
                autoStation.setAdapter(assyStationAdapter);
                // Closed only after the adapter is in place.
                Ppdialog.dismiss();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                //on failure

                ErrorResponse response = ErrorResponse.from(retrofitError);
                // When no ErrorResponse can be built, only the dismiss at the end runs.
                if (response != null) {

                    Ppdialog.dismiss();
                    if (response.getMessage() != null) {
                        // Stored in the field message, while GetAssemblyLines uses a local
                        // variable of the same name.
                        message = response.getMessage();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                        // Same session handling as the line load: open LoginActivity, then finish
                        // this screen.
                        if (message.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                }

                // Reached on every failure, so the dialog closes even when no message could be
                // read.
                Ppdialog.dismiss();
            }
        });
    }

    /**
     * A load still running when the screen goes (on rotation, say) would leave its dialog's
     * window behind, and the callback's later dismiss could fail, so the dialog is closed here.
     */
    @Override
    protected void onDestroy() {
        // Null until the first load has started.
        if (Ppdialog != null) {
            Ppdialog.dismiss();
        }
        // The dialog is closed before the superclass tears the activity down.
        super.onDestroy();
    }
}
