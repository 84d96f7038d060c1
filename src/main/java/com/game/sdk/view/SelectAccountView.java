/*
 * Lists the accounts handed to setUserNameList in a ListView, one row per entry showing its
 * username and mobile. Tapping a row passes that entry's username and mobile to the
 * HuoPwdForgetChangeView kept by FloatViewManager and shows that view. The view and its inner
 * adapter share the userNameList field, so replacing it and then notifying the adapter is all that
 * redraws the list. Every constructor runs the same setup, which needs a GmaeLoginActivity as the
 * context.
 */
package com.game.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.domain.ForgetUserResultBean;
import com.game.sdk.ui.GmaeLoginActivity;
import com.game.sdk.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 找回密码时选择账号：一个手机号绑定了多个账号时列出它们，选中的账号去重设密码。
 */
public class SelectAccountView extends FrameLayout implements AdapterView.OnItemClickListener {
    private ListView accountList;
    private GmaeLoginActivity activity;
    private FloatViewManager viewManager;
    private List<ForgetUserResultBean.UserList> userNameList = new ArrayList<ForgetUserResultBean.UserList>();
    private AccountAdapter adapter;

    public SelectAccountView(Context context) {
        super(context);
        this.initViews();
    }

    public SelectAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public SelectAccountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews();
    }

    private void initViews() {
        // The cast throws ClassCastException for any other context, so this view can only be
        // created inside GmaeLoginActivity.
        this.activity = (GmaeLoginActivity) this.getContext();
        this.viewManager = FloatViewManager.getInstance(this.activity);
        // Inflates with this frame as the parent and attaches the result, so the list becomes a
        // child of this view and the findViewById on the next line can find it.
        LayoutInflater.from(this.getContext()).inflate(ResUtil.getResId(this.getContext(), "layout", "game_sdk_view_select_account"), this);
        this.accountList = this.findViewById(ResUtil.getResId(this.getContext(), "R.id.huo_sdk_lv_account_list"));
        this.adapter = new AccountAdapter();
        this.accountList.setAdapter(this.adapter);
        this.accountList.setOnItemClickListener(this);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list appear on
     * the next redraw; a null list makes getCount throw.
     */
    public void setUserNameList(List<ForgetUserResultBean.UserList> userNameList) {
        this.userNameList = userNameList;
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter rows are in list order and no header rows are added, so the clicked position
        // indexes userNameList directly.
        ForgetUserResultBean.UserList user = this.userNameList.get(position);
        HuoPwdForgetChangeView changeView = (HuoPwdForgetChangeView) this.viewManager.getView(HuoPwdForgetChangeView.class);
        // When the manager holds no such view, the tap does nothing.
        if (changeView != null) {
            changeView.setAccountInfo(user.getUsername(), user.getMobile());
            this.viewManager.showView(changeView);
        }
    }

    private class AccountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return userNameList.size();
        }

        @Override
        public Object getItem(int position) {
            return userNameList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, matching the direct indexing in onItemClick.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled one is passed in; both text fields are
            // set on every call below, so a recycled row never shows the previous account.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(ResUtil.getResId(getContext(), "layout", "gamesdk_item_select_account"), parent, false);
            }
            ForgetUserResultBean.UserList user = userNameList.get(position);
            ((TextView) convertView.findViewById(ResUtil.getResId(getContext(), "R.id.huo_sdk_tv_username"))).setText(user.getUsername());
            ((TextView) convertView.findViewById(ResUtil.getResId(getContext(), "R.id.huo_sdk_tv_mob"))).setText(user.getMobile());
            return convertView;
        }
    }
}
