package com.pridetro.dance.ui.widget.home.tab

/**
 * One tab of a DynamicTabLayout: the text shown and the value (dict value) it stands for.
 */
data class DynamicTabBean(
    var title: String,
    var value: String
)
