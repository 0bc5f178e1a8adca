/*
 * Probes a host by running the system ping binary through CommandRunner and works out reachability
 * from its text output. ping() must run before the getters return meaningful values. It records
 * the output, the wall time of the command and the reachable flag.
 */
package com.youku.player.detect.tools;

/**
 * 域名的探测
 */
public class PingTask {
    private CommandRunner command;
    private int count;
    private int packetSize;
    private String host;
    private String output;
    private boolean reachable;
    private long elapsedMillis;

    public PingTask(String host){
        // By default it sends 4 packets of 32 bytes each.
        this(4, 32, host);
    }

    public PingTask(int count, int packetSize, String host){
        this.count = count;
        this.packetSize = packetSize;
        this.host = host;
        command = new CommandRunner("/system/bin/ping", "-c", String.valueOf(this.count), "-s", String.valueOf(this.packetSize), this.host);
    }

    /**
     * 执行探测
     */
    public void ping(){

        output = executePing();
        if (output != null && output.length() > 0){
            output = output.toLowerCase();
            // The host counts as unreachable when the output contains "100%" and not "exceed". For
            // example, "100% packet loss" gives false, while text containing both "100%" and
            // "exceeded" gives true.
            if (output.contains("100%") && !output.contains("exceed")){
                reachable = false;
            } else {
                reachable = true;
            }
        } else {
            //空串，认为生成报文有问题，出错了就不知道究竟丢没丢包了
            reachable = false;
        }
    }

    private String executePing(){
        long timeBegin = System.currentTimeMillis();
        String result = command.run();
        long timeEnd = System.currentTimeMillis();
        elapsedMillis = timeEnd - timeBegin;
        return result;
    }

    public String getOutput() {
        return output;
    }

    public boolean isReachable() {
        return reachable;
    }

    public long getElapsedMillis() {
        return elapsedMillis;
    }
}
