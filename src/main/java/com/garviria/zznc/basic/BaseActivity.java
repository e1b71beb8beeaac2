package com.garviria.zznc.basic;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class BaseActivity extends RxAppCompatActivity {
    /**
     * When back was last pressed, for the press-twice-to-exit screens.
     */
    protected long firstTime;
}
