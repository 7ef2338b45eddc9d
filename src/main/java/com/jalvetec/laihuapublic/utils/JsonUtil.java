/*
 * Moves objects to and from JSON text with fastjson, through files on disk or the app's assets
 * folder. object2JsonFile turns an object into a JSONObject and writes it as UTF-8 to a path,
 * jsonFile2Object reads a whole file as UTF-8 and parses it into the requested class, and
 * getAssetsJson returns an asset's contents as a string. IO errors while writing or reading assets
 * are printed and swallowed, while a read error in jsonFile2Object is rethrown unchecked.
 */
package com.jalvetec.laihuapublic.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * json文件处理工具类，读写操作
 */
public class JsonUtil {
    /**
     * Overwrites any file at finalPath; the object must serialize to a JSON object, not an array
     * or primitive, or the cast fails.
     */
    public static void object2JsonFile(String finalPath, Object object) {
        JSONObject jsonObject = (JSONObject) JSON.toJSON(object);
        OutputStreamWriter ow = null;
        try {
            ow = new OutputStreamWriter(new FileOutputStream(finalPath), StandardCharsets.UTF_8);
            ow.write(jsonObject.toJSONString());
            ow.flush();
            ow.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Covers the case where write or flush throws before the close inside the try is
            // reached.
            if (ow != null) {
                try {
                    ow.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static <T> T jsonFile2Object(String finalPath, Class<T> tClass) {
        File file = new File(finalPath);
        FileInputStream fileInputStream;
        byte[] bytes;
        try {
            fileInputStream = new FileInputStream(file);
            // The buffer is sized from available() and filled by one read, then decoded as UTF-8
            // below.
            bytes = new byte[fileInputStream.available()];
            fileInputStream.read(bytes); //将数据读取并保存到byte数组
            fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // The original IOException is only printed, not chained as the cause; a missing file
            // ends here.
            throw new RuntimeException("IO exception");
        }
        String content = new String(bytes, StandardCharsets.UTF_8);
        return JSON.parseObject(content, tClass);
    }

    /**
     * 获取assets文件夹下的文件
     */
    public static String getAssetsJson(Context context, String filename) {
        InputStream is = null;
        BufferedInputStream bis = null;
        //将内容转为byte数组
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // If the asset cannot be opened, the error is printed and an empty string is returned
        // because baos stays empty.
        try {
            is = context.getAssets().open(filename);
            bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            //读数据 存进baos
            int count;
            try {
                while ((count = bis.read(buffer)) != -1) {
                    // Only count bytes are copied, so a short last chunk (452 bytes of a 2500-byte
                    // asset after two full 1024 reads) adds no stale buffer data.
                    baos.write(buffer, 0, count);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the buffered wrapper also closes the asset stream, so is is closed
                // directly only when wrapping never happened.
                if (bis != null) {
                    bis.close();
                } else if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Decodes with the platform default charset, unlike the file methods, which use UTF-8.
        return baos.toString();
    }
}
