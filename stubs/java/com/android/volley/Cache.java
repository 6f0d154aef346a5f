// Stand-in for the maker's Volley fork (not served by any registry): a disk cache, one file per key.
package com.android.volley;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class Cache {

    /**
     * No ttl or softTtl is kept, unlike Volley's Cache.Entry, so a stored entry never goes stale
     * here.
     */
    public static class Entry {
        public byte[] data;
        public Map<String, String> headers;
    }

    private final File mDir;

    public Cache(File dir) {
        mDir = dir;
    }

    private File file(String key) {
        return new File(mDir, UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString());
    }

    /** 无缓存或文件读不出时返回 null */
    public synchronized Entry get(String key) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file(key)))) {
            Entry e = new Entry();
            e.headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (int n = in.readInt(); n > 0; n--) {
                e.headers.put(in.readUTF(), in.readUTF());
            }
            e.data = new byte[in.readInt()];
            in.readFully(e.data);
            return e;
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Nothing is evicted, unlike Volley's DiskBasedCache, which keeps its folder under a size
     * limit.
     */
    public synchronized void put(String key, Entry entry) {
        mDir.mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)))) {
            out.writeInt(entry.headers.size());
            for (Map.Entry<String, String> h : entry.headers.entrySet()) {
                out.writeUTF(h.getKey());
                out.writeUTF(h.getValue());
            }
            out.writeInt(entry.data.length);
            out.write(entry.data);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
