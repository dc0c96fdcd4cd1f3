/*
 * Provides static helpers that collect device facts. Storage sizes come from StatFs as block count
 * times block size. Build fields, display metrics and ActivityManager supply other values, and CPU
 * and memory details come from /proc and /sys. getCpuInfo combines getCPUInfos, getNumCores and
 * the max and min frequencies into one comma-separated string. Most failures yield "", 0, 1, "N/A"
 * or null rather than an exception.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.InputDevice;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.regex.Pattern;

public class GetAppInformationUtils {
    /**
     * 获取rom容量
     */
    public static long[] getRomMemroy() {
        // Index 0 holds the total size and index 1 the available size of the data partition, both
        // in bytes.
        long[] romInfo = new long[2];
        // Total rom memory
        romInfo[0] = getTotalInternalMemorySize();

        //Available rom memory
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // For example, a block size of 4096 times 1,000,000 available blocks gives 4,096,000,000
        // bytes.
        romInfo[1] = blockSize * availableBlocks;
        return romInfo;
    }

    /**
     * 获取手机品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取手机型号
     */
    public static String getModel() {

        return Build.MODEL;
    }

    /**
     * 获取屏幕分辨率
     */
    public static int[] getScreenPixels(Context context){
        int[] screen = new int[2];
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = dm.density;
        int screenWidth;
        int screenHeight;
        // In any orientation other than portrait, width and height are swapped, so the result is
        // always in portrait terms. A landscape 1920x1080 display returns {1080, 1920}.
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            /** 竖屏 **/
            screenHeight = dm.heightPixels;
            screenWidth = dm.widthPixels;

        } else {
            screenWidth = dm.heightPixels;
            screenHeight = dm.widthPixels;
        }

        screen[0] = screenWidth;
        screen[1] = screenHeight;
        return screen;
    }

    /**
     * 获取手机内存大小
     */
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * 获取手机的外存储信息
     */
    public static String getSDCardInfo() {
        String status = Environment.getExternalStorageState();
        // Returns an empty string when external storage is not mounted. Otherwise the total size
        // is returned as decimal text.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long blocks = stat.getBlockCount();
            return blocks * blockSize + "";
        }
        return "";
    }

    /**
     * SD卡可用空间
     */
    public static String getSDAvailableSize(){
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        return availableBlocks * blockSize + "";
    }

    /**
     * VERSION.SDK is the API level as a string.
     */
    public static String getHandSetInfo() {
        String handSetInfo = "手机型号:" +
                android.os.Build.MODEL +
                ",SDK版本:" +
                android.os.Build.VERSION.SDK +
                ",系统版本:" +
                android.os.Build.VERSION.RELEASE;
        return handSetInfo;
    }

    /**
     * Sysfs frequencies are in kHz. For example, a max of "1800000" exceeds 1,000,000 and becomes
     * "1.8GHz", and a min of "408000" becomes "408.0MHz". An empty frequency skips conversion. A
     * value of exactly 1,000,000, or a max below and a min above that bound, matches no branch and
     * keeps the raw strings.
     */
    public static String getCpuInfo() {
        StringBuffer resultCpuInfo = new StringBuffer();
        String cpuInfo = getCPUInfos();
        int cpuCount = getNumCores();
        String maxFreq = getMaxCpuFreq();
        String minFreq = getMinCpuFreq();

        if(!maxFreq.equals("")&&!minFreq.equals("")){

            // Integer.parseInt throws NumberFormatException on non-numeric text. It is not caught
            // here, so it reaches the caller.
            Float cpuMaxFreq = (float) Integer.parseInt(maxFreq);
            Float cpuMinFreq = (float) Integer.parseInt(minFreq);

            if(cpuMaxFreq<1000000 && cpuMinFreq<1000000){
                maxFreq = cpuMaxFreq/1000+"MHz";
                minFreq = cpuMinFreq/1000+"MHz";
            }else if(cpuMaxFreq>1000000 && cpuMinFreq<1000000){
                maxFreq = cpuMaxFreq/1000/1000+"GHz";
                minFreq = cpuMinFreq/1000+"MHz";
            }else if(cpuMaxFreq>1000000 && cpuMinFreq>1000000){
                maxFreq = cpuMaxFreq/1000/1000+"GHz";
                minFreq = cpuMinFreq/1000/1000+"GHz";
            }
        }
        resultCpuInfo.append(cpuInfo+","+cpuCount+","+maxFreq+","+minFreq);
        return resultCpuInfo.toString();
    }

    /**
     * 获取CPU核心数
     */
    private static int getNumCores()
    {
        /**
         * 过滤出CPU核心目录
         */
        class CpuFilter implements FileFilter
        {
            /**
             * Names with two or more digits, such as cpu10, do not match. Neither do entries such
             * as cpufreq or cpuidle.
             */
            @Override public boolean accept(File pathname)
            {
                // 一定要是cpu开头，而且后面是数字，不是数字的就不要了。
                if (Pattern.matches("cpu[0-9]", pathname.getName()))
                {
                    return true;
                }
                return false;
            }
        }

        try
        {
            // 通过读取 /sys/devices/system/cpu/ 这个目录来查看CPU核心数
            File dir = new File("/sys/devices/system/cpu/");
            // listFiles returns null if the directory cannot be read. The resulting
            // NullPointerException is caught and reported as 1 core.
            File[] files = dir.listFiles(new CpuFilter());
            LOG.d("", "CPU Count: " + files.length);
            return files.length;

        } catch (Exception e)
        {
            // 就算无法正确读取，至少还有一个核心数。
            LOG.d("", "CPU Count: Failed.");
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Reads only the eth0 interface. It returns null when the command prints nothing or throws an
     * IOException.
     */
    public static String getMacAddress(){
        String strMacAddr = null;
        try {
            Process pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/eth0/address ");
                    InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            // only the first line holds the address
            String line = input.readLine();
            if (line != null) {
                strMacAddr = line.trim();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return strMacAddr;
    }

    private static String getCPUInfos()
    {
        String cpuinfo = "";

        // On an x86 ABI, "x86" is returned without reading /proc/cpuinfo.
        if (Build.CPU_ABI.equalsIgnoreCase("x86")) return "x86";

        String[] res = new String[]{"",""};
        try
        {
            // read cpu-info
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader bufferedReader = new BufferedReader(fr, 8192);
            while((cpuinfo=bufferedReader.readLine())!=null){
                // Uses the first line containing "ARM" and drops its first two
                // whitespace-separated tokens. "Processor : ARMv7 Processor rev 1 (v7l)" becomes
                // "ARMv7 Processor rev 1 (v7l) ", with a trailing space.
                if(cpuinfo.contains("ARM")){
                    String[] cpuarchitecture= cpuinfo.split("\\s+");
                    for (int i = 2; i < cpuarchitecture.length; i++) {
                        res[0] = res[0] + cpuarchitecture[i] + " ";
                    }
                    return res[0];
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return "";
    }
    /**
     * Takes the text inside the first parentheses, keeps what follows its first 'v', and drops the
     * last character. "(v7l)" gives "v7l", then "7l", then "7".
     */
    private String CPUarchitecture(String architecture){
        int a = architecture.indexOf("(");
        String cpu = new String();
        cpu = architecture.substring(a+1, architecture.length());
        String b = cpu.substring(0, cpu.indexOf(")"));
        String v = b.substring(b.indexOf("v")+1, b.length()-1);
        return v;
    }

    // 获取当前可用内存，返回格式化后的字符串
    public static String getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // formatFileSize turns the byte count into readable text, such as "1.50 GB".
        return Formatter.formatFileSize(context, mi.availMem);
    }

    //获取当前运行内存
    public static Long getTotalMemory(Context context) {
        // The first line of /proc/meminfo is expected to be the total in kB. "MemTotal: 2048000
        // kB" splits so that array[1] is "2048000", and 2,048,000 times 1024 gives 2,097,152,000
        // bytes. An IOException leaves the result at 0.
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        String memInfoPath = "/proc/meminfo";

        String line = "";
        long mTotal = 0L;
        String[] array = new String[10];
        try {
            fileReader = new FileReader(memInfoPath);
            bufferedReader = new BufferedReader(fileReader, 8192);
            line = bufferedReader.readLine();

            array = line.split("\\s+");
            for (String num : array)
                LOG.e(line, num + "\t");

            mTotal = Integer.valueOf(array[1]).intValue() * 1024L;
            bufferedReader.close();
        } catch (IOException e) {
        }
        return mTotal;
    }

    /**
     * Each read appends the whole 24-byte buffer. For output shorter than the buffer, trim removes
     * the newline and the zero bytes that were never filled. An IOException returns "".
     */
    public static String getMaxCpuFreq() {

        // get to the command line, read the output, and close it on the way
        byte[] data = new byte[24];

        Process process;
        String result = "";
        try {
            process = Runtime.getRuntime().exec(
                    "cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq ");
            InputStream inputStream = process.getInputStream();
            while (inputStream.read(data) != -1) {
                result = result + new String(data);
            }
            inputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return result.trim();
    }

    private static String getMinCpuFreq() {
        byte[] data = new byte[24];

        Process process;
        String result = "";
        try {
            process = Runtime.getRuntime().exec(
                    "cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq ");
            InputStream inputStream = process.getInputStream();
            while (inputStream.read(data) != -1) {
                result = result + new String(data);
            }
            inputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return result.trim();
    }

    /**
     * Returns "N/A" when the file is missing or cannot be read.
     */
    private String getCurCpuFreq() {
        String result = "N/A";
        try {
            FileReader fr = new FileReader(
                    "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            result = text.trim();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Lists the name of every input device, not only gamepads, each followed by a space.
     */
    public static String getGamePad() {
        StringBuffer sb = new StringBuffer();
        int[] deviceIds = InputDevice.getDeviceIds();

        for (int i = 0, length = deviceIds.length; i < length; i++) {

            InputDevice device = InputDevice.getDevice(deviceIds[i]);
            sb.append(device.getName() + " ");
        }
        return sb.toString();
    }


}
