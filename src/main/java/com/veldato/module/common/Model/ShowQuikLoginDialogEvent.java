package com.veldato.module.common.Model;

/**
 * Asks the main screen to show the quick login dialog.
 */
public class ShowQuikLoginDialogEvent {
}
