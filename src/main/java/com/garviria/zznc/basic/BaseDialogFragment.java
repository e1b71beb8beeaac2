/*
 * Dialog fragment base that brings in RxLifecycle's lifecycle binding for subclasses.
 */
package com.garviria.zznc.basic;

import com.trello.rxlifecycle2.components.support.RxDialogFragment;

public class BaseDialogFragment extends RxDialogFragment {
}
