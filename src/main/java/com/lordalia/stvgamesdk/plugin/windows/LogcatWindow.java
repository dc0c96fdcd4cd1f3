/*
 * Shows the app's CSV log files as a list inside a dialog, with the message of the chosen row in a
 * scrolling text pane. Each time the dialog is shown, every file in the log folder is parsed on
 * the disk-IO executor. Each record with at least five columns becomes a LogcatModel holding time,
 * level, tag and URL-decoded message. The collected list is then posted to the main thread and
 * added to the adapter. Clicking or selecting a row reads that model back from the adapter by
 * position and shows its message.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LogcatModel;
import com.lordalia.stvgamesdk.plugin.framework.arch.ArchTaskExecutor;
import com.lordalia.stvgamesdk.plugin.framework.csv.CSVFormat;
import com.lordalia.stvgamesdk.plugin.framework.csv.CSVParser;
import com.lordalia.stvgamesdk.plugin.framework.csv.CSVRecord;
import com.lordalia.stvgamesdk.plugin.log.CsvFormatStrategy;
import com.lordalia.stvgamesdk.plugin.ui.adapter.LogcatAdapter;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class LogcatWindow extends BaseDialog {

    private ListView lv_csv;

    private EditText et_message;

    private Button btn_filter;

    private TextView tv_content;

    private LogcatAdapter logcatAdapter;

    /**
     * Shared between threads: cleared and refilled on the disk-IO thread, then handed to the
     * adapter from a main-thread runnable.
     */
    private List<LogcatModel> logcatModelList = new ArrayList<>();

    public LogcatWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_logcat_window;
    }

    @Override
    public void initView(View view) {
        lv_csv =  view.findViewById(R.id.lv_csv);
        et_message =  view.findViewById(R.id.et_message);
        btn_filter =  view.findViewById(R.id.btn_filter);
        tv_content =  view.findViewById(R.id.tv_content);
        // Lets a long message scroll inside the text view; setContent resets it to the top for
        // each new row.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());

        tv_content.setBackgroundDrawable(SelectorUtil.getDrawable(0,0,2, Color.WHITE));

        logcatAdapter = new LogcatAdapter(mContext);
        lv_csv.setAdapter(logcatAdapter);


        // Both a click and a selection change, such as moving through rows with arrow keys, show
        // the row's message.
        lv_csv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setContent(position);
            }
        });
        lv_csv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setContent(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Loading runs again on every show rather than once in the constructor, so files written
        // since the last show are picked up.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onShow(DialogInterface dialog) {
                readCvsFile();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

    }

    /**
     * The annotation makes any caller require API 24 or higher, which is why onShow carries it
     * too.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void readCvsFile() {
        ArchTaskExecutor.getInstance().executeOnDiskIO(new Runnable() {
            @Override
            public void run() {
                // Clearing first keeps a second read from appending the same rows to this list
                // again.
                logcatModelList.clear();
                String logFolder = CsvFormatStrategy.getLogFolder();
                File file = new File(logFolder);
                // When the folder is missing, nothing is posted and the adapter keeps whatever it
                // already held.
                if (file.exists() && file.isDirectory()){
                    File[] files = file.listFiles();
                    for (File itemFile : files){
                        try {
                            String absolutePath = itemFile.getAbsolutePath();
                            Reader reader = new FileReader(absolutePath);
                            // The EXCEL preset reads comma-separated fields that may be wrapped in
                            // double quotes.
                            CSVParser csvParser = new CSVParser(reader, CSVFormat.EXCEL);
                            for(CSVRecord item : csvParser){
                                // Shorter records are skipped. Column 0 is read but not stored;
                                // columns 1 to 4 are time, level, tag and message.
                                if (item.size() >= 5){
                                    LogcatModel model = new LogcatModel();
                                    item.get(0);
                                    String logTime = item.get(1);
                                    String level = item.get(2);
                                    String tag = item.get(3);
                                    String message = item.get(4);
                                    model.setLogTime(logTime);
                                    model.setLevel(level);
                                    // For example, the tag "PRETTY_LOGGER-Net" is stored as "Net".
                                    model.setTag(tag.replaceAll("PRETTY_LOGGER-",""));
                                    // The message is stored URL-encoded in the file, so "a%20b+c"
                                    // is shown as "a b c".
                                    model.setMessage(URLDecoder.decode(message,"UTF-8"));
                                    logcatModelList.add(model);
                                }
                            }
                            csvParser.close();
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Adapter changes must happen on the main thread, so one post runs after all
                    // files are parsed.
                    ArchTaskExecutor.getInstance().postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            logcatAdapter.addAll(logcatModelList);
                            logcatAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    private void setContent(int position){
        LogcatModel model = logcatAdapter.get(position);
        tv_content.setText(model.getMessage());
        // Without this, the scroll offset from the previous message would carry over to the new
        // one.
        tv_content.scrollTo(0,0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }
}
