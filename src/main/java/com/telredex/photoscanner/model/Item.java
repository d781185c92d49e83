/*
 * Catalog entry that stores resource names rather than ids and resolves them at call time through
 * Resources.getIdentifier against the app package. It also keeps a use counter. With the
 * one-argument constructor, the title and description names stay null, and their getters then
 * return empty strings. ContentStorage saves Items as Gson JSON, so the counter persists.
 */
package com.telredex.photoscanner.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class Item {
    private final String drawableName;
    private final String titleResName;
    private final String descriptionResName;
    /**
     * Raised by ContentStorage each time it hands this item out, then saved with the list.
     */
    private int times = 0;

    public Item(String drawableName) {
        this.drawableName = drawableName;
        titleResName = null;
        descriptionResName = null;
    }

    public Item(String drawableName, String titleResName, String descriptionResName) {
        this.drawableName = drawableName;
        this.titleResName = titleResName;
        this.descriptionResName = descriptionResName;
    }

    public String getTitle(Context context) {
        if (titleResName == null) return "";
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        int id = context.getResources().getIdentifier(titleResName, "string", context.getPackageName());
        return context.getString(id);
    }

    public String getDescription(Context context) {
        if (descriptionResName == null) return "";
        int id = context.getResources().getIdentifier(descriptionResName, "string", context.getPackageName());
        return context.getString(id);
    }

    public int getImageResId(Context context) {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    public Drawable getImage(Context context) {
        return context.getResources().getDrawable(getImageResId(context));
    }

    public int getTimes() {
        return times;
    }

    public void increment() {
        times++;
    }
}
