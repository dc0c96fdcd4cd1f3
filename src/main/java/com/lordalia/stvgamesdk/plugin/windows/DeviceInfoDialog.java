/*
 * Builds a fixed list of label and value pairs from DeviceState, DensityUtil, Api, Utils and
 * Launcher once, in initView, and shows it in a ListView through an inner adapter. The adapter
 * reads the same list and the dialog's context, so the values are a snapshot from when the dialog
 * was built. The top bar's action closes the dialog.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists what the SDK knows about this device and this launch: model, system, screen, the device ids
 * sent to the server, app id and channel.
 */
public class DeviceInfoDialog extends BaseDialog {
    // Set in initView, which the base constructor runs before field initializers would.
    private List<Pair<String, String>> items;

    public DeviceInfoDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_device_info;
    }

    @Override
    public void initView(View view) {
        // The order added here is the order shown in the list.
        items = new ArrayList<>();
        items.add(new Pair<>("品牌", DeviceState.getDeviceBrand()));
        items.add(new Pair<>("厂商", DeviceState.getDeviceManufacturer()));
        items.add(new Pair<>("型号", DeviceState.getDeviceModel()));
        items.add(new Pair<>("系统版本", DeviceState.getOsVersionCode()));
        items.add(new Pair<>("API级别", String.valueOf(DeviceState.getApiLevel())));
        items.add(new Pair<>("CPU", DeviceState.getCpuString()));
        // Shown as free memory, then total, separated by " / ".
        items.add(new Pair<>("运行内存", DeviceState.getFreeMemory(mContext) + " / " + DeviceState.getTotalMemory(mContext)));
        // Width and height in real pixels, e.g. "1920 * 1080".
        items.add(new Pair<>("屏幕分辨率", DensityUtil.getRealScreenWidthOfPx(mContext) + " * " + DensityUtil.getRealScreenHeightOfPx(mContext)));
        items.add(new Pair<>("屏幕密度", String.valueOf(DensityUtil.getDensity(mContext))));
        // The device type is binary: anything not a phone is labelled as a TV.
        items.add(new Pair<>("设备类型", DensityUtil.isPhone(mContext) ? "手机" : "电视"));
        items.add(new Pair<>("设备ID", Api.getDeviceID(mContext)));
        items.add(new Pair<>("UUID", Utils.getDeviceUUID(mContext)));
        items.add(new Pair<>("AppId", String.valueOf(Launcher.mAppId)));
        items.add(new Pair<>("渠道", Launcher.mChannel));

        ListView lvInfo = (ListView) view.findViewById(R.id.lv_device_info);
        lvInfo.setAdapter(new InfoAdapter());
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction("设备信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Inner class, so it reads items and mContext straight from the enclosing dialog.
     */
    private class InfoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Pair<String, String> getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as its id, since the list never changes after it is built.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and only get their two texts replaced.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_device_info_item, parent, false);
            }
            Pair<String, String> item = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_key)).setText(item.first);
            ((TextView) convertView.findViewById(R.id.tv_value)).setText(item.second);
            return convertView;
        }
    }
}
