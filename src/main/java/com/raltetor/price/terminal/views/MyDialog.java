/*
 * Call inDuration, outDuration and heightParam before show, because onStart reads them each time
 * the dialog starts. The same heightParam sets both the window height and the slide distance.
 */
package com.raltetor.price.terminal.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 底部弹出的对话框：高度由heightParam给出，显示时内容从下方滑入(inDuration)，关闭时滑出(outDuration)
 */
public class MyDialog extends Dialog {

    private long inDuration;
    private long outDuration;
    private int heightParam;
    /**
     * True while the slide-out runs, so a second dismiss does not start another animation. onStart
     * clears it so that a dialog shown again can be closed.
     */
    private boolean dismissing;

    public MyDialog(Context context, int theme) {
        super(context, theme);
    }

    public void inDuration(long inDuration) {
        this.inDuration = inDuration;
    }

    public void outDuration(long outDuration) {
        this.outDuration = outDuration;
    }

    public void heightParam(int heightParam) {
        this.heightParam = heightParam;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // set here, after setContentView, which resets the size of a floating window
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, heightParam);
        getWindow().setGravity(Gravity.BOTTOM);
        dismissing = false;
        View content = findViewById(android.R.id.content);
        content.setTranslationY(heightParam);
        content.animate().translationY(0).setDuration(inDuration).start();
    }

    @Override
    public void dismiss() {
        // A dialog that is not showing has nothing to animate, so it goes straight to the platform
        // dismiss.
        if (!isShowing()) {
            super.dismiss();
            return;
        }
        if (dismissing) {
            return;
        }
        dismissing = true;
        findViewById(android.R.id.content).animate()
                .translationY(heightParam)
                .setDuration(outDuration)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Calls the parent's dismiss rather than this one, which would return
                        // early because dismissing is still true.
                        MyDialog.super.dismiss();
                    }
                })
                .start();
    }
}
