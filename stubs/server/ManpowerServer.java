/*
 * Stand-in for the factory's manpower REST server, which can't be had here. It answers the five
 * calls of the app's Api.ApiService at the same paths and names, on the lines, stations and
 * rostered employees of seed.json beside it, and keeps the assigned rows in memory.
 * Start it alone with the command in README.md; the tests and the app's start run it in-process.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManpowerServer {

    public static final String SEED = "stubs/server/seed.json";

    /** The app sends dates month first. */
    private static final DateTimeFormatter REQUEST_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    /** Present employees come back day first. */
    private static final DateTimeFormatter DUTY_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    static class Seed {
        List<Line> Lines;
    }

    /** A line (or press-shop store) under its parent id, with its stations and rostered employees. */
    static class Line {
        int ParentId;
        String Value;
        String Text;
        List<JsonObject> Stations;
        List<Employee> Employees;
    }

    static class Employee {
        String EmpCode;
        String StationCode;
        Integer ShiftId;
        String InTime;
        String OutTime;
    }

    private final Gson gson = new Gson();
    private final List<Line> lines;
    private final List<JsonObject> assigned = new ArrayList<>();
    private final HttpServer http;

    public ManpowerServer(int port, String seedFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(seedFile), StandardCharsets.UTF_8)) {
            lines = gson.fromJson(reader, Seed.class).Lines;
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        ManpowerServer server = new ManpowerServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, SEED);
        System.out.println("Manpower server replacement on http://localhost:" + server.getPort());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object body;
        try {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            switch (exchange.getRequestURI().getPath()) {
                case "/api/GetAssemblyLines":
                    body = assemblyLines(Integer.parseInt(query.get("ParentId")));
                    break;
                case "/api/AssyStation":
                    body = stations(query.get("AssyLine"));
                    break;
                case "/api/GetAssyPresentEmployees":
                    // EmpCode, which the app always sends empty, is not read.
                    body = presentEmployees(LocalDate.parse(query.get("FromDate"), REQUEST_DATE), query.get("AssyLine"));
                    break;
                case "/api/InsertAssyManPower":
                    body = insert(gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class));
                    break;
                case "/api/AssemblyManpowerSummary":
                    body = summary(query.get("AssyLine"), query.get("AssyStation"), LocalDate.parse(query.get("FromDate"), REQUEST_DATE));
                    break;
                default:
                    status = 404;
                    body = error("No such call: " + exchange.getRequestURI().getPath());
            }
        } catch (RuntimeException e) {
            status = 400;
            body = error(e.getMessage());
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private List<JsonObject> assemblyLines(int parentId) {
        List<JsonObject> result = new ArrayList<>();
        for (Line line : lines) {
            if (line.ParentId == parentId) {
                JsonObject item = new JsonObject();
                item.addProperty("Value", line.Value);
                item.addProperty("Text", line.Text);
                result.add(item);
            }
        }
        return result;
    }

    /** The stations of the line of that name; none for a name the data doesn't hold. */
    private List<JsonObject> stations(String lineName) {
        List<JsonObject> result = new ArrayList<>();
        for (Line line : lines) {
            if (line.Text.equals(lineName)) {
                result.addAll(line.Stations);
            }
        }
        return result;
    }

    /** The employees rostered to the line of that code, or to every line for "", present on the date. */
    private List<JsonObject> presentEmployees(LocalDate date, String lineCode) {
        String dutyDate = date.format(DUTY_DATE);
        List<JsonObject> result = new ArrayList<>();
        for (Line line : lines) {
            if (lineCode.isEmpty() || line.Value.equals(lineCode)) {
                for (Employee employee : line.Employees) {
                    JsonObject item = new JsonObject();
                    item.addProperty("EmpCode", employee.EmpCode);
                    item.addProperty("StationCode", employee.StationCode);
                    item.addProperty("DutyDate", dutyDate);
                    item.addProperty("ShiftId", employee.ShiftId);
                    item.addProperty("InTime", dutyDate + " " + employee.InTime);
                    item.addProperty("OutTime", dutyDate + " " + employee.OutTime);
                    result.add(item);
                }
            }
        }
        return result;
    }

    /** Keeps every row, or none when one names an employee or station the data doesn't hold. */
    private JsonObject insert(JsonObject entry) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : entry.getAsJsonArray("AssignManpower")) {
            JsonObject row = element.getAsJsonObject();
            String empCode = row.get("EmpCode").getAsString();
            String stationCode = row.get("StationCode").getAsString();
            if (!holdsEmployee(empCode)) {
                throw new IllegalArgumentException("Unknown employee code " + empCode);
            }
            if (!holdsStation(stationCode)) {
                throw new IllegalArgumentException("Unknown station " + stationCode);
            }
            // A duty date that doesn't parse is refused here, not left to break every summary.
            LocalDate.parse(row.get("DutyDate").getAsString(), REQUEST_DATE);
            rows.add(row);
        }
        assigned.addAll(rows);
        return new JsonObject();
    }

    /** The kept rows of the date at the line's stations, only the given station's unless it is "". */
    private List<JsonObject> summary(String lineName, String station, LocalDate date) {
        List<String> lineStations = new ArrayList<>();
        for (JsonObject item : stations(lineName)) {
            lineStations.add(item.get("AssyStation").getAsString());
        }
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject row : assigned) {
            String stationCode = row.get("StationCode").getAsString();
            if (lineStations.contains(stationCode) && (station.isEmpty() || stationCode.equals(station))
                    && LocalDate.parse(row.get("DutyDate").getAsString(), REQUEST_DATE).equals(date)) {
                result.add(row);
            }
        }
        return result;
    }

    private boolean holdsEmployee(String empCode) {
        for (Line line : lines) {
            for (Employee employee : line.Employees) {
                if (employee.EmpCode.equals(empCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean holdsStation(String stationCode) {
        for (Line line : lines) {
            for (JsonObject station : line.Stations) {
                if (station.get("AssyStation").getAsString().equals(stationCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("Message", message);
        return error;
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return query;
    }
}
