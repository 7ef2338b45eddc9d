// Stand-in for the maker's API server: uploads (whole files and chunked videos), the user's picture and video library,
// and the AI cutout. The cutout is a plain stand-in: common/cutout answers with the image it was given, unchanged
// (base64), after the same daily quota check as the real service.
package com.jalvetec.stubserver;

import com.jalvetec.stubserver.StubServer.Part;
import com.jalvetec.stubserver.StubServer.Req;
import com.jalvetec.stubserver.StubServer.Resp;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.jalvetec.stubserver.Store.map;

final class FileApi {
    private final Store s;

    FileApi(StubServer server) {
        s = server.store;
        server.route("POST", "upload/file", r -> {
            Part p = r.parts.get("filename");
            if (p == null || p.bytes.length == 0) return Resp.fail(400, "上传文件为空");
            String path = s.storeUpload(p.filename, p.bytes);
            return Resp.ok(map("filename", path, "thumbnailName", path));
        });
        server.route("POST", "upload/fileBlock", this::block);
        server.route("POST", "upload/mergeBlock", this::merge);
        server.route("GET", "user/pic", r -> list(r, 100));
        server.route("GET", "user/video", r -> list(r, 107));
        server.route("POST", "user/pic", r -> relate(r, 100));
        server.route("POST", "user/video", r -> relate(r, 107));
        server.route("DELETE", "user/pic/{id}", r -> delete(r, 100));
        server.route("DELETE", "user/video/{id}", r -> delete(r, 107));
        server.route("POST", "common/cutout", this::cutout);
    }

    /**
     * One chunk (multipart "data"; totalChunks, index, fileType in the query). Chunk 0 gets the upload's name on this
     * server, which the app then sends as the part's file name of the later chunks and to mergeBlock.
     */
    private Resp block(Req r) {
        Part p = r.parts.get("data");
        int index = r.i("index", -1), total = r.i("totalChunks", 0);
        if (p == null || index < 0 || index >= total) return Resp.fail(400, "分块参数错误");
        String name;
        if (index == 0) {
            name = "upload/" + java.util.UUID.randomUUID().toString().replace("-", "") + "." + r.p("fileType", "bin");
            s.chunks.put(name, new ConcurrentHashMap<>());
        } else {
            name = p.filename;
            if (name == null || !s.chunks.containsKey(name)) return Resp.fail(400, "未找到上传任务");
        }
        s.chunks.get(name).put(index, p.bytes);
        return Resp.ok(map("filename", name, "thumbnailName", null));
    }

    private Resp merge(Req r) {
        String name = r.p("filename", "");
        Map<Integer, byte[]> parts = s.chunks.get(name);
        int n = r.i("chunkNumber", 0);
        if (parts == null || n <= 0) return Resp.fail(400, "未找到上传任务");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < n; i++) {
            byte[] b = parts.get(i);
            if (b == null) return Resp.fail(400, "分块 " + i + " 缺失");
            out.writeBytes(b);
        }
        s.chunks.remove(name);
        s.uploads.put(name, out.toByteArray());
        return Resp.ok(map("filename", name, "thumbnailName", null));
    }

    private Resp list(Req r, int fileType) {
        if (r.user == null) return Resp.needLogin();
        String kw = r.p("keyword");
        return ContentApi.page(r, s.userMaterials.values().stream()
                .filter(m -> m.userId == r.user.id && m.fileType == fileType && ContentApi.matches(kw, m.title))
                .sorted(Comparator.comparingLong((Store.UserMaterial m) -> m.createTime).reversed())
                .map(m -> bean(m, r.user)).toList());
    }

    /** Adds an uploaded file to the user's library, within the library size of the user's level (sizeInfo). */
    private Resp relate(Req r, int fileType) throws Exception {
        if (r.user == null) return Resp.needLogin();
        String path = Store.resourcePath(r.p("url"));
        byte[] bytes = path == null ? null : s.resource(path);
        if (bytes == null) return Resp.fail(400, "文件不存在，请重新上传");
        if (s.libraryBytes(r.user) + bytes.length > s.libraryLimitBytes(r.user)) return Resp.fail(400, "素材库容量不足");
        Store.UserMaterial m = new Store.UserMaterial();
        m.id = s.newId(fileType == 100 ? "pic-" : "video-");
        m.userId = r.user.id;
        m.url = path;
        m.thumbnailUrl = r.p("thumbnailUrl", path);
        m.title = r.p("title", path.substring(path.lastIndexOf('/') + 1));
        m.fileType = fileType;
        m.direction = r.i("direction", 0);
        m.size = bytes.length;
        m.createTime = System.currentTimeMillis();
        s.userMaterials.put(m.id, m);
        return Resp.ok(bean(m, r.user));
    }

    private Resp delete(Req r, int fileType) {
        if (r.user == null) return Resp.needLogin();
        Store.UserMaterial m = s.userMaterials.get(r.pathArgs.get(0));
        if (m == null || m.userId != r.user.id || m.fileType != fileType) return Resp.fail(400, "素材不存在");
        s.userMaterials.remove(m.id);
        return Resp.ok(null);
    }

    private Map<String, Object> bean(Store.UserMaterial m, Store.User u) {
        return map("id", m.id, "userId", String.valueOf(m.userId), "url", m.url, "thumbnailUrl", m.thumbnailUrl, "state", 1, "isPass", 1,
                "isPrivate", 1, "share", 0, "platform", 0, "fileType", m.fileType, "createTime", m.createTime, "shareTime", 0, "size", m.size,
                "userInfo", map("sex", u.sex, "nickname", u.nickname, "headImgUrl", u.headImgUrl));
    }

    /**
     * AI cutout stand-in: answers the image named by key (a resource path or this server's URL) as base64, unchanged.
     * The editor's cutout (tunnel 0) uses a cutout of the daily quota here; the photo tools (tunnel 1) count theirs
     * through cutoutLevelRecord/calculate when saving.
     */
    private Resp cutout(Req r) throws Exception {
        if (r.user == null) return Resp.needLogin();
        byte[] bytes = s.resource(Store.resourcePath(r.p("key")));
        if (bytes == null) return Resp.fail(400, "图片不存在");
        if (r.i("tunnel", 0) == 0) {
            String key = s.cutoutKey(r.user, 0);
            synchronized (s.cutoutUse) {
                int used = s.cutoutUse.getOrDefault(key, 0), limit = s.cutoutLimit(r.user);
                if (used >= limit) return Resp.fail(3002, "今日抠图次数（" + limit + "次）已用完，开通会员可获得更多次数");
                s.cutoutUse.put(key, used + 1);
            }
        }
        return Resp.ok(Base64.getEncoder().encodeToString(bytes));
    }
}
