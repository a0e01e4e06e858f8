/*
 * Screen listing the user's stored messages. intentData resets the push flag and finishes when no
 * user is signed in; initUI disables pull refresh, starts loading and wires up a clear button.
 * Loading and clearing both run a CommDBDAO call on an io thread. Back on the main thread, each
 * replaces dataList, toggles the empty message, notifies the adapter and hides the progress view.
 * SimpleAdapter reads dataList directly, prefixes each title with a red category tag chosen by
 * message type, and formats it as HTML.
 */
package com.pridetro.dance.ui.activity.setting.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.pridetro.dance.R;
import com.pridetro.dance.comm.Config;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.comm.util.TimeTool;
import com.pridetro.dance.db.CommDBDAO;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.profile.MsgDomain;
import com.pridetro.dance.domain.profile.UserDomain;
import com.pridetro.dance.ui.base.BaseListFragmentActivity;
import com.pridetro.dance.ui.dialog.DialogHelper;
import com.pridetro.dance.ui.widget.pullload.NoMoreDataFooterView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息
 */
public class ProfileActivityListMsg extends BaseListFragmentActivity {
    /**
     * Null until the first load completes; the adapter counts null as zero items.
     */
    List<MsgDomain> dataList;
    UserDomain userDomain;

    @Override
    protected boolean intentData() {
        Config.PUSH_GOMYMSG=false;
        userDomain=MyViewTool.getUserDomain();
        // Without a signed-in user the screen closes and false is returned to the base class.
        if(userDomain==null){
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Clears the push flag again only when the activity is really going away, not when it is
        // merely hidden.
        if(isFinishing()){
            Config.PUSH_GOMYMSG=false;
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        setMyTitle("我的消息");

        closePullDownRefresh();
        closePullUpRefresh();

        setLoadProgressView(true);
        loadInitData();

        TextView tv = findViewById(R.id.tv_right);
        tv.setText("清空");
        tv.setOnClickListener(view -> {
            // Nothing to clear: no dialog is shown while the list is still null or empty.
            if(dataList==null||dataList.size()==0) return;
            DialogHelper.getCommonDialog(ct,null,"是否清空消息?","确定",(v)->{
                // fromCallable defers delMsg() until subscription, so it runs on the io thread.
                Observable.fromCallable(() -> CommDBDAO.getInstance().delMsg())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(data->{
                            // The list is replaced with an empty one instead of being reloaded
                            // from the database, so the empty message is always shown after
                            // clearing.
                            dataList=new ArrayList<>();
                            setEmptyMessage(dataList.size()==0);
                            setAdapter();

                            setLoadProgressView(false);
                        });
            },true);
        });
    }

    @Override
    protected void setUI() {

    }

    /**
     * Created in setMyAdapter; setAdapter dereferences it, so it must exist before a load or clear
     * result arrives.
     */
    SimpleAdapter adapter;
    @Override
    protected void setMyAdapter() {
        adapter=new SimpleAdapter();
        adapter.setCustomLoadMoreView(new NoMoreDataFooterView(ProfileActivityListMsg.this));
        recycler.setAdapter(adapter);
    }
    @Override
    protected void loadMoreData() {

    }

    @Override
    protected void loadInitData() {
        setLoadProgressView(true);
        // As with clearing, getMsgs() is deferred until subscription and runs on the io thread.
        Observable.fromCallable(() -> CommDBDAO.getInstance().getMsgs())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data->{
                    // The result list is used as it is; setEmptyMessage then reads its size, so
                    // getMsgs must return a non-null list.
                    dataList=data;
                    setEmptyMessage(dataList.size()==0);
                    setAdapter();

                    setLoadProgressView(false);
                });

    }


    @Override
    public void apiError(BaseHR hr) {

    }
    private void setAdapter() {
        adapter.notifyDataSetChanged();
    }

    public class SimpleAdapter extends BaseRecyclerAdapter<SimpleAdapter.SimpleAdapterViewHolder> {

        @Override
        public int getAdapterItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public SimpleAdapterViewHolder getViewHolder(View view) {
            // Holders built through getViewHolder pass isItem as false and skip binding, so their
            // TextView fields stay null; onCreateViewHolder passes true.
            return new SimpleAdapterViewHolder(view, false);
        }

        @Override
        public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean header) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_profile_msg, parent, false);
            return new SimpleAdapterViewHolder(view, true);
        }

        @Override
        public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position, boolean header) {

            MsgDomain data=dataList.get(position);

            String title = data.title;
            // Type 3 and the default case keep data.title; every other listed type uses data.msg
            // instead. For example, type 4 with msg "X" yields the red 【四川省情】 tag, a space, then
            // X. Types 11 and 12 produce the same tag.
            switch (data.type){
                case 3:
                    title="<font color='#ff0000'>【专题文章】</font> "+title;
                    break;
                case 4:
                case 7:
                    title=data.msg;
                    title="<font color='#ff0000'>【四川省情】</font> "+title;
                    break;
                case 5:
                case 8:
                    title=data.msg;
                    title="<font color='#ff0000'>【数说天下】</font> "+title;
                    break;
                case 6:
                    title=data.msg;
                    title="<font color='#ff0000'>【视觉】</font> "+title;
                    break;
                case 9:
                    title=data.msg;
                    title="<font color='#ff0000'>【掌上数据】</font> "+title;
                    break;
                case 10:
                    title=data.msg;
                    title="<font color='#ff0000'>【振兴文章】</font> "+title;
                    break;
                case 11:
                    title=data.msg;
                    title="<font color='#ff0000'>【统计年鉴】</font> "+title;
                    break;
                case 12:
                    title=data.msg;
                    title="<font color='#ff0000'>【统计年鉴】</font> "+title;
                    break;
                default:
                    title="<font color='#ff0000'>【新闻】</font> "+title;
                    break;
            }
            MyViewTool.formatTextViewH5(holder.tvContent,title);
            // data.time is divided by 1000 before formatting, so getTimeYMD gets a value a
            // thousand times smaller than the stored one; for example, 5000 becomes 5.
            holder.tvTime.setText(TimeTool.getTimeYMD(data.time/1000));

        }
        @Override
        public int getAdapterItemViewType(int position) {
            // Every row uses the same view type.
            return 0;
        }
        public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_content)
            TextView tvContent;

            @BindView(R.id.tv_time)
            TextView tvTime;
            @BindView(R.id.tv_detail)
            TextView tvDetail;
            /**
             * isItem decides whether Butter Knife binds the three TextViews; the adapter's two
             * factory methods pass different values.
             */
            public SimpleAdapterViewHolder(View view, boolean isItem) {
                super(view);
                if (isItem) {
                    ButterKnife.bind(this, view);

                }
            }
        }
    }
}
