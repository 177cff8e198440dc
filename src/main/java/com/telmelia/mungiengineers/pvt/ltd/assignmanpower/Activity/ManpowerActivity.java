/*
 * Lets a user choose which present employees to assign to an assembly station, then sends that
 * choice to the server. onCreate reads the date, line and station from the launching intent and
 * reformats the date. When online, it calls GetAssyPresentEmployees, whose callback fills getlist,
 * builds the adapter and reveals the select-all box. The search box filters that adapter, and the
 * show button turns each selected row into an AssignManpower, stores the batch in
 * insertManpowerEntry and calls InsertAssyManPower, which closes the screen on an HTTP 200 reply.
 * Both server calls share the Ppdialog field.
 */
package com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Adapters.ManpowerSearchAdapter;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Api.ApiService;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.ConnectionDetector.ConnectionDetector;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model.AssignManpower;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model.DailyEmpList;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model.EmptyResponse;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model.ErrorResponse;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model.InsertManpowerEntry;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.R;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.datHandler.DataHandler;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.util.RestAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ManpowerActivity extends BaseActivity {

    /**
     * Progress dialog for the server call in progress; each call replaces it with a new dialog, so
     * onDestroy can only reach the most recent one.
     */
    private ProgressDialog Ppdialog;
    private ManpowerSearchAdapter mAdapter;
    private List<DailyEmpList> messages = new ArrayList<>();
    private RecyclerView recyclerView;
    private ConnectionDetector connectionDetector;
    private DataHandler datHandler;
    Button btnShow;
    AssignManpower assignManpower;
    InsertManpowerEntry insertManpowerEntry;
    String DeviceID = "";
    String lstrAssyStation = "";
    String lstrAssyLine = "";

    String lStrFromDate = "";
    String lStrAssmlyLine = "";
    String lStrStations = "";
    String pStrStoreCode = "";

    String lStrOutTime = "";

    SearchView searchView;
    Typeface Font, FontBold;
    String message = "";

    /**
     * Batch for one submission; insertManpowerEntry is handed this same list object, so it always
     * holds whatever the show button last built.
     */
    List<AssignManpower> assignManpowerList = null;

    private ActionMode actionMode;
    private CheckBox chk_select_all;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Employees from the last successful load, null before that; the select-all handler iterates
     * it, which is only reachable once the box is made visible after a non-empty load.
     */
    private List<DailyEmpList> getlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Font = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");
        FontBold = Typeface.createFromAsset(getAssets(), "DroidSerif-Bold.ttf");

        setContentView(R.layout.activity_manpower);
        setHeader("Assign Manpower", true, true);

        chk_select_all = (CheckBox) findViewById(R.id.chk_select_all);
        chk_select_all.setTypeface(Font);

        assignManpowerList = new ArrayList<AssignManpower>();
        insertManpowerEntry = new InsertManpowerEntry();
        searchView = (SearchView) findViewById(R.id.seachview);


        datHandler = new DataHandler(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());


        // Get the device ID
        DeviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);


        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());



        btnShow = (Button) findViewById(R.id.btnShow);

        // The date, line and station come from the launching intent, and the date must arrive as
        // dd/MM/yyyy for the conversion below to succeed.
        lStrFromDate = getIntent().getStringExtra("FromDateTime");

        lstrAssyLine=getIntent().getStringExtra("AssyLine");
        lstrAssyStation=getIntent().getStringExtra("AssyStation");

        // Convert the date from dd/MM/yyyy to MM/dd/yyyy
        SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat postFormater = new SimpleDateFormat("MM/dd/yyyy");

        // If parsing fails the stack trace is printed and lStrFromDate is sent to the server
        // unchanged; the load still goes ahead.
        try {
            lStrFromDate = postFormater.format(curFormater.parse(lStrFromDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        btnShow.setTypeface(FontBold);

        // Offline, the list is never loaded, so mAdapter stays null and the show button later
        // finds nothing selected.
        if (connectionDetector.isConnectingToInternet()) {
            GetAssyPresentEmployees();
        } else {
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        // Hidden until GetAssyPresentEmployees receives a non-empty list, which ensures getlist
        // and mAdapter both exist whenever the handler below can run.
        chk_select_all.setVisibility(View.GONE);
        chk_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks every row in getlist, the full loaded list, regardless of what a search
                // has narrowed the view to, then redraws through the adapter.
                if (chk_select_all.isChecked()) {

                    for (DailyEmpList datmodel : getlist) {

                        datmodel.setSelected(true);

                    }


                } else {

                    for (DailyEmpList datmodel : getlist) {

                        datmodel.setSelected(false);
                    }


                }

                mAdapter.notifyDataSetChanged();

            }
        });






        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering is
                // done on every text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Before the list has loaded there is no adapter, so typing has no effect.
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(newText);
                }

                return true;
            }
        });

        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clear the selected list on every press so that it starts fresh
                assignManpowerList.clear();

                searchView.onActionViewCollapsed();

                // With no adapter, an empty list makes the loop do nothing and the empty-selection
                // toast is shown.
                List<DailyEmpList> employeeList = mAdapter != null ? mAdapter.getDailyEmpList() : new ArrayList<DailyEmpList>();

                for (int i = 0; i < employeeList.size(); i++) {

                    DailyEmpList dailyemplist = employeeList.get(i);

                    if (dailyemplist.isSelected()) {

                        String StationCode = dailyemplist.getStationCode();

                        String DutyDate = dailyemplist.getDutyDate();
                        String EmpCode = dailyemplist.getEmpCode();
                        Integer ShiftId = dailyemplist.getShiftId();
                        String InTime = dailyemplist.getInTime();

                        // Kept in a field but reassigned from each selected row before use, so no
                        // out time carries over between rows.
                        lStrOutTime = dailyemplist.getOutTime();


                        assignManpower = new AssignManpower();


                        // Convert in and out times from dd/MM/yyyy to MM/dd/yyyy
                        SimpleDateFormat curFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        SimpleDateFormat postFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

                        // In and out times share one try block, so if InTime fails to parse the
                        // out time keeps its original day-first form. A null out time is skipped
                        // rather than parsed. Conversion only swaps the day and month fields,
                        // keeping the time, e.g. 07/03/yyyy 08:30:00 becomes 03/07/yyyy 08:30:00.
                        try {

                            Date dInTime = curFormat.parse(InTime);
                            InTime = postFormat.format(dInTime);

                            if (lStrOutTime != null) {
                                dInTime = curFormat.parse(lStrOutTime);
                                lStrOutTime = postFormat.format(dInTime);
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                        // A null or whitespace-only out time is sent as an empty string.
                        if (lStrOutTime != null && lStrOutTime.trim().length()>0 )
                            assignManpower.setOutTime(lStrOutTime);
                        else
                            assignManpower.setOutTime("");



                        SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");
                        SimpleDateFormat postFormater = new SimpleDateFormat("MM/dd/yyyy");

                        // On a parse failure DutyDate is sent in whatever form the row held.
                        try {
                            DutyDate = postFormater.format(curFormater.parse(DutyDate));

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Every row is sent with the station from the intent extra, not the row's
                        // own station code; the device ID identifies the sender and the signature
                        // field is left empty.
                        assignManpower.setStationCode(lstrAssyStation);
                        assignManpower.setDeviceID(DeviceID);
                        assignManpower.setDutyDate(DutyDate);
                        assignManpower.setEmpCode(EmpCode);
                        assignManpower.setShiftId(ShiftId);
                        assignManpower.setInTime(InTime);
                        assignManpower.setEmpSign("");
                        assignManpowerList.add(assignManpower);
                    }
                }

                // Nothing is sent when no row is selected; the network check runs only after the
                // batch is built, so an offline press builds the list and then just toasts.
                if (assignManpowerList.size() > 0) {
                    if (connectionDetector.isConnectingToInternet()) {
                        // The entry holds the same list instance, which the next press clears and
                        // refills.
                        insertManpowerEntry.setAssignManpower(assignManpowerList);
                        InsertAssyManPower();
                    } else {

                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.no_internet),
                                Toast.LENGTH_SHORT).show();

                    }

                } else
                    Toast.makeText(getApplicationContext(), "Empty Reocrds Not Allowed Please Select Atleast One Recrods",
                            Toast.LENGTH_SHORT).show();


            }

        });

    }


    /**
     * Fetches the present employees for lStrFromDate and lstrAssyLine, with an empty third
     * argument, behind a dialog the user cannot cancel. A non-empty list becomes getlist and a new
     * adapter, and the select-all label shows the count, so 12 rows read "(12)". An empty list
     * hides the box and toasts, while a null list only closes the dialog. On failure the server
     * message is toasted; the session-expiry text sends the user to LoginActivity and finishes
     * this screen.
     */
    public void GetAssyPresentEmployees() {

        Ppdialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        Ppdialog.setIndeterminate(true);
        Ppdialog.setCancelable(false);
        Ppdialog.setMessage("Loading Employee Details...");
        Ppdialog.show();

        RestAdapter.getRestAdapter().create(ApiService.class).GetAssyPresentEmployees(lStrFromDate, lstrAssyLine, "", new Callback<List<DailyEmpList>>() {
            @Override
            public void success(List<DailyEmpList> employees, Response response) {

                getlist = employees;

                if (getlist != null) {
                    if (getlist.size() > 0) {


                        chk_select_all.setVisibility(View.VISIBLE);
                        chk_select_all.setText("Select all present employees (" + getlist.size()+")");
                        // The cast needs the delivered list to be an ArrayList; any other List
                        // type would throw ClassCastException here.
                        mAdapter = new ManpowerSearchAdapter(ManpowerActivity.this, (ArrayList<DailyEmpList>) getlist);
                        recyclerView.setAdapter(mAdapter);
                        Ppdialog.dismiss();
                    } else {
                        chk_select_all.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "No Record Found", Toast.LENGTH_SHORT).show();

                    }
                }

                // Runs on every success path, so a non-empty load dismisses the dialog twice.
                Ppdialog.dismiss();

            }

            @Override
            public void failure(RetrofitError error) {
                ErrorResponse errorResponse = ErrorResponse.from(error);
                // When ErrorResponse.from gives null, no message is shown and only the final
                // dismiss runs.
                if (errorResponse != null) {
                    Ppdialog.dismiss();
                    if (errorResponse.getMessage() != null) {
                        String message = errorResponse.getMessage();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        if (message.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
                Ppdialog.dismiss();
            }
        });
    }


    /**
     * Posts insertManpowerEntry, which the show button fills before calling this. An HTTP 200
     * reply finishes the activity; any other status that reaches success keeps the screen and
     * toasts. Failures are handled like the load: the message is toasted, and the session-expiry
     * text leads to LoginActivity.
     */
    public void InsertAssyManPower() {

        Ppdialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        Ppdialog.setIndeterminate(true);
        Ppdialog.setCancelable(false);

        Ppdialog.setMessage("Sending Data To Server...");

        Ppdialog.show();

        RestAdapter.getRestAdapter().create(ApiService.class).InsertAssyManPower(insertManpowerEntry,new Callback<EmptyResponse>() {
            @Override
            public void success(EmptyResponse dataResponse, Response response) {

                if (response.getStatus() == 200) {

                    // finish is called before the dismiss below; onDestroy runs later and
                    // dismisses the same dialog again.
                    finish();
                } else {

                    Toast.makeText(getApplicationContext(), "No Records To Insert", Toast.LENGTH_SHORT).show();
                }

                Ppdialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {

                ErrorResponse eResponse = ErrorResponse.from(error);
                if (eResponse != null) {
                    Ppdialog.dismiss();
                    if (eResponse.getMessage() != null) {
                        String message = eResponse.getMessage();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        if (message.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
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
        if (Ppdialog != null) {
            Ppdialog.dismiss();
        }
        super.onDestroy();
    }
}
