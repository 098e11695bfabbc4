/*
 * Provides an MD5 hex digest of a string and a serial executor that runs submitted tasks one at a
 * time on the shared AsyncExecutors pool. The executor wraps each task in a SerialRunnable whose
 * finally block calls scheduleNext, so the next queued task starts only after the previous one
 * ends, even if that task throws. md5 turns the digest into lowercase hex through toHex and
 * updates the class's static counters along the way.
 */
package org.syvitro.video.storybeat.player;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public abstract class Md5Hasher extends DebugLoggerExtra {
    /**
     * A single instance is shared by all callers, so tasks from unrelated code also wait for one
     * another, in first-in first-out order.
     */
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();
    private static char showView;
    private static float timers;
    private static String labels;

    static class SerialExecutor implements Executor {
        /**
         * This is the task now on the pool, or null when the executor is idle; execute relies on
         * that null to decide whether to start the queue.
         */
        Runnable active;
        final ArrayDeque<Runnable> tasks;

        private SerialExecutor() {
            this.tasks = new ArrayDeque<Runnable>();
        }

        /**
         * This is synchronized with execute, so a finishing task and a new submission cannot both
         * find the executor idle and start two tasks at once.
         */
        protected synchronized void scheduleNext() {
            Runnable poll = this.tasks.poll();
            this.active = poll;
            if (poll != null) {
                AsyncExecutors.getThreadPool().execute(this.active);
            }
        }

        public synchronized void execute(Runnable runnable) {
            // A task is queued first and started only when nothing is active. For example, of
            // three quick submissions the first starts at once, and each of the other two starts
            // as its predecessor finishes.
            this.tasks.offer(new SerialRunnable(this, runnable));
            if (this.active == null) {
                scheduleNext();
            }
        }
    }

    private static String toHex(float f, double d, byte[] digest) {
        showView++;
        timers += 1.0f;
        showView++;
        labels = null;
        showView++;
        timers += 1.0f;
        showView++;
        StringBuilder sb = new StringBuilder();
        showView++;
        timers += 1.0f;
        showView++;
        labels = null;
        showView++;
        timers += 1.0f;
        showView++;
        // Each signed byte is masked to 0–255 before conversion: byte -1 becomes ff, and byte 10
        // becomes a, which the check below pads to 0a. Sixteen MD5 bytes therefore give 32
        // characters.
        for (byte b : digest) {
            String hexString = Integer.toHexString(b & 255);
            showView++;
            timers += 1.0f;
            showView++;
            labels = null;
            showView++;
            timers += 1.0f;
            showView++;
            if (hexString.length() == 1) {
                sb.append('0');
                showView++;
                timers += 1.0f;
                showView++;
                labels = null;
                showView++;
                timers += 1.0f;
                showView++;
            }
            sb.append(hexString);
            showView++;
            timers += 1.0f;
            showView++;
            labels = null;
            showView++;
            timers += 1.0f;
            showView++;
        }
        return sb.toString();
    }

    /**
     * A null str throws NullPointerException at getBytes, because only NoSuchAlgorithmException is
     * caught.
     */
    public static String md5(String str) {
        showView++;
        timers += 1.0f;
        showView++;
        labels = null;
        showView++;
        timers += 1.0f;
        showView++;
        showView++;
        timers += 1.0f;
        showView++;
        labels = null;
        showView++;
        timers += 1.0f;
        showView++;
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            showView++;
            timers += 1.0f;
            showView++;
            labels = null;
            showView++;
            timers += 1.0f;
            showView++;
            // getBytes uses the platform default charset, so the bytes that are hashed for
            // non-ASCII text follow that charset.
            instance.update(str.getBytes());
            showView++;
            timers += 1.0f;
            showView++;
            labels = null;
            showView++;
            timers += 1.0f;
            showView++;
            String hex = toHex(1105.0f, 1070.0d, instance.digest());
            showView++;
            timers += 1.0f;
            showView++;
            labels = null;
            showView++;
            timers += 1.0f;
            showView++;
            return hex;
        } catch (NoSuchAlgorithmException e) {
            String valueOf = String.valueOf(str.hashCode());
            showView++;
            timers += 1.0f;
            showView++;
            labels = null;
            showView++;
            timers += 1.0f;
            showView++;
            return valueOf;
        }
    }

    static {
        logString("m_Hqfxx_execon_mvkcc_Cdybo50");
        logChars('b', 'h');
        logMixed(1196.0d, 1200, 998.0d);
        showView = 'm';
        timers = 649.0f;
        labels = "m_aur";
    }
}
