/*
 * Builds and runs a filter popup for orders. The constructor inflates the layout, wires listeners
 * to the fold buttons, the look-me and look-all views, the two unset options, reset and apply, and
 * highlights one look view from the stored staff preference. Option lists arrive as a JSON string
 * in a message to SearchHandler, which parses them and calls renderOptions for the job and channel
 * grids with the current filters. Each grid cell toggles a single selection and clears the
 * matching unset flag. buildQueryString turns the unset flags and filter texts into URL arguments.
 */
package app.dialog;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.MyApplication;
import com.galvabex.zhongjie.model.OrderSearchData;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;

import app.util.AppPrefs;
import common.text.StringUtils;

public class OrderSearchPopup extends PopupWindow {
    public Context context;
    public AppPrefs staffPrefs;
    public FilterListener listener;
    public SearchHandler handler;
    public String query = "";
    // The day whose job and channel options were last asked for.
    public String date;

    /**
     * Selected option texts: renderOptions highlights the cell whose text equals them, and
     * buildQueryString encodes them.
     */
    public String jobFilter;
    public String channelFilter;
    /**
     * When set, buildQueryString sends unsetjob=1 or unsetchannel=1 in place of the matching
     * filter text; tapping any cell in that grid clears it.
     */
    public boolean unsetJob;
    public boolean unsetChannel;
    public ScrollView scrollView;
    public RelativeLayout jobLayout;
    public LinearLayout jobFoldButton;
    public RelativeLayout channelLayout;
    public TextView lookMeView;
    public TextView lookAllView;
    public boolean isManager;
    public TextView unsetJobView;
    public TextView unsetChannelView;
    public LinearLayout channelFoldButton;
    public OrderSearchPopup(Context context) {
        super(context);
        this.context = context;
        staffPrefs = AppPrefs.getInstance(context, "staff");
        // The handler is bound to the main looper, so handleMessage builds the option views on the
        // UI thread.
        handler = new SearchHandler(this.context.getMainLooper(), this);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_order_search,null);

        scrollView = view.findViewById(R.id.scroll);
        jobLayout = view.findViewById(R.id.layout_job);
        channelLayout = view.findViewById(R.id.layout_channel);

        jobFoldButton = view.findViewById(R.id.layout_job_fold);
        jobFoldButton.setOnClickListener(new JobFoldClickListener(this));

        channelFoldButton = view.findViewById(R.id.layout_channel_fold);
        channelFoldButton.setOnClickListener(new ChannelFoldClickListener(this));

        lookMeView = view.findViewById(R.id.look_me);
        lookAllView = view.findViewById(R.id.look_all);
        // A stored look-me value of exactly 1 highlights look-me; any other value highlights
        // look-all.
        isManager = staffPrefs.getLookMe() == 1;
        if(isManager){
            lookMeView.setBackgroundResource(R.drawable.shape_main);
            lookMeView.setTextColor(ContextCompat.getColor(context,R.color.white));
        }else{
            lookAllView.setBackgroundResource(R.drawable.shape_main);
            lookAllView.setTextColor(ContextCompat.getColor(context,R.color.white));
        }
        lookMeView.setOnClickListener(new LookMeClickListener(this));
        lookAllView.setOnClickListener(new LookAllClickListener(this));


        unsetJobView = view.findViewById(R.id.unset_job);
        unsetJobView.setOnClickListener(new UnsetJobClickListener(this));

        unsetChannelView = view.findViewById(R.id.unset_channel);
        unsetChannelView.setOnClickListener(new UnsetChannelClickListener(this));

        TextView reset = view.findViewById(R.id.reset);
        reset.setOnClickListener(new ResetListener(this));

        TextView ensure = view.findViewById(R.id.ensure);
        ensure.setOnClickListener(new ApplyListener(this));

        setBackgroundDrawable(new ColorDrawable());
        setContentView(view);
    }


    // Lays out the options four per row; only the first row is visible until unfolded.
    public final void renderOptions(final RelativeLayout container, List<String> array, String filter){
        // Clearing first lets a grid be rebuilt when new options arrive without duplicating cells.
        container.removeAllViews();
        // The parent is hidden when there are no options; its first child is used as the fold row,
        // whose second child shows only when there are more than four options.
        ViewGroup scrollView = (ViewGroup) container.getParent();
        scrollView.setVisibility(array.size() == 0?View.GONE:View.VISIBLE);
        ViewGroup foldButton = (ViewGroup) scrollView.getChildAt(0);
        foldButton.getChildAt(1).setVisibility(array.size()>4?View.VISIBLE:View.GONE);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        float paddingLeft = scrollView.getPaddingLeft();
        float paddingRight = scrollView.getPaddingRight();
        // Widths come from the full screen width minus the parent's padding. With a 1080-pixel
        // screen, density 3 and no padding, spaceX is 30, w = (1080 - 90) / 4 = 247 and h = 90
        // pixels; adding 0.5f rounds each dp value to the nearest pixel.
        int containerWidth = (int) (dm.widthPixels - paddingLeft - paddingRight);

        int spaceX = (int) (10 * density + 0.5f);
        int w = (containerWidth - spaceX * 3) / 4;
        int h = (int) (30 * density + 0.5f);

        int paddingX = (int) (5 * density + 0.5f);
        int paddingY = (int) (2 * density + 0.5f);

        for (int i = 0; i < array.size(); i++) {
            final String text = array.get(i);

            TextView view = new TextView(context);
            view.setText(text);

            // Cells are placed by margins: i = 5 gives row 1, column 1, so leftMargin = w + spaceX
            // and topMargin = h + spaceX.
            int line = i / 4;
            int col = i % 4;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w,h);
                params.leftMargin = col * (w + spaceX);
                params.topMargin = line * (h + spaceX);
                view.setLayoutParams(params);
            view.setPadding(paddingX,paddingY,paddingX,paddingY);
            view.setMaxLines(2);
            view.setLineSpacing(0,1.0f);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(ContextCompat.getColor(MyApplication.appContext,R.color.gray_333));
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

            // Cells from index 4 on start hidden, matching the fold control that appears only past
            // four options.
            if(i>=4){
                view.setVisibility(View.GONE);
            }

            // The tag string records the selection state for the click handler; a null or
            // unmatched filter leaves every cell unselected.
            if(TextUtils.equals(filter, text)){
                view.setTag("selected");
                view.setBackgroundResource(R.drawable.shape_main);
                view.setTextColor(context.getColor(R.color.white));
            }else{
                view.setTag("unselected");
                view.setBackgroundResource(R.drawable.layer_bgwhite);
                view.setTextColor(context.getColor(R.color.gray_333));
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tag is read before all cells are reset below, so tapping the selected
                    // cell deselects it and tapping another moves the selection, keeping at most
                    // one selected cell per grid.
                    boolean isSelected = TextUtils.equals((String)v.getTag(), "selected");

                    if(container == jobLayout){
                        unsetJob = false;
                        unsetJobView.setBackgroundResource(R.drawable.layer_bgwhite);
                        unsetJobView.setTextColor(ContextCompat.getColor(context,R.color.gray_333));
                    }else if(container == channelLayout){
                        unsetChannel = false;
                        unsetChannelView.setBackgroundResource(R.drawable.layer_bgwhite);
                        unsetChannelView.setTextColor(ContextCompat.getColor(context,R.color.gray_333));
                    }

                    int count = container.getChildCount();
                    for (int i = 0; i < count; i++) {
                        TextView tv = (TextView) container.getChildAt(i);
                        tv.setTag("unselected");
                        tv.setBackgroundResource(R.drawable.layer_bgwhite);
                        tv.setTextColor(ContextCompat.getColor(context,R.color.gray_333));
                    }

                    if(!isSelected){
                        v.setTag("selected");
                        v.setBackgroundResource(R.drawable.shape_main);
                        ((TextView) v).setTextColor(ContextCompat.getColor(context,R.color.white));
                    }
                }
            });
            container.addView(view);
        }

    }

    /**
     * The weak reference lets the popup be collected while messages are pending; a cleared
     * reference drops the message.
     */
    public static class SearchHandler extends Handler {
        public final WeakReference<OrderSearchPopup> fragmentRef;
        public SearchHandler(Looper looper, OrderSearchPopup fragment){
            super(looper);
            fragmentRef = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            if(fragmentRef.get() == null) {
                return;
            }
            switch (msg.what) {
                // Messages with what 1 carry the response body as a String; the literal "error" is
                // ignored, leaving the grids as they were.
                case 1: {
                    OrderSearchPopup fragment = fragmentRef.get();
                    if (fragment != null) {
                        String res = (String) msg.obj;
                        if(TextUtils.equals(res,"error")){
                        }else{
                            // Both grids are rebuilt from the parsed lists, selecting the cells
                            // that match the current filters.
                            OrderSearchData data = StringUtils.fromJson(res,OrderSearchData.class);
                            fragment.renderOptions(fragment.jobLayout, data.getJobList(), fragment.jobFilter);
                            fragment.renderOptions(fragment.channelLayout, data.getChannelList(), fragment.channelFilter);
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    // Builds the "&"-joined job and channel filter arguments.
    public static String buildQueryString(OrderSearchPopup p) throws  UnsupportedEncodingException {
        // Each part gets a leading "&" only when something precedes it, and an unset flag takes
        // precedence over the filter text. For example, jobFilter "a b" with unsetChannel true
        // gives "job=a+b&unsetchannel=1"; with nothing set the result is empty.
        String queryString = "";

        if(p.unsetJob){
            queryString = queryString + (TextUtils.isEmpty(queryString) ? "" : "&") + "unsetjob=1";
        }else{
            if(!TextUtils.isEmpty(p.jobFilter)){
                queryString = queryString + (TextUtils.isEmpty(queryString) ? "" : "&") + "job=" + URLEncoder.encode(p.jobFilter,"utf-8");
            }
        }

        if(p.unsetChannel){
            queryString = queryString + (TextUtils.isEmpty(queryString) ? "" : "&") + "unsetchannel=1";
        }else{
            if(!TextUtils.isEmpty(p.channelFilter)){
                queryString = queryString + (TextUtils.isEmpty(queryString) ? "" : "&") + "channel=" + URLEncoder.encode(p.channelFilter,"utf-8");
            }
        }
        return queryString;
    }


    /**
     * Implemented by the owner to receive the built argument string.
     */
    public interface FilterListener{
        void applyFilter(String arg);
    }
}
