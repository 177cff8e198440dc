/*
 * Shows the employee records for one assembly line and station on one day, as a list the user can
 * filter by typing. onCreate takes the line, station and date from the starting intent and
 * converts the date to the order the service expects. It loads only when the connection check
 * passes. AssemblyManpowerSummary blocks the screen with a progress dialog while an asynchronous
 * service call runs. Its callback either attaches a new adapter or shows the error. Unlike the
 * line-wise screen, no record count is displayed.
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
import android.widget.Button;
import android.widget.Toast;

import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Adapters.ViewHistoryReocrds;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Api.ApiService;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.ConnectionDetector.ConnectionDetector;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model.AssignManpower;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model.DailyEmpList;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model.ErrorResponse;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model.InsertManpowerEntry;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model.ViewHistorytEmployees;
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

public class ViewSationListActivity extends BaseActivity {

    private List<DailyEmpList> messages = new ArrayList<>();
    String DeviceID="";
    /**
     * Null until the first non-empty result, so the search listener skips filtering until then.
     */
    private ViewHistoryReocrds mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Replaced on every load; onDestroy and both callbacks dismiss whatever dialog this field
     * points to at that moment.
     */
    private ProgressDialog Ppdialog;
    String lstrAssyStation="";
    String lstrAssyLine="";
    String lStrFromDate="";
    String lStrAssmlyLine="";
    String lStrStations="";
    String pStrStoreCode = "";
    Typeface Font,FontBold;
    String message="";
    private ActionMode actionMode;
    String lStrOutTime="";
    SearchView searchView;
    InsertManpowerEntry insertManpowerEntry;
    AssignManpower assignManpower;
    Button btnShow;
    List<AssignManpower> assignManpowerList=null;
    private ConnectionDetector connectionDetector;
    private List<ViewHistorytEmployees> getlist;
    private DataHandler datHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Font = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");
        FontBold = Typeface.createFromAsset(getAssets(), "DroidSerif-Bold.ttf");
        setContentView(R.layout.activity_view_sation_list);
        setHeader("View Station Wise Manpower Report" , true, true);
        assignManpowerList=new ArrayList<>();
        insertManpowerEntry=new InsertManpowerEntry();
        searchView=(SearchView)findViewById(R.id.seachview);
        datHandler=new DataHandler(getApplicationContext());
        connectionDetector=new ConnectionDetector(getApplicationContext());
        DeviceID = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        // The RecyclerView's own size does not depend on how many items the adapter holds, so it
        // need not re-measure itself when they change.
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(
                getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        btnShow=(Button)findViewById(R.id.btnShow);
        // Any extra missing from the intent is read as null.
        lStrFromDate=getIntent().getStringExtra("FromDateTime");
        lstrAssyLine=getIntent().getStringExtra("AssyLine");
        lstrAssyStation=getIntent().getStringExtra("AssyStation");
        // The service expects the date as MM/dd/yyyy
        SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat targetFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date date = null;
        // The day and month fields trade places and the year stays. If parsing fails, the trace is
        // printed and the unconverted text is what gets sent.
        try {
            date = originalFormat.parse(lStrFromDate);
            lStrFromDate = targetFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        btnShow.setTypeface(FontBold);
        // With no connection only a toast appears; no retry follows in this class.
        if (connectionDetector.isConnectingToInternet())
            AssemblyManpowerSummary();
        else
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        // Attached after the load has started, but results come back later, so early typing finds
        // mAdapter null and has no effect.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // False lets SearchView handle the submit key itself; filtering is driven only by
                // text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // The full query text goes to the adapter's filter on every change, an empty query
                // included.
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(query);
                }
                return true;
            }
        });
    }
    /**
     * Blocks the screen with a progress dialog and requests the records for lstrAssyLine,
     * lstrAssyStation and the converted lStrFromDate. On success with a non-empty list it attaches
     * a fresh adapter; otherwise it shows a message or nothing. Both callback paths finish by
     * dismissing the dialog.
     */
    public void AssemblyManpowerSummary() {
        Ppdialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        Ppdialog.setIndeterminate(true);
        // Back cannot close it; only a callback or onDestroy does.
        Ppdialog.setCancelable(false);
        Ppdialog.setMessage("Loading Employee Details...");
        Ppdialog.show();
        RestAdapter.getRestAdapter().create(ApiService.class).AssemblyManpowerSummary(lstrAssyLine, lstrAssyStation,lStrFromDate,new Callback<List<ViewHistorytEmployees>>() {
            @Override
            public void success(List<ViewHistorytEmployees> employees, Response response) {
                getlist = employees;
                if(getlist!=null)
                {
                    // An empty list gives a toast and a null body gives nothing; in both cases the
                    // adapter already set, if any, stays in place.
                    if(getlist.size()>0)
                    {
                        mAdapter = new ViewHistoryReocrds(ViewSationListActivity.this, (ArrayList<ViewHistorytEmployees>) getlist);
                        recyclerView.setAdapter(mAdapter);
                        Ppdialog.dismiss();
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "No Record Found", Toast.LENGTH_SHORT).show();
                    }
                }
                // Covers the empty and null results as well; a second dismiss on a closed dialog
                // does nothing.
                Ppdialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // If this gives null, the user sees no message and only the dismiss below runs.
                ErrorResponse errorResponse = ErrorResponse.from(error);
                if (errorResponse != null) {
                    Ppdialog.dismiss();
                    String errorText = errorResponse.getMessage();
                    if (errorText != null) {
                        Toast.makeText(getApplicationContext(), errorText, Toast.LENGTH_SHORT).show();
                        // Matched against this one text, ignoring case. On a match the login
                        // screen opens and this activity finishes, so it is not left on the back
                        // stack.
                        if (errorText.equalsIgnoreCase("Invalid Session. Please try to login again."))
                        {
                            Toast.makeText(getApplicationContext(), errorText, Toast.LENGTH_SHORT).show();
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
