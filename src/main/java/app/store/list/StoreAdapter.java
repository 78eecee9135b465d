/*
 * Binds a list of stores to RecyclerView rows and owns the state shared by this package's
 * listeners: the long-press selection, the last touch point, the action popup and the deletion
 * progress dialog. Each bound row gets three listeners: one records touch coordinates, one opens
 * the popup there on a long press, and one opens the store's details on a click. Delete replies
 * come back through a handler on the main looper, which closes the progress dialog and, on
 * success, broadcasts the removed id locally.
 */
package app.store.list;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.model.Store;

import app.dialog.LoadingDialog;
import app.util.ToastUtil;

import common.util.AppUtils;
import common.text.StringUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Store> stores;
    public Context context;
    /**
     * Passed as the callback to delete requests; it holds this adapter only weakly.
     */
    public DeleteResultHandler handler;

    public PopupWindow popupWindow;
    public LoadingDialog progressDialog;
    public Store selectedStore;
    public StoreViewHolder selectedHolder;
    /**
     * Screen coordinates of the latest touch-down or move on a row. The long-press menu is placed
     * here, and -1 in either coordinate stops it from opening.
     */
    public int touchX;
    public int touchY;

    public StoreAdapter(Context context, List<Store> stores) {
        this.context = context;
        this.stores = stores;
        // Uses the main looper so that reply handling, which touches dialogs and views, runs on
        // the UI thread whichever thread sends the message.
        handler = new DeleteResultHandler(context.getMainLooper(), this);
    }

    public static class StoreViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public StoreViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name);
        }
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        StoreViewHolder storeHolder = (StoreViewHolder) holder;
        Store store = stores.get(position);
        // The store's search string is the keyword highlighted within its name.
        String keyword = store.getSearchstr();
        storeHolder.nameView.setText(AppUtils.highlight(context, store.getName(), keyword));
        // New listener objects are attached on every bind, so they hold this row's store and
        // holder rather than those of an earlier bind of the recycled view.
        storeHolder.itemView.setOnTouchListener(new StoreTouchListener(this));
        storeHolder.itemView.setOnLongClickListener(new StoreLongClickListener(this, store, storeHolder));
        storeHolder.itemView.setOnClickListener(new StoreItemClickListener(this, store));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 此处只是指定了Layout.Params的宽高
        View view = StringUtils.inflate(parent, R.layout.item_store, parent, false);
        return new StoreViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return -1;
    }

    public static class DeleteResultHandler extends Handler {
        public final WeakReference<StoreAdapter> adapterRef;

        public DeleteResultHandler(Looper looper, StoreAdapter adapter) {
            super(looper);
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            if (adapterRef.get() == null)
                return;
            switch (msg.what) {
                case 1:
                    StoreAdapter adapter = adapterRef.get();
                    String response = (String) msg.obj;
                    if (adapter.progressDialog != null) {
                        adapter.progressDialog.dismiss();
                        // Nulling the dialog makes the next deletion create a new one.
                        adapter.progressDialog = null;
                    }
                    // A reply of exactly "error" ends handling here, after the dialog is closed,
                    // with no message shown.
                    if (response.equals("error"))
                        return;
                    try {
                        JSONObject json = new JSONObject(response);
                        // ret is read as an int that defaults to 0, so a missing or unparseable
                        // ret is treated as failure.
                        String ret = json.optInt("ret", 0) + "";
                        if (ret.equals("1")) {
                            String deleteId = json.optString("storeid");
                            Intent intent = new Intent();
                            // Receivers registered locally for STORE_DEL get the id taken from the
                            // reply, not the id that was sent.
                            intent.setAction("STORE_DEL");
                            intent.putExtra("storeid", deleteId);
                            LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
                        } else {
                            String error = json.optString("message");
                            ToastUtil.show(adapter.context, error, Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        // Malformed JSON is only logged; by this point the dialog is already
                        // closed.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
