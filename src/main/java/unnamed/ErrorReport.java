/*
 * Turns a throwable into stack-trace text and converts the entry to and from JSON under the keys
 * date, time and context. The date and time fields come from ErrorBase. isValid rejects an entry
 * with no content before applying the base checks.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Error report entry; content holds the error details, such as a stack trace.
 */
public class ErrorReport extends ErrorBase implements JsonEntity {
	private final String contextKey = "context"; 
	public String content;

	public ErrorReport() {
	}

	public ErrorReport(String content) {
		this.content = content;
	}

	public ErrorReport(Throwable throwable) {
		content = formatStackTrace(throwable);
	}

	private String formatStackTrace(Throwable throwable) {
		String errorContents = null;

		if (throwable != null) {
			try {
				StringWriter strWriter = new StringWriter();
				PrintWriter pWriter = new PrintWriter(strWriter);
				throwable.printStackTrace(pWriter);
				// Each cause is then printed again as a separate full trace, after the Caused by
				// sections that the first printStackTrace already wrote.
				Throwable cause = throwable.getCause();
				while (cause != null) {
					cause.printStackTrace(pWriter);
					cause = cause.getCause();
				}

				errorContents = strWriter.toString();
				pWriter.close();
				strWriter.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Null when the throwable is null or printing failed, so isValid later returns false.
		return errorContents;
	}

	@Override
	public boolean isValid() {
		if (content == null) {
			AppLog.warn("MobclickAgent", "mContent is not initialized");
			return false;
		}

		return super.isValid();
	}

	@Override
	public void readFromJson(JSONObject json) {
		if (json == null) {
			return;
		}
		// A missing key throws at that point, so fields read before it stay set and later ones
		// keep their old values.
		try {
			date = json.getString("date");
			time = json.getString("time");
			content = json.getString("context");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void writeToJson(JSONObject json) throws JSONException {
		json.put("date", date);
		json.put("time", time);
		json.put("context", content);
	}
}
