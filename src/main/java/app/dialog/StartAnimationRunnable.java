package app.dialog;

/**
 * Starts the loading dialog's frame animation when run; frameAnimation must already be set, as
 * LoadingDialog.onCreate does before posting this.
 */
public class StartAnimationRunnable implements Runnable {

    public final LoadingDialog loadingDialog;

    public StartAnimationRunnable(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }
    @Override
    public void run() {
        loadingDialog.frameAnimation.start();
    }
}
