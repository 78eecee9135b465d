/*
 * Covers the company's store, channel and agent screens, each reached from a row of the My tab
 * through fromMyTab. Loading is asynchronous, so tests wait for the list's backing collection to
 * reach the fixture size before acting. They then check the count line, search, form validation
 * toasts, edits that flow back to detail and list screens, and deletes that wait for a confirm
 * dialog. As the waits show, the api fixture starts with two stores, one channel and two agents.
 */
package com.galvabex.zhongjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galvabex.zhongjie.activity.agent.AgentListActivity;
import com.galvabex.zhongjie.activity.channel.ChannelDetailActivity;
import com.galvabex.zhongjie.activity.channel.ChannelEditActivity;
import com.galvabex.zhongjie.activity.channel.ChannelListActivity;
import com.galvabex.zhongjie.activity.channel.ChannelNewActivity;
import com.galvabex.zhongjie.activity.store.StoreDetailActivity;
import com.galvabex.zhongjie.activity.store.StoreEditActivity;
import com.galvabex.zhongjie.activity.store.StoreListActivity;
import com.galvabex.zhongjie.activity.store.StoreNewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.common.callback.MyFragment;
import app.common.core.activity.channel.ChannelItemAdapter;
import app.store.list.StoreAdapter;

/** Stores, channels and agents: the company's own records. */
public class RecordsTest extends AppTestBase {

    /** The screen a row of the My tab opens. */
    public <T extends android.app.Activity> T fromMyTab(int row, Class<T> screen) throws Exception {
        // Logs in before reaching the My tab, then returns the screen that the clicked row started
        // from the tab's host activity.
        loggedIn();
        MyFragment my = myTab();
        my.rootView.findViewById(row).performClick();
        return next(my.getActivity(), screen);
    }

    public StoreListActivity stores() throws Exception {
        StoreListActivity list = fromMyTab(R.id.layout_store, StoreListActivity.class);
        // Returns only once both fixture stores are loaded, so each store test starts from the
        // same two rows.
        waitFor(() -> list.storeList.size() == 2);
        return list;
    }

    @Test
    public void theStoreListCountsItsStoresAndSearchesThem() throws Exception {
        StoreListActivity list = stores();
        // The count line follows the list size: 共2家 here, and 共0家 when nothing matches.
        assertEquals("共2家", list.numView.getText().toString());
        // Typing filters to matching stores, and each result carries the keyword it was found with
        // in searchstr.
        list.keywordEdit.setText("观澜");
        waitFor(() -> list.storeList.size() == 1);
        assertEquals("观澜门店", list.storeList.get(0).getName());
        assertEquals("观澜", list.storeList.get(0).getSearchstr());
        // The clear button shows while there is a keyword; clicking it empties the field and
        // reloads both stores.
        assertTrue(list.deleteButton.isShown());
        list.deleteButton.performClick();
        waitFor(() -> list.storeList.size() == 2);
        assertEquals("", list.keywordEdit.getText().toString());
        // A keyword that matches no store leaves the list empty rather than unfiltered.
        list.keywordEdit.setText("1");
        waitFor(() -> list.numView.getText().toString().equals("共0家"));
    }

    @Test
    public void aNewStoreNeedsAName() throws Exception {
        StoreListActivity list = stores();
        list.findViewById(R.id.layout_add).performClick();
        StoreNewActivity form = next(list, StoreNewActivity.class);
        // An empty form is refused with the input_store_name toast.
        form.findViewById(R.id.layout_submit).performClick();
        assertEquals(form.getString(R.string.input_store_name), ShadowToast.getTextOfLatestToast());
        form.nameEdit.setText("清湖门店");
        form.addressEdit.setText("清湖路5号");
        form.findViewById(R.id.layout_submit).performClick();
        // The saved store appears at index 0 of the list that is still open, and the count line
        // rises to 3 without reopening the list.
        waitFor(() -> list.storeList.size() == 3);
        assertTrue(form.isFinishing());
        assertEquals("清湖门店", list.storeList.get(0).getName());
        assertEquals("共3家", list.numView.getText().toString());
    }

    @Test
    public void anEditedStoreShowsInItsDetailAndInTheList() throws Exception {
        StoreListActivity list = stores();
        // Row 1 is the store with id 2; its detail loads asynchronously, so the name is awaited.
        row(list.recyclerView, 1).performClick();
        StoreDetailActivity detail = next(list, StoreDetailActivity.class);
        TextView name = detail.findViewById(R.id.name);
        waitFor(() -> "观澜门店".equals(name.getText().toString()));

        detail.findViewById(R.id.layout_edit).performClick();
        StoreEditActivity edit = next(detail, StoreEditActivity.class);
        waitFor(() -> edit.store != null);
        edit.nameEdit.setText("观澜旗舰店");
        // Saving the edit updates the detail still open beneath it, row 1 of the list and the api
        // record alike.
        edit.findViewById(R.id.layout_submit).performClick();
        waitFor(() -> "观澜旗舰店".equals(name.getText().toString()));
        assertEquals("观澜旗舰店", list.storeList.get(1).getName());
        assertEquals("观澜旗舰店", RecordsTest.this.api.find("store", "storeid", "2").get("name").getAsString());
    }

    @Test
    public void aStoreIsDeletedOnlyAfterTheConfirm() throws Exception {
        StoreListActivity list = stores();
        // A long press opens the row's popup, held by the adapter that the list's adapter wraps.
        row(list.recyclerView, 0).performLongClick();
        StoreAdapter adapter = (StoreAdapter) list.adapter.wrappedAdapter;
        adapter.popupWindow.getContentView().findViewById(R.id.layout_del).performClick();
        // The delete item only asks; the api still holds both stores until the dialog is
        // confirmed.
        assertEquals(2, api.table("store").size());
        ensureDialog();
        waitFor(() -> list.storeList.size() == 1);
        assertEquals("共1家", list.numView.getText().toString());
        // Row 0 held store 1, which is gone from the api after the confirm.
        assertNull(api.find("store", "storeid", "1"));
    }

    @Test
    public void channelsAreListedAddedEditedAndDeleted() throws Exception {
        ChannelListActivity list = fromMyTab(R.id.layout_channel, ChannelListActivity.class);
        waitFor(() -> list.channels.size() == 1);
        assertEquals("共1家", list.countText.getText().toString());

        list.findViewById(R.id.layout_add).performClick();
        ChannelNewActivity form = next(list, ChannelNewActivity.class);
        // The new channel form checks in order: channel name, contact name, then a valid mobile,
        // where 123 is rejected.
        form.findViewById(R.id.layout_submit).performClick();
        assertEquals(form.getString(R.string.input_channel), ShadowToast.getTextOfLatestToast());
        form.nameEdit.setText("工友群");
        form.findViewById(R.id.layout_submit).performClick();
        assertEquals(form.getString(R.string.input_contact_name), ShadowToast.getTextOfLatestToast());
        form.contactEdit.setText("孙八");
        form.mobileEdit.setText("123");
        form.findViewById(R.id.layout_submit).performClick();
        assertEquals(form.getString(R.string.input_correct_mobile), ShadowToast.getTextOfLatestToast());
        form.mobileEdit.setText("13900000003");
        form.findViewById(R.id.layout_submit).performClick();
        // A valid channel is listed first, ahead of the fixture channel.
        waitFor(() -> list.channels.size() == 2);
        assertEquals("工友群", list.channels.get(0).getName());

        // Detail and edit are awaited before use, and the changed contact reaches both the detail
        // and the list row.
        row(list.recyclerView, 0).performClick();
        ChannelDetailActivity detail = next(list, ChannelDetailActivity.class);
        waitFor(() -> detail.channel != null);
        detail.findViewById(R.id.layout_edit).performClick();
        ChannelEditActivity edit = next(detail, ChannelEditActivity.class);
        waitFor(() -> edit.channel != null);
        edit.contactEdit.setText("孙九");
        edit.findViewById(R.id.layout_submit).performClick();
        waitFor(() -> "孙九".equals(detail.contactText.getText().toString()));
        assertEquals("孙九", list.channels.get(0).getContact());

        // Deleting row 0 after the confirm removes the new channel and leaves only the fixture
        // one.
        row(list.recyclerView, 0).performLongClick();
        ChannelItemAdapter adapter = (ChannelItemAdapter) list.adapter.wrappedAdapter;
        adapter.popupWindow.getContentView().findViewById(R.id.layout_del).performClick();
        ensureDialog();
        waitFor(() -> list.channels.size() == 1);
        assertEquals("共1家", list.countText.getText().toString());
        assertEquals("老乡介绍", list.channels.get(0).getName());
    }

    @Test
    public void agentsAreListedAndSearched() throws Exception {
        AgentListActivity list = fromMyTab(R.id.layout_agent, AgentListActivity.class);
        waitFor(() -> list.agents.size() == 2);
        assertEquals("共2家", list.countText.getText().toString());
        // One character narrows the two agents to one, and the clear button restores both.
        list.keywordEdit.setText("赵");
        waitFor(() -> list.agents.size() == 1);
        assertEquals("赵六", list.agents.get(0).getName());
        list.deleteButton.performClick();
        waitFor(() -> list.agents.size() == 2);
    }
}
