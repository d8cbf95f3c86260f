/*
 * Part of the stand-in for the app's HTTP server (see ApiServer): a group's shared files. GroupFile/CreateGroupFile
 * announces the files a broker is about to upload (FilesInfo: FileMd5, FileName, FileSize) and gets each one's FileId;
 * GroupFile/UploadGroupFile brings a file's bytes a segment at a time (Base64Data at Offset, IsEnd on the last), kept
 * as they came, and the complete file reaches the group's team as the uploader's file card (Groups.postInTeam);
 * GroupFile/GetGroupFileList lists the group's complete files with the address each downloads from,
 * GET <base>GroupFile/Download/<FileId>, which answers the kept bytes; GroupFile/DeleteGroupFile takes one out.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class GroupFiles {
    private final Records records;
    private final Accounts accounts;
    /** FileId -> the bytes uploaded so far. */
    private final Map<String, ByteArrayOutputStream> bytes = new HashMap<>();

    GroupFiles(Records records, Accounts accounts) {
        this.records = records;
        this.accounts = accounts;
    }

    /** Answers the GroupFile calls; null for any other path. */
    Object handle(ApiServer server, String name, ApiServer.Call call) {
        Map<String, String> p = call.params;
        int caller = Records.parse(call.auth.get("uId"));
        switch (name) {
            case "GroupFile/CreateGroupFile": {
                // CreateGroupFileHandler: a list of CreateGroupFileEntity {FileId, FileMd5, FileName, FileSize,
                // FileStatus}: 0 to be uploaded, 1 the group has it complete already
                List<Map<String, Object>> infos = new Gson().fromJson(p.get("FilesInfo"),
                        new TypeToken<List<Map<String, Object>>>() {
                        }.getType());
                List<Map<String, Object>> answer = new ArrayList<>();
                for (Map<String, Object> info : infos == null ? new ArrayList<Map<String, Object>>() : infos) {
                    Map<String, Object> file = null;
                    for (Map<String, Object> f : records.list("GroupFile", "CreateGroupFile")) {
                        if (String.valueOf(f.get("GroupId")).equals(p.get("GroupId")) && Boolean.TRUE.equals(f.get("Complete"))
                                && String.valueOf(f.get("FileMd5")).equals(String.valueOf(info.get("FileMd5")))) {
                            file = f;
                        }
                    }
                    if (file == null) {
                        Map<String, Object> fields = new LinkedHashMap<>();
                        fields.put("GroupId", p.get("GroupId"));
                        fields.put("FileName", info.get("FileName"));
                        fields.put("FileSize", ((Number) info.get("FileSize")).longValue());
                        fields.put("FileMd5", info.get("FileMd5"));
                        fields.put("Complete", false);
                        file = records.add("GroupFile", "CreateGroupFile", caller, fields);
                    }
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("FileId", file.get("Id"));
                    item.put("FileMd5", file.get("FileMd5"));
                    item.put("FileName", file.get("FileName"));
                    item.put("FileSize", file.get("FileSize"));
                    item.put("FileStatus", Boolean.TRUE.equals(file.get("Complete")) ? 1 : 0);
                    answer.add(item);
                }
                return ApiServer.reply(200, "", answer);
            }
            case "GroupFile/UploadGroupFile": {
                // UploadResponseHandler: JsonResponseForUploadFile {Status: 1 segment kept, 2 file complete, other: failed}
                Map<String, Object> file = file(p.get("FileId"));
                Map<String, Object> answer = ApiServer.reply(200, "", null);
                if (file == null || p.get("Base64Data") == null) {
                    answer.put("Status", 0);
                    answer.put("Message", "文件不存在");
                    return answer;
                }
                byte[] segment = Base64.getMimeDecoder().decode(ApiServer.unescape(p.get("Base64Data")));
                synchronized (bytes) {
                    ByteArrayOutputStream kept = bytes.computeIfAbsent(String.valueOf(file.get("Id")), k -> new ByteArrayOutputStream());
                    if (kept.size() == Records.parse(p.get("Offset"))) {
                        kept.write(segment, 0, segment.length);
                    }
                }
                boolean end = Boolean.parseBoolean(p.get("IsEnd"));
                file.put("Complete", end);
                if (end) {
                    String fileName = String.valueOf(file.get("FileName"));
                    String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
                    Map<String, Object> card = new LinkedHashMap<>();
                    card.put("fileId", file.get("Id"));
                    card.put("fileName", fileName);
                    card.put("downloadUrl", server.baseUrl() + "GroupFile/Download/" + file.get("Id"));
                    card.put("fileExtension", extension);
                    // the kinds the card's icon tells apart: 1 ppt, 2 xls, 3 word, 4 pdf, 5 jpg, 6 mp4, 7 any other
                    int kind = Arrays.asList("ppt", "xls", "doc", "pdf", "jpg", "mp4").indexOf(extension) + 1;
                    card.put("fileType", kind == 0 ? 7 : kind);
                    card.put("thumbUrl", "");
                    server.groups.postInTeam(file.get("GroupId"), caller, 11, card);
                }
                answer.put("Status", end ? 2 : 1);
                return answer;
            }
            case "GroupFile/GetGroupFileList": {
                // GroupFileDownloadListActivity: DownLoadInfoResponse {GroupId, PageSize, List of DownLoadInfoEntity},
                // the group's complete files whose name holds the Keyword, newest first
                String keyword = p.get("Keyword") == null ? "" : p.get("Keyword");
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> f : records.list("GroupFile", "CreateGroupFile")) {
                    if (String.valueOf(f.get("GroupId")).equals(p.get("GroupId")) && Boolean.TRUE.equals(f.get("Complete"))
                            && String.valueOf(f.get("FileName")).contains(keyword)) {
                        Map<String, Object> item = new LinkedHashMap<>(f);
                        item.put("FileId", f.get("Id"));
                        item.put("UserName", accounts.nickName(f.get("UserId")));
                        item.put("UploadTime", ApiServer.millis(String.valueOf(f.get("CreateTime"))));
                        item.put("DownloadUrl", server.baseUrl() + "GroupFile/Download/" + f.get("Id"));
                        item.put("DeletePermissions", Integer.valueOf(caller).equals(f.get("UserId")));
                        found.add(0, item);
                    }
                }
                Map<String, Object> answer = Records.pageAnswer(found, p, "List");
                ((Map<String, Object>) answer.get("Data")).put("GroupId", Records.parse(p.get("GroupId")));
                return answer;
            }
            case "GroupFile/DeleteGroupFile": {
                // GroupFileDownloadListActivity reads no Data; the uploader takes its file out
                Map<String, Object> file = file(p.get("FileId"));
                if (file == null || !Integer.valueOf(caller).equals(file.get("UserId"))) {
                    return ApiServer.reply(400, "文件不存在", null);
                }
                records.removeMatching("GroupFile", "CreateGroupFile", java.util.Collections.singletonMap("Id", p.get("FileId")));
                return ApiServer.reply(200, "删除成功", null);
            }
            default:
                return null;
        }
    }

    /** GET GroupFile/Download/<FileId>: the file's bytes as uploaded. */
    void download(HttpExchange exchange) throws IOException {
        String id = ApiServer.pageId(exchange);
        byte[] out;
        synchronized (bytes) {
            ByteArrayOutputStream kept = file(id) == null ? null : bytes.get(id);
            out = kept == null ? null : kept.toByteArray();
        }
        if (ApiServer.missing(exchange, out)) {
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Map<String, Object> file(String fileId) {
        for (Map<String, Object> f : records.list("GroupFile", "CreateGroupFile")) {
            if (String.valueOf(f.get("Id")).equals(fileId)) {
                return f;
            }
        }
        return null;
    }
}
