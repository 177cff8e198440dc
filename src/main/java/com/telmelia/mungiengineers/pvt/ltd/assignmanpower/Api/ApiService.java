/*
 * Declares the server calls in Retrofit's callback style: each method returns nothing and later
 * hands the parsed JSON body, or a RetrofitError, to its Callback. The reads fetch lines or stores
 * by parent id, stations by line, the day's present employees and a report's assigned employees.
 * The one write posts the assignments.
 */
package com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Api;

import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model.AssyStation;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model.DailyEmpList;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model.EmptyResponse;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model.GetAssemblyLines;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model.InsertManpowerEntry;
import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model.ViewHistorytEmployees;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The manpower server's REST calls. Dates go out as MM/dd/yyyy.
 */
public interface ApiService {

    /**
     * parentId picks assembly lines or press-shop stores; GlVars holds the two ids.
     */
    @GET("/api/GetAssemblyLines")
    void GetAssemblyLines(@Query("ParentId") int parentId, Callback<List<GetAssemblyLines>> callback);

    @GET("/api/AssyStation")
    void AssyStation(@Query("AssyLine") String assyLine, Callback<List<AssyStation>> callback);

    /**
     * Takes no station, so the present employees come back for the whole line.
     */
    @GET("/api/GetAssyPresentEmployees")
    void GetAssyPresentEmployees(@Query("FromDate") String fromDate, @Query("AssyLine") String assyLineCode,
                                 @Query("EmpCode") String empCode, Callback<List<DailyEmpList>> callback);

    /**
     * Success or failure is the whole answer; the body carries nothing the app reads.
     */
    @POST("/api/InsertAssyManPower")
    void InsertAssyManPower(@Body InsertManpowerEntry entry, Callback<EmptyResponse> callback);

    @GET("/api/AssemblyManpowerSummary")
    void AssemblyManpowerSummary(@Query("AssyLine") String assyLine, @Query("AssyStation") String assyStation,
                                 @Query("FromDate") String fromDate, Callback<List<ViewHistorytEmployees>> callback);
}
