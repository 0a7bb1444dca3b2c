/*
 * Screen where the user types an invite code and submits it to the server. A text watcher shows
 * the clear button only while the field has text, and one click handler routes back, clear and
 * submit. An empty code stops with a toast; otherwise the code is bound remotely, and a non-empty
 * inviter in the reply shows a success toast and closes the screen two seconds later, while
 * failures show the server's message.
 */
package com.ch.bubuduo.controller;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.base.controller.BaseController;
import com.android.base.helper.ToastHelper;
import com.android.base.net.exception.ApiException;
import com.ch.bubuduo.R;
import com.ch.bubuduo.helper.stat.EventTracker;
import com.ch.bubuduo.remote.callback.ApiCallback;
import com.ch.bubuduo.remote.service.InviteService;

/**
 * 邀请码输入。
 *
 */

public class InviteCodeController extends BaseController implements View.OnClickListener {
    private EditText inviteInput;
    private ImageView clearButton;
    private Button submitButton;

    public static InviteCodeController newInstance() {
        return new InviteCodeController();
    }

    @Override
    public void initView() {
        inviteInput = findView(R.id.layout_invited_edittext);
        clearButton = findView(R.id.layout_invited_delete);
        // Hidden at start because the field is empty; afterTextChanged keeps it in step from then
        // on.
        clearButton.setVisibility(View.GONE);
        submitButton = findView(R.id.layout_invite_submit);

        findView(R.id.layout_invite_back).setEnabled(true);
        findView(R.id.layout_invite_back).setOnClickListener(this);
        clearButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        inviteInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the setText("") done by the clear button, so
                // clearing also hides the button.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_invite_back:
                close();
                break;

            case R.id.layout_invite_submit:
                EventTracker.trackClick("", "");

                String inviteCode = inviteInput.getText().toString();
                // Whitespace-only input is not empty here and is sent as typed.
                if (TextUtils.isEmpty(inviteCode)) {
                    ToastHelper.showRes(R.string.invide_code_needed);
                    return;
                }

                InviteService.getInstance().bindInviteCode(inviteCode).subscribe(new ApiCallback<String>(null) {
                    @Override
                    public void onSuccess(String inviter) {
                        // A null or empty inviter counts as no result: no toast, and the screen
                        // stays open.
                        if (!TextUtils.isEmpty(inviter)) {
                            ToastHelper.showShortRes(R.string.invide_sucess);
                            try {
                                // The 2000 ms delay leaves the success toast visible before
                                // close() removes the page.
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        close();
                                    }
                                }, 2000);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(ApiException error) {
                        super.onFailure(error);
                        // The base failure handling runs first; the message toast is added only
                        // when the error carries text.
                        if (error != null && error.errorMessage() != null)
                            ToastHelper.show(error.errorMessage());
                    }
                });

                break;

            case R.id.layout_invited_delete:
                inviteInput.setText("");
                break;

            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_invite;
    }
}
