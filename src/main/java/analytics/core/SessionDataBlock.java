/*
 * Frame entry whose JSON form depends on a type code fixed at construction. Type 0 adds nested
 * session properties, type 1 device properties, and type 2 a referrer map. Any other type,
 * including 3 from the string constructor, adds a time zone. Each case starts from the header JSON
 * built by the superclass and adds at most one key.
 */
package analytics.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import n7.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SessionDataBlock extends FrameHeader {
    public final Object value;
    public final int type;

    public SessionDataBlock(String timeZone) {
        super(0, 0);
        this.type = 3;
        // A null time zone is stored as an empty string, which toJson then omits.
        if (timeZone == null) {
            timeZone = "";
        }
        this.value = timeZone;
    }

    public SessionDataBlock(Map data, int type) {
        super(0, 0);
        this.type = type;
        // Type 2 keeps the caller's map itself, so later changes to it show up in the JSON. Other
        // types take a shallow copy, and a null map throws NullPointerException here.
        if (type == 2) {
            this.value = data;
        } else {
            this.value = new HashMap<>(data);
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        switch (this.type) {
            case 0:
                JSONObject json = super.toJson();
                Map<String, Map<String, String>> properties = (Map) this.value;
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObject2 = new JSONObject();
                // A null property map still produces an empty property object under the key.
                if (properties != null) {
                    for (Map.Entry<String, Map<String, String>> entry : properties.entrySet()) {
                        // Each outer key maps to its own object of string pairs; for example,
                        // {a:{x:y}} becomes {"a":{"x":"y"}}.
                        jsonObject2 = new JSONObject();
                        for (Map.Entry<String, String> entry2 : ((Map<String, String>) entry.getValue()).entrySet()) {
                            jsonObject2.put((String) entry2.getKey(), entry2.getValue());
                        }
                        jsonObject.put((String) entry.getKey(), jsonObject2);
                    }
                }
                json.put("fl.session.property", jsonObject);
                return json;
            case 1:
                JSONObject json2 = super.toJson();
                json2.put("fl.device.properties", DeviceInfo.toJsonObject((Map) this.value));
                return json2;
            case 2:
                JSONObject json3 = super.toJson();
                JSONObject referrers = new JSONObject();
                // Type 2 expects a non-null map whose values are lists of strings.
                for (Map.Entry<String, List<String>> entry : ((Map<String, List<String>>) this.value).entrySet()) {
                    JSONArray jsonArray = new JSONArray();
                    for (String referrer : entry.getValue()) {
                        // Empty or null referrers are dropped, and a key whose list ends up empty
                        // is left out; for example, {src:["", "ad"]} yields {"src":["ad"]}.
                        if (!TextUtils.isEmpty(referrer)) {
                            jsonArray.put(referrer);
                        }
                    }
                    if (jsonArray.length() > 0) {
                        referrers.put((String) entry.getKey(), jsonArray);
                    }
                }
                // The referrer key is omitted entirely when no entry survives.
                if (referrers.length() > 0) {
                    json3.put("fl.referrer.map", referrers);
                }
                return json3;
            default:
                JSONObject json4 = super.toJson();
                String timeZone = (String) this.value;
                if (!TextUtils.isEmpty(timeZone)) {
                    json4.put("fl.timezone.value", timeZone);
                }
                return json4;
        }
    }
}
