package com.pridetro.dance.index.bean;

/**
 * Asks the main screen to recolour the bottom bar; color is a colour resource id.
 */
public class BottomBarStyleChangeEvent {

    private int color;

    public BottomBarStyleChangeEvent() {
    }

    public BottomBarStyleChangeEvent(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
