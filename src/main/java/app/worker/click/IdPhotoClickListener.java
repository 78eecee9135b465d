/*
 * Opens WorkerIDPhotoActivity for the activity's idcardno, passed as the "idcardno" extra. It does
 * not check whether worker data has loaded, since it reads only activity.idcardno.
 */
package app.worker.click;

import android.content.Intent;
import android.view.View;

import com.galvabex.zhongjie.activity.worker.WorkerIDPhotoActivity;
import com.galvabex.zhongjie.activity.worker.WorkerInfoActivity;

public class IdPhotoClickListener implements View.OnClickListener {

    public final WorkerInfoActivity activity;

    public IdPhotoClickListener(WorkerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, WorkerIDPhotoActivity.class);
        intent.putExtra("idcardno", activity.idcardno);
        activity.startActivity(intent);
    }
}
