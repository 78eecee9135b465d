/*
 * Opens or closes a drop-down of staff names that filters the order list. The list is built fresh
 * on each open from an "all staff" entry followed by fragment.staffList. Picking an entry sets
 * staffFilter, updates the staff label, hides the drop-down and reloads the orders.
 */
package app.order.list;

import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.MyApplication;

import java.util.ArrayList;

public class StaffFilterClick implements View.OnClickListener {
    public final OrderListFragment fragment;

    public StaffFilterClick(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
                // With no staff loaded nothing is shown, and the tap is ignored.
                if (fragment.staffList.size() == 0) {
            return;
        }

        // Tapping the same button while its list is open closes that list.
        if (fragment.selectLayout.getCurrentSelectId() == view.getId()) {
            fragment.selectLayout.hide();
        } else {
            final ArrayList<String> selectText = new ArrayList<>();
            // "All" sits at index 0, so item i corresponds to staffList index i - 1.
            selectText.add(fragment.getString(R.string.all_staff));
            selectText.addAll(fragment.staffList);
            ArrayList<View> selectItems = new ArrayList<>();
            for (int i = 0; i < selectText.size(); i++) {
                // Each row is inflated without a parent, so the row root's layout attributes are
                // not applied at inflate time.
                View item = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_text, null);

                TextView textView = item.findViewById(R.id.text);
                textView.setText(selectText.get(i));

                // The entry that equals the current staff filter is shown in red.
                if (TextUtils.equals(fragment.staffFilter, selectText.get(i))) {
                    textView.setTextColor(ContextCompat.getColor(MyApplication.context, R.color.red));
                }

                // The index is copied to a final local so the anonymous listener captures this
                // row's position.
                final int index = i;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing item 0 stores an empty filter, and the label falls back to the
                        // staff2 string rather than the all_staff text. Tapping item 2, for
                        // example, stores staffList entry 1.
                        fragment.staffFilter = index == 0 ? "" : selectText.get(index);
                        fragment.staffText.setText(index == 0 ? fragment.getString(R.string.staff2) : selectText.get(index));
                        fragment.selectLayout.hide();
                        fragment.loadOrderList();
                    }
                });

                selectItems.add(item);
            }
            // The button's id is passed along so the next tap can compare it with
            // getCurrentSelectId and tell that this list is open.
            fragment.selectLayout.show(view.getId(), selectItems);
        }
    }
}
