/*
 * Holds one snapshot of cloud-streaming statistics as plain int and String fields, each with a
 * getter and setter. toString renders the whole snapshot as a multi-line, human-readable report.
 * Int fields start at 0 and video_resolution starts at null until a setter runs, so a partly
 * filled object still prints.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

public class YTYLog {

    /**
     * 网络时延(ms),毫秒
     */
    private int network_delay;

    /**
     * RTT
     */
    private int rtt;
    /**
     * 丢包率
     */
    private int loss_rate;
    /**
     * 解码延迟(ms),毫秒
     */
    private int decode_delay;

    /**
     * 实时串流码率(kbps)
     */
    private int stream_bitrate;

    /**
     * 下载速度(KB/s)
     */
    private int downloadSpeed;


    /**
     * 实际帧率
     */
    private int recv_fps;

    /**
     * 设置帧率
     */
    private int real_fps;

    /**
     * 串流分辨率
     */
    private String video_resolution;

    /**
     * 响应延迟(ms)
     */
    private int response_delay;

    public int getNetwork_delay() {
        return network_delay;
    }

    public void setNetwork_delay(int network_delay) {
        this.network_delay = network_delay;
    }

    public int getRtt() {
        return rtt;
    }

    public void setRtt(int rtt) {
        this.rtt = rtt;
    }

    public int getLoss_rate() {
        return loss_rate;
    }

    public void setLoss_rate(int loss_rate) {
        this.loss_rate = loss_rate;
    }

    public int getDecode_delay() {
        return decode_delay;
    }

    public void setDecode_delay(int decode_delay) {
        this.decode_delay = decode_delay;
    }

    public int getStream_bitrate() {
        return stream_bitrate;
    }

    public void setStream_bitrate(int stream_bitrate) {
        this.stream_bitrate = stream_bitrate;
    }

    /**
     * Unlike the other fields, downloadSpeed uses camelCase, so its accessor names follow a
     * different style from the rest.
     */
    public int getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(int downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public int getRecv_fps() {
        return recv_fps;
    }

    public void setRecv_fps(int recv_fps) {
        this.recv_fps = recv_fps;
    }

    public int getReal_fps() {
        return real_fps;
    }

    public void setReal_fps(int real_fps) {
        this.real_fps = real_fps;
    }

    public String getVideo_resolution() {
        return video_resolution;
    }

    public void setVideo_resolution(String video_resolution) {
        this.video_resolution = video_resolution;
    }

    public int getResponse_delay() {
        return response_delay;
    }

    public void setResponse_delay(int response_delay) {
        this.response_delay = response_delay;
    }

    @Override
    public String toString() {
        // Each value goes on its own line. Delays carry " ms", bitrate carries "kbps" and download
        // speed carries "KB/s"; rtt, loss rate and both fps values print without a unit. An unset
        // video_resolution prints as the text null, because string concatenation converts a null
        // reference that way.
        return "网络时延:" + network_delay + " ms\n" +
                " rtt:" + rtt +
                "\n 丢包率:" + loss_rate +
                "\n 解码延迟:" + decode_delay + " ms" +
                "\n 实时串流码率:" + stream_bitrate + "kbps" +
                "\n 下载速度:" + downloadSpeed + "KB/s" +
                "\n 实际帧率:" + recv_fps +
                "\n 设置帧率:" + real_fps +
                "\n 串流分辨率:" + video_resolution +
                "\n 响应延迟:" + response_delay + " ms"
                ;
    }
}
