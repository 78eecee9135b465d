package app.dialog;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.MyApplication;
import com.galvabex.zhongjie.custom.IconTextView;
import com.galvabex.zhongjie.model.JobSearchData;
import com.galvabex.zhongjie.model.SearchItem;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import common.util.AppUtils;
import common.text.StringUtils;
import app.util.AppPrefs;
import app.util.HttpClient;

/**
 * The JobSearchPopup class.
 * This is used to control model window.<br>
 */
public class JobSearchPopup extends PopupWindow {

    /** The keyword. */
    public String keyword="";

    /** The date. */
    public String date="";

    /** The folding quantitative. */
    public int foldLimit=12;

    /** The label list. */
    public List<String> labels=new ArrayList<String>();

    /** The LD company ID. */
    public String ldCompanyId;

    /** The company ID. */
    public String companyId;

    /** Extra filter value. */
    public String extraFilter;

    /** The district code. */
    public String districtCode;

    /** The minimum age. */
    public String minAge;

    /** The maximum age. */
    public String maxAge;

    /** The category. */
    public String category;

    /** The joined. */
    public String joined;

    /** The unique. */
    public String unique;

    /** The handler. */
    public SearchHandler handler;

    /** The context. */
    public Context context;

    /** The callback. */
    public SearchCallback callback;

    /** The scroll view. */
    public ScrollView scrollView;

    /** The LD company layout. */
    public RelativeLayout ldCompanyLayout;

    /** The company layout. */
    public RelativeLayout companyLayout;

    /** The district layout. */
    public RelativeLayout distLayout;

    /** The label layout. */
    public RelativeLayout labelLayout;

    /** The problem layout. */
    public RelativeLayout problemLayout;

    /** The category layout. */
    public RelativeLayout categoryLayout;

    /** The fold button layout. */
    public LinearLayout foldButtonLayout;

    /** The minimum age edit. */
    public EditText minAgeEdit;

    /** The maximum age edit. */
    public EditText maxAgeEdit;

    /** The age 18 view. */
    public TextView age18View;

    /** The age 35 view. */
    public TextView age35View;

    /** The age 45 view. */
    public TextView age45View;

    /** The joined view. */
    public TextView joinedView;

    /** The unique view. */
    public TextView uniqueView;

    /** The ensure view. */
    public TextView ensureView;

    /** The filter enabled. */
    public boolean filterEnabled=true;

    /** The display metrics. */
    public DisplayMetrics displayMetrics;

    /** The name of the company filter (companyId), shown as its chip. */
    public String companyName;

    /** The app prefs. */
    public AppPrefs prefs;

    /**
     * Search callback.
     */
    public interface SearchCallback {
    }

    /**
     * Instantiates a new job search popup.
     *
     * @param context The context.
     */
    public JobSearchPopup(Context context) {
        super(context);

        this.context = context;

        // The handler uses the main looper, so handleMessage runs on the UI thread and may touch
        // this popup's views. It holds the popup only weakly.
        handler = new SearchHandler(context.getMainLooper(), this);

        prefs = AppPrefs.getInstance(context, "staff");

        // Gets view items in Layout.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_job_search, null);
        scrollView = view.findViewById(R.id.scroll);
        ldCompanyLayout = view.findViewById(R.id.layout_ldcompany);
        companyLayout = view.findViewById(R.id.layout_company);
        distLayout = view.findViewById(R.id.layout_dist);
        labelLayout = view.findViewById(R.id.layout_label);
        problemLayout = view.findViewById(R.id.layout_problem);
        categoryLayout = view.findViewById(R.id.layout_category);

        // Sets ClickListener for foldButtonLayout.
        foldButtonLayout = view.findViewById(R.id.layout_ldcompany_fold);
        // Shows or hides the ldCompanyLayout items beyond foldLimit and stores that choice in
        // prefs.
        foldButtonLayout.setOnClickListener(new LdCompanyFoldListener(this));

        minAgeEdit = view.findViewById(R.id.min_age);
        maxAgeEdit = view.findViewById(R.id.max_age);

        // Sets TextChangedListener for minAgeEdit and maxAgeEdit.
        minAgeEdit.addTextChangedListener(new MinAgeWatcher(this));
        // Every edit in either age field immediately re-reads the filters and requests a new job
        // count.
        maxAgeEdit.addTextChangedListener(new MaxAgeWatcher(this));

        age18View = view.findViewById(R.id.age_18);
        age18View.setOnClickListener(new Age18ClickListener(this));

        age35View = view.findViewById(R.id.age_35);
        age35View.setOnClickListener(new Age35ClickListener(this));

        age45View = view.findViewById(R.id.age_45);
        age45View.setOnClickListener(new Age45ClickListener(this));

        // Sets ClickListener for joinedView and uniqueView.
        joinedView = view.findViewById(R.id.joined);
        joinedView.setOnClickListener(new JoinedClickListener(this));
        uniqueView= view.findViewById(R.id.unique);
        uniqueView.setOnClickListener(new UniqueClickListener(this));

        // Sets ClickListener for resetView.
        TextView resetView=view.findViewById(R.id.reset);
        resetView.setOnClickListener(new ResetFilterClickListener(this));

        // Sets ClickListener for ensureView.
        ensureView = view.findViewById(R.id.ensure);
        ensureView.setOnClickListener(new JobSearchClickListener(this));

        // Sets display metrics attributes for model window.
        setBackgroundDrawable(new ColorDrawable());
        setContentView(view);
        displayMetrics=context.getResources().getDisplayMetrics();
        // The popup takes three quarters of the screen width, e.g. 1080 px gives 810 px.
        // populateSingleChoice and populateMultiChoice repeat this formula, so they must change
        // with it.
        setWidth(displayMetrics.widthPixels * 3 / 4);
        setAnimationStyle(R.style.popup_anim_right);
    }

    /**
     * Refreshes items in layout.
     *
     * @param searchPopup The searchPopup.
     */
    public static void refresh(JobSearchPopup searchPopup){
        // Reading selections must come first: buildQueryString uses only the fields that
        // readSelections fills.
        searchPopup.readSelections();
        searchPopup.requestJobNum(searchPopup.buildQueryString());
    }

    /**
     * Populates single choice layouts.
     *
     * @param layout The parent layout.
     * @param list The texts which need to be shown in layout.
     * @param selected The selected item id.
     * @param hasFoldButton True if there is a folding button.
     */
    public final void populateSingleChoice(RelativeLayout layout, List<SearchItem> list, String selected, boolean hasFoldButton) {
        layout.removeAllViews();
        ViewGroup parent=(ViewGroup) layout.getParent();

        // Gets display attributes.
        float density=displayMetrics.density;
        // This repeats the popup width from the constructor, minus the parent's horizontal
        // padding.
        int width=displayMetrics.widthPixels * 3 / 4;
        width=width - parent.getPaddingLeft() - parent.getPaddingRight();
        // Adding 0.5f before the int cast rounds dp to the nearest pixel. At density 3, 10 dp
        // gives 30 px.
        int spacing = (int) (10 * density + 0.5f);
        // Two gaps are removed before dividing into three columns, so 3 columns plus 2 gaps fill
        // the width. Example: 810 px wide, 30 px gaps, 750 / 3 = 250 px per column.
        int columns = width - spacing * 2;
        int columnWidth = columns / 3;
        int columnHeight = (int) (30 * density + 0.5f);
        int hori_padding = (int) (5 * density + 0.5f);
        int vert_padding = (int) (2 * density + 0.5f);

        // The parent's first child must be a ViewGroup whose second child is the "more" view. Any
        // other layout structure breaks these casts.
        if (hasFoldButton){
            ViewGroup parent1= (ViewGroup) parent.getChildAt(0);
            View moreText= parent1.getChildAt(1);

            // The "more" view appears only when the list has more than foldLimit items. With the
            // default 12, a list of 13 shows it.
            if (list.size()>foldLimit){
                moreText.setVisibility(View.VISIBLE);
            }else{
                moreText.setVisibility(View.GONE);
            }
        }

        for (int i = 0; i < list.size(); i++) {
            SearchItem item = list.get(i);
            // Creates a text and sets its attributes.
            TextView newTextView = new TextView(context);
            newTextView.setText(item.name);

            // Items fill a three-column grid row by row. With 250 px columns, 90 px rows and 30 px
            // gaps, item 4 sits at row 1, column 1, left 280 px, top 120 px.
            int rowNo = i / 3;
            int colNo = i % 3;
            int leftMargin = colNo * (columnWidth + spacing);
            int topMargin = rowNo * (columnHeight + spacing);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(columnWidth, columnHeight);
            params.leftMargin = leftMargin;
            params.topMargin = topMargin;

            newTextView.setLayoutParams(params);
            newTextView.setPadding(hori_padding, vert_padding, hori_padding, vert_padding);
            newTextView.setMaxLines(2);
            newTextView.setLineSpacing(0, 1f);
            newTextView.setGravity(Gravity.CENTER);
            // readSelections reads this value tag. The search_state tag set below is the only
            // record of whether an item is selected.
            newTextView.setTag(R.id.search_value,item.value);
            newTextView.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.gray_333));
            newTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

            // Items at index foldLimit and beyond start hidden (index 12 onward by default).
            // LdCompanyFoldListener makes them visible.
            if (hasFoldButton && i>=foldLimit){
                newTextView.setVisibility(View.GONE);
            }

            // Sets selected state.
            if(TextUtils.equals(selected,item.value)){
                newTextView.setTag(R.id.search_state,"selected");
                newTextView.setBackgroundResource(R.drawable.shape_main);
                newTextView.setTextColor(context.getColor(R.color.white));
            }else {
                newTextView.setTag(R.id.search_state,"unselected");
                newTextView.setBackgroundResource(R.drawable.layer_bgwhite);
                newTextView.setTextColor(context.getColor(R.color.gray_333));
            }

            // Sets ClickListener for TextView items which are single-select.
            newTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking the selected item clears it, leaving nothing chosen. Otherwise
                    // every child is reset first, so at most one item per layout is selected.
                    if(TextUtils.equals((String)view.getTag(R.id.search_state),"selected")){
                        TextView textView=(TextView) view;
                        textView.setTag(R.id.search_state,"unselected");
                        textView.setBackgroundResource(R.drawable.layer_bgwhite);
                        textView.setTextColor(ContextCompat.getColor(context,R.color.gray_333));
                    }else{
                        // Restores all items.
                        int count=layout.getChildCount();
                        for(int i=0;i<count;i++){
                            // This cast assumes the layout holds only the TextViews added by this
                            // method.
                            TextView textView=(TextView) layout.getChildAt(i);
                            textView.setTag(R.id.search_state,"unselected");
                            textView.setBackgroundResource(R.drawable.layer_bgwhite);
                            textView.setTextColor(ContextCompat.getColor(context,R.color.gray_333));
                        }
                        // Selects the clicked item.
                        TextView textView=(TextView) view;
                        textView.setTag(R.id.search_state,"selected");
                        textView.setBackgroundResource(R.drawable.shape_main);
                        textView.setTextColor(ContextCompat.getColor(context,R.color.white));
                    }
                    // Refreshes layouts.
                    JobSearchPopup.this.refresh(JobSearchPopup.this);
                }
            });

            layout.addView(newTextView);
        }
    }

    /**
     * Populates multi-choice layouts.
     *
     * @param layout The parent layout.
     * @param list The texts which need to be shown in layout.
     * @param selected The selected item ids.
     */
    public final void populateMultiChoice(RelativeLayout layout,List<SearchItem> list, List<String> selected) {
        layout.removeAllViews();
        ViewGroup parent=(ViewGroup) layout.getParent();

        // Gets display attributes.
        float density=displayMetrics.density;
        int width=displayMetrics.widthPixels * 3 / 4;
        width=width - parent.getPaddingLeft() - parent.getPaddingRight();
        int spacing = (int) (10 * density + 0.5f);
        int columns = width - spacing * 2;
        int columnWidth = columns / 3;
        int columnHeight = (int) (30 * density + 0.5f);
        int hori_padding = (int) (5 * density + 0.5f);
        int vert_padding = (int) (2 * density + 0.5f);

        for (int i = 0; i < list.size(); i++) {
            SearchItem item = list.get(i);
            // Creates a text and sets its attributes.
            TextView newTextView = new TextView(context);
            newTextView.setText(item.name);

            int rowNo = i / 3;
            int colNo = i % 3;
            int leftMargin = colNo * (columnWidth + spacing);
            int topMargin = rowNo * (columnHeight + spacing);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(columnWidth, columnHeight);
            params.leftMargin = leftMargin;
            params.topMargin = topMargin;

            newTextView.setLayoutParams(params);
            newTextView.setPadding(hori_padding, vert_padding, hori_padding, vert_padding);
            newTextView.setMaxLines(2);
            newTextView.setLineSpacing(0, 1f);
            newTextView.setGravity(Gravity.CENTER);
            newTextView.setTag(R.id.search_value,item.value);
            newTextView.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.gray_333));
            newTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

            // Sets selected state.
            if (selected.contains(item.value)){
                newTextView.setTag(R.id.search_state,"selected");
                newTextView.setBackgroundResource(R.drawable.shape_main);
                newTextView.setTextColor(context.getColor(R.color.white));
            }else {
                newTextView.setTag(R.id.search_state,"unselected");
                newTextView.setBackgroundResource(R.drawable.layer_bgwhite);
                newTextView.setTextColor(context.getColor(R.color.gray_333));
            }

            // Sets ClickListener for TextView items which are multi-select.
            newTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each item toggles on its own, so any number can be selected at once.
                    String selected = (String) view.getTag(R.id.search_state);
                    TextView textView=(TextView) view;
                    if (TextUtils.equals(selected,"selected")){
                        textView.setTag(R.id.search_state,"unselected");
                        textView.setBackgroundResource(R.drawable.layer_bgwhite);
                        textView.setTextColor(ContextCompat.getColor(context,R.color.gray_333));
                    }else{
                        textView.setTag(R.id.search_state,"selected");
                        textView.setBackgroundResource(R.drawable.shape_main);
                        textView.setTextColor(ContextCompat.getColor(context,R.color.white));
                    }
                    JobSearchPopup.this.refresh(JobSearchPopup.this);
                }
            });

            layout.addView(newTextView);
        }
    }

    /**
     * Builds API query string.
     *
     * @return The query stirng.
     */
    public final String buildQueryString(){
        // Parameters are added in a fixed order, with "&" only between them. Empty or null fields
        // are left out. Example: companyId "7", minAge "18" and labels [a, b] give
        // "companyid=7&minage=18&labels=a,b". With nothing set, the result is "".
        String query="";

        if (!TextUtils.isEmpty(companyId)){
            query+=TextUtils.isEmpty(query)? "" : "&";
            query += "companyid="+companyId;
        }

        if (!TextUtils.isEmpty(ldCompanyId)){
            query+=TextUtils.isEmpty(query)? "" : "&";
            query += "ldcompanyid="+ldCompanyId;
        }

        if (!TextUtils.isEmpty(districtCode)){
            query+=TextUtils.isEmpty(query)? "" : "&";
            query += "districtcode="+districtCode;
        }

        if (!TextUtils.isEmpty(category)){
            query+=TextUtils.isEmpty(query)? "" : "&";
            query += "category="+category;
        }

        if (!TextUtils.isEmpty(minAge)) {
            query+=TextUtils.isEmpty(query)? "" : "&";
            query += "minage="+minAge;
        }

        if (!TextUtils.isEmpty(maxAge)) {
            query+=TextUtils.isEmpty(query)? "" : "&";
            query += "maxage="+maxAge;
        }

        if (!TextUtils.isEmpty(joined)){
            query+=TextUtils.isEmpty(query)? "" : "&";
            query += "joined="+joined;
        }

        if (!TextUtils.isEmpty(unique)){
            query+=TextUtils.isEmpty(query)? "" : "&";
            query += "unique="+unique;
        }

        if (labels.size()>0){
            query+=TextUtils.isEmpty(query)? "" : "&";
            // labels holds the selections from both labelLayout and problemLayout, joined by
            // commas.
            String id_str = TextUtils.join(",", labels);
            query += "labels="+id_str;
        }

        return query;
    }

    /**
     * Gets job number.
     *
     * @param query The query string.
     */
    public final void requestJobNum(String query){
        // The date parameter always comes first, so any filter query is joined after it with "&".
        String queryString="date="+date;

        // Adds keyword information to query string.
        try {
            if (!TextUtils.isEmpty(keyword)) {
                // Only the keyword is URL-encoded here. If encoding fails, the error is logged and
                // the keyword is dropped from the request.
                queryString += "&keyword=" + URLEncoder.encode(keyword, "UTF-8");
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        // Adds filter information to query string.
        if (!TextUtils.isEmpty(query)){
            queryString=queryString + "&" + query;
        }

        // Builds API address.
        String url = AppUtils.buildUrl("/job/laowu_job_num.php",queryString);

        // Request code 2 makes SearchHandler pass the response to refreshItemCount.
        HttpClient.getInstance().request(url, 2,handler);
    }

    /** Loads the options of the popup's date. */
    public void showDate() {
        requestSearchData();
    }

    /** The live count for a query the popup has been restored from: its filters alone. */
    public void setQuery(String query) {
        Map<String, String> filters = AppUtils.parseQuery(query);
        filters.remove("date");
        filters.remove("keyword");
        filters.remove("companyname");
        requestJobNum(AppUtils.buildQuery(filters));
    }

    /**
     * Gets job search data.
     */
    public void requestSearchData(){
        String queryString="date="+date;
        String url = AppUtils.buildUrl("/job/search_data.php", queryString);

        // Request code 1 makes SearchHandler pass the response to initFilterData.
        HttpClient.getInstance().request(url, 1,handler);
    }

    /**
     * Reads filter conditions.
     */
    public final void readSelections(){
        // Age text is taken raw. An empty field becomes "" and is then left out of the query.
        minAge=minAgeEdit.getText().toString();
        maxAge=maxAgeEdit.getText().toString();
        // These fields are cleared before scanning, so a layout with nothing selected adds no
        // parameter. keyword, date, joined and unique are not touched here.
        ldCompanyId="";
        companyId="";
        districtCode="";
        category="";

        labels.clear();

        int count=ldCompanyLayout.getChildCount();
        for (int i=0;i<count;i++) {
            TextView textView = (TextView) ldCompanyLayout.getChildAt(i);
            if (TextUtils.equals((String)textView.getTag(R.id.search_state),"selected")){
                // Single-choice layouts stop at the first selected item.
                ldCompanyId=(String)textView.getTag(R.id.search_value);
                break;
            }
        }

        count=companyLayout.getChildCount();
        for (int i=0;i<count;i++) {
            TextView textView = (TextView) companyLayout.getChildAt(i);
            if (TextUtils.equals((String)textView.getTag(R.id.search_state),"selected")){
                companyId=(String)textView.getTag(R.id.search_value);
                break;
            }
        }

        count=distLayout.getChildCount();
        for (int i=0;i<count;i++) {
            TextView textView = (TextView) distLayout.getChildAt(i);
            if (TextUtils.equals((String)textView.getTag(R.id.search_state),"selected")){
                districtCode=(String)textView.getTag(R.id.search_value);
                break;
            }
        }

        count=labelLayout.getChildCount();
        for (int i=0;i<count;i++) {
            TextView textView = (TextView) labelLayout.getChildAt(i);
            if (TextUtils.equals((String)textView.getTag(R.id.search_state),"selected")){
                String selected =(String)textView.getTag(R.id.search_value);
                labels.add(selected);
            }
        }

        count=problemLayout.getChildCount();
        for (int i=0;i<count;i++) {
            TextView textView = (TextView) problemLayout.getChildAt(i);
            if (TextUtils.equals((String)textView.getTag(R.id.search_state),"selected")){
                // Problem selections go into the same labels list as label selections, after them.
                String selected =(String)textView.getTag(R.id.search_value);
                labels.add(selected);
            }
        }

        count=categoryLayout.getChildCount();
        for (int i=0;i<count;i++) {
            TextView textView = (TextView) categoryLayout.getChildAt(i);
            if (TextUtils.equals((String)textView.getTag(R.id.search_state),"selected")){
                category=(String)textView.getTag(R.id.search_value);
                break;
            }
        }
    }

    /**
     * The Class SearchHandler.
     * The handler for model window.<br>
     */
    public static class SearchHandler extends Handler{

        /** The model window. */
        public final WeakReference<JobSearchPopup> popupWeakReference;

        /**
         * Instantiates a new search handler.
         *
         * @param looper The looper.
         * @param jobSearchPopup The searchPopup.
         */
        public SearchHandler(Looper looper, JobSearchPopup jobSearchPopup){
            super(looper);
            popupWeakReference = new WeakReference<>(jobSearchPopup);
        }

        /**
         * Handle msg from message queue.
         *
         * @param msg The msg send from message queue.
         */
        @Override
        public void handleMessage(Message msg) {
            // If the popup has been collected, late responses are dropped.
            if (popupWeakReference.get() == null){
                return;
            }

            // Gets API returned data.
            switch (msg.what){
                case 1:
                    // Updates view data if API successfully returns data.
                    popupWeakReference.get().initFilterData((String)msg.obj);
                    break;
                case 2:
                    // Updates count of jobs if API returns data successfully.
                    popupWeakReference.get().refreshItemCount((String) msg.obj);
                    break;
            }
        }
    }

    /**
     * Update items quantity.
     *
     * @param resp The response.
     */
    private void refreshItemCount(String resp){
        // A response of exactly "error" leaves the ensure text unchanged.
        if (TextUtils.equals(resp,"error")){return;}

        try {
            // Gets job number.
            JSONObject jsonObject = new JSONObject(resp);
            // getInt throws if "ret" is missing or not numeric. The catch below logs that and
            // leaves the text unchanged.
            int ret=jsonObject.getInt("ret");
            if (ret==1) {
                // A missing total yields -1, so the text stays unchanged. With total 25, the text
                // becomes the ensure string followed by "(共25条)".
                int total = jsonObject.optInt("total",-1);
                if (total>=0) {
                    String name = context.getString(R.string.ensure) + "(共" + total + "条)";
                    ensureView.setText(name);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Update items on filter view.
     *
     * @param resp The resp.
     */
    private void initFilterData(String resp){
        // A response of exactly "error" leaves every filter layout unchanged.
        if (TextUtils.equals(resp,"error")){return;}

        // Gets select data from API.
        JobSearchData respDataList = (JobSearchData) StringUtils.fromJson(resp, JobSearchData.class);
        int size=respDataList.getLdcompanyList().size();

        // Gets the fold text and arrow icon.
        TextView fold=(TextView) foldButtonLayout.getChildAt(0);
        IconTextView arrow=(IconTextView) foldButtonLayout.getChildAt(1);

        // Modifies text in foldButtonLayout depending on whether the layout content is all shown.
        if (size>foldLimit){
            boolean isAllOpen=prefs.isJobChannelAll();
            if (isAllOpen){
                StringUtils.updateFoldButton(context, R.string.fold, fold, arrow, 270F);
            }else{
                StringUtils.updateFoldButton(context, R.string.more, fold, arrow, 90F);

            }
        }else{
            StringUtils.updateFoldButton(context, R.string.more, fold, arrow, 90F);
        }

        // If list counts are bigger then folding quantitative, sets foldButtonLayout to be visible.
        if (size>foldLimit){
            foldButtonLayout.setVisibility(View.VISIBLE);
        }else{
            foldButtonLayout.setVisibility(View.GONE);
        }

        // Shows filter items.
        boolean isAllOpen=prefs.isJobChannelAll();
        // Items beyond foldLimit are hidden only when the preference says the list is folded. The
        // current field values are passed in, so earlier selections stay highlighted after a
        // reload.
        populateSingleChoice(ldCompanyLayout, respDataList.getLdcompanyList(), ldCompanyId,!isAllOpen);
        populateSingleChoice(distLayout, respDataList.getDistList(), districtCode, false);
        populateSingleChoice(categoryLayout, respDataList.getCategoryList(), category, false);
        // Both multi-choice layouts get the same labels list as their selection set.
        populateMultiChoice(labelLayout, respDataList.getLabelList(), labels);
        populateMultiChoice(problemLayout, respDataList.getProblemList(), labels);
    }

}
