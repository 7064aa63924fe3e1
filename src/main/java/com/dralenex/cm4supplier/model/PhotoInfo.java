/*
 * Photo entry parsed from a keyed object or from a two-item array.
 */
package com.dralenex.cm4supplier.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoInfo {

    public String photoName;
    public int tag;
    public String groupName;
    public String infoPhoto;

    public PhotoInfo(JSONObject jsonObject) {
        this.photoName = jsonObject.optString("photo_name");
        this.tag = jsonObject.optInt("tag");
        this.groupName = jsonObject.optString("gname");
        this.infoPhoto = jsonObject.optString("info_photo");
    }

    /**
     * Only the name (index 0) and the tag (index 1) come from the array. groupName and infoPhoto
     * stay null, and a missing tag reads as 0.
     */
    public PhotoInfo(JSONArray jsonArray) {
        this.photoName = jsonArray.optString(0);
        this.tag = jsonArray.optInt(1);
    }

}
