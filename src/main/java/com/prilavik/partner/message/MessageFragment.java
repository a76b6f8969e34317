/*
 * Lists message groups from the message box endpoint in a ListView and opens a group's url on tap.
 * onLoadData fills the shared items list, which the inner GroupAdapter reads for its count and
 * rows, so every change to the list is followed by notifyDataSetChanged. isAutoRefresh returns
 * true, and TabFragment decides when onLoadData runs. An empty reply and a failed request both end
 * in the empty view.
 */
package com.prilavik.partner.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilavik.android.framework.bean.MessageBox;
import com.prilavik.android.framework.constant.HeMaAPIConst;
import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.response.GsonResponseHandler;
import com.prilavik.android.framework.image.ImageUtil;
import com.prilavik.partner.R;
import com.prilavik.partner.base.TabFragment;
import com.prilavik.partner.scheme.UrlRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Message tab: one row per message group; a tap opens the group's url.
 */
public class MessageFragment extends TabFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private GroupAdapter adapter;
    /**
     * The one list read by the adapter and the click handler; it is cleared and refilled in place,
     * never replaced, so the adapter keeps seeing the same object.
     */
    private final List<MessageBox.ObjectsBean> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initViews() {
        listView = (ListView) rootView.findViewById(R.id.message_group_list);
        adapter = new GroupAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected boolean isAutoRefresh() {
        return true;
    }

    @Override
    protected void onLoadData() {
        HttpProxy.getInstance(getContext())
                .get()
                .url(HeMaAPIConst.MESSAGEBOX)
                .tag(this)
                .enqueue(new GsonResponseHandler<MessageBox>() {
                    @Override
                    public void onSuccess(int status, MessageBox response) {
                        // Clearing before adding makes each load replace the rows rather than
                        // append, so repeated refreshes do not duplicate groups.
                        items.clear();
                        // A null objects list counts as no messages.
                        if (response.getObjects() != null) {
                            items.addAll(response.getObjects());
                        }
                        // Notifying before the empty check lets the list drop old rows even when
                        // the new load brings none.
                        adapter.notifyDataSetChanged();
                        if (items.isEmpty()) {
                            showEmptyView();
                        }
                    }

                    @Override
                    public void onFailure(int code, String desc) {
                        // A failure shows the empty view but leaves items as they were, so rows
                        // from an earlier load stay in the adapter.
                        showEmptyView();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes items directly because no header views are added to this list.
        MessageBox.ObjectsBean object = items.get(position);
        // A group without a url ignores the tap.
        if (!TextUtils.isEmpty(object.getUrl())) {
            UrlRouter.start(getActivity(), object.getUrl());
        }
    }

    private class GroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the groups carry no id used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when none is passed in, and every field
            // is set again below, so a reused row shows nothing of its old group.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_group, parent, false);
            }
            MessageBox.ObjectsBean object = items.get(position);
            ((TextView) convertView.findViewById(R.id.message_group_title)).setText(object.getTitle());
            ((TextView) convertView.findViewById(R.id.message_group_subtitle)).setText(object.getSubtitle());
            ((TextView) convertView.findViewById(R.id.message_group_time)).setText(object.getTimestamp());
            // The icon is loaded through ImageUtil from the group's pic address.
            ImageUtil.getInstance().load((ImageView) convertView.findViewById(R.id.message_group_icon), object.getPic());
            return convertView;
        }
    }
}
