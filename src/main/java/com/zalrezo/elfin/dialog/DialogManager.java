package com.zalrezo.elfin.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builds the app's dialogs.
 */
public class DialogManager {

    private static final DialogManager INSTANCE = new DialogManager();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * A dialog showing the given layout in the given style; its views can be looked up once it is
     * shown.
     */
    public AlertDialog showMessageDialog(Context context, int layoutId, int styleId) {
        // create() only builds the dialog. The caller shows it, and only then are the layout's
        // views inflated.
        return new AlertDialog.Builder(context, styleId).setView(layoutId).create();
    }
}
