/*
 * Resolves a domain to a cached or server-fetched list of IPs and keeps that cache up to date from
 * response codes. convert builds a cache key from the domain, the current network snapshot and the
 * sorted request parameters, and reads the layered storage. Only on a miss does it ask
 * ServerRequest, under one of eight hashed locks, and it stores the result. Callers report each
 * response through onResponse, which reorders the IPs and writes the entry back under the same
 * key. A per-domain list of generated keys lets remove drop every cached variant of a domain.
 */
package com.meizu.gslb;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meizu.storage.FileStorage;
import com.meizu.storage.KeyValueStorage;
import com.meizu.storage.LayeredStorage;
import com.meizu.storage.MemoryStorage;
import com.meizu.storage.PreferenceStorage;
import com.meizu.logger.AndroidLogger;
import com.meizu.logger.FileLogger;
import com.meizu.logger.Logger2;
import com.meizu.logger.LoggerHub;
import com.meizu.logger.TeeLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class GslbManager {
    /** 默认键值存储在外设及内存中的命名空间。 */
    private static final String NAME = "com.meizu.gslb";
    private static final String PATH = "/" + NAME + "/";
    private static final String KEY_PREFIX = "CacheKeys_";
    private static final boolean DEBUG = true;
    /**
     * Domains are spread over this many lock objects by hash, so different domains may share a
     * lock.
     */
    private static final int LOCK_COUNT = 8;

    private Application mApplication;
    private IUsage mUsage;
    private KeyValueStorage mStorage;
    private ServerRequest mServerRequest;
    private PermissionChecker mPermissionChecker;

    /**
     * Static, so every GslbManager shares these locks and fetches for one domain are serialized
     * across instances.
     */
    private static List<Object> sLocks = new ArrayList<>(LOCK_COUNT);
    static {
        for(int i=0; i<LOCK_COUNT; ++i) {
            sLocks.add(new Object());
        }
    }

    /**
     * 创建GslbManager。该类是自动管理IP 信息的核心，整个框架的主要功能
     * 都是通过这个类提供的。
     * @param application APP 的Application。
     * @param networkEngine 网络引擎。
     * @param usage 使用的IUsage。
     */
    public GslbManager(Application application, ServerRequest.IExecutor networkEngine,
                       IUsage usage) {
        this(application, networkEngine, usage, null, null);
    }

    /**
     * 创建GslbManager。该类是自动管理IP 信息的核心，整个框架的主要功能
     * 都是通过这个类提供的。
     * @param application APP 的Application。
     * @param networkEngine 网络引擎。
     * @param usage 使用的IUsage。
     * @param logger 日志输出，为null 时输出到Android 日志及外部存储中的日志文件。
     * @param storage 键值存储，为null 时在首次使用时创建默认的存储。
     */
    public GslbManager(Application application, ServerRequest.IExecutor networkEngine,
                       IUsage usage, Logger2 logger , KeyValueStorage storage) {
        mApplication = application;
        mUsage = usage;

        if (logger != null) {
            LoggerHub.setLogger(logger);
        } else {
            String pkgName = mApplication.getPackageName();
            File dir = new File(Environment.getExternalStorageDirectory(), "/Android/data/" + pkgName);
            // If the directory can neither be found nor created, this constructor installs no
            // logger.
            if (dir.exists() || dir.mkdirs()) {
                File file = new File(dir, "gslb_log.txt");
                FileLogger fileLogger = new FileLogger(file, pkgName);
                AndroidLogger androidLogger = AndroidLogger.getInstance();
                LoggerHub.setLogger(new TeeLogger(androidLogger, fileLogger));
            }
        }

        // A null storage is replaced by newDefaultStorage on first use, so setPermissionChecker
        // must run before the first convert for file storage to be considered.
        mStorage = storage;
        mServerRequest = new ServerRequest(mApplication, networkEngine, mUsage);
        LoggerHub.debug("init gslb manager: 1.0.5");

        // Registers this manager with GslbPushHandler as the last step of construction.
        GslbPushHandler.addGslbManager(this);
    }

    /**
     * 设置运行时权限检查器。
     * @param permissionChecker 运行时权限检查器。
     */
    public void setPermissionChecker(PermissionChecker permissionChecker) {
        mPermissionChecker = permissionChecker;
    }

    /**
     * 根据请求的域名转换IP 地址。调用本方法将获得一个{@link DomainIpInfo}对象，
     * 它内部已经包含了（最可能合适的一个）IP 地址。<br>
     * 开发者如果要使用本方法得到的IP 地址进行网络请求，建议在得到结果之后使用
     * 与请求相关的结果对{@link DomainIpInfo}的{@link DomainIpInfo#isResponseSuccess(int)}
     * 进行报告，以使框架对所使用的IP 信息进行正确的更新。
     * @param domain 域名。
     * @param params 参数。
     * @return {@link DomainIpInfo}
     */
    public DomainIpInfo convert(String domain, Map<String, String> params) {
        long t1 = System.currentTimeMillis();
        DomainIpInfo ipInfo = null;
        // generateCacheKey also records the key in the domain's key list, so remove can find it
        // later.
        String cacheKey = generateCacheKey(domain, params);
        KeyValueStorage.Entry entry = getStorage().get(cacheKey);
        if (entry != null) {
            // fromEntry returns null for expired or unparsable data; removing the key lets the
            // locked path below fetch from the server.
            ipInfo = DomainIpInfo.fromEntry(entry);
            if (ipInfo == null) {
                getStorage().remove(cacheKey);
            } else {
                LoggerHub.debug("convert " + domain + " from cache[1]: " + entry);
            }
        }

        if (ipInfo == null) {
            // Masking the sign bit keeps the index in 0..7 for negative hash codes; e.g. -5
            // becomes 2147483643, and mod 8 gives 3.
            int index = (domain.hashCode() & Integer.MAX_VALUE) % LOCK_COUNT;
            synchronized (sLocks.get(index)) {
                // Re-reading under the lock lets a thread that waited reuse an entry another
                // thread just stored instead of fetching again.
                entry = getStorage().get(cacheKey);
                if (entry == null) {
                    LoggerHub.debug("convert " + domain + " from cache has no effective, " +
                            "get it from server");
                    long tt1 = SystemClock.elapsedRealtime();
                    ipInfo = mServerRequest.getIpsByDomain(domain, params);
                    long tt2 = SystemClock.elapsedRealtime();
                    LoggerHub.debug("get time: " + (tt2 - tt1));

                    // A null from toEntry only skips caching; the fetched result is still
                    // returned.
                    entry = ipInfo.toEntry();
                    if (entry != null) {
                        getStorage().put(cacheKey, entry);
                    }
                } else {
                    LoggerHub.debug("convert " + domain + " from cache[2]: " + entry);
                    // fromEntry can still return null here if this entry has expired, and convert
                    // then returns null.
                    ipInfo = DomainIpInfo.fromEntry(entry);
                }
            }
        }

        if (ipInfo != null) {
            // The key travels with the result so onResponse can write updates back to the same
            // cache slot.
            ipInfo.setCacheKey(cacheKey);
        }
        long t2 = System.currentTimeMillis();
        LoggerHub.debug("spend time: " + (t2 - t1) + " ms");
        return ipInfo;
    }

    /**
     * 当使用IP 进行请求并响应之后，使用本方法来更新{@link DomainIpInfo}。每个
     * {@link DomainIpInfo}与它的IP 信息都是与缓存密切相关的，在构造它们的时
     * 候，会根据请求的参数（域名、网络状态、请求参数）生成一个键，在缓存这些
     * 信息的时候，框架便是使用这个键保存的信息。
     * @param domainIpInfo {@link DomainIpInfo}。
     * @param code 响应码。
     * @return true 表示框架判定为成功，否则认为失败。
     */
    public boolean onResponse(DomainIpInfo domainIpInfo, int code) {
        boolean success = false;
        if (domainIpInfo != null) {
            // isResponseSuccess reorders the IPs first, so the stored entry carries the new order
            // and the current IP.
            success = domainIpInfo.isResponseSuccess(code);
            KeyValueStorage.Entry entry = domainIpInfo.toEntry();
            if (entry != null) {
                String cacheKey = domainIpInfo.getCacheKey();
                // toEntry reuses the original load time and lifetime, so reporting a response does
                // not extend the entry's expiry.
                getStorage().put(cacheKey, entry);
            }
        }
        return success;
    }

    /**
     * 获取键值存储的方案。
     * @return {@link KeyValueStorage}。
     */
    private synchronized KeyValueStorage getStorage() {
        // Synchronized so concurrent first calls create just one default storage.
        if (mStorage == null) {
            mStorage = newDefaultStorage();
        }
        return mStorage;
    }

    /**
     * 获取{@link #mApplication}。
     * @return {@link #mApplication}。
     */
    Application getApplication() {
        return mApplication;
    }

    /**
     * 获取{@link #mUsage}。
     * @return {@link #mUsage}。
     */
    IUsage getUsage() {
        return mUsage;
    }

    /**
     * 创建默认的键值存储方案—{@link MemoryStorage}加上{@link FileStorage}或
     * {@link PreferenceStorage}。有外部存储权限且应用私有目录下的"/com.meizu.gslb/"可用时
     * 使用文件存储，否则使用SharedPreferences。
     * @return 键值存储对象。
     */
    private KeyValueStorage newDefaultStorage() {
        KeyValueStorage storage = null;
        MemoryStorage memoryStorage = new MemoryStorage();

        // File storage is only considered when a checker is set and reports the permission;
        // otherwise SharedPreferences backs the memory layer.
        if (mPermissionChecker != null && mPermissionChecker.isExternalStorageGranted(mApplication)) {
            /* 有访问外部存储的权限 */
            LoggerHub.debug("external storage permission is granted");
            File file = new File(mApplication.getFilesDir(), PATH);

            if (file.exists() || file.mkdirs()) {
                /* 已经创建好指定目录(应用私有目录/com.meizu.gslb/) */
                FileStorage fileStorage = new FileStorage(file);
                storage = new LayeredStorage(memoryStorage, fileStorage);
            } else {
                /* 没有创建好目录，使用SharedPreferences保存 */
                PreferenceStorage preferenceStorage = new PreferenceStorage(mApplication, NAME,
                        Context.MODE_PRIVATE);
                storage = new LayeredStorage(memoryStorage, preferenceStorage);
            }
        } else {
            /* 没有权限，使用SharedPreferences保存 */
            LoggerHub.debug("external storage permission is not granted");
            PreferenceStorage preferenceStorage = new PreferenceStorage(mApplication, NAME,
                    Context.MODE_PRIVATE);
            storage = new LayeredStorage(memoryStorage, preferenceStorage);
        }

        // init runs once here, before the storage is handed out.
        storage.init();
        return storage;
    }

    /**
     * 根据请求参数生成缓存键。这里除了获取网络状态之外，真正生成键的为
     * {@link #generateSign(Map)}方法。比较体贴的是，这里也会将新生成的键存放到
     * 缓存中。
     * @param domain 域名。
     * @param params 请求参数。
     * @return 缓存键。
     */
    private synchronized String generateCacheKey(String domain, Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        // The key is domain, then snapshot text, then sign; e.g. domain "host" with params {b=2,
        // a=1} gives "host", the snapshot, then "a1b2".
        builder.append(domain).append(NetworkSnapshot.instanceCurrent(mApplication))
                .append(generateSign(params));
        String cacheKey = builder.toString();
        // This read-modify-write of the key list holds the same instance lock as remove, so the
        // two do not interleave.
        List<String> cacheKeys = getCacheKeys(domain);
        if (cacheKeys == null) {
            cacheKeys = new ArrayList<>();
        }

        if (!cacheKeys.contains(cacheKey)) {
            cacheKeys.add(cacheKey);
            putCacheKeys(domain, cacheKeys);
        }

        return cacheKey;
    }

    /**
     * 用请求参数生成唯一的键。
     * @param params 参数。
     * @return 参数对应的唯一的键。
     */
    private static String generateSign(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            Set<String> keySet = params.keySet();
            List<String> keyList = new ArrayList<String>(keySet);
            // Sorting makes the sign independent of the map's iteration order.
            Collections.sort(keyList, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return lhs == null ? 0 : lhs.compareTo(rhs);
                }
            });

            for (String key : keyList) {
                builder.append(key).append(params.get(key));
            }
        }

        // A null or empty map gives an empty sign, leaving the key as domain plus snapshot.
        return builder.toString();
    }

    /**
     * 根据域名得到已经生成的缓存键的列表。
     * @param domain 域名。
     * @return 域名对应的缓存键列表。
     */
    private List<String> getCacheKeys(String domain) {
        // Key lists live as a JSON array of strings under CacheKeys_ plus the domain, as written
        // by putCacheKeys.
        KeyValueStorage.Entry entry = getStorage().get(KEY_PREFIX + domain);
        if (entry != null) {
            String jsonString = new String(entry.data);
            if (!TextUtils.isEmpty(jsonString)) {
                List<String> cacheKeys = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    int len = jsonArray.length();
                    for (int i=0; i<len; ++i) {
                        cacheKeys.add(jsonArray.getString(i));
                    }

                    return cacheKeys;
                } catch (JSONException e) {
                    LoggerHub.error("get cache keys exception", e);
                    return cacheKeys;
                }
            }
        }
        // null means no list is stored or its data is empty; generateCacheKey then starts a new
        // list.
        return null;
    }

    /**
     * 将域名对应的缓存键列表写入缓存。
     * @param domain 域名。
     * @param cacheKeys 域名对应的缓存键列表。
     */
    private void putCacheKeys(String domain, List<String> cacheKeys) {
        if (cacheKeys != null) {
            JSONArray jsonArray = new JSONArray();
            for (String key : cacheKeys) {
                jsonArray.put(key);
            }

            String jsonString = jsonArray.toString();
            LoggerHub.debug("CacheKeys: " + jsonString);
            String key = KEY_PREFIX + domain;
            KeyValueStorage.Entry entry = new KeyValueStorage.Entry();
            entry.data = jsonString.getBytes();
            getStorage().put(key, entry);
        }
    }

    /**
     * 清空并回收所有缓存的数据。
     */
    public void clear() {
        // Creates the default storage first if none exists yet, then clears everything in it, key
        // lists included.
        getStorage().clear();
    }

    /**
     * 移除某个域名对应的所有JSON 缓存数据。<br>
     * 当你的应用判定从服务器端取得的IP 地址可能不再有效时（例如由于服务器更改
     * IP 列表造成连续多次访问错误等），可以对这个域名的所有缓存进行移除。当下次
     * 获取这个域名时，会执行从服务器获取IP 的操作。
     * @param domain 域名。
     */
    public synchronized void remove(String domain) {
        List<String> cacheKeys = getCacheKeys(domain);
        // Nothing is removed when the key list is missing or empty.
        if (cacheKeys != null && !cacheKeys.isEmpty()) {
            for (String key : cacheKeys) {
                LoggerHub.debug("remove cache: " + key);
                getStorage().remove(key);
            }
            // The key list goes last, so the next convert for this domain starts a fresh list.
            getStorage().remove(KEY_PREFIX + domain);
        }
    }
}
