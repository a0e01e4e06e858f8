package com.pridetro.dance.index.activity

import com.pridetro.dance.create.dialog.CreateDialog
import com.pridetro.dance.create.dialog.TakeDialog

/**
 * 话题详情 创建弹框：点击拍摄时打开拍摄弹框，话题已预设，showTeam 决定是否显示团队选项
 */
class CreateListener(private val showTeam: Boolean, private val activity: TopicDetailsActivity) :
    CreateDialog.Listener {

    override fun onClickTake(topicId: Int, topicTitle: String) {
        TakeDialog.newInstance()
            .setTopicId(topicId)
            .setTopicTitle(topicTitle)
            .setShowTeam(showTeam)
            .setIsTeamTopic(activity.isTeamTopic)
            .show(activity.supportFragmentManager)
    }
}
