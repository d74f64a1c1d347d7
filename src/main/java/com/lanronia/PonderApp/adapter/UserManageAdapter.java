package com.lanronia.PonderApp.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.bean.StationUser;
import com.lanronia.PonderApp.biz.CallBack;
import com.lanronia.PonderApp.biz.StationBiz;
import com.lanronia.PonderApp.common.Utils;

import java.util.List;

/**
 * Lists station users grouped by status, with a header shown wherever the status changes from the
 * row above.
 */
public class UserManageAdapter extends BaseAdapter {
    private List<StationUser> listItems;
    private LayoutInflater listContainer;
    private Context context;

    public UserManageAdapter(Context context, List<StationUser> listItems) {
        this.listContainer = LayoutInflater.from(context);
        this.listItems = listItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public StationUser getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView;
        if (convertView == null) {
            convertView = listContainer.inflate(R.layout.item_user_manage, null);
            listItemView = new ListItemView(convertView);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView)convertView.getTag();
        }

        StationUser stationUser = listItems.get(position);

        // Header visibility depends on the previous row, so the list must stay sorted by status
        // for groups to appear once.
        listItemView.group.setVisibility(need2ShowHead(position) ? View.VISIBLE : View.GONE);

        // The position is kept on each button so the click handler knows which user to act on
        // after the row is recycled.
        listItemView.userPass.setTag(position);
        listItemView.userRefuse.setTag(position);
        listItemView.userDel.setTag(position);

        // All buttons are hidden first, then the status branch shows only the relevant ones, since
        // recycled rows keep old visibility.
        listItemView.userPass.setVisibility(View.GONE);
        listItemView.userRefuse.setVisibility(View.GONE);
        listItemView.userDel.setVisibility(View.GONE);

        // Status 1 is an accepted member; anything else is treated as an applicant.
        if (1 == stationUser.getStatus()) {
            listItemView.group.setText(context.getString(R.string.all_users));

            // Role 1 is shown as administrator and gets no delete button; every other role can be
            // deleted.
            if (1 != stationUser.getRoletype()) {
                listItemView.userRole.setTextColor(ColorStateList.valueOf(Color.rgb(45, 167, 224)));
                listItemView.userRole.setText(context.getString(R.string.follower));

                listItemView.userDel.setVisibility(View.VISIBLE);
            } else {
                listItemView.userRole.setTextColor(ColorStateList.valueOf(Color.rgb(239, 130, 0)));
                listItemView.userRole.setText(context.getString(R.string.administrator));
            }
        } else {
            listItemView.group.setText(context.getString(R.string.applicants));

            listItemView.userRole.setTextColor(ColorStateList.valueOf(Color.rgb(229, 0, 79)));
            listItemView.userRole.setText(context.getString(R.string.apply_to_be_a_follower));

            listItemView.userPass.setVisibility(View.VISIBLE);
            listItemView.userRefuse.setVisibility(View.VISIBLE);
        }

        listItemView.userName.setText(stationUser.getUsername());
        listItemView.userPhone.setText(stationUser.getPhone());

        return convertView;
    }

    /**
     * Inner (non-static) class so its click handler and Handler can reach the adapter's context,
     * list and notifyDataSetChanged.
     */
    class ListItemView {
        @Bind(R.id.group) TextView group;

        @Bind(R.id.user_frame) FrameLayout userFrame;
        @Bind(R.id.user_pb) ProgressBar pb;
        @Bind(R.id.user_name) TextView userName;
        @Bind(R.id.user_phone) TextView userPhone;
        @Bind(R.id.user_role) TextView userRole;
        @Bind(R.id.user_pass) TextView userPass;
        @Bind(R.id.user_refuse) TextView userRefuse;
        @Bind(R.id.user_del) TextView userDel;

        public ListItemView(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick({ R.id.user_pass, R.id.user_refuse, R.id.user_del })
        void operate(final View clicked) {
            String hintStr = "";

            switch (clicked.getId()) {
                case R.id.user_pass:
                    StationBiz.operateStationUsers(myHandler, (Integer)clicked.getTag(), 1);
                    return;
                case R.id.user_refuse:
                    hintStr = context.getString(R.string.sure_to_refuse);
                    // fall through: refuse and delete share the confirmation dialog
                case R.id.user_del:
                    // Refuse sets the hint before falling through, so only a direct delete click
                    // gets the delete wording.
                    if (hintStr.length() == 0) hintStr = context.getString(R.string.sure_to_del);

                    Utils.showDialog(context, hintStr, context.getString(R.string.hint), new CallBack() {
                        @Override
                        public void execute() {
                            StationBiz.operateStationUsers(myHandler, (Integer)clicked.getTag(), 3);
                        }
                    });
                    break;
            }
        }

        /**
         * Receives progress and result messages from StationBiz; each row holder owns one, so the
         * progress bar shown is that row's.
         */
        Handler myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Replaces the list reference with the refreshed one; nothing is redrawn
                        // until message 3 arrives.
                        listItems = StationBiz.stationUsers; // get members
                        break;
                    case 1:
                        Utils.showToast(context.getString(R.string.failed));
                        break;
                    case 2:
                        // Disables the row and shows progress while the operation runs; message 3
                        // undoes both.
                        userFrame.setEnabled(false);
                        pb.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        notifyDataSetChanged();

                        pb.setVisibility(View.GONE);
                        userFrame.setEnabled(true);
                        break;
                    case 5:
                        Utils.showToast(msg.getData().getString("operateStationUsers"));
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Position 0 always shows a header; later rows show one only when their status differs from
     * the previous row.
     */
    private boolean need2ShowHead(int position) {
        if (position != 0) {
            return listItems.get(position).getStatus() != listItems.get(position-1).getStatus();
        } else {
            return true;
        }
    }
}
