/*
 * Watches a directory for file events and, on the first event whose name contains "trace" while
 * ANR capture is enabled, fills the shared AnrInfo record, saves it and may upload it. onEvent
 * runs the collectors in a fixed order: timestamp, thread stacks, logcat, trace file, then the
 * system's error state. The logcat and trace readers each run on their own thread and are joined
 * before the next step, so the record is complete when AnrManager saves it. The counter field is
 * the only gate between events: once set to 1 nothing resets it, so later events return early.
 */
package com.networkbench.agent.impl.anr;

import android.app.ActivityManager;
import android.app.ActivityManager.ProcessErrorStateInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.FileObserver;
import android.os.Looper;

import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.logging.LogManager;
import com.networkbench.agent.impl.util.AgentUtil;
import com.networkbench.agent.impl.util.CommonUtil;
import com.networkbench.agent.impl.util.HostTracker;
import com.networkbench.com.google.gson.JsonArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnrObserver extends FileObserver {
    private static AgentLog log = LogManager.getAgentLog();
    private Context context;
    private AnrInfo anrBean;
    /**
     * 0 means no ANR has been handled yet; it is set to 1 under the instance lock so that two
     * events arriving together cannot both start collection.
     */
    private AtomicInteger counter = new AtomicInteger(0);

    public AnrObserver(String path, int mask) {
        super(path, mask);
    }

    public AnrObserver(Context context, String path, int mask) {
        this(path, mask);
        this.context = context;
    }

    @Override
    public void onEvent(int event, String filename) {
        if (filename != null && CommonUtil.isEnabled(Harvest.isAnr_enabled())) {
            // The path is always built under /data/anr regardless of the watched path, and the
            // substring test then rejects files that are not trace dumps.
            String tracePath = "/data/anr/" + filename;
            if (!tracePath.contains("trace")) {
                log.warn("not find trace.txt");
                return;
            }
            synchronized (this) {
                if (counter.get() != 0) {
                    return;
                }
                counter.set(1);
            }

            log.info("FileObserver has find anr!");
            anrBean = AnrInfo.getInstance();

            AnrManager store = AnrManager.getInstance();
            if (anrBean == null || store == null) {
                if (HostTracker.isNetworkAvailable(context)) {
                    store.send(null, null, 0);
                }
                return;
            }
            try {
                // An earlier step may already have stamped the record; only a zero timestamp is
                // replaced, converted to whole seconds (e.g. 1234567 ms becomes 1234 s).
                if (anrBean.timestamp == 0) {
                    anrBean.setTimestamp(TimeUnit.SECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS));
                }
                dumpThreadStacks();
                collectLogcat();
                // Declared to throw InterruptedException from its join; the catch below logs it,
                // skips saving, and still goes on to the upload check.
                saveTracePath(tracePath);
                log.info("store tracefile finished");
                log.info("store stack finished");
                // This can block for about a minute while polling the ActivityManager, so it runs
                // after the quicker collectors.
                recordProcessErrorState(context);
                // The logcat and trace threads have been joined, so the saved record includes their
                // output.
                store.save(anrBean);
                log.info("store all finished");
            } catch (Exception e) {
                log.error(e.getMessage());
            }

            // Uploads whenever the network is up, even if collection above threw and nothing new
            // was saved.
            if (HostTracker.isNetworkAvailable(context)) {
                store.send(null, null, 0);
            }

        }
    }

    private void dumpThreadStacks() {
        // Captured as final so the comparator below can single out the UI thread.
        final Thread mainThread = Looper.getMainLooper().getThread();
        // The main thread always sorts after every other thread, and the rest are ordered by name
        // in descending order, e.g. "b" before "a".
        Map<Thread, StackTraceElement[]> threads = new TreeMap<>(new Comparator<Thread>() {
            @Override
            public int compare(Thread lhs, Thread rhs) {
                return compareThreads(lhs, rhs);
            }

            public int compareThreads(Thread lhs, Thread rhs) {
                if (lhs == rhs) {
                    return 0;
                } else if (lhs == mainThread) {
                    return 1;
                } else if (rhs == mainThread) {
                    return -1;
                }
                return rhs.getName().compareTo(lhs.getName());
            }
        });
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            // The main thread is kept even with an empty stack; any other thread is kept only if
            // it has at least one frame.
            if ((entry.getKey() == mainThread) || (entry.getValue().length > 0)) {
                threads.put(entry.getKey(), entry.getValue());
            }
        }

        AnrInfo currentAnr = AnrInfo.getInstance();
        JsonArray jsonArray = currentAnr.toStackJson(threads);
        currentAnr.setThreadStacks(jsonArray);
        log.info("anr all thread stack : " + jsonArray.toString());
    }


    /**
     * Reads the logcat dump on a background thread into the ANR's log buffer until the stream ends
     * or the buffer reaches its initial capacity, and waits for that thread.
     */
    private void collectLogcat() {
        try {
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {

                    /*
                     * Runtime执行
                     * 执行后得到的为一个Process类对象
                     */
                    Process process;
                    try {
                        // The -d flag makes logcat dump what is buffered and exit, so readLine
                        // reaches end of stream instead of blocking forever.
                        process = Runtime.getRuntime().exec(new String[]{"logcat", "-d"});
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                        // This local shadows the static logger, which is why the logger is reached
                        // as AnrObserver.log inside the loop.
                        StringBuffer log = anrBean.getLogBuffer();
                        // stop once the buffer has reached its capacity
                        int cap = log.capacity();
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {

                            // The check comes before each append, so the buffer can pass cap by
                            // one line: with cap 1000 and length 990, a 50-character line is still
                            // added and the next iteration stops.
                            if (log.length() >= cap) {
                                AnrObserver.log.info("anr log cap is full!");
                                break;
                            }
                            log.append(currentTimestamp()).append(line).append("\n");
                        }
                        bufferedReader.close();
                    } catch (Throwable e) {
                        log.warn("getlog e = " + e);
                    }
                }
            });
            reader.start();
            // Joining keeps this method synchronous so the buffer is filled before onEvent
            // continues.
            reader.join();
        } catch (Exception e) {
            log.info("pthreadcreate" + e);
        }
    }

    private String currentTimestamp() {
        // A new SimpleDateFormat is built on each call because that class is not thread-safe and
        // this runs on the reader thread.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date now = new Date();
        return df.format(now);
    }

    private void recordProcessErrorState(Context context) {
        if (context == null) {
            return;
        }

        try {
            // 60000 ms gives the system up to about a minute to publish the error state; see the
            // polling loop below.
            final ProcessErrorStateInfo stateInfo = getProcessErrorState(context, 60000);

            if (stateInfo == null) {
                log.error("can not find processErrorState");
                return;
            } else if (stateInfo.pid == android.os.Process.myPid()) {
                String shortMsg = stateInfo.shortMsg;
                String longMsg = stateInfo.longMsg;

                anrBean.setLongMessage(longMsg);
                anrBean.setShortMessage(shortMsg);

                log.info("anr AnrTypestr" + anrBean.getAnrType());
                log.info("anr anrmessage" + anrBean.getAnrMessage());

                filterAnrInfo(longMsg, anrBean);
            }
        } catch (Exception e) {
            log.error(e.getMessage());
        }

    }


    public void saveTracePath(String tracePath) throws InterruptedException {
        // On API 16 and above the trace file is read only if READ_EXTERNAL_STORAGE is granted;
        // otherwise only a log line is written and the trace content stays unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !hasStoragePermission()) {
            //java.io.FileNotFoundException: /data/anr/traces.txt: open failed: EACCES (Permission denied)
            log.info("java.io.FileNotFoundException: /data/anr/traces.txt: open failed: EACCES (Permission denied)");
        } else {
            SharedPreferences preferences = CommonUtil.getPreferences(context, AgentUtil.getPreferencesName(context.getPackageName()));
            if (preferences != null) {
                // commit() writes synchronously, so the path is on disk before the file is read.
                preferences.edit().putString("NBSAppAgent_tracePath", tracePath).commit();
                // The file is read off the calling thread, which waits until the trace content is
                // set on anrBean.
                Thread reader = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String traceJsonArray = CommonUtil.readFile(tracePath);
                        anrBean.setTraceContent(traceJsonArray);
                    }
                });
                reader.start();
                reader.join();

            }
        }
    }

    protected ProcessErrorStateInfo getProcessErrorState(Context context, long waitTime) {
        ActivityManager activityManager;

        ProcessErrorStateInfo errorStateInfo = null;
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With 60000 ms, t is 120 and the loop runs i = 0..120, up to 121 queries with a 500 ms
        // sleep after each miss, about 60.5 s at worst.
        long t = waitTime / 500;
        for (int i = 0; i <= t && errorStateInfo == null; i++) {
            List<ProcessErrorStateInfo> processes = activityManager.getProcessesInErrorState();
            if (processes != null) {
                for (ProcessErrorStateInfo process : processes) {
                    // Only the first NOT_RESPONDING entry is taken, whatever process it belongs
                    // to; crash entries are skipped.
                    if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                        errorStateInfo = process;
                        break;
                    }
                }
            }
            if (errorStateInfo != null) {
                break;
            }
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                log.error("geteErrorStateInfo e = " + e);
            }
        }
        return errorStateInfo;
    }


    private static boolean matchesPattern(Pattern paramPattern, String paramString)
            throws IOException {
        // Returns false instead of throwing when either the pattern or the string is null.
        return (paramString != null)
                && (paramPattern != null)
                && (paramPattern.matcher(paramString).matches());
    }

    private void filterAnrInfo(String reason, AnrInfo anrBean) {
        // Matches the package name, a slash, a component class name (group 2), an optional ")" and
        // then one to three newline, whitespace or colon characters. For
        // "(com.example/.MainActivity)\n" group 2 is ".MainActivity".
        String AnrtypePatternStr = "(" + context.getPackageName() + "/([A-Za-z0-9_.$]*)\\){0,1}[\n\\s:]{1,3})";

        try {
            Pattern pattern = Pattern.compile(AnrtypePatternStr);
            Matcher matcher = pattern.matcher(reason);
            if (matcher.find()) {
                anrBean.setAnrObject(matcher.group(2));
            }

            // Takes the rest of the first "Reason:" or "reason:" line, up to its newline.
            Pattern anrReasonPattern = Pattern.compile("[Rr]eason: (.*)\n");
            Matcher anrReasonMatcher = anrReasonPattern.matcher(reason);
            if (anrReasonMatcher.find()) {
                anrBean.setReason(anrReasonMatcher.group(1));
            }

            // The "ago" sample is the CPU line before the ANR and the "later" sample the one
            // after; each reads the percentage at the start of the next line.
            int cpu_before = parseCpuPercent("(CPU usage.*ago.*\n\\s*([0-9.]{0,5})%)", reason);
            int cpu_after = parseCpuPercent("(CPU usage.*later.*\n\\s*([0-9.]{0,5})%)", reason);
            anrBean.setCpuBefore(cpu_before);
            anrBean.setCpuAfter(cpu_after);
        } catch (Exception pexception) {
            log.error("patternFilter anr object or anr reason failed!");
        }
    }

    /**
     * Returns 0 when the regex finds nothing or group 2 is not a number, for instance when the
     * {0,5} group matched an empty string.
     */
    private int parseCpuPercent(String regex, String content) {
        int cpuPercent = 0;

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            try {
                String percent = matcher.group(2); // 23 or 9.9
                // The cast truncates, so "9.9" gives 9 and "23" gives 23.
                cpuPercent = (int) Double.parseDouble(percent);
            } catch (Exception e) {
                log.error("parse cpu before error");
            }
        }

        return cpuPercent;
    }

    private boolean hasStoragePermission() {
        // Uses the agent's global context rather than the one passed to the constructor, so it
        // works even when that field is null.
        Context context = AgentUtil.getInstance().getContext();

        PackageManager pm = context.getPackageManager();
        return pm.checkPermission(
                "android.permission.READ_EXTERNAL_STORAGE",
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }
}
