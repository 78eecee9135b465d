/*
 * Shows one day's orders in a paged, pull-to-refresh list, with a date header, keyword search,
 * job/channel/staff filters and a multi-select edit mode. Query strings are built into params by
 * refreshOrderList or loadOrderList before loadData runs, and the JSON replies come back through
 * onRefresh, which merges them into orderList in place, and through onLoadMore, which appends
 * them. A local-broadcast receiver is registered in onCreate and unregistered in onDestroy. It
 * patches orderList and notifies the adapter when orders are added, edited, deleted or
 * blacklisted, when the logo changes, and when multi mode starts or ends. selectedDate is the
 * shared state behind the list: changeDate and the date-carrying broadcasts call updateDateHeader
 * after each change, so the labels, the next-day button and the empty text stay in step.
 */
package app.order.list;

import common.util.AppUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.MyApplication;
import com.galvabex.zhongjie.custom.CircleImageView;
import com.galvabex.zhongjie.custom.IconTextView;
import com.galvabex.zhongjie.custom.MyRecyclerView;
import com.galvabex.zhongjie.custom.MySwipeRefreshLayout;
import com.galvabex.zhongjie.custom.PopupSelectLinearLayout;
import com.galvabex.zhongjie.model.Order;
import com.galvabex.zhongjie.model.OrderListRet;

import com.android.volley.toolbox.ImageLoader;
import app.fragment.BaseListFragment;
import app.dialog.HeaderFooterAdapter;
import app.dialog.OrderSearchPopup;
import app.dialog.SelectDialog;
import app.util.ImageManager;
import app.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

public class OrderListFragment extends BaseListFragment implements SelectDialog.DialogCallback {
	public RelativeLayout readerLayout;
	public RelativeLayout remindLayout;
	public IconTextView menuIcon;
	public IconTextView searchIcon;
	public RelativeLayout multiEditLayout;
	public LinearLayout multiCancelLayout;
	public TextView dateText;
	public TextView weekdayText;
	public LinearLayout nextLayout;
	public EditText searchInput;
	public IconTextView clearButton;
	public TextView orderCountText;
	public View rootView;
	public View maskView;
	public LinearLayout filterLayout;
	public TextView filterText;
	public IconTextView filterIcon;
	public TextView jobText;
	public TextView channelText;
	public TextView staffText;
	public CircleImageView logoImage;
	public String logoUrl;
	public ImageLoader logoLoader;
	public OrderSearchPopup filterPopup;
	public MySwipeRefreshLayout swipeRefreshLayout;
	public PopupSelectLinearLayout selectLayout;
	/**
	 * An empty string means no job filter. loadOrderList adds the job parameter only when this is
	 * non-empty, and onRefresh replaces the option lists only while all three filters are empty.
	 */
	public String jobFilter = "";
	/**
	 * Choices offered for the job filter, taken from the last unfiltered refresh. The channel and
	 * staff lists below follow the same rule.
	 */
	public List<String> jobList = new ArrayList<>();
	public String channelFilter = "";
	public List<String> channelList = new ArrayList<>();
	public String staffFilter = "";
	public List<String> staffList = new ArrayList<>();
	/**
	 * Created in onCreate on the main looper, so handleUrl always runs on the UI thread.
	 */
	public UrlHandler urlHandler;
	public HeaderFooterAdapter orderAdapter;
	/**
	 * The day whose orders are listed. It starts as the current time in onCreate and changes
	 * through changeDate and the date-carrying broadcasts.
	 */
	public Date selectedDate;
	/**
	 * The same list instance is handed to OrderListAdapter, so each change here must be followed
	 * by a matching notify call on orderAdapter with the same index.
	 */
	public List<Order> orderList = new ArrayList<>();
	public PopupWindow popupWindow;

    // Opens the URL carried by a message with what == 1
    public static class UrlHandler extends Handler {
		/**
		 * Holds the fragment only weakly, so queued messages do not keep it reachable. Messages
		 * that arrive after it has been collected are dropped at the null check below.
		 */
		public final WeakReference<OrderListFragment> fragmentRef;

		public UrlHandler(Looper looper, OrderListFragment fragment) {
			super(looper);
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			if (fragmentRef.get() == null) return;

			switch (msg.what) {
				case 1:
					OrderListFragment orderListFragment = fragmentRef.get();
					// msg.obj must be a String holding the response body; any other type fails
					// this cast.
					orderListFragment.handleUrl((String) msg.obj);
					break;
			}
		}
	}

	/**
	 * Each branch looks up rows by order ID or ID card number and updates them in place. Most
	 * branches stop at the first match, so only one row changes.
	 */
	public BroadcastReceiver orderReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null) {
				String action = intent.getAction();
				switch (action) {
                    // A missing or unparsable date falls back to today. The header is redrawn
                    // before the reload so that the labels match the new query.
                    case "ORDER_ADD": {
                        String date = intent.getStringExtra("date");
                        if (!TextUtils.isEmpty(date)) {
                            selectedDate = AppUtils.parseDate(date);
                            selectedDate = selectedDate != null ? selectedDate : new Date();
                        } else {
                            selectedDate = new Date();
                        }
                        updateDateHeader();
                        refreshOrderList();
                        break;
                    }
                    case "ORDER_EDIT": {
                        // The incoming order replaces the row with the same ID. Search text,
                        // mobile and both blacklist flags are copied over from the existing row,
                        // so those list-side fields survive the edit.
                        Order order = (Order) intent.getSerializableExtra("order");
                        if (order != null) {
                            for (int i = 0; i < orderList.size(); i++) {
                                if (order.getOrderid().equals(orderList.get(i).getOrderid())) {
                                    order.setSearchstr(orderList.get(i).getSearchstr());
                                    order.setMobile(orderList.get(i).getMobile());
                                    order.setBlacklist(orderList.get(i).isBlacklist());
                                    order.setWorkerBlacklist(orderList.get(i).isWorkerBlacklist());
                                    orderList.set(i, order);
                                    orderAdapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                        break;
                    }
                    case "ORDER_STATE_EDIT": {
                        String orderId = intent.getStringExtra("orderid");
                        // When the broadcast carries no state, it defaults to 0, which is then
                        // written to the row.
                        int state = intent.getIntExtra("state", 0);
                        String statestr = intent.getStringExtra("statestr");
                        if (!TextUtils.isEmpty(orderId)) {
                            for (int i = 0; i < orderList.size(); i++) {
                                if (TextUtils.equals(orderId, orderList.get(i).getOrderid())) {
                                    orderList.get(i).setState(state);
                                    orderList.get(i).setStatestr(statestr);
                                    orderAdapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                        break;
                    }
                    case "ORDER_DEL": {
                        String orderId = intent.getStringExtra("orderid");
                        int position = -1;
                        if (!TextUtils.isEmpty(orderId)) {
                            for (int i = 0; i < orderList.size(); i++) {
                                if (TextUtils.equals(orderId, orderList.get(i).getOrderid())) {
                                    position = i;
                                    // total is decremented with the removal, and the count label
                                    // drops by one, so the server total and the displayed count
                                    // stay in step with the shortened list.
                                    total--;
                                    orderList.remove(i);
                                    orderAdapter.notifyItemRemoved(i);
                                    AppUtils.changeCount(orderCountText, -1);
                                    break;
                                }
                            }
                        }

                        // Rebind the items after the removed one so their positions are current
                        if (position >= 0 && position <= orderList.size() - 1) {
                            // For example, removing index 2 from five rows leaves four, and
                            // positions 2 and 3 (a count of 2) are rebound. When the last row was
                            // removed, position equals the new size and nothing is rebound.
                            orderAdapter.notifyItemRangeChanged(position, orderList.size() - position);
                        }
                        break;
                    }
                    case "BLACK_SET": {
                        String idcardno = intent.getStringExtra("idcardno");
                        if (!TextUtils.isEmpty(idcardno)) {
                            for (int i = 0; i < orderList.size(); i++) {
                                if (TextUtils.equals(idcardno, orderList.get(i).getIdcardno())) {
                                    orderList.get(i).setBlacklist(true);
                                    orderList.get(i).setWorkerBlacklist(true);
                                    orderAdapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                        break;
                    }
                    case "BLACK_CANCEL": {
                        String workerBlacklist = intent.getStringExtra("blacklistTip");
                        String idcardno = intent.getStringExtra("idcardno");
                        if (!TextUtils.isEmpty(idcardno)) {
                            for (int i = 0; i < orderList.size(); i++) {
                                if (TextUtils.equals(idcardno, orderList.get(i).getIdcardno())) {
                                    orderList.get(i).setBlacklist(false);
                                    // The worker flag stays set when a blacklist tip is supplied.
                                    // Without a tip, both flags are cleared.
                                    orderList.get(i).setWorkerBlacklist(!TextUtils.isEmpty(workerBlacklist));
                                    orderAdapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                        break;
                    }
                    case "WORKER_MOBILE_BIND": {
                        String mobile = intent.getStringExtra("mobile");
                        String idcardno = intent.getStringExtra("idcardno");
                        if (!TextUtils.isEmpty(idcardno)) {
                            // Unlike the blacklist branches, this loop has no break, so every row
                            // with that ID card number receives the new mobile.
                            for (int i = 0; i < orderList.size(); i++) {
                                if (TextUtils.equals(idcardno, orderList.get(i).getIdcardno())) {
                                    orderList.get(i).setMobile(mobile);
                                    orderAdapter.notifyItemChanged(i);
                                }
                            }
                        }
                        break;
                    }
                    case "COMPANY_LOGO_EDIT": {
                        byte[] bitmapBytes = intent.getByteArrayExtra("bitmap");
                        logoUrl = prefs.getLogoUrl();
                        // A bitmap sent in the broadcast is shown at once. Otherwise the logo is
                        // reloaded from the URL currently stored in prefs.
                        if (bitmapBytes != null) {
                            Bitmap bitmap = AppUtils.bytesToBitmap(bitmapBytes);
                            logoImage.setLocalImageBitmap(bitmap);
                        } else {
                            logoImage.setImageUrl(logoUrl, logoLoader);
                            logoImage.requestLayout();
                        }
                        break;
                    }
                    case "COMPANY_QUIT":
                        logoUrl = prefs.getLogoUrl();
                        logoImage.setImageUrl(logoUrl, logoLoader);
                        break;
                    // Only the date header and the search box change here; loadData is not called
                    // directly in this branch.
                    case "ORDER_STAT_CLICK":
                        String date = intent.getStringExtra("date");
                        if (!TextUtils.isEmpty(date)) {
                            selectedDate = AppUtils.parseDate(date);
                            selectedDate = selectedDate != null ? selectedDate : new Date();
                        } else {
                            selectedDate = new Date();
                        }
                        updateDateHeader();
                        String cname = intent.getStringExtra("name");
                        searchInput.setText(cname);
                        break;

                    case "ORDER_MULTI":
                        setMultiMode(true);
                        break;
                    case "ORDER_MULTI_STATE_EDIT":
                        String orderids = intent.getStringExtra("orderids");
                        // The state extra defaults to -1, and only a state of 0 or more is written,
                        // so a broadcast without a state changes no row but still leaves multi mode.
                        int state = intent.getIntExtra("state", -1);
                        String statestr = intent.getStringExtra("statestr");
                        if (orderids != null) {
                            // The IDs are comma-separated, so "a,b" becomes ["a","b"], and a row
                            // changes only when its ID matches an entry exactly.
                            List<String> orderIdList = Arrays.asList(orderids.split(","));
                            for (int i = orderList.size() - 1; i >= 0; i--) {
                                if (orderIdList.contains(orderList.get(i).getOrderid())) {
                                    if (state >= 0) {
                                        orderList.get(i).setState(state);
                                        orderList.get(i).setStatestr(statestr);
                                        orderAdapter.notifyItemChanged(i);
                                    }
                                }
                            }
                        }
                        setMultiMode(false);
                        break;
                    case "ORDER_MULTI_FEE_EDIT":
                        String orderids2 = intent.getStringExtra("orderids");
                        // A null feedesc leaves every row as it is, while an empty string is
                        // written to the matched rows. Both this branch and the state branch leave
                        // multi mode even when no row matched.
                        String feedesc = intent.getStringExtra("feedesc");
                        if (orderids2 != null) {
                            List<String> orderIdList = Arrays.asList(orderids2.split(","));
                            for (int i = orderList.size() - 1; i >= 0; i--) {
                                if (orderIdList.contains(orderList.get(i).getOrderid())) {
                                	if (feedesc != null) {
                                    orderList.get(i).setFeedesc(feedesc);
                                    orderAdapter.notifyItemChanged(i);
                                	}
                                }
                            }
                        }
                        setMultiMode(false);
                        break;
				}
			}
		}
	};

	// Moves the selected date by the given number of days and reloads
	public static void changeDate(OrderListFragment fragment, int days) {
		// Calendar handles month and year rollover. For example, moving back one day from the
		// first of a month gives the last day of the previous month.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fragment.selectedDate);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		fragment.selectedDate = calendar.getTime();
		fragment.updateDateHeader();
		fragment.refreshOrderList();
	}

	/**
	 * Reverses the opening of the filter popup: the popup is dismissed, the mask is hidden, the
	 * refresh layout stops intercepting touches and the filter arrow rotates back.
	 */
	public static void hideFilterPopup(OrderListFragment fragment) {
		fragment.filterPopup.dismiss();
		fragment.maskView.setVisibility(View.GONE);
		fragment.refreshLayout.setIsIntercept(false);
		Animation animation = AnimationUtils.loadAnimation(MyApplication.context, R.anim.rotate_anticlock);
		fragment.filterIcon.startAnimation(animation);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		urlHandler = new UrlHandler(MyApplication.context.getMainLooper(), this);
		selectedDate = new Date();
		logoLoader = ImageManager.getInstance().imageLoader;
		filterPopup = new OrderSearchPopup(MyApplication.context);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ORDER_ADD");
		intentFilter.addAction("ORDER_EDIT");
		intentFilter.addAction("ORDER_STATE_EDIT");
        intentFilter.addAction("ORDER_DEL");
		intentFilter.addAction("BLACK_SET");
		intentFilter.addAction("BLACK_CANCEL");
		intentFilter.addAction("WORKER_MOBILE_BIND");
		intentFilter.addAction("COMPANY_LOGO_EDIT");
		intentFilter.addAction("COMPANY_QUIT");
		intentFilter.addAction("ORDER_STAT_CLICK");
		intentFilter.addAction("ORDER_MULTI");
		intentFilter.addAction("ORDER_MULTI_STATE_EDIT");
		intentFilter.addAction("ORDER_MULTI_FEE_EDIT");
		LocalBroadcastManager.getInstance(MyApplication.context).registerReceiver(orderReceiver, intentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated only once. Later calls return the same rootView, which
		// onDestroyView detaches from its old parent so that it can be attached again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_order_index, container, false);
			logoImage = rootView.findViewById(R.id.logo);
			logoImage.setDefaultImageResId(R.drawable.default_logo);
			logoImage.setErrorImageResId(R.drawable.default_logo);
			logoUrl = prefs.getLogoUrl();
			logoImage.setImageUrl(logoUrl, logoLoader);
			logoImage.setOnClickListener(new LogoClickListener(this));

			dateText = rootView.findViewById(R.id.date);
			weekdayText = rootView.findViewById(R.id.weekday);
			LinearLayout dateLayout = rootView.findViewById(R.id.layout_date);
			dateLayout.setOnClickListener(new DateClickListener(this));

			LinearLayout prevLayout = rootView.findViewById(R.id.layout_prev);
			nextLayout = rootView.findViewById(R.id.layout_next);
			prevLayout.setOnClickListener(new PrevDateClickListener(this));
			nextLayout.setOnClickListener(new NextDateClickListener(this));

			readerLayout = rootView.findViewById(R.id.layout_reader);
			readerLayout.setOnClickListener(new ReaderClickListener(this));

			remindLayout = rootView.findViewById(R.id.layout_remind);
			remindLayout.setOnClickListener(new RemindsClick(this));

			menuIcon = rootView.findViewById(R.id.menu);
			menuIcon.setOnClickListener(new OrderMenuClick(this));
			searchIcon = rootView.findViewById(R.id.search);
			searchIcon.setOnClickListener(new SearchOpenClick(this));

			searchInput = rootView.findViewById(R.id.keyword);
			clearButton = rootView.findViewById(R.id.delete);
			orderCountText = rootView.findViewById(R.id.num);

			searchInput.addTextChangedListener(new SearchTextWatcher(this));
			// Turns off saved-state restore for the box, so a recreated view does not bring back
			// an old keyword.
			searchInput.setSaveEnabled(false);
			clearButton.setOnClickListener(new DeleteSearchClickListener(this));

			maskView = rootView.findViewById(R.id.mask);
			maskView.setOnClickListener(new MaskClickListener(this));

			filterLayout = rootView.findViewById(R.id.layout_filter);
			filterText = rootView.findViewById(R.id.filter);
			filterIcon = rootView.findViewById(R.id.filter_icon);
			filterLayout.setOnClickListener(new FilterPopupClick(this));
			// The popup was created in onCreate; its query callback can be set only here, once the
			// fragment's views exist.
			filterPopup.listener = new FilterQueryCallback(this);

			LinearLayout jobLayout = rootView.findViewById(R.id.layout_job);
			jobText = rootView.findViewById(R.id.job);
			LinearLayout channelLayout = rootView.findViewById(R.id.layout_channel);
			channelText = rootView.findViewById(R.id.channel);
			LinearLayout staffLayout = rootView.findViewById(R.id.layout_staff);
			staffText = rootView.findViewById(R.id.staff);
			jobLayout.setOnClickListener(new JobFilterClick(this));
			channelLayout.setOnClickListener(new ChannelFilterClick(this));
			staffLayout.setOnClickListener(new StaffFilterClick(this));

			swipeRefreshLayout = rootView.findViewById(R.id.swiperefresh_order);
			MyRecyclerView recyclerView = rootView.findViewById(R.id.recycler_list);
			// The adapter receives orderList itself, so the in-place edits made by the receiver
			// and by onRefresh are the rows it shows.
			OrderListAdapter listAdapter = new OrderListAdapter(Objects.requireNonNull(getActivity()), orderList);
			recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
			recyclerView.setAdapter(orderAdapter = new HeaderFooterAdapter(getActivity(), listAdapter));
            String date = AppUtils.formatDisplayDate(selectedDate);
            String str = getString(R.string.order_date_list_empty).replace("{date}", date);
            swipeRefreshLayout.setEmptyStr(str);
			super.initList(swipeRefreshLayout, recyclerView);

			// path, params and pageSize are read by the base list loading. When lookMe is 1, the
			// query is limited to orders of the logged-in staff member.
			path = "/order/list.php";
			String param = "date=" + AppUtils.formatDate(selectedDate);
			if (prefs.getLookMe() == 1) {
				param += "&cstaffid=" + prefs.getStaffId();
			}
			params = param;
			pageSize = 20;

			multiCancelLayout = rootView.findViewById(R.id.layout_multi_cancel);
			multiCancelLayout.setOnClickListener(new MultiCancelClickListener(this));
			multiEditLayout = rootView.findViewById(R.id.layout_multi_edit);
			RelativeLayout multiFeeLayout = rootView.findViewById(R.id.layout_multi_fee);
			multiFeeLayout.setOnClickListener(new MultiFeeClickListener(this));
			RelativeLayout multiStateLayout = rootView.findViewById(R.id.layout_multi_state);
			multiStateLayout.setOnClickListener(new MultiStateClickListener(this));
			selectLayout = rootView.findViewById(R.id.layout_select);
			// The select layout shares the same mask view as the filter popup and controls the
			// same refresh layout.
			selectLayout.setMask(rootView.findViewById(R.id.mask));
			selectLayout.setSwipeRefreshLayout(refreshLayout);

			updateDateHeader();
			jobText.setText(getString(R.string.job));
			channelText.setText(getString(R.string.channel));
			staffText.setText(getString(R.string.staff2));
			// All filters start empty, so the first loadOrderList sends only the date and, when it
			// applies, the staff restriction.
			staffFilter = "";  channelFilter = "";  jobFilter = "";
			loadOrderList();
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(MyApplication.context).unregisterReceiver(orderReceiver);
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		if (filterPopup != null) {
			filterPopup.dismiss();
			filterPopup = null;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removing the cached view from its old parent is needed because Android throws an
		// IllegalStateException when a view that already has a parent is added to another
		// container.
		if (rootView != null && rootView.getParent() != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			parent.removeView(rootView);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The logo is reloaded only when the stored URL differs. The header is recomputed because
		// the today, tomorrow and yesterday labels depend on the current date.
		if (!TextUtils.equals(prefs.getLogoUrl(), logoUrl)) {
			logoUrl = prefs.getLogoUrl();  logoImage.setImageUrl(logoUrl, logoLoader);
		}
		updateDateHeader();
	}

	@Override
	public void onPause() {
		super.onPause();  ToastUtil.cancel();
		// Multi mode is detected from the cancel button's visibility. Leaving the screen exits
		// that mode and clears the selection.
		boolean isMulti = multiCancelLayout.getVisibility() == View.VISIBLE;
		if (isMulti) {
			setMultiMode(false);
		}
	}

	@Override
	public void onLoadMore(String ret) {
		// Appends the next page after the current rows. For example, with 20 rows and a 20-row
		// page, items 20 to 39 are reported as inserted.
		OrderListRet orderListRet = new Gson().fromJson(ret, OrderListRet.class);
		int oldSize = orderList.size();
		int newSize = orderListRet.getOrderList().size();
		orderList.addAll(orderListRet.getOrderList());
		orderAdapter.notifyItemRangeInserted(oldSize, newSize);
	}

	@Override
	public void onRefresh(String ret) {
		recyclerView.scrollToPosition(0);
		OrderListRet orderListRet = new Gson().fromJson(ret, OrderListRet.class);
		AppUtils.showCount(orderCountText, orderListRet.getTotal(), getString(R.string.unit1));
		// The option lists are replaced only while no filter is active, so narrowing by one filter
		// does not shrink the choices offered by the others.
		if (TextUtils.isEmpty(jobFilter) && TextUtils.isEmpty(channelFilter) && TextUtils.isEmpty(staffFilter)) {
			jobList = orderListRet.getJobList();
			channelList = orderListRet.getChannelList();
			staffList = orderListRet.getStaffList();
		}

		List<Order> orders = orderListRet.getOrderList();
		for (int i = 0; i < orders.size(); i++) {
			Order order = orders.get(i);
			if (i < orderList.size()) {
				if (!orderList.get(i).equals(order)) {
					orderList.set(i, order);
					orderAdapter.notifyItemChanged(i);
				}
			} else {
				orderList.add(i, order);
				orderAdapter.notifyItemInserted(i);
			}
		}

		int oldSize = orderList.size();
		int newSize = orders.size();
		if (oldSize > newSize) {
			// Removal runs from the end backwards, so each index is still valid when it is
			// removed. For example, 5 old rows and 3 new ones remove index 4 and then index 3.
			for (int i = oldSize - 1; i >= newSize; i--) {
				orderList.remove(i);
				orderAdapter.notifyItemRemoved(i);
			}
		}
		recyclerView.scrollToPosition(0);
	}

	public final void refreshOrderList() {
		// params is rebuilt from the date and the staff restriction alone, so filter and keyword
		// parameters are dropped from the request, although the filter fields keep their values.
		String param = "date=" + AppUtils.formatDate(selectedDate);
		if (prefs.getLookMe() == 1) {
			param += "&cstaffid=" + prefs.getStaffId();
		}
		params = param;
		// A non-empty search box is only cleared here, and loadData is called only when the box
		// was already empty.
		if (!TextUtils.isEmpty(searchInput.getText())) {
			searchInput.setText("");
		} else {
			loadData();
		}
	}

	/**
	 * Switches the header between normal controls and multi-edit controls. The adapter's selection
	 * is cleared on every call, and all rows are rebound because each row's look depends on the
	 * mode.
	 */
	public void setMultiMode(boolean isMulti) {
		if (isMulti) {
			readerLayout.setVisibility(View.GONE);
			remindLayout.setVisibility(View.GONE);
			menuIcon.setVisibility(View.GONE);
			searchIcon.setVisibility(View.GONE);
			multiEditLayout.setVisibility(View.VISIBLE);
			multiCancelLayout.setVisibility(View.VISIBLE);
		} else {
			readerLayout.setVisibility(View.VISIBLE);
			remindLayout.setVisibility(View.VISIBLE);
			menuIcon.setVisibility(View.VISIBLE);
			searchIcon.setVisibility(View.VISIBLE);
			multiEditLayout.setVisibility(View.GONE);
			multiCancelLayout.setVisibility(View.GONE);
		}
		// The wrapped adapter must be the OrderListAdapter installed in onCreateView, or this cast
		// fails.
		OrderListAdapter listAdapter = (OrderListAdapter) orderAdapter.wrappedAdapter;
		if (listAdapter != null) {
			listAdapter.selectedList.clear();
			listAdapter.multiMode = isMulti;
			orderAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds the full query from the date, the staff restriction, the three filters and the
	 * keyword. Each value is URL-encoded, so a job of "a b" is sent as "job=a+b".
	 */
	public final void loadOrderList() {
		String param = "date=" + AppUtils.formatDate(selectedDate);
		if (prefs.getLookMe() == 1) {
			param += "&cstaffid=" + prefs.getStaffId();
		}
		if (!TextUtils.isEmpty(jobFilter)) {
			param += "&job=" + URLEncoder.encode(jobFilter);
		}
		if (!TextUtils.isEmpty(channelFilter)) {
			param += "&channel=" + URLEncoder.encode(channelFilter);
		}
		if (!TextUtils.isEmpty(staffFilter)) {
			param += "&staff=" + URLEncoder.encode(staffFilter);
		}
		String searchkey = searchInput.getText().toString();
		if (!TextUtils.isEmpty(searchkey)) {
			param += "&keyword=" + URLEncoder.encode(searchkey);
		}
		params = param;
		loadData();
	}

	public final void updateDateHeader() {
		dateText.setText(AppUtils.formatDisplayDate(selectedDate));
		// The weekday name is formatted with the Chinese locale, regardless of the device
		// language.
		String weekDay = new SimpleDateFormat("E", Locale.CHINA).format(selectedDate);

		// A difference of 1 is labelled tomorrow, so a positive value means the selected date lies
		// after today.
		int dayDiff = AppUtils.daysBetween(selectedDate, new Date());
		if (dayDiff == 0) {
			weekDay += "(" + getString(R.string.today) + ")";
		} else if (dayDiff == 1) {
			weekDay += "(" + getString(R.string.tomorrow) + ")";
		} else if (dayDiff == -1) {
			weekDay += "(" + getString(R.string.yesterday) + ")";
		}

		weekdayText.setText(weekDay);
		// The next-day layout is expected to hold the icon as its first child and the text as its
		// second.
		IconTextView next = (IconTextView) nextLayout.getChildAt(0);
		TextView nextText = (TextView) nextLayout.getChildAt(1);
		// The next-day button is disabled once the selected date lies in the future
		if (dayDiff > 0) {
			next.setTextColor(ContextCompat.getColor(MyApplication.context, R.color.gray_aaa));
			nextText.setTextColor(MyApplication.context.getColor(R.color.gray_aaa));
			nextLayout.setEnabled(false);
			nextLayout.setClickable(false);
		} else {
			next.setTextColor(ContextCompat.getColor(MyApplication.context, R.color.gray_333));
			nextText.setTextColor(MyApplication.context.getColor(R.color.gray_333));
			nextLayout.setEnabled(true);
			nextLayout.setClickable(true);
		}

        // The empty-list text names the selected date, so it is rebuilt on every date change.
        String date = AppUtils.formatDisplayDate(selectedDate);
        String str = getString(R.string.order_date_list_empty).replace("{date}", date);
        swipeRefreshLayout.setEmptyStr(str);
	}

	private void handleUrl(String ret) {
		// A body of "error" is ignored. Otherwise the JSON "url" field, when present, is opened
		// with ACTION_VIEW.
		if (!TextUtils.equals(ret, "error")) {
			try {
				JSONObject jsonObject = new JSONObject(ret);
				String urlString = jsonObject.optString("url");
				if (!TextUtils.isEmpty(urlString)) {
					Uri uri = Uri.parse(urlString);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
