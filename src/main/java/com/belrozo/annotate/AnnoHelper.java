package com.belrozo.annotate;

import android.content.Context;

/**
 * The annotation tools' helper: it holds the context of the running conference's screen, which
 * the end of the conference lets go (setContext(null)).
 */
public class AnnoHelper {
    private static AnnoHelper instance;

    private Context context;

    public static synchronized AnnoHelper getInstance() {
        if (instance == null) {
            instance = new AnnoHelper();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
