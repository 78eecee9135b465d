/*
 * Clears the fragment's searchInput on click; any text watcher on that field reacts as to a normal
 * edit.
 */
package app.order.list;

import android.view.View;

public class DeleteSearchClickListener implements View.OnClickListener {

    public final OrderListFragment fragment;

    public DeleteSearchClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.searchInput.setText("");
    }
}
