// Stand-in for the analytics SDK's base of an error entry: the date and time it was made.
package unnamed;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ErrorBase {
    public String date;
    public String time;

    public ErrorBase() {
        Date now = new Date();
        date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        time = new SimpleDateFormat("HH:mm:ss", Locale.US).format(now);
    }

    public void readFromJson(JSONObject json) {
        date = json.optString("date", null);
        time = json.optString("time", null);
    }

    public boolean isValid() {
        return date != null && time != null;
    }
}
