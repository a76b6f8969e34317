/*
 * Keeps saved ANR records in a private SharedPreferences file, one entry per record keyed by its
 * timestamp string with the record's JSON as the value. save writes an entry and then deletes the
 * entries with the smallest keys until at most five remain. Writes, deletes, clear and bulk reads
 * take the instance lock; count and getOldestKey do not, and are called from inside save while it
 * holds that lock. Saving a record whose timestamp matches an existing key replaces that entry.
 */
package com.networkbench.agent.impl.anr;

import android.content.Context;
import android.content.SharedPreferences;

import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.logging.LogManager;
import com.networkbench.agent.impl.store.DataStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnrStore implements DataStore {
    private static final AgentLog log = LogManager.getAgentLog();
    private static final String STORE_NAME = "NBSAnrStore";
    private Context context;

    public AnrStore(Context context) {
        this.context = context;
    }

    @Override
    public void save(Object bean) {
        synchronized (this) {
            if (bean instanceof AnrInfo) {
                AnrInfo anr = (AnrInfo) bean;

                SharedPreferences.Editor crashEditor = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE).edit();

                // The key is the record's timestamp, so two records with the same timestamp keep
                // only the later one.
                crashEditor.putString(anr.getTimeStamp(), anr.toJsonString());
                log.info("saved Anr,timeStamp is " + anr.getTimeStamp());

                if (crashEditor.commit()) {
                    log.info("crashEditor.commit() == true");
                } else {
                    log.info("crashEditor.commit() == false");
                }

                // delete also locks on this; Java monitors are reentrant, so calling it while save
                // holds the lock does not deadlock.
                while (count() > 5) {
                    log.info("anr count>5");
                    String oldestTimeStamp = getOldestKey();
                    // With more than five entries getOldestKey cannot find an empty store, so this
                    // null check guards only against a concurrent clear.
                    if (oldestTimeStamp != null) {
                        delete(oldestTimeStamp);
                        log.info("delete the oldest anr ,oldestTimeStamp is" + oldestTimeStamp);
                    }
                }
            }

        }
    }

    @Override
    public String getOldestKey() {
        SharedPreferences prefanr = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);

        List<String> array = new ArrayList<>();
        Set<String> set = prefanr.getAll().keySet();
        for (Object key : set) {
            if (key instanceof String) {
                array.add((String) key);
            }
        }

        if (array.size() < 1) {
            log.error("get the oldest anr has problem");
            return null;
        } else {
            // Keys are compared as plain strings, so "oldest" is the smallest string; "1000" sorts
            // before "1001".
            Collections.sort(array, new Comparator() {
                @Override
                public int compare(Object o, Object t1) {
                    return compareKeys((String) o, (String) t1);
                }

                public int compareKeys(String key1, String key2) {
                    return key1.compareTo(key2);
                }
            });

            // After the ascending sort the first element is the one save deletes.
            return array.get(0);
        }

    }

    @Override
    public List<String> getAllValues() {

        List<String> logStrings = new ArrayList<String>();

        SharedPreferences prefanr = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);

        synchronized (this) {
            Collection<?> values = prefanr.getAll().values();

            // Only String values are returned; any entry of another type in the file is skipped.
            for (Object object : values) {
                if (object instanceof String) {
                    logStrings.add((String) object);
                }
            }
            return logStrings;
        }
    }

    @Override
    public Map<String, ?> getAll() {
        SharedPreferences store = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);

        synchronized (this) {
            // Returns the preferences map as given by SharedPreferences; callers must not modify
            // it.
            return store.getAll();
        }
    }

    @Override
    public int count() {
        SharedPreferences store = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
        // Counts every key in the file, whatever the type of its value.
        return store.getAll().size();
    }

    @Override
    public void clear() {
        synchronized (this) {
            SharedPreferences logStore = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = logStore.edit();
            editor.clear();
            // commit() is synchronous, so the store is empty once clear returns.
            editor.commit();
        }
    }

    @Override
    public void delete(String timeStamp) {
        synchronized (this) {
            SharedPreferences anrlogStore = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = anrlogStore.edit();
            // Removing a key that is not present leaves the store unchanged; the success log line
            // is written either way.
            editor.remove(timeStamp);
            editor.commit();
            log.info("delete anr success, anr timeStamp is " + timeStamp);
        }
    }
}
