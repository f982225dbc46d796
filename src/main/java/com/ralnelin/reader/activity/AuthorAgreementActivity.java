/*
 * A gate shown before author registration. The submit button is enabled only while the agreement
 * checkbox is ticked. Submitting opens ApplyForAuthorActivity and finishes this screen, so
 * pressing back does not return here.
 */
package com.ralnelin.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.reader.R;

public class AuthorAgreementActivity extends BaseActivity {

    @BindView(R.id.cb_AgreedToAgreement) CheckBox cb_AgreedToAgreement;
    @BindView(R.id.btn_Submit) Button btn_Submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_author_agreement);
        ButterKnife.bind(this);

        // Sets the starting state from the checkbox, which the layout may already have checked.
        // The listener below then keeps the button in step with each change.
        btn_Submit.setEnabled(cb_AgreedToAgreement.isChecked());

        cb_AgreedToAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btn_Submit.setEnabled(isChecked);
            }
        });
    }

    @OnClick(R.id.btn_Submit)
    public void onSubmitClick() {
        Intent intent = new Intent(context, ApplyForAuthorActivity.class);
        startActivity(intent);
        finish();
    }
}
