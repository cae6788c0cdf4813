// Stand-in for the Qiniu upload host that com.qiniu.android.storage.UploadManager talks to: takes
// the multipart form upload (POST /) and the chunked one (mkblk / bput / mkfile) with the upload
// tokens that ReplacementServer hands out, keeps the files in memory and serves them at /files/<name>.
package vivi.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

class UploadHost {

    /** A 1x1 PNG, the cover of every uploaded video and the picture of seeded covers and avatars. */
    static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private final ReplacementServer mServer;
    /**
     * Uploaded and seeded files live only in this map for the life of the process, unlike the real
     * storage service, which keeps them.
     */
    private final Map<String, byte[]> mFiles = new ConcurrentHashMap<>();
    private final Map<String, ByteArrayOutputStream> mBlocks = new ConcurrentHashMap<>();
    private final AtomicInteger mCounter = new AtomicInteger();

    UploadHost(ReplacementServer server) {
        mServer = server;
    }

    /** Stores a file and returns its URL on this server. */
    String put(String name, byte[] bytes) {
        mFiles.put(name, bytes);
        return mServer.baseUrl() + "files/" + name;
    }

    boolean handle(HttpExchange ex, String path) throws IOException {
        String method = ex.getRequestMethod();
        if (method.equals("GET") && path.startsWith("/files/")) {
            byte[] file = mFiles.get(path.substring(7));
            if (file == null) {
                ReplacementServer.reply(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            } else {
                ReplacementServer.reply(ex, 200, contentType(path), file);
            }
            return true;
        }
        if (!method.equals("POST") || !(path.equals("/") || path.startsWith("/mkblk/")
                || path.startsWith("/bput/") || path.startsWith("/mkfile/"))) {
            return false;
        }
        byte[] body = ReplacementServer.readAll(ex.getRequestBody());
        if (path.equals("/")) {
            form(ex, body);
            return true;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String kind = auth == null ? null : mServer.tokenKind(auth.replaceFirst("^UpToken ", ""));
        String[] s = path.split("/");
        if (kind == null) {
            error(ex, 401, "bad token");
        } else if (s[1].equals("mkblk")) {
            String ctx = "blk" + mCounter.incrementAndGet();
            ByteArrayOutputStream block = new ByteArrayOutputStream();
            block.write(body);
            mBlocks.put(ctx, block);
            chunk(ex, ctx, body, block.size());
        } else if (s[1].equals("bput")) {
            ByteArrayOutputStream block = mBlocks.get(s[2]);
            if (block == null || block.size() != Long.parseLong(s[3])) {
                error(ex, 400, "unknown block or offset");
            } else {
                block.write(body);
                chunk(ex, s[2], body, block.size());
            }
        } else {
            Map<String, String> params = new HashMap<>();
            for (int i = 3; i + 1 < s.length; i += 2) {
                params.put(s[i], new String(Base64.getUrlDecoder().decode(s[i + 1]), StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            for (String ctx : new String(body, StandardCharsets.UTF_8).split(",")) {
                ByteArrayOutputStream block = mBlocks.remove(ctx.trim());
                if (block == null) {
                    error(ex, 400, "unknown block " + ctx);
                    return true;
                }
                block.writeTo(file);
            }
            if (file.size() != Long.parseLong(s[2])) {
                error(ex, 400, "size mismatch");
            } else {
                store(ex, kind, params.get("key"), params.get("fname"), file.toByteArray(), params);
            }
        }
        return true;
    }

    private void form(HttpExchange ex, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!m.find()) {
            error(ex, 400, "not a multipart form");
            return;
        }
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> parts = multipart(body, m.group(1), params);
        String kind = mServer.tokenKind(params.get("token"));
        byte[] file = parts.get("file");
        if (kind == null) {
            error(ex, 401, "bad token");
        } else if (file == null) {
            error(ex, 400, "file is missing");
        } else if (params.containsKey("crc32") && Long.parseLong(params.get("crc32")) != crc(file)) {
            error(ex, 406, "crc32 mismatch");
        } else {
            store(ex, kind, params.get("key"), params.get("file.filename"), file, params);
        }
    }

    /**
     * Splits a multipart/form-data body: file parts are returned by field name, text fields go
     * into params, and a part's filename goes into params as "<name>.filename".
     */
    private static Map<String, byte[]> multipart(byte[] body, String boundary, Map<String, String> params) {
        byte[] b = new byte[body.length + 2];
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(body, 0, b, 2, body.length);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> files = new HashMap<>();
        int pos = indexOf(b, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= b.length && b[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int headerEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(b, delim, headerEnd + 4);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(b, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, headerEnd + 4, next);
            Matcher name = Pattern.compile("(^|[;\\s])name=\"([^\"]*)\"").matcher(headers);
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (filename.find()) {
                    files.put(name.group(2), content);
                    params.put(name.group(2) + ".filename", filename.group(1));
                } else {
                    params.put(name.group(2), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
        return files;
    }

    private void store(HttpExchange ex, String kind, String key, String filename, byte[] file,
                       Map<String, String> params) throws IOException {
        boolean video = kind.equals("video");
        String ext = filename != null && filename.matches(".*\\.[A-Za-z0-9]{1,5}")
                ? filename.substring(filename.lastIndexOf('.')) : video ? ".mp4" : ".jpg";
        String name = key != null ? key.replaceAll("[^A-Za-z0-9._-]", "_") : "f" + mCounter.incrementAndGet() + ext;
        String url = put(name, file);
        JsonObject o = new JsonObject();
        o.addProperty("key", key != null ? key : name);
        // The hash is the file's CRC32 in hex in this stub, unlike Qiniu, whose hash is its etag,
        // built from SHA-1 digests of the file's blocks.
        o.addProperty("hash", Long.toHexString(crc(file)));
        if (video) {
            int[] info = probeMp4(file);
            o.addProperty("videoUrl", url);
            o.addProperty("imgUrl", put(name + ".cover.png", PLACEHOLDER_PNG));
            o.addProperty("width", info != null ? info[0] : number(params.get("x:width")));
            o.addProperty("height", info != null ? info[1] : number(params.get("x:height")));
            o.addProperty("duration", info != null ? String.valueOf(info[2] / 1000.0) : or(params.get("x:duration"), "0"));
        } else {
            o.addProperty("imgUrl", url);
        }
        json(ex, 200, o);
    }

    private void chunk(HttpExchange ex, String ctx, byte[] chunk, int offset) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("ctx", ctx);
        // The checksum is always empty in this stub, whereas Qiniu's block response carries a
        // checksum of the block data.
        o.addProperty("checksum", "");
        o.addProperty("crc32", crc(chunk));
        o.addProperty("offset", offset);
        o.addProperty("host", mServer.baseUrl());
        json(ex, 200, o);
    }

    private void error(HttpExchange ex, int status, String message) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        json(ex, status, o);
    }

    private void json(HttpExchange ex, int status, JsonObject o) throws IOException {
        ex.getResponseHeaders().set("X-Reqid", mServer.randomHex(8));
        ReplacementServer.reply(ex, status, "application/json", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** {width, height, duration in ms} from an MP4's mvhd and first sized tkhd, or null. */
    static int[] probeMp4(byte[] b) {
        try {
            int[] info = new int[3];
            return walk(b, 0, b.length, info) ? info : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean walk(byte[] b, int from, int to, int[] info) {
        boolean found = false;
        for (int p = from; p + 8 <= to; ) {
            long size = u32(b, p);
            String type = new String(b, p + 4, 4, StandardCharsets.ISO_8859_1);
            int header = 8;
            if (size == 1) {
                size = u32(b, p + 8) << 32 | u32(b, p + 12);
                header = 16;
            } else if (size == 0) {
                size = to - p;
            }
            if (size < header || p + size > to) {
                break;
            }
            int c = p + header;
            if (type.equals("moov") || type.equals("trak")) {
                found |= walk(b, c, (int) (p + size), info);
            } else if (type.equals("mvhd")) {
                boolean v1 = b[c] == 1;
                long scale = u32(b, c + (v1 ? 20 : 12));
                long duration = v1 ? u32(b, c + 24) << 32 | u32(b, c + 28) : u32(b, c + 16);
                info[2] = scale > 0 ? (int) (duration * 1000 / scale) : 0;
                found = true;
            } else if (type.equals("tkhd") && info[0] == 0) {
                int o = c + (b[c] == 1 ? 88 : 76);
                info[0] = (int) (u32(b, o) >> 16);
                info[1] = (int) (u32(b, o + 4) >> 16);
            }
            p += (int) size;
        }
        return found;
    }

    private static long u32(byte[] b, int p) {
        return (b[p] & 0xffL) << 24 | (b[p + 1] & 0xffL) << 16 | (b[p + 2] & 0xffL) << 8 | (b[p + 3] & 0xffL);
    }

    private static int indexOf(byte[] b, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (b[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static long crc(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return crc.getValue();
    }

    private static int number(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String or(String s, String fallback) {
        return s == null ? fallback : s;
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
    }
}
