package com.elsavia.tagent;

import android.content.Context;
import android.util.Base64;

import com.elsavia.tool.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps flushed events in files, one file per save, under the app's files directory. The files
 * loadAll hands to an upload are removed when that upload finishes.
 */
public class FileStore implements Uploader.UploadListener {

    /** Told of the store's work by its owner. */
    public interface Callback {
    }

    /** Turns the text of a flush into the text stored. */
    public interface Encryptor {
        String encrypt(String text);
    }

    /** Where the files go: a directory under the app's files directory. */
    public static class StoreConfig {
        public String dirName;

        public StoreConfig(String dirName) {
            this.dirName = dirName;
        }
    }

    /** The file format: the text in Base64, on one line. */
    public static final Encryptor BASE64 = new Encryptor() {
        @Override
        public String encrypt(String text) {
            return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }
    };

    public Callback callback;
    public Encryptor encryptor = BASE64;
    public StoreConfig storeConfig;

    private final Context context;
    private final List<File> loaded = new ArrayList<>();
    private int saved;

    public FileStore(Context context, AndroidEnv androidEnv) {
        this.context = context;
    }

    File dir() {
        return new File(context.getFilesDir(), storeConfig.dirName);
    }

    public boolean save(byte[] data) {
        File dir = dir();
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + (saved++));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            LogUtil.log("FileStore", "save failed: " + e);
            file.delete();
            return false;
        }
    }

    /** The stored files' contents, in name order. */
    public List<String> loadAll() {
        loaded.clear();
        List<String> list = new ArrayList<>();
        File[] files = dir().listFiles();
        if (files == null) {
            return list;
        }
        Arrays.sort(files);
        for (File file : files) {
            try {
                list.add(read(file));
                loaded.add(file);
            } catch (IOException e) {
                LogUtil.log("FileStore", "load failed: " + e);
            }
        }
        return list;
    }

    private static String read(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        return out.toString("UTF-8");
    }

    /** The upload of the loaded files succeeded: they are removed. */
    @Override
    public void onFinish() {
        for (File file : loaded) {
            file.delete();
        }
        loaded.clear();
    }
}
