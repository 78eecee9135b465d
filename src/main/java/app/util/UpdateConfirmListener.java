/*
 * Turns confirmation in the non-wifi InputDialog into a call to AppUpdater.downloadUpdate with the
 * updater's stored apkUrl, ignoring any entered text.
 */
package app.util;

import app.dialog.InputDialog;

public class UpdateConfirmListener implements InputDialog.InputListener {
    public final AppUpdater updater;

    public UpdateConfirmListener(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onConfirm(String txt) {
        updater.downloadUpdate(updater.apkUrl);
    }
}
