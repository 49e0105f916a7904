// Stand-in for Processing's JSONObject (processing.data), under the shortened name the project calls; written from its
// callers. A thin wrapper over org.json.JSONObject; a missing key or a value of the wrong kind throws a RuntimeException.
package processing.a;

import org.json.JSONException;
import org.json.JSONObject;

public class b {

    private final JSONObject json;

    b(JSONObject json) {
        this.json = json;
    }

    /** parse(source). */
    public static b a(String source) {
        try {
            return new b(new JSONObject(source));
        } catch (JSONException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /** getString(key). */
    public String b(String key) {
        try {
            return json.getString(key);
        } catch (JSONException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /** getInt(key). */
    public int c(String key) {
        try {
            return json.getInt(key);
        } catch (JSONException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /** getFloat(key). */
    public float d(String key) {
        return (float) e(key);
    }

    /** getDouble(key). */
    public double e(String key) {
        try {
            return json.getDouble(key);
        } catch (JSONException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /** getBoolean(key). */
    public boolean f(String key) {
        try {
            return json.getBoolean(key);
        } catch (JSONException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /** getJSONArray(key). */
    public a_2 g(String key) {
        try {
            return new a_2(json.getJSONArray(key));
        } catch (JSONException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /** getJSONObject(key). */
    public b h(String key) {
        try {
            return new b(json.getJSONObject(key));
        } catch (JSONException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /** hasKey(key). */
    public boolean i(String key) {
        return json.has(key);
    }
}
