/*
 * Turns the editor's saved JSON into RichTextData. The top level must be an object whose
 * "datalist" (or "dataList") array holds item objects; each item's "type" picks an entity class
 * through getInfoClass, Gson fills that class from the item, and the type is then stored on the
 * result. Items that are not objects or have an unknown type are dropped, while any exception
 * anywhere discards the whole result.
 */
package com.iflytek.base.engine_transfer.richtext.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.base.engine_transfer.richtext.entities.BaseRichTextInfo;
import com.iflytek.base.engine_transfer.richtext.entities.DivisionRichInfo;
import com.iflytek.base.engine_transfer.richtext.entities.HintTextRichInfo;
import com.iflytek.base.engine_transfer.richtext.entities.ImageRichInfo;
import com.iflytek.base.engine_transfer.richtext.entities.ImageTextRichInfo;
import com.iflytek.base.engine_transfer.richtext.entities.RichTextData;
import com.iflytek.base.engine_transfer.richtext.entities.RichTextType;
import com.iflytek.base.engine_transfer.richtext.entities.TextRichInfo;
import com.iflytek.base.engine_transfer.richtext.entities.TranslateRichInfo;
import com.iflytek.base.lib_app.jzapp.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the rich text the editor saves: {"datalist":[{"type":0,...},{"type":1,"imageUrl":...}]},
 * each item becoming the entity class of its RichTextType.
 */
public class EditorUtils {

    private static final String TAG = "EditorUtils";

    /**
     * @return null for empty or unreadable JSON; items of an unknown type are skipped
     */
    public static RichTextData parseRichTextData(String json) {
        // Null or empty input gives null rather than empty data.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            // A top-level array or primitive also gives null.
            if (!root.isJsonObject()) {
                return null;
            }
            JsonObject object = root.getAsJsonObject();
            JsonElement listElement = object.get("datalist");
            // Falls back to the camel-case key; if neither key holds an array, the result is
            // RichTextData with an empty list, not null.
            if (listElement == null) {
                listElement = object.get("dataList");
            }
            List<BaseRichTextInfo> list = new ArrayList<>();
            if (listElement != null && listElement.isJsonArray()) {
                // One Gson instance is reused for every item.
                Gson gson = new Gson();
                JsonArray array = listElement.getAsJsonArray();
                for (JsonElement item : array) {
                    // Array entries that are numbers, strings or JSON null are skipped without a
                    // log.
                    if (item == null || !item.isJsonObject()) {
                        continue;
                    }
                    JsonElement typeElement = item.getAsJsonObject().get("type");
                    // A missing or JSON-null type counts as text; a type that is not a number,
                    // e.g. "x", makes getAsInt throw and the whole parse returns null.
                    int type = typeElement == null || typeElement.isJsonNull() ? RichTextType.TYPE_TEXT : typeElement.getAsInt();
                    Class<? extends BaseRichTextInfo> clazz = getInfoClass(type);
                    if (clazz == null) {
                        Logger.d(TAG, "parseRichTextData() unknown type = " + type);
                        continue;
                    }
                    BaseRichTextInfo info = gson.fromJson(item, clazz);
                    // Sets the type the class was chosen by, so an item parsed without a type
                    // field still carries TYPE_TEXT.
                    info.setType(type);
                    list.add(info);
                }
            }
            return new RichTextData(list);
        } catch (Exception e) {
            Logger.e(TAG, "parseRichTextData() Exception:", e);
            return null;
        }
    }

    /**
     * Returns the entity class for each known type and null otherwise, which the caller logs and
     * skips.
     */
    private static Class<? extends BaseRichTextInfo> getInfoClass(int type) {
        switch (type) {
            case RichTextType.TYPE_TEXT:
                return TextRichInfo.class;
            case RichTextType.TYPE_IMAGE:
                return ImageRichInfo.class;
            case RichTextType.TYPE_IMAGE_TEXT:
                return ImageTextRichInfo.class;
            case RichTextType.TYPE_HINT_TEXT:
                return HintTextRichInfo.class;
            case RichTextType.TYPE_TEXT_TRANSLATE:
                return TranslateRichInfo.class;
            case RichTextType.TYPE_DIVISION:
                return DivisionRichInfo.class;
            default:
                return null;
        }
    }
}
