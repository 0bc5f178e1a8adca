/*
 * Runs an external command and returns its merged stdout and stderr as text, with a newline after
 * each line. All instances share one ProcessBuilder, and a static lock serializes runs across the
 * process. readOutput polls every 100 ms: it drains whatever output is ready and stops once the
 * process has exited or the timeout has passed. runCommand then destroys the process.
 */
package com.youku.player.detect.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 执行命令
 */
public class CommandRunner {
    private int timeoutMillis;
    private String[] command;
    /**
     * Static and mutable, because command() replaces its argument list; this is why every use is
     * guarded by the lock.
     */
    private static ProcessBuilder processBuilder = new ProcessBuilder();
    private static Lock lock = new ReentrantLock();

    public CommandRunner(String... command){
        // The default timeout is 20 000 ms.
        this(20 * 1000, command);
    }

    public CommandRunner(int timeoutMillis, String... command){
        this.timeoutMillis = timeoutMillis;
        this.command = command;
    }

    public String run(){
        return runCommand();
    }

    private String runCommand(){
        String drain = null;
        Process process = null;
        try {
            lock.lock();
            // Merging stderr into stdout lets a single reader see both streams.
            process = processBuilder.command(command).redirectErrorStream(true).start();
            drain = readOutput(process);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            lock.unlock();
        }

        // Returns null if starting the process threw an exception. On timeout it returns the
        // partial output gathered so far.
        return drain;
    }

    private String readOutput(Process process) {
        StringBuilder stringBuilder = new StringBuilder();
        InputStream stdOut= null;
        BufferedReader reader = null;
        try {
            stdOut = process.getInputStream();
            if (stdOut != null) {
                reader = new BufferedReader(new InputStreamReader(stdOut));
            }

            long timeBegin = System.currentTimeMillis();
            while (true) {
                try {
                    // While the process is still running, exitValue throws
                    // IllegalThreadStateException; that path reads whatever is ready and keeps
                    // looping. A normal return means the process has ended, so one last read
                    // happens before leaving the loop.
                    process.exitValue();
                    readLinesUntil(stringBuilder, timeBegin, reader);
                    break;
                } catch (IllegalThreadStateException e) {
                    readLinesUntil(stringBuilder, timeBegin, reader);
                }

                // With the default 20 000 ms, a process that never exits is abandoned after
                // roughly 200 polls of 100 ms each.
                if (isTimedOut(timeBegin)){
                    break;
                } else {
                    sleep(100);
                }
            }
        } finally {
            if (reader != null){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (stdOut != null){
                try {
                    stdOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    private void readLinesUntil(StringBuilder stringBuilder, long timeBegin, BufferedReader reader){
        if (reader != null) {
            try {
                String line = null;
                while (reader.ready() && (line = reader.readLine()) != null) {
                    // Lines that arrive after the timeout are dropped and reading stops. Reading
                    // happens only while output is ready, so a silent process does not block here.
                    if (!isTimedOut(timeBegin)) {
                        stringBuilder.append(line).append("\n");
                    } else {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isTimedOut(long timeBegin){
        long timeNow = System.currentTimeMillis();
        return (timeNow - timeBegin) > timeoutMillis;
    }

    public void sleep(long time){
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
