package com.pridetro.dance.bean;

/**
 * Asks the host screen to show the release (publish) dialog.
 */
public class ShowReleaseDialogEvent {

}
