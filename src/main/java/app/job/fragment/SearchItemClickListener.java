/*
 * Turns a tapped search suggestion into filter fields chosen by its type, passes them to the
 * owning SearchFragment's applyFilters, then closes the suggestion popup, empties and unfocuses
 * the keyword box and hides the keyboard. An unknown type still applies an empty field map.
 */
package app.job.fragment;

import common.util.AppUtils;
import android.view.View;
import android.widget.TextView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.MyApplication;
import com.galvabex.zhongjie.model.SearchItem;

import app.dialog.JobSearchPopup;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchItemClickListener implements View.OnClickListener {

    public final SearchFragment owner;
    public final SearchItem searchItem;


    public SearchItemClickListener(final SearchFragment owner, final SearchItem item) {
        this.owner = owner;
        this.searchItem = item;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> fields = new HashMap<>();
        switch (searchItem.type) {
            case "districtcode":
                fields.put("districtcode", searchItem.value);
                break;
            case "age":
                // Value is a "min-max" range; e.g. "18-35" gives minage 18 and maxage 35.
                String[] items = searchItem.value.split("-");
                fields.put("minage", items[0]);
                fields.put("maxage", items[1]);
                break;
            case "company":
                fields.put("companyid", searchItem.value);
                fields.put("companyname", searchItem.name);
                break;
            case "ldcompany":
                fields.put("ldcompanyid", searchItem.value);
                JobSearchPopup popup = this.owner.searchPopup;
                // Collects the search_value tags of the companies already shown in the search
                // popup; when the chosen company is not among them, the popup is asked to fetch
                // its search data again.
                ArrayList<String> contains = new ArrayList<>();
                for(int i = 0; i < popup.ldCompanyLayout.getChildCount(); i ++) {
                    TextView view = (TextView) popup.ldCompanyLayout.getChildAt(i);
                    String tag = (String) view.getTag(R.id.search_value);
                    contains.add(tag);
                }
                if(!contains.contains(searchItem.value)) {
                    popup.requestSearchData();
                }
                break;
            case "label":
                fields.put("label", searchItem.value);
                break;
            case "filter":
                // For this type the value is itself the field name, sent with "1".
                fields.put(searchItem.value, "1");
                break;
            case "category":
                fields.put("category", searchItem.value);
                break;
        }
        this.owner.applyFilters(fields);
        this.owner.suggestPopup.dismiss();
        // watchTextChange is false only while the text is being cleared.
        this.owner.watchTextChange = false;
        this.owner.keywordInput.setText("");
        this.owner.watchTextChange = true;
        this.owner.keywordInput.clearFocus();
        AppUtils.hideKeyboard(MyApplication.context, this.owner.keywordInput);
    }
}
