package com.pridetro.dance.bean;

import java.io.Serializable;

/**
 * Dictionary entry (label shown, value sent to the server); selected is local UI state.
 */
public class DictBean implements Serializable {

    private String dictLabel;
    private String dictValue;
    private boolean selected;

    public String getDictLabel() {
        return dictLabel;
    }

    public void setDictLabel(String dictLabel) {
        this.dictLabel = dictLabel;
    }

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
