/*
 * Draws a job poster into an off-screen bitmap on a worker thread and hands it to the main thread
 * for display. generatePoster stores the job, sizes the bitmap from the job's template or a
 * default size, fills it white and draws the job name centred near the top. It then sends message
 * 99 to PosterHandler, which runs on the main looper and puts the bitmap into posterView. The
 * handler holds the fragment only through a weak reference, and the bitmap is recycled in
 * onDestroy. generatePoster should only run after onCreateView, since the handler uses posterView.
 */
package app.job.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.MyApplication;
import com.galvabex.zhongjie.custom.MatrixImageView;
import com.galvabex.zhongjie.model.Job;
import com.galvabex.zhongjie.model.Template;

import app.job.BaseFragment;

import java.lang.ref.WeakReference;

/**
 * 生成一个招聘海报
 *
 */
public class JobPosterFragment extends BaseFragment {

    /**
     * Kept across onDestroyView, so a recreated view returns the same tree and posterView stays
     * valid.
     */
    View rootView;

    MatrixImageView posterView;

    /** 海报信息 */
    Job job;

    PosterHandler posterHandler;
    /**
     * Written by the worker thread in generatePoster and read by the handler and by onDestroy.
     */
    Bitmap posterBitmap;
    Canvas posterCanvas;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bound to the main looper so handleMessage runs on the UI thread, where posterView may be
        // changed.
        posterHandler = new PosterHandler(MyApplication.appContext.getMainLooper(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            // 重复使用 rootView 可以防止重复解析 xml 布局，并避免内部子 View 的重新构建
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_job_poster, container, false);

        posterView = rootView.findViewById(R.id.poster);
        posterView.setBackgroundColor(ContextCompat.getColor(MyApplication.appContext, R.color.gray_ccc));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (posterBitmap != null && !posterBitmap.isRecycled()) {
            posterBitmap.recycle();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public void generatePoster(Job job) {
        this.job = job;

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Default canvas size in pixels; both values are replaced when the job carries a
                // template.
                int posterWidth = 1070;
                int posterHeight = 1511;

                // 有自定义的模版时，使用模版的尺寸
                Template templateInfo = JobPosterFragment.this.job.getTemplateInfo();
                if (templateInfo != null) {
                    posterWidth = templateInfo.getWidth();
                    posterHeight = templateInfo.getHeight();
                }

                // Bitmap.createBitmap 用于创建一个空的 posterBitmap
                posterBitmap = Bitmap.createBitmap(posterWidth, posterHeight
                        , Bitmap.Config.ARGB_8888)
                        .copy(Bitmap.Config.ARGB_8888, true);
                // 在 posterBitmap 上绘制，底色为白色
                posterCanvas = new Canvas(posterBitmap);
                posterCanvas.drawColor(Color.WHITE);

                // 绘制招聘信息
                String jobInfo = JobPosterFragment.this.job.getName();
                TextPaint textPaint = new TextPaint();
                textPaint.setColor(Color.BLACK);
                // Sizes and coordinates are in bitmap pixels, not dp, so the text keeps the same
                // share of the poster on any screen. Example: x is 535 on the default 1070-wide
                // poster.
                textPaint.setTextSize(60);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setAntiAlias(true);
                // 文字居中的 x 坐标和基线 y 坐标
                posterCanvas.drawText(jobInfo, posterWidth / 2, 200, textPaint);

                // 99 is the only code handleMessage acts on; the bitmap goes through the
                // posterBitmap field, not the message.
                Message m = new Message();
                m.what = 99;
                posterHandler.sendMessage(m);
            }
        }).start();
    }

    /** 异步消息 hanler 机制 */
    private static class PosterHandler extends Handler {

        WeakReference<JobPosterFragment> posterRef;

        PosterHandler(Looper looper, JobPosterFragment jobPosterFragment) {
            super(looper);
            posterRef = new WeakReference<JobPosterFragment>(jobPosterFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns when the fragment has already been garbage-collected.
            if (posterRef.get() == null) { return; }

            // 接收画板完成后传递的图片数据，传给 posterView
            if (msg.what == 99) {
                JobPosterFragment fragment = posterRef.get();
                fragment.posterView.setImageBitmap(fragment.posterBitmap);
            }
        }
    }

}
