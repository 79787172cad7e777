/*
 * parseList turns the store's JSON array into FilterItems in array order. zipPackage, version and
 * name are required: getString throws JSONException when one is missing, and the whole list then
 * fails. When absent, image3 becomes null and the int fields become 0.
 */
package com.nordetix.selfiecamera.FilterStorePage.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter store's list: a JSON array of items.
 */
public class FilterDataStruct {

    /** One downloadable filter of the store. */
    public static class FilterItem {
        public String zipPackage;
        public String image3;
        public String version;
        public int id;
        public int hot;
        public String name;
        public int platform;
    }

    public static List<FilterItem> parseList(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<FilterItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            FilterItem item = new FilterItem();
            item.zipPackage = o.getString("zipPackage");
            // A null fallback keeps a missing preview as null, not as an empty string.
            item.image3 = o.optString("image3", null);
            item.version = o.getString("version");
            item.id = o.optInt("id");
            item.hot = o.optInt("hot");
            item.name = o.getString("name");
            item.platform = o.optInt("platform");
            items.add(item);
        }
        return items;
    }
}
