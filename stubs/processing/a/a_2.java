// Stand-in for Processing's JSONArray (processing.data), under the shortened name the project calls; written from its
// callers. A thin wrapper over org.json.JSONArray; a bad index or a value of the wrong kind throws a RuntimeException.
package processing.a;

import org.json.JSONArray;
import org.json.JSONException;

public class a_2 {

    private final JSONArray json;

    a_2(JSONArray json) {
        this.json = json;
    }

    /** size(). */
    public int a() {
        return json.length();
    }

    /** getString(index). */
    public String a(int index) {
        try {
            return json.getString(index);
        } catch (JSONException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /** getInt(index). */
    public int b(int index) {
        try {
            return json.getInt(index);
        } catch (JSONException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /** getFloat(index). */
    public float c(int index) {
        try {
            return (float) json.getDouble(index);
        } catch (JSONException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /** getJSONObject(index). */
    public b e(int index) {
        try {
            return new b(json.getJSONObject(index));
        } catch (JSONException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }
}
