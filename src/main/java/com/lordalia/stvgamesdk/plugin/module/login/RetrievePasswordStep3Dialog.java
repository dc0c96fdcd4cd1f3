/*
 * Shows the last step of the manual recovery route: a screen with a support phone number and a QQ
 * number read from DatConfigManager, plus a title-bar back control and a button that both close
 * it. When a configured value is empty a built-in default is shown instead. When SubjectManager
 * reports isYouHao, both values are replaced by string resources, so that check wins over the
 * configuration.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class RetrievePasswordStep3Dialog extends BaseDialog {

    public RetrievePasswordStep3Dialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {

        // Only a portrait orientation selects the portrait layout; any other value falls back to
        // the landscape one.
        if(DeviceState.getOrientation(mContext)== Configuration.ORIENTATION_PORTRAIT){
            return R.layout.layout_retrieve_password_step_3_portrait;
        }
        return R.layout.layout_retrieve_password_step_3;
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout back = (ScoreTopBarLayout) view.findViewById(R.id.tv_retrieve_password_step3_tips);
        back.setTitleAndBack("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btu_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Initial focus goes to the close button so key navigation starts there.
        view.findViewById(R.id.btu_back).requestFocus();

        TextView tv_price = (TextView) view.findViewById(R.id.tv_retrieve_server_phone);
        String servicePhoneNumber = DatConfigManager.getInstance().getServicePhoneNumber();
        LOG.CC("ZRT 客服电话 ： "+servicePhoneNumber);
        if(!TextUtils.isEmpty(servicePhoneNumber)){
            tv_price.setText(servicePhoneNumber);
        }else{
            tv_price.setText("400-000-0000");
        }

        TextView tv_price2 = (TextView) view.findViewById(R.id.tv_retrieve_server_qq);
        String customerQQ = DatConfigManager.getInstance().getGameCustomerQQ();
        LOG.CC("ZRT 客服QQ ： "+customerQQ);
        if(!TextUtils.isEmpty(customerQQ)){
            tv_price2.setText(customerQQ);
        }else{
            tv_price2.setText("1000000000");
        }
        // Runs after the configured or default values are set, so these resources overwrite both
        // fields.
        if(SubjectManager.getInstance().isYouHao()){
            tv_price.setText(getContext().getResources().getString(R.string.find_password_server_ph));
            tv_price2.setText(getContext().getResources().getString(R.string.find_password_server_qq));
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses the dialog but still returns the super result, so the event also reaches
        // BaseDialog's own handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }
}
