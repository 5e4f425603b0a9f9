/*
 * Result dialog with a title and two buttons, give up and continue, each forwarding to a
 * ResultListener when one is set. The title must be given through setTitleText before the view is
 * created, because it is read once in onCreateView. setContinueText instead writes straight to the
 * button and so works only after creation. Unlike the other dialogs here, it leaves the window
 * background and title feature unchanged.
 */
package com.melmevio.ddzwawa.zego.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.melmevio.ddzwawa.R;

public class GameResultDialog extends BaseDialogFragment {

    private Button continueButton;
    private ResultListener listener;
    private String title;

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Before onCreateView continueButton is null, so the call is dropped and the text is not kept.
     */
    public void setContinueText(String text) {
        if (continueButton != null) {
            continueButton.setText(text);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_game_result, container);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        // A title that was never set is null, and TextView shows null as empty text.
        tvTitle.setText(title);
        // Kept as a local because nothing else changes the give-up button later.
        View quitButton = view.findViewById(R.id.btn_give_up);
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onGiveUp();
                }
            }
        });

        continueButton = view.findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onContinue();
                }
            }
        });


        return view;
    }

    public interface ResultListener{
        void onGiveUp();
        void onContinue();
    }

}
