/*
 * Card for one team. setData fills the icon, name, joined-member count and a row of overlapping
 * member avatars from a TeamBean. It keeps the bean so a click on the whole card can open that
 * team's details.
 */
package com.pridetro.dance.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.aldelin.framework.utils.SizeUtils;
import com.pridetro.dance.R;
import com.pridetro.dance.business.gilde.RoundCenterCropTransform;
import com.pridetro.dance.mine.team.bean.resp.TeamBean;
import com.pridetro.dance.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队模块View
 */
public class TeamModuleView extends ConstraintLayout {

    private ImageView mIvTeamImg;
    private TextView mTvTeamName;
    private TextView mTvTeamMemberCount;
    private OverlapImageView mOivTeamMemberImg;
    private TeamBean mTeamBean;

    public TeamModuleView(Context context) {
        this(context, null);
    }

    public TeamModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.view_team_module, this);
        findView();
        setClickable(true);
        // Opens details only for a bean whose team id is not 0. Before setData, or after
        // setData(null), clicks do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTeamBean != null) {
                    int teamId = mTeamBean.getTeamId();
                    if (teamId != 0) {
                        CommonUtils.openTeamDetailsActivity(context,teamId+"");
                    }
                }
            }
        });
    }

    private void findView() {
        mIvTeamImg = findViewById(R.id.iv_team_img);
        mTvTeamName = findViewById(R.id.tv_team_name);
        mTvTeamMemberCount = findViewById(R.id.tv_team_member_count);
        mOivTeamMemberImg = findViewById(R.id.overlap_image_view_team_member);
    }

    public void setData(TeamBean teamBean) {
        mTeamBean = teamBean;
        if (teamBean == null) {
            // Null clears the avatars only. The icon, name and count keep whatever they showed
            // before.
            mOivTeamMemberImg.setData(null);
            return;
        }

        List<String> list = new ArrayList<>();
        // Each member's image URL is collected in order for the overlapping avatar row.
        for (int i = 0; i < teamBean.getTeamMemberList().size(); i++) {
            list.add(teamBean.getTeamMemberList().get(i).getImage());
        }

        mOivTeamMemberImg.setData(list);
        RequestOptions imgInfoOption = new RequestOptions().transform(new RoundCenterCropTransform(SizeUtils.dp2px(getContext(), 6), RoundCenterCropTransform.CornerType.ALL));
        // Corners are rounded by 6 dp, and a failed load shows the default team image.
        Glide.with(getContext()).load(teamBean.getIcon()).apply(imgInfoOption).error(R.drawable.img_team_default).into(mIvTeamImg);
        mTvTeamName.setText(teamBean.getTeamName());
        // The count goes through formatCount before it is put into the sentence.
        String str = "有" + CommonUtils.formatCount(teamBean.getPeopleNum()) + "位艺友已加入";
        mTvTeamMemberCount.setText(str);
    }
}
