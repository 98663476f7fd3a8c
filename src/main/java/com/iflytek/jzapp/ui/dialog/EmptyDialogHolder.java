/*
 * Declares an empty final class with no members or behavior.
 */
package com.iflytek.jzapp.ui.dialog;

public final class EmptyDialogHolder {
}
